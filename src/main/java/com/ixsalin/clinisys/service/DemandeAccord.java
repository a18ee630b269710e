/*
 * Holds one pending request and offers two static filters over lists of them. One keeps the
 * requests tied to a user or to that user's patients; the other keeps those whose agreement box is
 * ticked. Both build a new list and leave their input unchanged, so they can be chained: filter by
 * user first, then keep the agreed ones.
 */
package com.ixsalin.clinisys.service;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A request (prescription, lab or radio) waiting for the doctor's agreement
 * (WebServiceMedecinEventsService.GetListNonAccorderByCodMedFromVue). It travels to
 * AccordDemandeActivity as a Serializable extra. accordVerbal is the box the doctor ticks.
 */
public class DemandeAccord implements Serializable {

    private String code;
    private String codeMedecin;
    private String designation;
    private String numdoss;
    private String observation;
    private String type;
    private String userCreate;
    private boolean accordVerbal;

    public DemandeAccord() {
    }

    /**
     * Keeps the requests of the given patients (same numdoss as one of the clients) and those the
     * user created, in list order.
     */
    public static ArrayList<DemandeAccord> getListPrescriptionByUserName(ArrayList<DemandeAccord> demandes, String userName,
                                                                         ArrayList<Client> clients) {
        // A null demandes or clients list throws NullPointerException; an empty clients list
        // leaves only the requests the user created.
        ArrayList<DemandeAccord> result = new ArrayList<>();
        for (DemandeAccord demande : demandes) {
            // The creator match ignores case; a null creator never matches, so such a request can
            // be kept only through a patient match.
            boolean keep = demande.getUserCreate() != null && demande.getUserCreate().equalsIgnoreCase(userName);
            // The !keep test ends the scan at the first match: with clients 100 and 200 and a
            // request on file 200, the loop stops after the second client. Duplicate file numbers
            // among the clients still add the request once.
            for (int i = 0; !keep && i < clients.size(); i++) {
                // Unlike the creator, the file number is compared case-sensitively; a client with
                // a null file number is skipped.
                keep = clients.get(i).getNumDoss() != null && clients.get(i).getNumDoss().equals(demande.getNumdoss());
            }
            if (keep)
                result.add(demande);
        }
        return result;
    }

    /**
     * The requests whose agreement box is ticked, in list order.
     */
    public static ArrayList<DemandeAccord> getListPrescriptionAccordee(ArrayList<DemandeAccord> demandes) {
        ArrayList<DemandeAccord> result = new ArrayList<>();
        for (DemandeAccord demande : demandes) {
            // The box starts false, so a request is kept only after setAccordVerbal(true).
            if (demande.getAccordVerbal())
                result.add(demande);
        }
        return result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeMedecin(String codeMedecin) {
        this.codeMedecin = codeMedecin;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getNumdoss() {
        return numdoss;
    }

    public void setNumdoss(String numdoss) {
        this.numdoss = numdoss;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserCreate() {
        return userCreate;
    }

    public void setUserCreate(String userCreate) {
        this.userCreate = userCreate;
    }

    public boolean getAccordVerbal() {
        return accordVerbal;
    }

    public void setAccordVerbal(boolean accordVerbal) {
        this.accordVerbal = accordVerbal;
    }

    /**
     * codeMedecin and observation are left out of this text.
     */
    @Override
    public String toString() {
        return "DemandeAccord{code='" + code + "', numdoss='" + numdoss + "', type='" + type + "', designation='" + designation
                + "', userCreate='" + userCreate + "', accordVerbal=" + accordVerbal + '}';
    }
}
