/*
 * Stores and reads records of three text fields (numDoss, service, dateArr) in the SQLite table
 * dossieractuelle, through the mDb handle inherited from DAOBase. Every method calls open() before
 * using mDb and calls close() on each exit path, including the catch blocks. Errors are not thrown
 * to the caller: writes return false, and reads return whatever list was built. The reads take
 * columns by position, so they depend on the column order in TABLE_CREATE.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.DossierActuelle;

import java.util.ArrayList;

/*****************************************************************************************
 * ***************************************************************************************
 *                                                                                        *
 * OBJET :class  "DossierActuelleDAO" contient les méthodes d'opérations sur la table  *
 *          dossieractuelle en database.										                                 *
 *                                                                                        *
 * ***************************************************************************************
 * ***************************************************************************************/
public class DossierActuelleDAO extends DAOBase {
	
	// table name :
	private static final String TABLE_NAME = "dossieractuelle";
	
	// columns names :
	private static final String KEY_ID = "id";
	private static final String KEY_NUMDOSS = "numDoss";
	private static final String KEY_SERVICE = "service";
	private static final String KEY_DATEARR = "dateArr";
	 
	// table create statement :
	public static final String TABLE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("+ 
				KEY_ID + " integer PRIMARY KEY AUTOINCREMENT" +
				"," + KEY_NUMDOSS + " TEXT" +
				", " + KEY_SERVICE + " TEXT" +
				", " + KEY_DATEARR + " TEXT" +
				")";
	
	// table drop code :
	public static final String TABLE_DROP = "DROP TABLE IF EXISTS "+ TABLE_NAME + ";";
	
	// ---------------fonctionnalités table dossieractuelle -------------------

	public DossierActuelleDAO(Context context) {
		super(context);
	}

	/***
	 * ajouter une dossieractuelle à la table
	 * 
	 * @param dossieractuelle
	 * @return boolean
	 */
	public Boolean addDossierActuelle(DossierActuelle dossieractuelle) {

		try {

			open();

			ContentValues Values = new ContentValues();

			// A null id lets the AUTOINCREMENT primary key assign the next row id.
			Values.putNull(KEY_ID);
			Values.put(KEY_NUMDOSS, dossieractuelle.getNumDoss());
			Values.put(KEY_SERVICE, dossieractuelle.getService());
			Values.put(KEY_DATEARR, dossieractuelle.getDateArr());

			// insert returns -1 instead of throwing when SQLite rejects the row, so that value is
			// the only failure signal checked here.
			long rowID = mDb.insert(TABLE_NAME, null, Values);
			if (rowID == -1) {
				close();
				return false;
			} else {
				close();
				return true;
			}
		} catch (Exception e) {
			// Any exception, for example from a null dossieractuelle or a failing open(), ends
			// here without being logged and gives false.
			close();
			return false;
		}
	}

	/**
	 * @param listDossAct
	 * @return boolean
	 */
	public Boolean addListDossierActuelle(ArrayList<DossierActuelle> listDossAct) {

		try {

			open();
			// All inserts share one transaction. If an exception comes before
			// setTransactionSuccessful, the endTransaction in the catch rolls back every row of
			// the batch.
			mDb.beginTransaction();

			ContentValues Values = new ContentValues();

			// An empty list inserts nothing, commits, and still returns true.
			for (DossierActuelle dossieractuelle : listDossAct) {

				Values.putNull(KEY_ID);
				Values.put(KEY_NUMDOSS, dossieractuelle.getNumDoss());
				Values.put(KEY_SERVICE, dossieractuelle.getService());
				Values.put(KEY_DATEARR, dossieractuelle.getDateArr());

				// A rejected row gives -1 here without throwing, and that result is not examined,
				// so the batch goes on.
				mDb.insert(TABLE_NAME, null, Values);
				// Clearing the values after each insert stops one element's values from reaching
				// the next; putNull adds the id again on each pass.
				Values.clear();
			}

			mDb.setTransactionSuccessful();
			mDb.endTransaction();
			close();
			return true;
		} catch (Exception e) {
			mDb.endTransaction();
			close();
			return false;
		}

	}
	
	/**
	 * supprimer une dossieractuelle by numDoss
	 * 
	 * @param numDoss
	 */
	public Boolean deleteDossierActuellebyNumDoss(String numDoss) {
		try {

			open();

			// String.valueOf turns a null numDoss into the text "null", so only rows holding that
			// literal text would match.
			int row = mDb.delete(TABLE_NAME, KEY_NUMDOSS + " = ?", new String[] { String.valueOf(numDoss) });
			// Zero deleted rows gives false, so false means either that no row matched or that an
			// error occurred.
			if (row == 0) {
				close();
				return false;
			}
			close();
			return true;
		} catch (Exception e) {
			ErrorLogger.log(e);
			close();
			return false;
		}
	}
	
	/***
	 * supprimer tous les dossierActuelle from la table
	 */
	public Boolean deleteAllDossierActuelle() {
		try {
			open();
			int rows = mDb.delete(TABLE_NAME, "", new String[] {});
			// An already empty table also gives false here.
			if (rows == 0) {
				close();
				return false;
			}
			close();
			return true;
		} catch (Exception e) {
			ErrorLogger.log(e);
			close();
			return false;
		}
	}
	
	
	/**
	 * Select tous les dossieractuelle
	 * 
	 * @return ArrayList<DossierActuelle>
	 */
	public ArrayList<DossierActuelle> getAllDossierActuelle() {

		ArrayList<DossierActuelle> doss = new ArrayList<DossierActuelle>();
		Cursor cursor = null;
		try {

			open();
			cursor = mDb.rawQuery("select * from " + TABLE_NAME, null);

			// Each pass rewinds to the first row and then moves i rows forward, which lands on row
			// i. For example, with 3 rows and i = 2, moveToFirst then move(2) reads the third row.
			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor.moveToFirst()) {
					cursor.move(i);

					DossierActuelle dossieractuelle = new DossierActuelle();
					// Column 0 (id) is skipped. Indexes 1 to 3 follow the TABLE_CREATE order:
					// numDoss, service, dateArr.
					dossieractuelle.setNumDoss(cursor.getString(1));
					dossieractuelle.setService(cursor.getString(2));
					dossieractuelle.setDateArr(cursor.getString(3));

					doss.add(dossieractuelle);
				}
			}
			cursor.close();
			close();

		} catch (Exception e) {
			// On error the rows read before the failure are still returned.
			ErrorLogger.log(e);
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return doss;

	}
	
	/**
	 * Select  all dossieractuelle by numDoss
	 * 
	 * @param numDoss
	 * @return ArrayList<DossierActuelle>
	 */
	public ArrayList<DossierActuelle> getAllDossierActuelleBynumDoss(String numDoss) {

		ArrayList<DossierActuelle> doss = new ArrayList<DossierActuelle>();
		Cursor cursor = null;
		try {

			open();
			cursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMDOSS + " =?",
					new String[] { String.valueOf(numDoss) });

			// The row walk is the same as in getAllDossierActuelle, limited to rows whose numDoss
			// equals the argument.
			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor.moveToFirst()) {
					cursor.move(i);

					DossierActuelle dossieractuelle = new DossierActuelle();
					dossieractuelle.setNumDoss(cursor.getString(1));
					dossieractuelle.setService(cursor.getString(2));
					dossieractuelle.setDateArr(cursor.getString(3));

					doss.add(dossieractuelle);
				}
			}
			cursor.close();
			close();

		} catch (Exception e) {
			ErrorLogger.log(e);
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return doss;

	}

}
