/*
 * Stores rows of code, valeur, description and clinic code in the local paramAndroid table, and
 * turns them into access decisions for a user. Each method calls open() before it uses the
 * inherited mDb and calls close() afterwards, so no connection is kept between calls. The two
 * access checks read the row for a code and clinic, then narrow its stored flag using the user's
 * description, group or nature. Reads rebuild objects from column positions, so the column order
 * in TABLE_CREATE must stay in step with the cursor indexes.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.ParamAndroid;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.MessageLog;

import java.util.ArrayList;

public class ParamAndroidDAO extends DAOBase {
    private static final String TABLE_NAME = "paramAndroid";
    private static final String KEY_ID = "id";
    private static final String KEY_CODE = "code";
    private static final String KEY_VALEUR = "valeur";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_CODECLINIQUE = "codeclinique";

    /**
     * Cursor positions follow this order: 0 id, 1 code, 2 valeur, 3 description, 4 codeclinique.
     * valeur is declared TEXT but is read back with getInt, so it holds a numeric flag.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," +
                    KEY_CODE + " TEXT, " +
                    KEY_VALEUR + " TEXT, " +
                    KEY_DESCRIPTION + " TEXT, " +
                    KEY_CODECLINIQUE + " TEXT)";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    
    
    public ParamAndroidDAO(Context context) {
        super(context);
    }


    public Boolean addParamAndroid(ParamAndroid paramAndroid) {

        try {
            open();

            ContentValues values = new ContentValues();

            // Binding NULL to the INTEGER PRIMARY KEY AUTOINCREMENT column lets SQLite assign a
            // new id.
            values.putNull(KEY_ID);
            values.put(KEY_CODE,paramAndroid.getCode());
            values.put(KEY_VALEUR,paramAndroid.getValeur());
            values.put(KEY_DESCRIPTION,paramAndroid.getDescription());
            values.put(KEY_CODECLINIQUE,paramAndroid.getCodeclinique()); 

            // insert returns -1 when SQLite rejects the row, and that becomes false; any exception
            // after open() also gives false once the database is closed.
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

    public void deleteParamAndroidByCodeCli(String codeclinique) {
        try {
            open();
            // String.valueOf turns a null clinic code into the text "null", so that call deletes
            // the rows holding that literal text rather than failing.
            mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_CODECLINIQUE + " = ?", new Object[]{String.valueOf(codeclinique)});
            close();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    public Boolean getAccessByCodeAndCodCli(String code,String codecli, User user) {
        MessageLog.MessageError(new Exception().getStackTrace(), user.toString());
        ParamAndroid paramAndroid = new ParamAndroid();
        open();
        Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_CODE + " = ? and " + KEY_CODECLINIQUE + " = ?", new String[]{String.valueOf(code), String.valueOf(codecli)});
        cursor.moveToFirst();
        // Every matching row overwrites the same object, so with duplicate rows the last one read
        // decides the flag. With no match the loop body never runs and the object keeps its
        // constructor defaults.
        while (!cursor.isAfterLast()) {
            paramAndroid.setCode(cursor.getString(1));
            // Any positive stored number reads as true; 0, NULL or non-numeric text reads as false
            // through SQLite's conversion to integer.
            paramAndroid.setValeur(cursor.getInt(2) > 0 ? true : false);
            paramAndroid.setDescription(cursor.getString(3));
            paramAndroid.setCodeclinique(cursor.getString(4));
            cursor.moveToNext();
        }
        cursor.close();
        close();
        
        // An enabled setting is narrowed for a user whose description equals Medecin, in any case,
        // to four codes. For example, code PLANNING with valeur true returns false for that user
        // but true for anyone else. A disabled setting returns false for everyone.
        if(paramAndroid.getValeur()) {
            if(user.getDescription() != null){
                // a doctor is only granted these modules
                if(user.getDescription().equalsIgnoreCase("Medecin"))
                    switch (code) {						
						case "FEUILLESOIN" :
						case "MODULE_INFIRMIER" :
						case "OBSERVATION_INFIRMIER" :
						case "CONSIGNE_AUDIO" :
							return true;
						default:
							return false;
					}
                else 					
					return paramAndroid.getValeur();
			}
            else 			
				return paramAndroid.getValeur();
		}
        else        
			return paramAndroid.getValeur();
    }
	
	public Boolean getAccessByCodeAndCodCliAndNatureUserDsAndGrp(String code,String codecli, User user) {
        MessageLog.MessageError(new Exception().getStackTrace(), user.toString());
        ParamAndroid paramAndroid = new ParamAndroid();
        open();
        Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_CODE + " = ? and " + KEY_CODECLINIQUE + " = ?", new String[]{String.valueOf(code), String.valueOf(codecli)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            paramAndroid.setCode(cursor.getString(1));
            paramAndroid.setValeur(cursor.getInt(2) > 0 ? true : false);
            paramAndroid.setDescription(cursor.getString(3));
            paramAndroid.setCodeclinique(cursor.getString(4));
            cursor.moveToNext();
        }
        cursor.close();
        close();
        
        // Here an enabled setting grants access only when the group is Medecin or Médecin, or the
        // nature is Administrateur, Médecin or Medecin, all compared ignoring case. For example,
        // group Infirmier with nature Administrateur returns true, while a null group returns
        // false whatever the nature.
        if(paramAndroid.getValeur()) {
            if(user.getGrp() != null){
                if(user.getGrp().equalsIgnoreCase("Medecin") || user.getGrp().equalsIgnoreCase("Médecin") ||
                  user.getNature_user_DS().equalsIgnoreCase("Administrateur") ||
				  user.getNature_user_DS().equalsIgnoreCase("Médecin") ||
				  user.getNature_user_DS().equalsIgnoreCase("Medecin"))				  
                    return true;
                else 
                    return false;				
			}
            else 			
				return false;						
		}else
			return false;
    }

    public ArrayList<ParamAndroid> getParamAndroidListByCodCli(String codeclinique) {
        ArrayList<ParamAndroid> mesParamAndroids = new ArrayList<ParamAndroid>();
        try {
            open();
            Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_CODECLINIQUE + " = ?", new String[]{String.valueOf(codeclinique)});
            // Each pass rewinds with moveToFirst and then moves forward i rows, so pass i reads
            // row i. For i = 2 the cursor lands on row 0 and then on row 2.
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor.moveToFirst()) {
                    cursor.move(i);
                    ParamAndroid paramAndroid = new ParamAndroid();
                    paramAndroid.setCode(cursor.getString(1));
                    paramAndroid.setValeur(cursor.getInt(2) > 0 ? true : false);
                    paramAndroid.setDescription(cursor.getString(3));
                    paramAndroid.setCodeclinique(cursor.getString(4));
                    mesParamAndroids.add(paramAndroid);
                }
            }
            cursor.close();
            close();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
        // After a logged exception the rows collected so far are returned, so a failure yields an
        // empty or partial list, never null.
        return mesParamAndroids;
    }

    public Boolean addListParamAndroid(ArrayList<ParamAndroid> paramAndroids) {
        try {
            open();
            // All inserts share one transaction and one ContentValues that is cleared after each
            // row. Per-row insert results are not checked. Only an exception skips
            // setTransactionSuccessful, and endTransaction then rolls back every row inserted so
            // far and false is returned. An empty list commits nothing and returns true.
            mDb.beginTransaction();
            ContentValues values = new ContentValues();
            for (ParamAndroid paramAndroid : paramAndroids) {
                values.putNull(KEY_ID);
                values.put(KEY_CODE,paramAndroid.getCode());
                values.put(KEY_VALEUR,paramAndroid.getValeur());
                values.put(KEY_DESCRIPTION,paramAndroid.getDescription());
                values.put(KEY_CODECLINIQUE,paramAndroid.getCodeclinique());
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
}
