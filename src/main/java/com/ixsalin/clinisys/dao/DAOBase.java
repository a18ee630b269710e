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

	public DAOBase(Context pContext) {
		this.mHandler = new DatabaseHandler(pContext, NOM, null, VERSION);
	}

	/**
	 * mDb stays null until open() runs, so calling close() first throws.
	 */
	public void close() {
		mDb.close();
	}

	public SQLiteDatabase getDb() {
		return mDb;
	}

	public SQLiteDatabase open() {
		mDb = mHandler.getWritableDatabase();
		// each open holds the database until its close: a DAO used by two threads at once (the
		// list's refresh in the background, its rows on screen) keeps it open for the other
		mDb.acquireReference();

		return mDb;
	}

}
