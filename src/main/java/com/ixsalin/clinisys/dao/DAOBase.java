package com.ixsalin.clinisys.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Classe de base pour la gestion de la base de d'onnees
 * 
 */
public abstract class DAOBase {
	protected final static String NOM = "clinisys.db";
	/**
	 * Passed with NOM to DatabaseHandler for the single database file that every DAO shares.
	 */
	protected final static int VERSION = 46;
	protected SQLiteDatabase mDb = null;
	protected DatabaseHandler mHandler = null;
	private int opened;

	public DAOBase(Context pContext) {
		this.mHandler = new DatabaseHandler(pContext, NOM, null, VERSION);
	}

	/**
	 * mDb stays null until open() runs, so calling close() first throws. A DAO used by two threads
	 * at once (the list's refresh in the background, its rows on screen) closes the database with
	 * the last close, not while the other still uses it.
	 */
	public synchronized void close() {
		if (--opened <= 0) {
			opened = 0;
			mDb.close();
		}
	}

	public SQLiteDatabase getDb() {
		return mDb;
	}

	public synchronized SQLiteDatabase open() {
		if (opened++ == 0) {
			mDb = mHandler.getWritableDatabase();
		}

		return mDb;
	}

}
