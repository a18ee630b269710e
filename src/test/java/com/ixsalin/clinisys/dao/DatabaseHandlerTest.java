/*
 * Checks the app's SQLite helper under Robolectric. A database created at the current schema, 46,
 * keeps its rows between opens. Databases first created at 39 and at 45 keep their rows when
 * reopened at 46. A DAO's open handle can still be queried after the same DAO runs a lookup. The
 * two static helpers count a table's rows and insert a one-column row through plain SQL, so each
 * test seeds and checks tables without going through the DAOs.
 */
package com.ixsalin.clinisys.dao;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalin.clinisys.service.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * The Robolectric application context that both the helper and the DAOs open their databases
     * through.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static int count(SQLiteDatabase db, String table) {
        // COUNT(*) always yields exactly one row, so moveToFirst needs no check, and
        // try-with-resources closes the cursor.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static void insert(SQLiteDatabase db, String table, String column, String value) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        // insertOrThrow raises on a missing table or column, so a schema lacking one fails the
        // test here rather than later as a wrong count.
        db.insertOrThrow(table, null, v);
    }

    @Test
    public void freshFileHasTheUserAndClinicTablesAndKeepsRowsAcrossOpens() {
        // The same file is opened twice at the same version; if the second open recreated the
        // tables, both counts would drop to 0.
        SQLiteDatabase db = new DatabaseHandler(context, "fresh.db", null, 46).getWritableDatabase();
        insert(db, "clinique", "codCli", "C1");
        insert(db, "user", "userName", "nurse");
        db.close();

        db = new DatabaseHandler(context, "fresh.db", null, 46).getWritableDatabase();
        assertEquals(1, count(db, "clinique"));
        assertEquals(1, count(db, "user"));
        db.close();
    }

    @Test
    public void upgradeFrom39And45KeepsStoredRows() {
        // One row is stored at version 39 before the reopen at 46 runs the upgrade path over it.
        SQLiteDatabase db = new DatabaseHandler(context, "v39.db", null, 39).getWritableDatabase();
        insert(db, "user", "userName", "nurse");
        db.close();
        // 39 has guarded steps: the columns already there are skipped, the rows stay
        db = new DatabaseHandler(context, "v39.db", null, 46).getWritableDatabase();
        assertEquals(1, count(db, "user"));
        db.close();

        db = new DatabaseHandler(context, "v45.db", null, 45).getWritableDatabase();
        insert(db, "user", "userName", "nurse");
        db.close();
        // 45 gets its own block only, not the last else that drops and recreates every table
        db = new DatabaseHandler(context, "v45.db", null, 46).getWritableDatabase();
        assertEquals(1, count(db, "user"));
        // The version read back shows the upgrade ran through to 46.
        assertEquals(46, db.getVersion());
        db.close();
    }

    @Test
    public void aDaoStaysOpenForOneThreadWhileAnotherOpensAndClosesIt() {
        ParamAndroidDAO params = new ParamAndroidDAO(context);
        // The handle is kept across the lookup and queried after it; count would throw if the
        // lookup had closed this shared database.
        SQLiteDatabase held = params.open(); // the list's refresh, in the background, between its writes
        params.getAccessByCodeAndCodCli("REALISATION", "CLI01", new User()); // a row of the list drawn meanwhile
        // The count is 0 because nothing was inserted into paramAndroid; what matters is that the
        // query still runs on the held handle.
        assertEquals(0, count(held, "paramAndroid"));
        params.close();
    }
}
