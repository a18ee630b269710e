/*
 * Holds TypeSatisfaction entries (idSatisf, designation, imageName) in a local SQLite table. It
 * can bulk-insert a list in one transaction, empty the table, or read every row back. The id
 * column is written as null and never read, so the objects carry only the three text fields.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.medecin.model.TypeSatisfaction;

import java.util.ArrayList;

public class TypeSatisfactionDAO extends DAOBase {
    private static final String TABLE_NAME = "typesatisfaction";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    /**
     * id is declared PRIMARY KEY without AUTOINCREMENT, so as an integer primary key it aliases
     * the rowid. Inserting null takes the next rowid, and keys freed by deleteAllTypeSatisf can be
     * handed out again.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + "id integer PRIMARY KEY ," + "idSatisf TEXT, "
            + "designation TEXT, " + "imageName TEXT)";

    private static final String KEY_ID = "id"; // 0
    private static final String KEY_IDSATISF = "idSatisf"; // 1
    private static final String KEY_DESIGNATION = "designation"; // 2
    private static final String KEY_IMAGENAME = "imageName"; // 3

    public TypeSatisfactionDAO(Context context) {
        super(context);
    }

    /***
     * add a list of TypeSatisfaction
     *
     * @param listTypeSatisf
     */
    public Boolean addListTypeSatisfaction(ArrayList<TypeSatisfaction> listTypeSatisf) {
        // Inserts run in one transaction. An exception rolls all of them back and returns false,
        // while an empty list returns true without writing anything.
        try {
            this.open();
            mDb.beginTransaction();
            ContentValues values = new ContentValues();
            for (TypeSatisfaction item : listTypeSatisf) {
                values.putNull(KEY_ID);
                values.put(KEY_IDSATISF, item.getIdSatisf());
                values.put(KEY_DESIGNATION, item.getDesignation());
                values.put(KEY_IMAGENAME, item.getImageName());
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


    /***
     * delete all satisfaction types
     */
    public Boolean deleteAllTypeSatisf() {
        try {
            this.open();
            // Returns false when the table was already empty, since the count of removed rows is
            // then 0.
            int rows = mDb.delete(TABLE_NAME, null, null);
            if (rows == 0) {
                this.close();
                return false;
            }
            this.close();
            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }


    /**
     * get list of TypeSatisfaction
     */
    public ArrayList<TypeSatisfaction> getalltypesatisfaction() {
        ArrayList<TypeSatisfaction> listTypeSatisf = new ArrayList<>();
        try {
            this.open();
            Cursor cur = mDb.rawQuery("select * from " + TABLE_NAME, null);
            // Each pass rewinds and moves i rows to reach row i. Columns 1 to 3 map to the three
            // fields, and id at 0 is skipped.
            for (int i = 0; i < cur.getCount(); i++) {
                if (cur.moveToFirst()) {
                    cur.move(i);
                    TypeSatisfaction item = new TypeSatisfaction();
                    item.setIdSatisf(cur.getString(1));
                    item.setDesignation(cur.getString(2));
                    item.setImageName(cur.getString(3));
                    listTypeSatisf.add(item);
                }
            }
            cur.close();
            this.close();
            return listTypeSatisf;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return listTypeSatisf;
        }
    }
}
