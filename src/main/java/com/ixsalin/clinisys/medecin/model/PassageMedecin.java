/*
 * PassageMedecin holds an int numero and six strings such as datPassage, datecreate, dateDelete
 * and usercre, with getters, setters and a toString, and it has no logic. Every date is kept as a
 * string, so no parsing, ordering or time-zone handling happens here.
 */
package com.ixsalin.clinisys.medecin.model;

public class PassageMedecin {
    private int numero;
    private String datPassage;
    /**
     * dateDelete and userDelete are ordinary fields, and nothing in this class hides or filters an
     * object once they are set.
     */
    private String dateDelete;
    private String datecreate;
    private String observation;
    private String userDelete;
    private String usercre;

    /**
     * Assigns all seven fields from the arguments, nulls included, with no checks.
     */
    public PassageMedecin(int numero, String datPassage, String dateDelete, String datecreate, String observation, String userDelete, String usercre) {
        this.numero=numero;
        this.datPassage = datPassage;
        this.dateDelete = dateDelete;
        this.datecreate = datecreate;
        this.observation = observation;
        this.userDelete = userDelete;
        this.usercre = usercre;
    }

    /**
     * The output is labelled Passage{...} and shows numero in quotes, for example numero='3'.
     */
    @Override
    public String toString() {
        return "Passage{" +
                "numero='" + numero +'\''+
                "datPassage='" + datPassage + '\'' +
                ", dateDelete='" + dateDelete + '\'' +
                ", datecreate='" + datecreate + '\'' +
                ", observation='" + observation + '\'' +
                ", userDelete='" + userDelete + '\'' +
                ", usercre='" + usercre + '\'' +
                '}';
    }

    /**
     * numero starts at 0 and every string field starts null.
     */
    public PassageMedecin(){}

    public String getDatPassage() {
        return datPassage;
    }

    public String getDateDelete() {
        return dateDelete;
    }

    public String getDatecreate() {
        return datecreate;
    }

    public int getNumero() {
        return numero;
    }

    public String getObservation() {
        return observation;
    }


    public String getUserDelete() {
        return userDelete;
    }

    public String getUsercre() {
        return usercre;
    }

    public void setDatPassage(String datPassage) {
        this.datPassage = datPassage;
    }

    public void setDateDelete(String dateDelete) {
        this.dateDelete = dateDelete;
    }

    public void setDatecreate(String datecreate) {
        this.datecreate = datecreate;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }


    public void setUserDelete(String userDelete) {
        this.userDelete = userDelete;
    }

    public void setUsercre(String usercre) {
        this.usercre = usercre;
    }
}
