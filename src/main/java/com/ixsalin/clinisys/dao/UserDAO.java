/*
 * Each public method opens the database, does its work and closes it again. On any exception it
 * logs through ErrorLogger and answers with a default (false, 0, an empty list or a blank User)
 * instead of throwing. Writes go through toValues and reads go through fromCursor, which together
 * fix how each field is stored as text. addUser and updateUser each run inside a transaction, so
 * deactivateOthers and their own write succeed or roll back together. getUserActive and
 * getUserByCodeCli share getFirst, which keeps the matching row with the lowest id.
 */
package com.ixsalin.clinisys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.ErrorLogger;

import java.util.ArrayList;

/**
 * The users who logged in, one per clinic, in the user table that DatabaseHandler creates. At most
 * one of them is active: the one the app opens on start. Flags are stored as the text "true" or
 * "false". Readers never return null: with no match they return a new User, whose id is 0.
 */
public class UserDAO extends DAOBase {
    private static final String TABLE_NAME = "user";
    /**
     * These names must match the user table's columns. fromCursor looks each one up with
     * getColumnIndexOrThrow, so a missing column throws, and the readers built on fromCursor log
     * it and answer as if no row matched.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_USERNAME = "userName";
    private static final String KEY_PASSWORD = "passWord";
    private static final String KEY_CODEMED = "codeMed";
    private static final String KEY_CODECLI = "codeCli";
    private static final String KEY_STATU = "statu";
    private static final String KEY_ACTIVE = "active";
    private static final String KEY_ISINF = "isInf";
    private static final String KEY_ISLOCAL = "islocal";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_ETAGE = "etage";
    private static final String KEY_CODEPIN = "codePin";
    private static final String KEY_ISBLOCKED = "isBlocked";
    /**
     * Holds the blocking time as the decimal text of a long; fromCursor reads null or empty text
     * back as 0.
     */
    private static final String KEY_DATEBLOCKAGE = "DateBlockage";
    private static final String KEY_NATURE_USER_DS = "nature_user_DS";
    private static final String KEY_GRP = "grp";

    public UserDAO(Context context) {
        super(context);
    }

