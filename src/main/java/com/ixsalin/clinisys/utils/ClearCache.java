/*
 * Wipes the app's local data at most once per two-day window. clearCache reads the last run time
 * from private preferences. When more than two days have passed, it empties the cache, files and
 * data directories, keeping shared_prefs and clinisys.db. It then deletes every row from a fixed
 * list of tables through the inherited database connection, and finally records the new run time.
 */
package com.ixsalin.clinisys.utils;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixsalin.clinisys.dao.DAOBase;

import java.io.File;
import java.util.Date;

public class ClearCache extends DAOBase {

    /**
     * Equals 172,800,000 ms, which fits in an int, so the int product does not overflow before it
     * is widened to long.
     */
    private static final long TWO_DAYS_IN_MILLIS = 2 * 24 * 60 * 60 * 1000;
    private static final String PREFS_NAME = "CachePrefs";
    private static final String LAST_CLEAR_KEY = "lastClearTime";

    public void deleteDatabase() {
        try {
            open();
            // Rows are deleted rather than the database file, because clearCacheDirectory keeps
            // clinisys.db on disk.
            String[] tables = {"bloc", "client", "consigneAudio", "consigne", "courbe", "dossieractuelle", "dossier", "feuilleRS", "feuillesoin", "historique", "info", "labo", "motifHospitalisation", "pdf", "radio", "satisf", "traitementsureveillance", "typesatisfaction"};
            for (String table : tables) {
                // Each table has its own try, so a missing or failing table does not stop the
                // remaining tables from being emptied.
                try {
                    mDb.execSQL("delete from " + table);
                } catch (Exception e) {}
            }
            close();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    Context context;
    public ClearCache(Context context) {
        super(context);
        this.context = context;
    }


    // Recursively deletes files, keeping shared_prefs and the clinisys.db database
    private static void clearCacheDirectory(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Only plain files are deleted, and walked directories are left in place.
                    // shared_prefs reaches the else branch, where delete() on a non-empty
                    // directory returns false, so it survives.
                    if (file.isDirectory() && !file.getName().equalsIgnoreCase("shared_prefs")) {
                        clearCacheDirectory(file);
                    } else {
                        Log.d("TAGfe", "clearCacheDirectory: " + file.getPath() + " name:" + file.getName());
                        // The match is by name only, so a file named clinisys.db is kept in any
                        // visited directory.
                        if (!file.getName().equalsIgnoreCase("clinisys.db")) {
                            Log.d("TAGfe", file.delete() + "clearCacheDirectory: " + file.getPath() + " name:" + file.getName());
                        }
                    }
                }
            }
        }
    }


    public void clearCache() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default of 0 makes the first call always clear, since the difference then equals the
        // current epoch time.
        long lastClearTime = prefs.getLong(LAST_CLEAR_KEY, 0);
        long currentTime = System.currentTimeMillis();


        long difference = currentTime - lastClearTime;

        // The test is strictly greater, so a difference of exactly 172,800,000 still skips the
        // clear.
        if (difference > TWO_DAYS_IN_MILLIS) {
            Log.d("TAGclearCache", "run clean cache: " + new java.util.Date(currentTime));
            clearCacheDirectory(context.getCacheDir());
            clearCacheDirectory(context.getFilesDir());
            // getDataDir is the parent of the cache and files directories, so they are walked
            // again here. It requires API level 24.
            clearCacheDirectory(context.getDataDir());
            deleteDatabase();
            // The time is saved only after clearing finishes, and apply() writes it
            // asynchronously.
            prefs.edit().putLong(LAST_CLEAR_KEY, currentTime).apply();
        } else {
            Log.d("TAGclearCache", "lastClearTime: " + new java.util.Date(lastClearTime));
            Log.d("TAGclearCache", "currentTime: " + new java.util.Date(currentTime));
            Log.d("TAGclearCache", "difference: " + new java.util.Date(difference));
        }
    }












}
