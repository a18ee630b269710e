/*
 * Stores Radio records in the local radio table, each with eleven text columns running from exam
 * number to clinic code. Records are added singly or in one transaction, read back by observation
 * or by file number within a clinic, deleted by either of those keys, and updated by exam code and
 * clinic. Each method calls open() before it uses the inherited mDb and close() afterwards. The
 * readers pick columns by position, so the order in TABLE_CREATE must match the indexes 1 to 11
 * used below.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.Radio;
import com.ixsalin.clinisys.utils.MessageLog;

import java.util.ArrayList;

public class RadioDAO extends DAOBase {

    private static final String TABLE_NAME = "radio";
    private static final String KEY_ID = "id";
    private static final String KEY_NUMEROEXAMEN = "numeroExamen";
    private static final String KEY_CODEEXAMEN = "codeExamen";
    private static final String KEY_DATEEXAMEN = "dateExamen";
    private static final String KEY_DESIGNATIONEXAMEN = "designationExamen";
    private static final String KEY_IDRES = "idres";
    private static final String KEY_MEDECIN = "medecin";
    private static final String KEY_OBSERV = "observ";
    private static final String KEY_COMPTERENDU = "compterendu";
    private static final String KEY_NUMERODOSSIER = "numeroDossier";
    private static final String KEY_WORDHTML = "wordHtml";
    private static final String KEY_CODCLI = "codCli";

    public RadioDAO(Context context) {
        super(context);
    }

    /**
     * Positions follow this order: 1 numeroExamen, 2 codeExamen, 3 dateExamen, 4
     * designationExamen, 5 idres, 6 medecin, 7 observ, 8 compterendu, 9 numeroDossier, 10
     * wordHtml, 11 codCli.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," +
                    KEY_NUMEROEXAMEN + " TEXT, " +
                    KEY_CODEEXAMEN + " TEXT, " +
                    KEY_DATEEXAMEN + " TEXT, " +
                    KEY_DESIGNATIONEXAMEN + " TEXT, " +
                    KEY_IDRES + " TEXT, " +
                    KEY_MEDECIN + " TEXT, " +
                    KEY_OBSERV + " TEXT, " +
                    KEY_COMPTERENDU + " TEXT, " +
                    KEY_NUMERODOSSIER + " TEXT, " +
                    KEY_WORDHTML + " TEXT, " +
                    KEY_CODCLI + " TEXT)";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    public Boolean addRadio(Radio radio) {

        try {
            open();

            ContentValues values = new ContentValues();

            // NULL for the id lets AUTOINCREMENT assign it; the other eleven columns are copied
            // from the Radio as they are.
            values.putNull(KEY_ID);
            values.put(KEY_NUMEROEXAMEN, radio.getNumeroExamen());
            values.put(KEY_CODEEXAMEN, radio.getCodeExamen());
            values.put(KEY_DATEEXAMEN, radio.getDateExamen());
            values.put(KEY_DESIGNATIONEXAMEN, radio.getDesignationExamen());
            values.put(KEY_IDRES, radio.getIdres());
            values.put(KEY_MEDECIN, radio.getMedecin());
            values.put(KEY_OBSERV, radio.getObserv());
            values.put(KEY_COMPTERENDU, radio.getCompterendu());
            values.put(KEY_NUMERODOSSIER, radio.getNumeroDossier());
            values.put(KEY_WORDHTML, radio.getWordHtml());
            values.put(KEY_CODCLI, radio.getCodCli());

            // A -1 from insert, or any exception after open(), is reported as false.
            if (mDb.insert(TABLE_NAME, null, values) == -1) {
                close();
                return false;
            }
            close();
            return true;
        } catch (Exception e) {
            close();
            return false;
        }
    }

    /**
     * A NULL column is returned as a null field on the Radio. The last matching row wins, and an
     * unmatched query returns an empty Radio.
     */
    public Radio getRadioByObservAndCodCli(String observ,String codCli) {
        Radio radio = new Radio();
        open();
        // String.valueOf turns a null observation or clinic code into the text "null", so the
        // query then matches rows holding that literal text.
        Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_OBSERV + " = ? and " + KEY_CODCLI + " = ?", new String[]{String.valueOf(observ), String.valueOf(codCli)});
        cursor.moveToFirst();
        // On an empty cursor moveToFirst leaves it after the last row, so no setter is called.
        while (!cursor.isAfterLast()) {
            radio.setNumeroExamen(cursor.getString(1));
            radio.setCodeExamen(cursor.getString(2));
            radio.setDateExamen(cursor.getString(3));
            radio.setDesignationExamen(cursor.getString(4));
            radio.setIdres(cursor.getString(5));
            radio.setMedecin(cursor.getString(6));
            radio.setObserv(cursor.getString(7));
            radio.setCompterendu(cursor.getString(8));
            radio.setNumeroDossier(cursor.getString(9));
            radio.setWordHtml(cursor.getString(10));
            radio.setCodCli(cursor.getString(11));
            cursor.moveToNext();
        }
        cursor.close();
        // Exceptions from open() or the query are not caught in this method and reach the caller.
        close();

        return radio;
    }

    /**
     * Fills every field except medecin (6) and wordHtml (10), which remain unset on the returned
     * objects. A NULL in any read column is set as a null field on that row's Radio.
     */
    public ArrayList<Radio> getAllRadioByNumDossAndCodCli(String numDossier,String codCli) {
        ArrayList<Radio> mesRadios = new ArrayList<Radio>();
        try {
            open();
            Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMERODOSSIER + " = ? and " + KEY_CODCLI + " = ?", new String[]{String.valueOf(numDossier), String.valueOf(codCli)});
            // Pass i calls moveToFirst and then move(i), so it reads row i. With three matches the
            // loop visits rows 0, 1 and 2, each time starting again from row 0.
            for (int i = 0; i < cursor.getCount(); i++) {

                if (cursor.moveToFirst()) {
                    cursor.move(i);

                    Radio radio = new Radio();
                    radio.setNumeroExamen(cursor.getString(1));
                    radio.setCodeExamen(cursor.getString(2));
                    radio.setDateExamen(cursor.getString(3));
                    radio.setDesignationExamen(cursor.getString(4));
                    radio.setIdres(cursor.getString(5));
                    radio.setObserv(cursor.getString(7));
                    radio.setCompterendu(cursor.getString(8));
                    radio.setNumeroDossier(cursor.getString(9));
                    radio.setCodCli(cursor.getString(11));
                    mesRadios.add(radio);
                }
            }
            cursor.close();
            close();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
        // After a logged exception the list holds the rows read before it, possibly none.
        return mesRadios;
    }

    public Boolean addListRadio(ArrayList<Radio> radios) {
        try {
            open();
            // One transaction covers the list, and a single ContentValues is refilled and cleared
            // for each Radio. Per-row insert results are not checked. Only an exception skips
            // setTransactionSuccessful, so endTransaction rolls back every row inserted so far and
            // false is returned. An empty list commits nothing and returns true.
            mDb.beginTransaction();
            ContentValues values = new ContentValues();
            for (Radio radio : radios) {
                values.putNull(KEY_ID);
                values.put(KEY_NUMEROEXAMEN, radio.getNumeroExamen());
                values.put(KEY_CODEEXAMEN, radio.getCodeExamen());
                values.put(KEY_DATEEXAMEN, radio.getDateExamen());
                values.put(KEY_DESIGNATIONEXAMEN, radio.getDesignationExamen());
                values.put(KEY_IDRES, radio.getIdres());
                values.put(KEY_MEDECIN, radio.getMedecin());
                values.put(KEY_OBSERV, radio.getObserv());
                values.put(KEY_COMPTERENDU, radio.getCompterendu());
                values.put(KEY_NUMERODOSSIER, radio.getNumeroDossier());
                values.put(KEY_WORDHTML, radio.getWordHtml());
                values.put(KEY_CODCLI, radio.getCodCli());

                mDb.insert(TABLE_NAME, null, values);
                values.clear();
            }
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            close();
        } catch (Exception exception) {
            mDb.endTransaction();
            close();
            return false;
        }
        return true;
    }

    public Boolean deleteRadioByNumDossAndCodCli(String numDossier,String codClinique) {
        try {
            open();
            // execSQL gives no count, so true means only that the delete ran; rows of other files
            // or clinics are left alone.
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMERODOSSIER + " = ? and " + KEY_CODCLI + " = ?", new Object[]{String.valueOf(numDossier), String.valueOf(codClinique)});
            close();
            return true;
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            return false;
        }
    }

    public Boolean deleteRadioByObservAndCodCli(String observ,String codClinique) {
        try {
            open();
            // This has the same contract as deleteRadioByNumDossAndCodCli, but it matches on the
            // observation text instead of the file number.
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_OBSERV + " = ? and " + KEY_CODCLI + " = ?", new Object[]{String.valueOf(observ), String.valueOf(codClinique)});
            close();
            return true;
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            return false;
        }
    }

    public Boolean updateRadioByCodeExamenAndCodCli(Radio radio) {
        try {
            open();
            // No id is put, so the row keeps its generated id. All eleven data columns are
            // rewritten from the Radio, including the two used to find the row.
            ContentValues values = new ContentValues();

            values.put(KEY_NUMEROEXAMEN, radio.getNumeroExamen());
            values.put(KEY_CODEEXAMEN, radio.getCodeExamen());
            values.put(KEY_DATEEXAMEN, radio.getDateExamen());
            values.put(KEY_DESIGNATIONEXAMEN, radio.getDesignationExamen());
            values.put(KEY_IDRES, radio.getIdres());
            values.put(KEY_MEDECIN, radio.getMedecin());
            values.put(KEY_OBSERV, radio.getObserv());
            values.put(KEY_COMPTERENDU, radio.getCompterendu());
            values.put(KEY_NUMERODOSSIER, radio.getNumeroDossier());
            values.put(KEY_WORDHTML, radio.getWordHtml());
            values.put(KEY_CODCLI, radio.getCodCli());

            // Success requires exactly one updated row. For example, if two rows share this exam
            // code and clinic, both are updated yet false is returned; with no match false is also
            // returned.
            if (mDb.update(TABLE_NAME, values, KEY_CODEEXAMEN + " = ? and "+KEY_CODCLI+" = ?", new String[]{radio.getCodeExamen(),radio.getCodCli()}) == 1) {
                close();
                return true;
            } else {
                close();
                return false;
            }
        } catch (Exception exception) {
            // Errors are logged with the current stack trace and reported as false after closing.
            MessageLog.CatchMessage(new Exception().getStackTrace(), exception);
            close();
            return false;
        }
    }

}