    /**
     * Inserts the user and gives it its new id. An active user makes every other user inactive.
     * Returns false if the insert fails.
     */
    public Boolean addUser(User user) {
        try {
            open();
            mDb.beginTransaction();
            try {
                // Others are cleared before the insert and inside the same transaction. With a new
                // User, whose id is 0, the condition id <> 0 matches every stored row, so all of
                // them become inactive.
                if (user.getActive())
                    deactivateOthers(user.getId());
                ContentValues values = toValues(user);
                // A null id lets the database pick the key; insert returns the new rowid, which
                // the user then takes as its id.
                values.putNull(KEY_ID);
                long id = mDb.insert(TABLE_NAME, null, values);
                // Returning here skips setTransactionSuccessful, so endTransaction in the finally
                // rolls back the deactivation as well and the other users stay active.
                if (id == -1)
                    return false;
                user.setId((int) id);
                mDb.setTransactionSuccessful();
                return true;
            } finally {
                // The transaction must end before close; ending it without
                // setTransactionSuccessful undoes every write made since beginTransaction.
                mDb.endTransaction();
                close();
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            return false;
        }
    }

    /**
     * Writes every field of the user over the row with its id. An active user makes every other
     * user inactive. Returns false when no row has that id or the update fails.
     */
    public Boolean updateUser(User user) {
        try {
            open();
            mDb.beginTransaction();
            try {
                if (user.getActive())
                    deactivateOthers(user.getId());
                // toValues carries no id, so the row keeps its id while every other column is
                // overwritten, including nulls from unset fields.
                int rows = mDb.update(TABLE_NAME, toValues(user), KEY_ID + " = ?", new String[]{String.valueOf(user.getId())});
                // When no row matches, the transaction is left unmarked, so the earlier
                // deactivateOthers is rolled back too.
                if (rows > 0)
                    mDb.setTransactionSuccessful();
                return rows > 0;
            } finally {
                mDb.endTransaction();
                close();
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            return false;
        }
    }

    /**
     * Works on the caller's open transaction and neither opens nor closes the database itself, so
     * it runs only between beginTransaction and endTransaction in addUser and updateUser. It
     * writes the text false, the same form toValues uses.
     */
    private void deactivateOthers(int id) {
        ContentValues values = new ContentValues();
        values.put(KEY_ACTIVE, String.valueOf(false));
        mDb.update(TABLE_NAME, values, KEY_ID + " <> ?", new String[]{String.valueOf(id)});
    }

    /**
     * The active user, or a new User (id 0) when nobody is active.
     */
    public User getUserActive() {
        // String.valueOf(true) yields the text true, the exact form toValues stores, and the SQL
        // comparison is case-sensitive.
        return getFirst("select * from " + TABLE_NAME + " where " + KEY_ACTIVE + " = ?", String.valueOf(true));
    }

    /**
     * The user stored for the clinic, or a new User (id 0) when there is none.
     */
    public User getUserByCodeCli(String codeCli) {
        // String.valueOf turns a null code into the text null, so a null argument searches for
        // that text rather than for a NULL column.
        return getFirst("select * from " + TABLE_NAME + " where " + KEY_CODECLI + " = ?", String.valueOf(codeCli));
    }

    /**
     * How many users are stored for the clinic.
     */
    public int getUserByCodCliCount(String codeCli) {
        int count = 0;
        try {
            open();
            Cursor cursor = mDb.rawQuery("select count(*) from " + TABLE_NAME + " where " + KEY_CODECLI + " = ?", new String[]{String.valueOf(codeCli)});
            // count(*) returns a single row even when nothing matches, giving 0.
            if (cursor.moveToFirst())
                count = cursor.getInt(0);
            cursor.close();
            close();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
        return count;
    }

    /**
     * Every stored user, in insertion order.
     */
    public ArrayList<User> getAllUser() {
        ArrayList<User> users = new ArrayList<>();
        try {
            open();
            Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " order by " + KEY_ID, null);
            while (cursor.moveToNext())
                users.add(fromCursor(cursor));
            cursor.close();
            close();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
        return users;
    }

    /**
     * Removing a clinic's user also moves that clinic from CliniqueDAO.getCliniqueFavorie to
     * getOtherClinique, since both select on the codeCli values of this table.
     */
    public void deleteUserByCodeCli(String codeCli) {
        try {
            open();
            mDb.delete(TABLE_NAME, KEY_CODECLI + " = ?", new String[]{String.valueOf(codeCli)});
            close();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    /**
     * Leaves no active user, so getUserActive then returns a blank User with id 0.
     */
    public void deleteAllUser() {
        try {
            open();
            mDb.delete(TABLE_NAME, null, null);
            close();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    /**
     * sql must end with its where clause and hold exactly one ?, because order by id limit 1 is
     * appended and arg is bound to that placeholder. When several rows match, the one with the
     * lowest id wins.
     */
    private User getFirst(String sql, String arg) {
        User user = new User();
        try {
            open();
            Cursor cursor = mDb.rawQuery(sql + " order by " + KEY_ID + " limit 1", new String[]{arg});
            if (cursor.moveToFirst())
                user = fromCursor(cursor);
            cursor.close();
            close();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
        return user;
    }

    /**
     * Omits the id, so the same values serve both insert (where addUser adds a null id) and update
     * (where the id stays). Booleans go in as the text true or false, and the blocking time goes
     * in as its decimal text.
     */
    private static ContentValues toValues(User user) {
        ContentValues values = new ContentValues();
        values.put(KEY_USERNAME, user.getUserName());
        values.put(KEY_PASSWORD, user.getPassWord());
        values.put(KEY_CODEMED, user.getCodeMed());
        values.put(KEY_CODECLI, user.getCodeCli());
        values.put(KEY_STATU, String.valueOf(user.getStatu()));
        values.put(KEY_ACTIVE, String.valueOf(user.getActive()));
        values.put(KEY_ISINF, String.valueOf(user.getIsInf()));
        values.put(KEY_ISLOCAL, String.valueOf(user.getIsLocal()));
        values.put(KEY_DESCRIPTION, user.getDescription());
        values.put(KEY_ETAGE, user.getEtage());
        values.put(KEY_CODEPIN, user.getCodePin());
        values.put(KEY_ISBLOCKED, String.valueOf(user.getBlocked()));
        values.put(KEY_DATEBLOCKAGE, String.valueOf(user.getDateBlockage()));
        values.put(KEY_NATURE_USER_DS, user.getNature_user_DS());
        values.put(KEY_GRP, user.getGrp());
        return values;
    }

    /**
     * The cursor must sit on a row of a select *. Columns are found by name, so their order in the
     * table does not matter.
     */
    private static User fromCursor(Cursor cursor) {
        User user = new User();
        user.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
        user.setUserName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_USERNAME)));
        user.setPassWord(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PASSWORD)));
        user.setCodeMed(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CODEMED)));
        user.setCodeCli(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CODECLI)));
        // Boolean.parseBoolean gives true only for the text true in any letter case, so null or
        // any other text reads as false.
        user.setStatu(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(KEY_STATU))));
        user.setActive(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ACTIVE))));
        user.setIsInf(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ISINF))));
        user.setIsLocal(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ISLOCAL))));
        user.setDescription(cursor.getString(cursor.getColumnIndexOrThrow(KEY_DESCRIPTION)));
        user.setEtage(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ETAGE)));
        user.setCodePin(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CODEPIN)));
        user.setBlocked(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ISBLOCKED))));
        String dateBlockage = cursor.getString(cursor.getColumnIndexOrThrow(KEY_DATEBLOCKAGE));
        // Null or empty text gives 0, and "42" reads as 42. Any other non-numeric text makes
        // Long.parseLong throw, and the calling reader logs it.
        user.setDateBlockage(dateBlockage == null || dateBlockage.isEmpty() ? 0 : Long.parseLong(dateBlockage));
        user.setNature_user_DS(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NATURE_USER_DS)));
        user.setGrp(cursor.getString(cursor.getColumnIndexOrThrow(KEY_GRP)));
        return user;
    }
}
