/*
 * Maps a record of 22 values onto the ksoap2 KvmSerializable interface, so the SOAP library can
 * read and write it by numeric index. getPropertyCount bounds the indices at 0 to 21.
 * getPropertyInfo, getProperty and setProperty each switch on the same index for the same field,
 * in alphabetical order of the field names. ksoap2 walks the indices from 0 up to the count minus
 * one, naming and typing each value through getPropertyInfo and reading or writing it through the
 * other two methods. The named getters and setters touch the same fields directly, so both routes
 * share one state.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class TraitementSurveillanceRegime implements KvmSerializable {

    private String codeMedecin;
    private String codePosologie;
    private String codeRegim;
    private String codeTraitement;
    private String codeType;
    private String date;
    private String dateDebut;
    private String dateFin;
    private String desTraitement;
    /**
     * Nested object at index 9. Its type is reported as DesignationPresscription.class rather than
     * a PropertyInfo constant, and setProperty casts the incoming value to that class.
     */
    private DesignationPresscription designationPrescription;
    /**
     * Boolean wrapper rather than boolean, so it can stay null, and toString then leaves it out.
     * Index 10 is typed as PropertyInfo.BOOLEAN_CLASS.
     */
    private Boolean encours;
    private String heure;
    private String nature;
    private String num;
    /**
     * Holds a Client object at index 14, the only Client-typed field. setProperty casts the
     * incoming value to Client.
     */
    private Client numDoss;
    private String numbon;
    private String observation;
    /**
     * Primitive int, so it defaults to 0 and is always printed by toString. getProperty boxes it
     * to an Integer at index 17.
     */
    private int ordre;
    /**
     * setProperty casts to Sortie and Surveillance at indices 18 and 19, so a null value is stored
     * as null and a value of any other class throws ClassCastException.
     */
    private Sortie sortie;
    private Surveillance surveillance;
    private String users;
    private String valeurPrescription;

    private static final long serialVersionUID = 1L;

    /**
     * Leaves every reference field null and ordre at 0; the fields are then filled through the
     * setters or through setProperty.
     */
    public TraitementSurveillanceRegime() {
    }

    /**
     * Fills the given PropertyInfo with the field name for index i, for indices 0 to 21. Any other index
     * leaves it untouched.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeMedecin";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codePosologie";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeRegim";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeTraitement";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeType";
                break;
            case 5:
                // The date fields are Strings, so they are described with the String type whether
                // or not they have been set.
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "date";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "dateDebut";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "dateFin";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "desTraitement";
                break;
            case 9:
                // The object-valued indices 9, 14, 18 and 19 report their own class as the type
                // instead of a PropertyInfo constant.
                propertyInfo.type = DesignationPresscription.class;
                propertyInfo.name = "designationPrescription";
                break;
            case 10:
                // Index 10 is the only Boolean-typed property.
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "encours";
                break;
            case 11:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "heure";
                break;
            case 12:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "nature";
                break;
            case 13:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "num";
                break;
            case 14:
                propertyInfo.type = Client.class;
                propertyInfo.name = "numDoss";
                break;
            case 15:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "numbon";
                break;
            case 16:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "observation";
                break;
            case 17:
                // Index 17 is the only Integer-typed property, matching the int ordre field that
                // getProperty boxes.
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "ordre";
                break;
            case 18:
                propertyInfo.type = Sortie.class;
                propertyInfo.name = "sortie";
                break;
            case 19:
                propertyInfo.type = Surveillance.class;
                propertyInfo.name = "surveillance";
                break;
            case 20:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "users";
                break;
            case 21:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "valeurPrescription";
                break;
            default:
                return;
        }
    }

    @Override
    public String toString() {
        // Each non-null field is appended as name=value followed by a comma and space, and null
        // fields are skipped. ordre has no null check and always appears. valeurPrescription comes
        // last without the separator, so when it is null the text ends with one. For example, with
        // only codeType set to A the result is TraitementSurveillanceRegime [codeType=A, ordre=0,
        // ].
        return "TraitementSurveillanceRegime [" +
                (this.codeMedecin != null ? "codeMedecin=" + this.codeMedecin + ", " : "") +
                (this.codePosologie != null ? "codePosologie=" + this.codePosologie + ", " : "") +
                (this.codeRegim != null ? "codeRegim=" + this.codeRegim + ", " : "") +
                (this.codeTraitement != null ? "codeTraitement=" + this.codeTraitement + ", " : "") +
                (this.codeType != null ? "codeType=" + this.codeType + ", " : "") +
                (this.date != null ? "date=" + this.date + ", " : "") +
                (this.dateDebut != null ? "dateDebut=" + this.dateDebut + ", " : "") +
                (this.dateFin != null ? "dateFin=" + this.dateFin + ", " : "") +
                (this.desTraitement != null ? "desTraitement=" + this.desTraitement + ", " : "") +
                (this.designationPrescription != null ? "designationPrescription=" + this.designationPrescription + ", " : "") +
                (this.encours != null ? "encours=" + this.encours + ", " : "") +
                (this.heure != null ? "heure=" + this.heure + ", " : "") +
                (this.nature != null ? "nature=" + this.nature + ", " : "") +
                (this.num != null ? "num=" + this.num + ", " : "") +
                (this.numDoss != null ? "numDoss=" + this.numDoss + ", " : "") +
                (this.numbon != null ? "numbon=" + this.numbon + ", " : "") +
                (this.observation != null ? "observation=" + this.observation + ", " : "") +
                "ordre=" + this.ordre + ", " +
                (this.sortie != null ? "sortie=" + this.sortie + ", " : "") +
                (this.surveillance != null ? "surveillance=" + this.surveillance + ", " : "") +
                (this.users != null ? "users=" + this.users + ", " : "") +
                (this.valeurPrescription != null ? "valeurPrescription=" + this.valeurPrescription : "") +
                "]";
    }

    public String getCodeMedecin() {
        return codeMedecin;
    }

    public String getCodePosologie() {
        return codePosologie;
    }

    public String getCodeRegim() {
        return codeRegim;
    }

    public String getCodeTraitement() {
        return codeTraitement;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getDate() {
        return date;
    }

    public String getDateDebut() {
        return dateDebut;
    }

    public String getDateFin() {
        return dateFin;
    }

    public String getDesTraitement() {
        return desTraitement;
    }

    public DesignationPresscription getDesignationPrescription() {
        return designationPrescription;
    }

    public Boolean getEncours() {
        return encours;
    }

    public String getHeure() {
        return heure;
    }

    public String getNature() {
        return nature;
    }

    public String getNum() {
        return num;
    }

    public Client getNumDoss() {
        return numDoss;
    }

    public String getNumbon() {
        return numbon;
    }

    public String getObservation() {
        return observation;
    }

    public int getOrdre() {
        return ordre;
    }

    /**
     * Returns the field that getPropertyInfo names for the same index, so the two switches must
     * stay in step. Any index outside 0 to 21 yields null.
     */
    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return this.codeMedecin;
            case 1:
                return this.codePosologie;
            case 2:
                return this.codeRegim;
            case 3:
                return this.codeTraitement;
            case 4:
                return this.codeType;
            case 5:
                return this.date;
            case 6:
                return this.dateDebut;
            case 7:
                return this.dateFin;
            case 8:
                return this.desTraitement;
            case 9:
                return this.designationPrescription;
            case 10:
                return this.encours;
            case 11:
                return this.heure;
            case 12:
                return this.nature;
            case 13:
                return this.num;
            case 14:
                return this.numDoss;
            case 15:
                return this.numbon;
            case 16:
                return this.observation;
            case 17:
                // The int is autoboxed to an Integer here, so this is the only value created on
                // read rather than returned as stored.
                return this.ordre;
            case 18:
                return this.sortie;
            case 19:
                return this.surveillance;
            case 20:
                return this.users;
            case 21:
                return this.valeurPrescription;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in the three switches. Adding a field means adding it to
        // each switch and raising this number.
        return 22;
    }

    public Sortie getSortie() {
        return sortie;
    }

    public Surveillance getSurveillance() {
        return surveillance;
    }

    public String getUsers() {
        return users;
    }

    public String getValeurPrescription() {
        return valeurPrescription;
    }

    public void setCodeMedecin(String codeMedecin) {
        this.codeMedecin = codeMedecin;
    }

    public void setCodePosologie(String codePosologie) {
        this.codePosologie = codePosologie;
    }

    public void setCodeRegim(String codeRegim) {
        this.codeRegim = codeRegim;
    }

    public void setCodeTraitement(String codeTraitement) {
        this.codeTraitement = codeTraitement;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateDebut(String dateDebut) {
        this.dateDebut = dateDebut;
    }

    public void setDateFin(String dateFin) {
        this.dateFin = dateFin;
    }

    public void setDesTraitement(String desTraitement) {
        this.desTraitement = desTraitement;
    }

    public void setDesignationPrescription(DesignationPresscription designationPrescription) {
        this.designationPrescription = designationPrescription;
    }

    public void setEncours(Boolean encours) {
        this.encours = encours;
    }

    public void setHeure(String heure) {
        this.heure = heure;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setNumDoss(Client numDoss) {
        this.numDoss = numDoss;
    }

    public void setNumbon(String numbon) {
        this.numbon = numbon;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setOrdre(int ordre) {
        this.ordre = ordre;
    }

    /**
     * Writes the field for the given index, converting in one of three ways. String fields at
     * indices 0 to 4, 8, 12, 13, 15, 16, 20 and 21 call toString on the value, so any object is
     * accepted as text but a null value throws NullPointerException. Indices 5, 6, 7 and 11 cast
     * to String, so null is stored as null while a non-String value throws ClassCastException.
     * Object indices are cast to their class, and index 17 unboxes an Integer, which fails on
     * null. Indices out of range are ignored.
     */
    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                // toString stores a String value as is, while a number or other object is stored
                // as its text form.
                this.codeMedecin = o.toString();
                break;
            case 1:
                this.codePosologie = o.toString();
                break;
            case 2:
                this.codeRegim = o.toString();
                break;
            case 3:
                this.codeTraitement = o.toString();
                break;
            case 4:
                this.codeType = o.toString();
                break;
            case 5:
                // date, dateDebut, dateFin and heure use a cast instead, matching the String type
                // that their getPropertyInfo entries report.
                this.date = (String) o;
                break;
            case 6:
                this.dateDebut = (String) o;
                break;
            case 7:
                this.dateFin = (String) o;
                break;
            case 8:
                this.desTraitement = o.toString();
                break;
            case 9:
                this.designationPrescription = (DesignationPresscription) o;
                break;
            case 10:
                this.encours = (Boolean) o;
                break;
            case 11:
                this.heure = (String) o;
                break;
            case 12:
                this.nature = o.toString();
                break;
            case 13:
                this.num = o.toString();
                break;
            case 14:
                this.numDoss = (Client) o;
                break;
            case 15:
                this.numbon = o.toString();
                break;
            case 16:
                this.observation = o.toString();
                break;
            case 17:
                // Unboxing means a value that is not an Integer throws ClassCastException; no text
                // is parsed into a number here.
                this.ordre = (Integer) o;
                break;
            case 18:
                this.sortie = (Sortie) o;
                break;
            case 19:
                this.surveillance = (Surveillance) o;
                break;
            case 20:
                this.users = o.toString();
                break;
            case 21:
                this.valeurPrescription = o.toString();
                break;
            default:
                break;
        }
    }

    public void setSortie(Sortie sortie) {
        this.sortie = sortie;
    }

    public void setSurveillance(Surveillance surveillance) {
        this.surveillance = surveillance;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public void setValeurPrescription(String valeurPrescription) {
        this.valeurPrescription = valeurPrescription;
    }
}
