/*
 * ListMedecinPassager holds an int numero and three strings, nomMed, codMed and type, with
 * getters, setters and a toString. It contains no logic and, unlike several neighbouring models,
 * is neither Serializable nor Parcelable.
 */
package com.ixsalin.clinisys.medecin.model;

public class ListMedecinPassager {
    private int numero;
    private String nomMed;
    private String codMed;
    private String type;


    /**
     * Stores the arguments as given. numero is a primitive, so it can never be null, and the
     * no-argument constructor leaves it at 0.
     */
    public ListMedecinPassager(int numero, String nomMed, String codMed,String type) {
        this.numero=numero;
        this.nomMed = nomMed;
        this.codMed = codMed;
        this.type = type;
    }

    @Override
    public String toString() {
        return "ListMedecinPassager{" +
                "numero='" + numero +'\''+
                "nomMed='" + nomMed + '\'' +
                ", codMed='" + codMed + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public ListMedecinPassager(){}

    public String getCodMed() {
        return codMed;
    }

    public String getNomMed() {
        return nomMed;
    }

    public int getNumero() {
        return numero;
    }

    public String getType() {
        return type;
    }

    public void setCodMed(String codMed) {
        this.codMed = codMed;
    }

    public void setNomMed(String nomMed) {
        this.nomMed = nomMed;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public void setType(String type) {
        this.type = type;
    }
}
