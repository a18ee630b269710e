/*
 * Stores entries in the local pdf table, each a pdf text value tied to a request number and a
 * clinic code. It offers a single insert and a bulk insert, reads by clinic or by request and
 * clinic, and a delete by request and clinic. Each method opens the inherited database before its
 * work and closes it after, and the bulk insert wraps all its rows in one transaction.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.Pdf;

import java.util.ArrayList;

public class PdfDAO extends DAOBase {

    private static final String TABLE_NAME = "pdf";
    private static final String KEY_ID = "id";

    private static final String KEY_PDF = "pdf";
    private static final String KEY_NUMDEMANDE = "numDemande";
    private static final String KEY_CODCLI = "codCli";


    /**
     * numDemande is declared before pdf here, so the cursor positions are 1 numDemande, 2 pdf, 3
     * codCli. The reads below depend on this order, not on the order of the KEY constants.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," +
                    KEY_NUMDEMANDE + " TEXT, " +
                    KEY_PDF + " TEXT, " +
                    KEY_CODCLI + " TEXT)";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    public PdfDAO(Context context) {
        super(context);
    }

    public Boolean addPdf(Pdf pdf) {

        try {
            open();

            ContentValues values = new ContentValues();

            values.putNull(KEY_ID);
            values.put(KEY_NUMDEMANDE, pdf.getNumDemande());
            values.put(KEY_PDF, pdf.getPdf());
            values.put(KEY_CODCLI, pdf.getCodCli());

            // A -1 from insert marks a rejected row; that and any exception after open() both give
            // false.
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

    public ArrayList<Pdf> getAllPdfByCodCli(String codeclinique) {
        ArrayList<Pdf> mesPdf = new ArrayList<Pdf>();
        try {
            open();
            Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_CODCLI + " = ?", new String[]{String.valueOf(codeclinique)});
            // Pass i rewinds with moveToFirst and then moves i rows, landing on row i. A cursor
            // with no rows skips the loop, and the list comes back empty.
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor.moveToFirst()) {
                    cursor.move(i);
                    Pdf pdf = new Pdf();
                    pdf.setNumDemande(cursor.getString(1));
                    pdf.setPdf(cursor.getString(2));
                    pdf.setCodCli(cursor.getString(3));

                    mesPdf.add(pdf);
                }
            }
            cursor.close();
            close();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
        return mesPdf;
    }

    public Boolean addListPdf(ArrayList<Pdf> pdfs) {
        try {
            open();
            // One transaction covers the whole list. Per-row insert results are not checked. An
            // exception skips setTransactionSuccessful, so endTransaction rolls back the rows
            // already inserted and false is returned.
            mDb.beginTransaction();
            ContentValues values = new ContentValues();
            for (Pdf pdf : pdfs) {
                values.putNull(KEY_ID);
                values.put(KEY_NUMDEMANDE, pdf.getNumDemande());
                values.put(KEY_PDF, pdf.getPdf());
                values.put(KEY_CODCLI, pdf.getCodCli());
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

    public Boolean deletePdfByNumDemandeAndCodCli(String numDemande, String codeclinique) {
        try {
            open();
            // execSQL reports no row count, so true is returned even when nothing matched. A null
            // argument becomes the text "null" through String.valueOf.
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMDEMANDE + " = ? and " + KEY_CODCLI + " = ?", new Object[]{String.valueOf(numDemande), String.valueOf(codeclinique)});
            close();
            return true;
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            return false;
        }
    }

    public ArrayList<Pdf> getAllPdfByNumDemandeAndCodCli(String numDemande,String codeclinique) {
        ArrayList<Pdf> mesPdf = new ArrayList<Pdf>();
        try {
            open();
            Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMDEMANDE + " = ? and " + KEY_CODCLI + " = ?", new String[]{String.valueOf(numDemande), String.valueOf(codeclinique)});
            // Rows are positioned the same way as in getAllPdfByCodCli. After a logged exception
            // the rows collected before it are returned.
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor.moveToFirst()) {
                    cursor.move(i);
                    Pdf pdf = new Pdf();
                    pdf.setNumDemande(cursor.getString(1));
                    pdf.setPdf(cursor.getString(2));
                    pdf.setCodCli(cursor.getString(3));
                    mesPdf.add(pdf);
                }
            }
            cursor.close();
            close();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
        return mesPdf;
    }
}
