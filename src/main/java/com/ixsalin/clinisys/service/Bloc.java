/*
 * Holds one operating-block booking record as string fields plus an integer idBloc, filled and
 * read through plain setters and getters. For the ksoap2 SOAP mapping the class exposes a single
 * property, codBloc at index 0. getPropertyCount, getPropertyInfo, getProperty and setProperty all
 * agree on that one slot, so the other fields are not carried by that mapping. The static
 * getListBlocValide selects records whose reservation state is exactly "V". Instances are also
 * marked Serializable for Java serialization.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.KvmSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Représente une opération chirurgicale planifiée ou effectuée.
 * Contient les informations cliniques, logistiques (transfert), et acteurs impliqués.
 * Implémente KvmSerializable et Serializable.
 */
public class Bloc implements KvmSerializable, Serializable {
    // Attributs correspondant aux champs d'une opération ou réservation de bloc
    private String acte;
    private String chirurgien;
    /**
     * The only field bound to the KvmSerializable slot: getProperty returns it at index 0 and
     * setProperty overwrites it there.
     */
    private String codBloc;
    private String codCli;
    private String codeActe;
    private String codeExamen;
    private String codeMedecinReanimateur;
    private String codeMedecinchirurgi;
    private String codeMedecinchirurgien;
    private String dateDemandeTransferBloc;
    private String dateTransfer;
    private String dateacte;
    /**
     * Read by getListBlocValide, which keeps a record only when this equals "V" exactly; a null
     * value makes that filter throw NullPointerException.
     */
    private String etatReservationBloc;
    private String hasAnesth;
    private String hasPost;
    private String hasPre;
    private String heureDebut;
    private String heureFin;
    private String id;
    /**
     * The only int field, so it defaults to 0 rather than null, and toString prints it without
     * quotes.
     */
    private int idBloc;
    private String kc;
    private String libBloc;
    private String nomReanimateur;
    private String numeroDossier;
    private String transfertPatient;
    private String user_demande;
    private String user_transfert;

