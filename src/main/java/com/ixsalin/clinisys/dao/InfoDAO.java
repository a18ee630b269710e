/*
 * Keeps Info entries in the SQLite table info, grouped by dossier number and client code. Rows are
 * written one at a time by addInfo or in a single transaction by addListInfo. They are deleted and
 * read back per numDoss and codCli pair, and each call does its own open() and close() around the
 * inherited mDb handle. The icon column is read back with Integer.parseInt, so it must hold
 * integer text.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;

import com.ixsalin.clinisys.service.Info;

import java.util.ArrayList;

public class InfoDAO extends DAOBase {

	private static final String TABLE_NAME = "info";

	private static final String KEY_ID = "id";
	private static final String KEY_TITRE = "titre";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_ICON = "icon";
	private static final String KEY_NUMDOSS = "numDoss";
	private static final String KEY_CODCLI = "codCli";

	public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + KEY_ID
			+ " integer PRIMARY KEY AUTOINCREMENT," +
			KEY_TITRE + " TEXT, " +
			KEY_DESCRIPTION + " TEXT, " +
			KEY_ICON + " TEXT, " +
			KEY_NUMDOSS + " TEXT, " +
			KEY_CODCLI +" TEXT)";

	public static final String TABLE_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME + ";";


	public InfoDAO(Context pContext) {
		super(pContext);
	}


	/**
	 * Returns false when insert gives -1 or anything throws; a null id lets SQLite assign the
	 * AUTOINCREMENT value.
	 */
	public Boolean addInfo(Info p) {
		try {
			open();
			ContentValues values = new ContentValues();

			values.putNull(KEY_ID);
			values.put(KEY_TITRE, p.getTitre());
			// The description is stored as its String.valueOf text and turned back into a Spanned
			// holding that same plain text on read.
			values.put(KEY_DESCRIPTION, String.valueOf(p.getDescription()));
			values.put(KEY_ICON, p.getIcon());
			values.put(KEY_NUMDOSS, p.getNumDoss());
			values.put(KEY_CODCLI, p.getCodCli());

			if (mDb.insert(TABLE_NAME, null, values) == -1) {
				close();
				return false;
			}
			close();
		} catch (Exception e) {
			close();
			return false;
		}
		return true;
	}

	/**
	 * One transaction covers the whole list. An exception skips setTransactionSuccessful, so
	 * endTransaction in the catch rolls back every row inserted so far. An insert returning -1
	 * throws nothing, so the other rows still commit. An empty list commits nothing and returns
	 * true.
	 */
	public Boolean addListInfo(ArrayList<Info> infos) {
		try {
			open();
			mDb.beginTransaction();
			ContentValues values = new ContentValues();
			for (Info p : infos) {
				values.putNull(KEY_ID);
				values.put(KEY_TITRE, p.getTitre());
				values.put(KEY_DESCRIPTION, String.valueOf(p.getDescription()));
				values.put(KEY_ICON, p.getIcon());
				values.put(KEY_NUMDOSS, p.getNumDoss());
				values.put(KEY_CODCLI, p.getCodCli());

				mDb.insert(TABLE_NAME, null, values);
				// The same ContentValues is reused for each item and cleared after each insert.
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

	public void deleteInfosByNumDossAndCodeCli(String numDoss, String codeCli) {
		try {
			open();
			mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMDOSS
					+ "=?" + " and " + KEY_CODCLI + " =?",
					new Object[] { String.valueOf(numDoss), String.valueOf(codeCli) });
			close();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Failures are logged and the list built so far is returned, so an error mid-read gives a
	 * partial or empty list rather than an exception.
	 */
	public ArrayList<Info> getInfosListByNumDossAndCodCli(String numDoss, String codeCli) {
		ArrayList<Info> list = new ArrayList<Info>();
		try {
			String selectQuery;
			selectQuery = "select * from " + TABLE_NAME + " where " + KEY_NUMDOSS
					+ "=? and "+KEY_CODCLI+" =?";
			open();
			Cursor c = mDb.rawQuery(selectQuery, new String[] { String.valueOf(numDoss), String.valueOf(codeCli) });
			Info info;
			for (int z = 0; z < c.getCount(); z++) {
				// row z is reached by moving z rows from the first one
				if (c.moveToFirst()) {
					c.move(z);
					info = new Info();
					info.setId(Integer.parseInt(c.getString(0)));
					info.setTitre(c.getString(1));
					info.setDescription(new SpannableString(c.getString(2)));
					// A non-numeric icon value throws here, ending the read through the catch
					// below with the rows already added.
					info.setIcon(Integer.parseInt(c.getString(3)));
					info.setNumDoss(c.getString(4));
					info.setCodCli(c.getString(5));
					list.add(info);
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
