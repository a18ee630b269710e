/*
 * Saves and reads hospitalisation details (poids, taille, grpSanguin, motif) per dossier in the
 * SQLite table motifHospitalisation. The dossier number is stored in the column named id, which
 * has no key or uniqueness constraint. Several rows can therefore share one dossier, and
 * getMotifHospByNumDoss returns them all. Each method does its own open() and close() around the
 * inherited mDb handle, and the batch insert runs in one transaction.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.MotifHospitalisation;

import java.util.ArrayList;

public class MotifHospitalisationDAO extends DAOBase {

	private static final String TABLE_NAME = "motifHospitalisation";

	/**
	 * Inserts, deletes and queries here all go through the column literally named id, which holds
	 * the dossier number as text.
	 */
	private static final String KEY_NUMDOSS = "id";
	private static final String KEY_POIDS = "poids";
	private static final String KEY_TAILLE = "taille";
	private static final String KEY_GRPSANGUIN = "grpSanguin";
	private static final String KEY_MOTIF = "motif";


	public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + KEY_NUMDOSS + " TEXT, " +
			KEY_POIDS + " TEXT, " +
			KEY_TAILLE + " TEXT, " +
			KEY_GRPSANGUIN + " TEXT, " +
			KEY_MOTIF + " TEXT)";
	public static final String TABLE_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME + ";";

	public MotifHospitalisationDAO(Context pContext) {
		super(pContext);
	}

	/**
	 * Items are inserted as given, with no generated key, so inserting the same list twice
	 * duplicates its rows. An exception rolls back the whole batch; an insert returning -1 does
	 * not.
	 */
	public Boolean addListMotifHosp(ArrayList<MotifHospitalisation> motifHospList) {
		try {
			open();
			mDb.beginTransaction();
			ContentValues values = new ContentValues();

			for (MotifHospitalisation p : motifHospList) {
				values.put(KEY_NUMDOSS, p.getNumdoss());
				values.put(KEY_POIDS, p.getPoid());
				values.put(KEY_TAILLE, p.getTaille());
				values.put(KEY_GRPSANGUIN, p.getgroupeSang());
				values.put(KEY_MOTIF, p.getMotifhospitalisation());

				mDb.insert(TABLE_NAME, null, values);
				values.clear();
			}
			mDb.setTransactionSuccessful();
			mDb.endTransaction();
			close();
		} catch (Exception e) {
			mDb.endTransaction();
			close();
			return false;
		}
		return true;
	}


	/**
	 * Deletes every row whose id column equals numDoss; failures are only logged.
	 */
	public void deleteMotifHospByNumDoss(String numDoss) {
		try {
			open();
			mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMDOSS
					+ " =?", new Object[] { String.valueOf(numDoss) });
			close();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public ArrayList<MotifHospitalisation> getMotifHospByNumDoss(String numDoss) {
		ArrayList<MotifHospitalisation> list = new ArrayList<MotifHospitalisation>();
		try {
			String selectQuery;
			selectQuery = "select * from " + TABLE_NAME + " where " + KEY_NUMDOSS
					+ " =?";
			open();
			Cursor c = mDb.rawQuery(selectQuery, new String[] { String.valueOf(numDoss) });

			MotifHospitalisation motif;
			for (int z = 0; z < c.getCount(); z++) {
				// row z is reached by moving z rows from the first one
				if (c.moveToFirst()) {
					c.move(z);
					motif = new MotifHospitalisation();

					// Indices 0 to 4 follow TABLE_CREATE order, with column 0 holding the dossier
					// number.
					motif.setNumdoss(c.getString(0));
					motif.setPoid(c.getString(1));
					motif.setTaille(c.getString(2));
					motif.setgroupeSang(c.getString(3));
					motif.setMotifhospitalisation(c.getString(4));

					list.add(motif);
				}
			}
			c.close();
			close();


		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		return list;
	}

}
