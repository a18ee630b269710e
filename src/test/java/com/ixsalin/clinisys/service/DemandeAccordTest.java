/*
 * Checks two static filters of DemandeAccord. One keeps, in input order, the requests the given
 * user created or whose numdoss belongs to a client in the list. The other keeps those with
 * accordVerbal set.
 */
package com.ixsalin.clinisys.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Which agreement requests the doctor sees and sends.
 */
public class DemandeAccordTest {

    private static DemandeAccord demande(String numdoss, String userCreate) {
        DemandeAccord demande = new DemandeAccord();
        demande.setNumdoss(numdoss);
        demande.setUserCreate(userCreate);
        return demande;
    }

    @Test
    public void requestsAreThoseOfMyPatientsOrMineAndOnlyTickedOnesAreSent() {
        DemandeAccord mine = demande("X", "medecin");
        DemandeAccord myPatient = demande("P1", "infirmier");
        DemandeAccord other = demande("P9", "infirmier");
        Client client = new Client();
        client.setNumDoss("P1");
        ArrayList<DemandeAccord> kept = DemandeAccord.getListPrescriptionByUserName(
                new ArrayList<>(Arrays.asList(mine, myPatient, other)), "medecin", new ArrayList<>(Arrays.asList(client)));
        // other is dropped because another user created it and P9 matches no client.
        assertEquals(Arrays.asList(mine, myPatient), kept);

        myPatient.setAccordVerbal(true);
        assertEquals(Arrays.asList(myPatient), DemandeAccord.getListPrescriptionAccordee(kept));
    }
}
