/*
 * Keeps rows of user name, etage, addedBy and clinic code in the local prametrage table, with one
 * insert, a lookup by clinic and user name, and three kinds of delete. Every method opens the
 * inherited database before its statement and closes it after. The lookup maps columns by
 * position, in the order TABLE_CREATE declares them.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.Parametrage;

public class ParametrageDAO extends DAOBase {

    private static final String TABLE_NAME = "prametrage";

    private static final String KEY_ID = "id";
    private static final String KEY_USERNAME = "userName";
    private static final String KEY_ETAGE = "etage";
    private static final String KEY_ADDEDBY = "addedBy";
    private static final String KEY_CODECLI = "codeCli";

    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," +
                    KEY_USERNAME + " TEXT, " +
                    KEY_ETAGE + " TEXT, " +
                    KEY_ADDEDBY + " TEXT, " +
                    KEY_CODECLI + " TEXT)";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    public ParametrageDAO(Context context) {
        super(context);
    }

    public Boolean addParametrage(Parametrage parametrage) {

        try {
            open();

            ContentValues values = new ContentValues();

            values.putNull(KEY_ID);
            values.put(KEY_USERNAME, parametrage.getUserName());
            values.put(KEY_ETAGE, parametrage.getEtage());
            values.put(KEY_ADDEDBY, parametrage.getAddedBy());
            values.put(KEY_CODECLI, parametrage.getCodcli());

            // A -1 from insert marks a rejected row and becomes false, as does any exception after
            // open().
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

    public Parametrage getParametrageByCodeCliAndUserName(String codecli, String username) {
        Parametrage parametrage = new Parametrage();
        open();
        // The arguments are bound as given, without String.valueOf, so a null clinic code or user
        // name makes the bind throw instead of matching the text "null". That exception is not
        // caught here.
        Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_CODECLI + " = ? and " + KEY_USERNAME + " = ?", new String[]{codecli, username});
        cursor.moveToFirst();
        // The last matching row wins. With no match the freshly constructed Parametrage is
        // returned, never null.
        while (!cursor.isAfterLast()) {
            parametrage.setUserName(cursor.getString(1));
            parametrage.setEtage(cursor.getString(2));
            parametrage.setAddedBy(cursor.getString(3));
            parametrage.setCodcli(cursor.getString(4));

            cursor.moveToNext();
        }
        cursor.close();
        close();

        return parametrage;
    }

    public Boolean deleteAllParametrage() {
        try {
            open();
            int rows = mDb.delete(TABLE_NAME, null, null);
            // A count of zero is reported as false, so an already empty table looks the same to a
            // caller as a failure caught below.
            if (rows == 0) {
                close();
                return false;
            }
            close();
            return true;
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            return false;
        }
    }

    public Boolean deleteParametrageByCodeCli(String codecli) {
        try {
            open();
            int rows = mDb.delete(TABLE_NAME, KEY_CODECLI + " = ?", new String[]{String.valueOf(codecli)});
            // As in deleteAllParametrage, false means either that no row had this clinic code or
            // that the delete threw.
            if (rows == 0) {
                close();
                return false;
            }
            close();
            return true;
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            return false;
        }
    }

    public Boolean deleteParametrageByUserNameAndCodCli(String userName, String codeclinique) {
        try {
            open();
            // execSQL returns no row count, so true only means the statement ran, whether or not
            // any row matched.
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_USERNAME + " = ? and " + KEY_CODECLI + " = ?", new Object[]{String.valueOf(userName), String.valueOf(codeclinique)});
            close();
            return true;
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            return false;
        }
    }
}
