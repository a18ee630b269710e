/*
 * Stores laboratory results in the SQLite table labo, one row per Labo, filed by numeroDossier and
 * codCli. Rows are added singly or as a transactional batch, then deleted and listed per dossier
 * and client pair. Each call does its own open() and close() around the inherited mDb handle.
 * TABLE_ALTER_DATEDEMANDE can add dateDemande to a labo table built without it; ALTER appends it
 * last, the same place TABLE_CREATE gives it, so index 8 reads it either way if the earlier
 * columns match.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.Labo;

import java.util.ArrayList;

public class LaboDAO extends DAOBase {
	private static final String TABLE_NAME = "labo";

	private static final String KEY_ID = "id";
	private static final String KEY_NUMADMISSION = "numAdmission";
	private static final String KEY_MEDECINTRAITANT = "medecinTraitant";
	private static final String KEY_DATEREALISATION = "dateRealisation";
	private static final String KEY_NUMERODOSSIER = "numeroDossier";
	private static final String KEY_CODEDEMANDE = "codeDemande";
	private static final String KEY_CONTENUEPDF = "contenuePDF";
	private static final String KEY_DATEDEMANDE = "dateDemande";
	private static final String KEY_CODCLI = "codCli";

	/**
	 * Cursor order: 0 id, 1 numAdmission, 2 medecinTraitant, 3 dateRealisation, 4 numeroDossier, 5
	 * codeDemande, 6 contenuePDF, 7 codCli, 8 dateDemande. Inserts go by name, but
	 * getAllLaboByNumDossAndCodCli reads by these indices.
	 */
	public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ "("
			+ KEY_ID
			+ " integer PRIMARY KEY AUTOINCREMENT," +
			KEY_NUMADMISSION + " TEXT, " +
			KEY_MEDECINTRAITANT + " TEXT, " +
			KEY_DATEREALISATION + " TEXT, " +
			KEY_NUMERODOSSIER + " TEXT, " +
			KEY_CODEDEMANDE + " TEXT, " +
			KEY_CONTENUEPDF + " TEXT, " +
			KEY_CODCLI + " TEXT, " +
			KEY_DATEDEMANDE + " TEXT)";

	public static final String TABLE_ALTER_DATEDEMANDE = "ALTER TABLE "
			+ TABLE_NAME + " add COLUMN " + KEY_DATEDEMANDE + "  TEXT  ";

	public static final String TABLE_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME + ";";

	public LaboDAO(Context pContext) {
		super(pContext);
	}

	/**
	 * Returns true once the delete ran, even when no row matched; false only when an exception was
	 * caught and logged.
	 */
	public Boolean deleteLaboByNumDossAndCodCli(String numDoss, String codCli) {
		try {
			open();
			mDb.execSQL("delete from " + TABLE_NAME + " where "
					+ KEY_NUMERODOSSIER + "=?" + " and "
					+ KEY_CODCLI + " =?",
					new Object[] { String.valueOf(numDoss), String.valueOf(codCli) });
			close();
			return true;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return false;
	}

	/**
	 * Builds one Labo per matching row. Failures are logged and whatever was collected so far is
	 * returned.
	 */
	public ArrayList<Labo> getAllLaboByNumDossAndCodCli(String numDossier,
			String codeClient) {
		ArrayList<Labo> list = new ArrayList<Labo>();
		try {
			String selectQuery;
			selectQuery = "select * from " + TABLE_NAME + " where "
					+ KEY_NUMERODOSSIER + "=? and "
					+ KEY_CODCLI + " =?";
			open();
			Cursor c = mDb.rawQuery(selectQuery,
					new String[] { String.valueOf(numDossier), String.valueOf(codeClient) });

			Labo lab;
			for (int i = 0; i < c.getCount(); i++) {
				// row i is reached by moving i rows from the first one
				if (c.moveToFirst()) {
					c.move(i);
					// Index 0 (id) is never read, and index 7 is skipped because codCli is copied
					// from codeClient, the same value the query filtered on.
					lab = new Labo();
					lab.setNumAdmission(c.getString(1));
					lab.setMedecinTraitant(c.getString(2));
					lab.setDateRealisation(c.getString(3));
					lab.setNumeroDossier(c.getString(4));
					lab.setCodeDemande(c.getString(5));
					lab.setContenuePDF(c.getString(6));
					// dateDemande sits at index 8, after codCli, per TABLE_CREATE.
					lab.setDateDemande(c.getString(8));
					lab.setCodCli(codeClient);
					list.add(lab);
				}
			}
			c.close();
			close();

		} catch (Exception e) {
			ErrorLogger.log(e);

		}

		return list;
	}

	/**
	 * Returns false when insert gives -1 or anything throws; a null id lets SQLite pick the
	 * AUTOINCREMENT value.
	 */
	public Boolean addLabo(Labo p) {
		try {
			open();
			ContentValues values = new ContentValues();

			values.putNull(KEY_ID);
			values.put(KEY_NUMADMISSION, p.getNumAdmission());
			values.put(KEY_MEDECINTRAITANT, p.getMedecinTraitant());
			values.put(KEY_DATEREALISATION, p.getDateRealisation());
			values.put(KEY_NUMERODOSSIER, p.getNumeroDossier());
			values.put(KEY_CODEDEMANDE, p.getCodeDemande());
			values.put(KEY_CONTENUEPDF, p.getContenuePDF());
			values.put(KEY_CODCLI, p.getCodCli());
			values.put(KEY_DATEDEMANDE, p.getDateDemande());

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
	 * All rows share one transaction, so an exception rolls them all back through endTransaction
	 * without setTransactionSuccessful. An insert returning -1 is not checked, so the remaining
	 * rows still commit.
	 */
	public Boolean addListLabo(ArrayList<Labo> labo) {
		try {
			open();
			mDb.beginTransaction();
			ContentValues values = new ContentValues();
			for (Labo p : labo) {
				values.putNull(KEY_ID);
				values.put(KEY_NUMADMISSION, p.getNumAdmission());
				values.put(KEY_MEDECINTRAITANT, p.getMedecinTraitant());
				values.put(KEY_DATEREALISATION, p.getDateRealisation());
				values.put(KEY_NUMERODOSSIER, p.getNumeroDossier());
				values.put(KEY_CODEDEMANDE, p.getCodeDemande());
				values.put(KEY_CONTENUEPDF, p.getContenuePDF());
				values.put(KEY_CODCLI, p.getCodCli());
				values.put(KEY_DATEDEMANDE, p.getDateDemande());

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
}