    // --- Implémentation de KvmSerializable ---
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Only index 0 is described, as the string property codBloc. Any other index leaves
        // propertyInfo untouched, so its type and name keep whatever the caller had set.
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codBloc";
                break;
        }
    }

    /**
     * Renvoie une représentation sous forme de chaîne de caractères de l'objet Bloc.
     */
    @Override
    public String toString() {
        // Lists every field, with idBloc first and the strings in single quotes. An unset string
        // field shows as 'null' because string concatenation turns null into the text null. The
        // order here does not follow the declaration order; for example, codCli comes last.
        return "Bloc{" +
                "idBloc=" + this.idBloc +
                ", acte='" + this.acte + '\'' +
                ", codBloc='" + this.codBloc + '\'' +
                ", chirurgien='" + this.chirurgien + '\'' +
                ", codeActe='" + this.codeActe + '\'' +
                ", codeExamen='" + this.codeExamen + '\'' +
                ", codeMedecinReanimateur='" + this.codeMedecinReanimateur + '\'' +
                ", codeMedecinchirurgi='" + this.codeMedecinchirurgi + '\'' +
                ", codeMedecinchirurgien='" + this.codeMedecinchirurgien + '\'' +
                ", dateacte='" + this.dateacte + '\'' +
                ", etatReservationBloc='" + this.etatReservationBloc + '\'' +
                ", hasAnesth='" + this.hasAnesth + '\'' +
                ", hasPost='" + this.hasPost + '\'' +
                ", hasPre='" + this.hasPre + '\'' +
                ", heureDebut='" + this.heureDebut + '\'' +
                ", heureFin='" + this.heureFin + '\'' +
                ", id='" + this.id + '\'' +
                ", kc='" + this.kc + '\'' +
                ", nomReanimateur='" + this.nomReanimateur + '\'' +
                ", numeroDossier='" + this.numeroDossier + '\'' +
                ", libBloc='" + this.libBloc + '\'' +
                ", transfertPatient='" + this.transfertPatient + '\'' +
                ", dateDemandeTransferBloc='" + this.dateDemandeTransferBloc + '\'' +
                ", dateTransfer='" + this.dateTransfer + '\'' +
                ", user_demande='" + this.user_demande + '\'' +
                ", user_transfert='" + this.user_transfert + '\'' +
                ", codCli='" + this.codCli + '\'' +
                '}';
    }

    /** Filtre la liste pour ne conserver que les blocs ayant l'état 'V'. */
    public static ArrayList<Bloc> getListBlocValide(ArrayList<Bloc> listeBloc) {
        // Builds a new list and leaves the input unchanged, adding the same Bloc references, not
        // copies, in their original order. For states V, A, V the result holds the first and third
        // records, and an empty input gives an empty list. A null list throws NullPointerException
        // at size().
        ArrayList<Bloc> listeBlocValide = new ArrayList<>();
        for (int i = 0; i < listeBloc.size(); i++) {
            // equals is called on the stored state, so a null element or a null state throws
            // NullPointerException. The match is case-sensitive, so "v" is not kept.
            if (listeBloc.get(i).getEtatReservationBloc().equals("V")) {
                listeBlocValide.add(listeBloc.get(i));
            }
        }
        return listeBlocValide;
    }

    // --- Getters et Setters ---

    public String getActe() { return this.acte; }
    public String getChirurgien() { return this.chirurgien; }
    public String getCodBloc() { return this.codBloc; }
    public String getCodCli() { return this.codCli; }
    public String getCodeActe() { return this.codeActe; }
    public String getCodeExamen() { return this.codeExamen; }
    public String getCodeMedecinReanimateur() { return this.codeMedecinReanimateur; }
    public String getCodeMedecinchirurgi() { return this.codeMedecinchirurgi; }
    public String getCodeMedecinchirurgien() { return this.codeMedecinchirurgien; }
    public String getDateDemandeTransferBloc() { return this.dateDemandeTransferBloc; }
    public String getDateTransfer() { return this.dateTransfer; }
    public String getDateacte() { return this.dateacte; }
    public String getEtatReservationBloc() { return this.etatReservationBloc; }
    public String getHasAnesth() { return this.hasAnesth; }
    public String getHasPost() { return this.hasPost; }
    public String getHasPre() { return this.hasPre; }
    public String getHeureDebut() { return this.heureDebut; }
    public String getHeureFin() { return this.heureFin; }
    public String getId() { return this.id; }
    public int getIdBloc() { return this.idBloc; }
    public String getKc() { return this.kc; }
    public String getLibBloc() { return this.libBloc; }
    public String getNomReanimateur() { return this.nomReanimateur; }
    public String getNumeroDossier() { return this.numeroDossier; }
    public String getTransfertPatient() { return this.transfertPatient; }
    public String getUser_demande() { return this.user_demande; }
    public String getUser_transfert() { return this.user_transfert; }

    // Setters
    public void setActe(String acte) { this.acte = acte; }
    public void setChirurgien(String chirurgien) { this.chirurgien = chirurgien; }
    /**
     * Writes the same field as setProperty(0) but stores the argument as given, null included,
     * whereas setProperty converts the value with toString.
     */
    public void setCodBloc(String codBloc) { this.codBloc = codBloc; }
    public void setCodCli(String codCli) { this.codCli = codCli; }
    public void setCodeActe(String codeActe) { this.codeActe = codeActe; }
    public void setCodeExamen(String codeExamen) { this.codeExamen = codeExamen; }
    public void setCodeMedecinReanimateur(String codeMedecinReanimateur) { this.codeMedecinReanimateur = codeMedecinReanimateur; }
    public void setCodeMedecinchirurgi(String codeMedecinchirurgi) { this.codeMedecinchirurgi = codeMedecinchirurgi; }
    public void setCodeMedecinchirurgien(String codeMedecinchirurgien) { this.codeMedecinchirurgien = codeMedecinchirurgien; }
    public void setDateDemandeTransferBloc(String dateDemandeTransferBloc) { this.dateDemandeTransferBloc = dateDemandeTransferBloc; }
    public void setDateTransfer(String dateTransfer) { this.dateTransfer = dateTransfer; }
    public void setDateacte(String dateacte) { this.dateacte = dateacte; }
    /**
     * Only the exact value "V" makes getListBlocValide keep this record.
     */
    public void setEtatReservationBloc(String etatReservationBloc) { this.etatReservationBloc = etatReservationBloc; }
    public void setHasAnesth(String hasAnesth) { this.hasAnesth = hasAnesth; }
    public void setHasPost(String hasPost) { this.hasPost = hasPost; }
    public void setHasPre(String hasPre) { this.hasPre = hasPre; }
    public void setHeureDebut(String heureDebut) { this.heureDebut = heureDebut; }
    public void setHeureFin(String heureFin) { this.heureFin = heureFin; }
    public void setId(String id) { this.id = id; }
    public void setIdBloc(int idBloc) { this.idBloc = idBloc; }
    public void setKc(String kc) { this.kc = kc; }
    public void setLibBloc(String libBloc) { this.libBloc = libBloc; }
    public void setNomReanimateur(String nomReanimateur) { this.nomReanimateur = nomReanimateur; }
    public void setNumeroDossier(String numeroDossier) { this.numeroDossier = numeroDossier; }
    public void setTransfertPatient(String transfertPatient) { this.transfertPatient = transfertPatient; }
    public void setUser_demande(String user_demande) { this.user_demande = user_demande; }
    public void setUser_transfert(String user_transfert) { this.user_transfert = user_transfert; }

    // --- Implémentation de KvmSerializable ---
    @Override
    public Object getProperty(int index) {
        // Any index other than 0, negative ones included, yields null. Because getPropertyCount
        // returns 1, a serializer walking the indices below the count only reaches index 0.
        if (index == 0) {
            return this.codBloc;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must stay in step with the indexes handled by getPropertyInfo, getProperty and
        // setProperty. Raising it without adding cases there would expose slots that return null
        // and carry no name or type.
        return 1;
    }

    @Override
    public void setProperty(int i, Object value) {
        // Index 0 is the same slot getProperty reads, so a value written here is what
        // getProperty(0) returns next, in text form.
        if (i == 0) {
            // Stores the text form of value, so a non-string value is converted with toString. A
            // null value throws NullPointerException. Indexes other than 0 are ignored without
            // error.
            this.codBloc = value.toString();
        }
    }
}
