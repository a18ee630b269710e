package com.ixsalin.clinisys.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One dialysis session of a patient (REST getAllFicheDialysesByNumDoss, Gson): its code and the
 * time it was created. The sessions spinner shows toString.
 */
public class SeanceDialyse {

    private long codeDialyse;
    private String dateCreation;

    public long getCodeDialyse() {
        return codeDialyse;
    }

    /**
     * "Séance du dd/MM/yyyy HH:mm" from the server's ISO date; an unreadable date is shown as sent.
     */
    @Override
    public String toString() {
        String date = dateCreation;
        if (dateCreation != null) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE)
                        .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.FRANCE).parse(dateCreation));
            } catch (ParseException e) {
                date = dateCreation;
            }
        }
        return "Séance du " + date;
    }
}
