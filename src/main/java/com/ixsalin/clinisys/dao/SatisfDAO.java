/*
 * Stores satisfaction rows (idTheme, questionGlobal, question, type, reponse) in a local SQLite
 * table and reads them back as Satisf objects through the mDb handle inherited from DAOBase. Each
 * public method calls open() before touching mDb, runs one statement or one transaction, and
 * closes the database on the normal path. Exceptions are caught inside each method, so callers get
 * false, an empty or partial list, or a blank Satisf instead of an error. Answers are changed by
 * matching the question or questionGlobal text, not the numeric id. Readers map columns 1 to 5 by
 * position and never read the generated id.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.medecin.model.Satisf;
import com.ixsalin.clinisys.utils.MessageLog;

import java.util.ArrayList;

public class SatisfDAO extends DAOBase {
    private static final String TABLE_NAME = "satisf";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    /**
     * Column order here fixes the cursor positions the readers use: select * yields id at 0, then
     * idTheme, questionGlobal, question, type and reponse at 1 to 5. Adding or reordering a column
     * shifts every cur.getString index below. AUTOINCREMENT makes SQLite hand out ids that are
     * never reused, even after deleteAllSatisf.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + "id integer PRIMARY KEY AUTOINCREMENT ," + "idTheme TEXT, "
            + "questionGlobal TEXT, " + "question TEXT, " + "type TEXT, " + "reponse TEXT)";

    private static final String KEY_ID = "id"; // 0
    private static final String KEY_ID_THEME = "idTheme"; // 1
    private static final String KEY_QUESTION_GLOBAL = "questionGlobal"; // 2
    private static final String KEY_QUESTION = "question"; // 3
    private static final String KEY_TYPE = "type"; // 4
    private static final String KEY_REPONSE = "reponse"; // 5

    public SatisfDAO(Context context) {
        super(context);
    }

    /***
     * add a list of Satisf
     * @param listSatisf
     */
    public Boolean addListSatisf(ArrayList<Satisf> listSatisf) {
        // All items are inserted inside one transaction and committed together by
        // setTransactionSuccessful. An exception at any step rolls back what was inserted and
        // returns false. insert signals a failed row by returning -1 rather than throwing, and
        // that value is not read here, so such a row is skipped while the others still commit. An
        // empty list commits nothing and returns true.
        try {
            this.open();
            mDb.beginTransaction();
            // One ContentValues is reused for every row, and clear() after each insert keeps
            // fields of one item from carrying into the next.
            ContentValues values = new ContentValues();
            for (Satisf item : listSatisf) {
                // A null id lets SQLite assign the next key.
                values.putNull(KEY_ID);
                values.put(KEY_ID_THEME, item.getIdTheme());
                values.put(KEY_QUESTION_GLOBAL, item.getQuestionGlobal());
                values.put(KEY_QUESTION, item.getQuestion());
                values.put(KEY_TYPE, item.getType());
                values.put(KEY_REPONSE, item.getReponse());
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
     * add Satisf
     * @param item
     */
    public Boolean addSatisf(Satisf item) {
        // Returns false when insert yields -1 or any exception is thrown, true otherwise; the
        // database is closed on every path.
        try {
            this.open();
            ContentValues values = new ContentValues();
            values.putNull(KEY_ID);
            values.put(KEY_ID_THEME, item.getIdTheme());
            values.put(KEY_QUESTION_GLOBAL, item.getQuestionGlobal());
            values.put(KEY_QUESTION, item.getQuestion());
            values.put(KEY_TYPE, item.getType());
            values.put(KEY_REPONSE, item.getReponse());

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

    /***
     * update the answer by question
     * @param id
     * @param reponse
     */
    public Boolean updateSatisfByIdQuestion(String id, String reponse) {
        try {
            this.open();
            ContentValues values = new ContentValues();
            values.put(KEY_REPONSE, reponse);
            // Matches on the question text, not the id column. String.valueOf turns a null id into
            // the text "null", which is then matched literally.
            int rows = mDb.update(TABLE_NAME, values, KEY_QUESTION + " = ?", new String[]{String.valueOf(id)});
            // True only when exactly one row matched. Zero matches and several matches both return
            // false, though with several matches every one of them has already received the new
            // answer.
            if (rows != 1) {
                this.close();
                return false;
            }
            this.close();
            return true;
        } catch (Exception e) {
            // Passes the logger a stack trace captured at this point together with the caught
            // exception, then still closes the database.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();
            return false;
        }
    }

    /***
     * update the answer by global question
     * @param id
     * @param reponse
     */
    public Boolean updateSatisfByIdQuestionGlobal(String id, String reponse) {
        try {
            this.open();
            ContentValues values = new ContentValues();
            values.put(KEY_REPONSE, reponse);
            // Same as the question-based update but keyed on questionGlobal, with the same
            // exactly-one-row rule for the result.
            int rows = mDb.update(TABLE_NAME, values, KEY_QUESTION_GLOBAL + " = ?", new String[]{String.valueOf(id)});
            if (rows != 1) {
                this.close();
                return false;
            }
            this.close();
            return true;
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            this.close();
            return false;
        }
    }


    /***
     * delete all satisf
     */
    public Boolean deleteAllSatisf() {
        try {
            this.open();
            // A null where clause deletes every row, and the returned count is the number removed.
            // An already empty table therefore reports false even though nothing failed.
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

    /***
     * delete by question
     * @param id
     */
    public Boolean deleteSatisfByIdQuestion(String id) {
        try {
            this.open();
            // Removes every row whose question text equals id; false means none matched.
            int rows = mDb.delete(TABLE_NAME, KEY_QUESTION + " = ?", new String[]{String.valueOf(id)});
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

    /***
     * delete by global question
     * @param id
     */
    public Boolean deleteSatisfByIdQuestionGlobal(String id) {
        try {
            this.open();
            int rows = mDb.delete(TABLE_NAME, KEY_QUESTION_GLOBAL + " = ?", new String[]{String.valueOf(id)});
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
     * get the Satisf of a question
     */
    public Satisf getListSatisfByIdQuestion(String idSatisf) {
        Satisf item = new Satisf();
        try {
            this.open();
            // Each pass rewinds with moveToFirst and steps forward i rows, reaching row i. The
            // same item is overwritten on every pass, so when several rows share the question the
            // last one read wins. With no match, the freshly constructed Satisf is returned
            // unchanged.
            Cursor cur = mDb.rawQuery("select * from " + TABLE_NAME + " where question=?", new String[]{String.valueOf(idSatisf)});
            for (int i = 0; i < cur.getCount(); i++) {
                if (cur.moveToFirst()) {
                    cur.move(i);
                    item.setIdTheme(cur.getString(1));
                    item.setQuestionGlobal(cur.getString(2));
                    item.setQuestion(cur.getString(3));
                    item.setType(cur.getString(4));
                    item.setReponse(cur.getString(5));
                }
            }
            cur.close();
            this.close();
            return item;
        } catch (Exception e) {
            ErrorLogger.log(e);
            // On failure the object may already hold values from rows read before the error.
            return item;
        }
    }

    /**
     * get the Satisf of a global question
     */
    public Satisf getListSatisfByIdQuestionGlobal(String idSatisf) {
        Satisf item = new Satisf();
        try {
            this.open();
            // Same lookup keyed on questionGlobal, with the same last-row-wins result and the same
            // blank object when nothing matches.
            Cursor cur = mDb.rawQuery("select * from " + TABLE_NAME + " where questionGlobal=?", new String[]{String.valueOf(idSatisf)});
            for (int i = 0; i < cur.getCount(); i++) {
                if (cur.moveToFirst()) {
                    cur.move(i);
                    item.setIdTheme(cur.getString(1));
                    item.setQuestionGlobal(cur.getString(2));
                    item.setQuestion(cur.getString(3));
                    item.setType(cur.getString(4));
                    item.setReponse(cur.getString(5));
                }
            }
            cur.close();
            this.close();
            return item;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return item;
        }
    }

    /**
     * get list of Satisf
     */
    public ArrayList<Satisf> getallSatisf() {
        ArrayList<Satisf> listSatisf = new ArrayList<>();
        try {
            this.open();
            // Unlike the single-item readers, a new Satisf is created per row, so the list holds
            // one object per stored row in cursor order. An empty table gives an empty list, and
            // an error gives whatever was collected before it.
            Cursor cur = mDb.rawQuery("select * from " + TABLE_NAME, null);
            for (int i = 0; i < cur.getCount(); i++) {
                if (cur.moveToFirst()) {
                    cur.move(i);
                    Satisf item = new Satisf();
                    item.setIdTheme(cur.getString(1));
                    item.setQuestionGlobal(cur.getString(2));
                    item.setQuestion(cur.getString(3));
                    item.setType(cur.getString(4));
                    item.setReponse(cur.getString(5));
                    listSatisf.add(item);
                }
            }
            cur.close();
            this.close();
            return listSatisf;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return listSatisf;
        }
    }

    /**
     * get list of Satisf of a theme
     */
    public ArrayList<Satisf> getallSatisfByTheme(String theme) {
        ArrayList<Satisf> listSatisf = new ArrayList<>();
        try {
            this.open();
            // Filters on idTheme and reads rows exactly like getallSatisf; theme is bound as
            // given, without String.valueOf.
            Cursor cur = mDb.rawQuery("select * from " + TABLE_NAME + " where idTheme = ?", new String[]{theme});
            for (int i = 0; i < cur.getCount(); i++) {
                if (cur.moveToFirst()) {
                    cur.move(i);
                    Satisf item = new Satisf();
                    item.setIdTheme(cur.getString(1));
                    item.setQuestionGlobal(cur.getString(2));
                    item.setQuestion(cur.getString(3));
                    item.setType(cur.getString(4));
                    item.setReponse(cur.getString(5));
                    listSatisf.add(item);
                }
            }
            cur.close();
            this.close();
            return listSatisf;
        } catch (Exception e) {
            ErrorLogger.log(e);
            this.close();
            return listSatisf;
        }
    }
}
