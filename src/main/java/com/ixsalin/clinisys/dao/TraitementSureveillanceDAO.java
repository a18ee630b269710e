/*
 * Keeps TraitementSureveillance records, thirteen text columns plus a generated id, in a local
 * SQLite table and queries them per numdoss and codCli pair. Writers fill one ContentValues per
 * record from the object's getters. Full-record readers rebuild objects by column position 1 to
 * 13, while other readers pull only designation or date. The date readers pick a row by its id,
 * that is by insertion order, and return "" when nothing matches. Each method calls open() before
 * using mDb and closes it on the normal path.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.TraitementSureveillance;

import java.util.ArrayList;

public class TraitementSureveillanceDAO extends DAOBase {
    private static final String TABLE_NAME = "traitementsureveillance";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    /**
     * Every data column is TEXT, so dates, times, quantities and order values are stored and
     * compared as strings. The declaration order sets the indexes the readers use: id is 0,
     * codePosologie is 1, and so on through codCli at 13. AUTOINCREMENT keeps ids rising with each
     * insert, which the date readers rely on to order rows.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(id integer PRIMARY KEY AUTOINCREMENT," + "codePosologie TEXT, "
            + "codeType TEXT, " + "date TEXT, " + "designation TEXT, " + "heurePrise TEXT, " + "heureRealisation TEXT, " + "numTraitement TEXT, "
            + "ordre TEXT, " + "quantite TEXT, " + "retourn TEXT, " + "row TEXT, " + "numdoss TEXT, " + "codCli TEXT)";

    private static final String KEY_ID = "id";
    private static final String KEY_CODEPOSOLOGIE = "codePosologie";
    private static final String KEY_CODETYPE = "codeType";
    private static final String KEY_DATE = "date";
    private static final String KEY_DESIGNATION = "designation";
    private static final String KEY_HEUREPRISE = "heurePrise";
    private static final String KEY_HEUREREALISATION = "heureRealisation";
    private static final String KEY_NUMTRAITEMENT = "numTraitement";
    private static final String KEY_ORDRE = "ordre";
    private static final String KEY_QUANTITE = "quantite";
    private static final String KEY_RETOURN = "retourn";
    private static final String KEY_ROW = "row";
    private static final String KEY_NUMDOSS = "numdoss";
    private static final String KEY_CODCLI = "codCli";

    public TraitementSureveillanceDAO(Context context) {
        super(context);
    }

    /**
     * Inserts the whole list in one transaction. An exception rolls back every row already
     * inserted and returns false. A row whose insert returns -1 is skipped without throwing, and
     * the remaining rows still commit. An empty list writes nothing and returns true.
     */
    public Boolean addListTraitementSureveillance(ArrayList<TraitementSureveillance> listPrescriptionTraitement) {
        try {
            this.open();
            mDb.beginTransaction();
            ContentValues values = new ContentValues();
            for (TraitementSureveillance traitSur : listPrescriptionTraitement) {
                // The shared ContentValues is cleared after each insert, so id must be set to null
                // again on every pass for SQLite to assign a fresh key.
                values.putNull(KEY_ID);
                values.put(KEY_CODEPOSOLOGIE, traitSur.getCodePosologie());
                values.put(KEY_CODETYPE, traitSur.getCodeType());
                values.put(KEY_DATE, traitSur.getDate());
                values.put(KEY_DESIGNATION, traitSur.getDesignation());
                values.put(KEY_HEUREPRISE, traitSur.getHeurePrise());
                values.put(KEY_HEUREREALISATION, traitSur.getHeureRealisation());
                values.put(KEY_NUMTRAITEMENT, traitSur.getNumTraitement());
                values.put(KEY_ORDRE, traitSur.getOrdre());
                values.put(KEY_QUANTITE, traitSur.getQuantite());
                values.put(KEY_RETOURN, traitSur.getRetourn());
                values.put(KEY_ROW, traitSur.getRow());
                values.put(KEY_NUMDOSS, traitSur.getNumDoss());
                values.put(KEY_CODCLI, traitSur.getCodCli());
                mDb.insert(TABLE_NAME, null, values);
                values.clear();
            }
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            this.close();
        } catch (Exception e) {
            mDb.endTransaction();
            this.close();
            return false;
        }
        return true;
    }

    /**
     * Returns false when insert reports -1 or any exception is thrown, true when the row was
     * written; the database is closed on all three paths.
     */
    public Boolean addTraitementSureveillance(TraitementSureveillance item) {
        try {
            this.open();
            ContentValues values = new ContentValues();
            values.putNull(KEY_ID);
            values.put(KEY_CODEPOSOLOGIE, item.getCodePosologie());
            values.put(KEY_CODETYPE, item.getCodeType());
            values.put(KEY_DATE, item.getDate());
            values.put(KEY_DESIGNATION, item.getDesignation());
            values.put(KEY_HEUREPRISE, item.getHeurePrise());
            values.put(KEY_HEUREREALISATION, item.getHeureRealisation());
            values.put(KEY_NUMTRAITEMENT, item.getNumTraitement());
            values.put(KEY_ORDRE, item.getOrdre());
            values.put(KEY_QUANTITE, item.getQuantite());
            values.put(KEY_RETOURN, item.getRetourn());
            values.put(KEY_ROW, item.getRow());
            values.put(KEY_NUMDOSS, item.getNumDoss());
            values.put(KEY_CODCLI, item.getCodCli());
            if (mDb.insert(TABLE_NAME, null, values) == -1) {
                this.close();
                return false;
            } else {
                this.close();
                return true;
            }
        } catch (Exception e) {
            this.close();
            return false;
        }
    }

    /**
     * numdoss and codCli together select the records. Both are bound through String.valueOf, so a
     * null argument becomes the text "null" and matches only rows holding that text.
     */
    public ArrayList<TraitementSureveillance> getAllTraitementSureveillanceByNumDossAndCodCli(String numdoss, String codCli) {
        ArrayList<TraitementSureveillance> listPrescriptionTraitement = new ArrayList<>();
        try {
            this.open();
            Cursor cur = mDb.rawQuery("select * from " + TABLE_NAME + "" + " where numdoss=? and codCli =?",
                    new String[]{String.valueOf(numdoss), String.valueOf(codCli)});
            // moveToFirst followed by move(i) puts the cursor on row i for each pass. A new object
            // per row keeps the list in the order SQLite returns rows, which is not fixed without
            // ORDER BY.
            for (int i = 0; i < cur.getCount(); i++) {
                if (cur.moveToFirst()) {
                    cur.move(i);
                    TraitementSureveillance item = new TraitementSureveillance();
                    // Index 0 (id) is skipped. Indexes 1 to 13 follow TABLE_CREATE, so this
                    // mapping must change together with it.
                    item.setCodePosologie(cur.getString(1));
                    item.setCodeType(cur.getString(2));
                    item.setDate(cur.getString(3));
                    item.setDesignation(cur.getString(4));
                    item.setHeurePrise(cur.getString(5));
                    item.setHeureRealisation(cur.getString(6));
                    item.setNumTraitement(cur.getString(7));
                    item.setOrdre(cur.getString(8));
                    item.setQuantite(cur.getString(9));
                    item.setRetourn(cur.getString(10));
                    item.setRow(cur.getString(11));
                    item.setNumDoss(cur.getString(12));
                    item.setCodCli(cur.getString(13));
                    listPrescriptionTraitement.add(item);
                }
            }
            cur.close();
            this.close();
            return listPrescriptionTraitement;
        } catch (Exception e) {
            // On error the rows collected so far are returned, possibly none.
            ErrorLogger.log(e);
            return listPrescriptionTraitement;
        }
    }

    /**
     * Adds an exact match on designation to the numdoss and codCli filter. The argument array
     * follows the placeholder order (numdoss, codCli, designation), not the method's parameter
     * order.
     */
    public ArrayList<TraitementSureveillance> getAllTraitementSureveillanceByDesignationAndNumDossAndCodCli(String designation, String numdoss, String codCli) {
        ArrayList<TraitementSureveillance> listPrescriptionTraitement = new ArrayList<>();
        try {
            this.open();
            Cursor cur = mDb.rawQuery(
                    "select * from " + TABLE_NAME + "" + " where numdoss=? and codCli =? and designation =?",
                    new String[]{String.valueOf(numdoss), String.valueOf(codCli), String.valueOf(designation)});
            for (int i = 0; i < cur.getCount(); i++) {
                if (cur.moveToFirst()) {
                    cur.move(i);
                    TraitementSureveillance item = new TraitementSureveillance();
                    item.setCodePosologie(cur.getString(1));
                    item.setCodeType(cur.getString(2));
                    item.setDate(cur.getString(3));
                    item.setDesignation(cur.getString(4));
                    item.setHeurePrise(cur.getString(5));
                    item.setHeureRealisation(cur.getString(6));
                    item.setNumTraitement(cur.getString(7));
                    item.setOrdre(cur.getString(8));
                    item.setQuantite(cur.getString(9));
                    item.setRetourn(cur.getString(10));
                    item.setRow(cur.getString(11));
                    item.setNumDoss(cur.getString(12));
                    item.setCodCli(cur.getString(13));
                    listPrescriptionTraitement.add(item);
                }
            }
            cur.close();
            this.close();
            return listPrescriptionTraitement;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return listPrescriptionTraitement;
        }
    }

    /**
     * The third argument, codeType, is matched against the codeType column. The result is
     * the distinct designation values of the matching rows. With no ORDER BY, their order is not
     * fixed.
     */
    public ArrayList<String> getAllDistinctPosologieByNumDossAndCodCli(String numdoss, String codCli, String codeType) {
        ArrayList<String> listPrescriptionTraitement = new ArrayList<>();
        try {
            this.open();
            // The query returns a single column, so each row is read at index 0.
            Cursor cur = mDb.rawQuery("select distinct(designation) from " + TABLE_NAME + "" + " where numdoss=? and codCli =?"
                    + " and codeType =?", new String[]{String.valueOf(numdoss), String.valueOf(codCli), String.valueOf(codeType)});
            for (int i = 0; i < cur.getCount(); i++) {
                if (cur.moveToFirst()) {
                    cur.move(i);
                    listPrescriptionTraitement.add(cur.getString(0));
                }
            }
            cur.close();
            this.close();
            return listPrescriptionTraitement;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return listPrescriptionTraitement;
        }
    }

    /**
     * Returns the date of the most recently inserted matching row. ORDER BY id desc limit 1 picks
     * the highest id, and its stored date string is returned as is, without being compared to
     * other dates. With no match the loop does not run and "" is returned.
     */
    public String getMaxDateByNumDossAndCodCli(String numdoss, String codCli) {
        String dateMax = "";
        try {
            this.open();
            Cursor cur = mDb.rawQuery("select date from " + TABLE_NAME + "" + " where numdoss=? and codCli =?"
                    + "  ORDER BY id desc  limit 1 ", new String[]{String.valueOf(numdoss), String.valueOf(codCli)});
            // limit 1 caps the cursor at one row, so this loop runs at most once.
            for (int i = 0; i < cur.getCount(); i++) {
                if (cur.moveToFirst()) {
                    cur.move(i);
                    dateMax = cur.getString(0);
                }
            }
            cur.close();
            this.close();
            return dateMax;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return dateMax;
        }
    }

    /**
     * Mirror of the max reader with ascending id: returns the date of the earliest inserted
     * matching row, or "" if none.
     */
    public String getMinDateByNumDossAndCodCli(String numdoss, String codCli) {
        String dateMin = "";
        try {
            this.open();
            Cursor cur = mDb.rawQuery("select date from " + TABLE_NAME + "" + " where numdoss=? and codCli =?"
                    + "  ORDER BY id asc  limit 1 ", new String[]{String.valueOf(numdoss), String.valueOf(codCli)});
            for (int i = 0; i < cur.getCount(); i++) {
                if (cur.moveToFirst()) {
                    cur.move(i);
                    dateMin = cur.getString(0);
                }
            }
            cur.close();
            this.close();
            return dateMin;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return dateMin;
        }
    }

    /**
     * execSQL returns no row count, so true comes back whether or not any row matched. False is
     * returned only when an exception is thrown; in that case the stack trace is printed instead
     * of going to ErrorLogger, and close() is not reached.
     */
    public Boolean deleteTraitementSureveillanceByNumDossAndCodCli(String numdoss, String codcli) {
        try {
            this.open();
            mDb.execSQL("delete from " + TABLE_NAME + "" + " where numdoss=? and codCli =?",
                    new Object[]{String.valueOf(numdoss), String.valueOf(codcli)});
            this.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Filters on the designation column together with numdoss and codCli, then returns the date of
     * the highest-id match, or "" if none. For example, with three matching rows inserted with ids
     * 4, 9 and 12, the date stored on row 12 is returned.
     */
    public String getMaxDateByPosologieAndNumDossAndCodCli(String designation, String numdoss, String codCli) {
        String dateMax = "";
        try {
            this.open();
            Cursor cur = mDb.rawQuery(
                    "select date from " + TABLE_NAME + "" + " where designation=? and numdoss=? and  codCli =?"
                            + "  ORDER BY id desc  limit 1 ",
                    new String[]{String.valueOf(designation), String.valueOf(numdoss), String.valueOf(codCli)});
            for (int i = 0; i < cur.getCount(); i++) {
                if (cur.moveToFirst()) {
                    cur.move(i);
                    dateMax = cur.getString(0);
                }
            }
            cur.close();
            this.close();
            return dateMax;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return dateMax;
        }
    }

    /**
     * Same filter as the previous method but ascending by id, so the earliest inserted match
     * supplies the date. In the ids 4, 9, 12 example, row 4's date is returned.
     */
    public String getMinDateByPosologieAndNumDossAndCodCli(String designation, String numdoss, String codCli) {
        String dateMin = "";
        try {
            this.open();
            Cursor cur = mDb.rawQuery(
                    "select date from " + TABLE_NAME + "" + " where designation=? and numdoss=? and  codCli =?"
                            + "  ORDER BY id asc  limit 1 ",
                    new String[]{String.valueOf(designation), String.valueOf(numdoss), String.valueOf(codCli)});
            for (int i = 0; i < cur.getCount(); i++) {
                if (cur.moveToFirst()) {
                    cur.move(i);
                    dateMin = cur.getString(0);
                }
            }
            cur.close();
            this.close();
            return dateMin;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return dateMin;
        }
    }
}
