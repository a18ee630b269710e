package com.ixsalin.clinisys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.utils.ErrorLogger;

import java.util.ArrayList;

/**
 * The clinic directory, kept in the clinique table that DatabaseHandler creates. Favourite clinics
 * are those with a user stored in the user table (see UserDAO); the others are the rest.
 */
public class CliniqueDAO extends DAOBase {
    private static final String TABLE_NAME = "clinique";
    private static final String KEY_IDCLI = "idCli";
    private static final String KEY_NOMCLI = "nomCli";
    private static final String KEY_CODCLI = "codCli";
    private static final String KEY_URLCLI = "urlCli";
    private static final String KEY_URLLOCALCLI = "urlLocalCli";
    private static final String KEY_NEWVERSION = "newVersion";

    private static final String USER_CODECLI = "select codeCli from user where codeCli is not null";

    public CliniqueDAO(Context context) {
        super(context);
    }

    /**
     * Stores the whole list in one transaction; a clinic whose idCli is already stored replaces
     * it. Returns false and stores nothing if anything throws.
     */
    public Boolean addListClinique(ArrayList<Clinique> cliniques) {
        try {
            open();
            mDb.beginTransaction();
            try {
                for (Clinique clinique : cliniques) {
                    ContentValues values = new ContentValues();
                    values.put(KEY_IDCLI, clinique.getIdCli());
                    values.put(KEY_NOMCLI, clinique.getNomCli());
                    values.put(KEY_CODCLI, clinique.getCodCli());
                    values.put(KEY_URLCLI, clinique.getUrlCli());
                    values.put(KEY_URLLOCALCLI, clinique.getUrlLocalCli());
                    values.put(KEY_NEWVERSION, String.valueOf(clinique.getNewVersion()));
                    mDb.insertWithOnConflict(TABLE_NAME, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
                close();
            }
            return true;
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            return false;
        }
    }

    public void deleteAllClinique() {
        try {
            open();
            mDb.delete(TABLE_NAME, null, null);
            close();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    /**
     * The clinic with this code (case-sensitive), or null when it is not stored.
     */
    public Clinique getCliniqueByCodeCli(String codCli) {
        ArrayList<Clinique> list = query("select * from " + TABLE_NAME + " where " + KEY_CODCLI + " = ?", new String[]{String.valueOf(codCli)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Every stored clinic, in the order it was stored.
     */
    public ArrayList<Clinique> getAllClinique() {
        return query("select * from " + TABLE_NAME + " order by rowid", null);
    }

    /**
     * The clinics where a user is stored, in the order they were stored.
     */
    public ArrayList<Clinique> getCliniqueFavorie() {
        return query("select * from " + TABLE_NAME + " where " + KEY_CODCLI + " in (" + USER_CODECLI + ") order by rowid", null);
    }

    /**
     * The clinics where no user is stored, in the order they were stored.
     */
    public ArrayList<Clinique> getOtherClinique() {
        return query("select * from " + TABLE_NAME + " where " + KEY_CODCLI + " not in (" + USER_CODECLI + ") order by rowid", null);
    }

    private ArrayList<Clinique> query(String sql, String[] args) {
        ArrayList<Clinique> cliniques = new ArrayList<>();
        try {
            open();
            Cursor cursor = mDb.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                Clinique clinique = new Clinique(
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_IDCLI)),
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_NOMCLI)),
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_CODCLI)),
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_URLCLI)),
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_URLLOCALCLI)));
                clinique.setNewVersion(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NEWVERSION))));
                cliniques.add(clinique);
            }
            cursor.close();
            close();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
        return cliniques;
    }
}
