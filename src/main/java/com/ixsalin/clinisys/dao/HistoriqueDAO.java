/*
 * Stores and looks up history entries in the SQLite table historique. Each entry is one row of
 * text fields plus an integer id that SQLite assigns. Every method calls open() before using the
 * inherited mDb handle for a single insert, delete or select, and calls close() before returning.
 * Lookups, and all deletes but one, filter on nom and codCli, sometimes narrowed by a third column
 * (numDoss, observ or numDemande). Arguments are bound as ? parameters, and the getters map result
 * columns by position in the order TABLE_CREATE declares them.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.Historique;

public class HistoriqueDAO extends DAOBase {

	private static final String TABLE_NAME = "historique";

	private static final String KEY_ID = "id";
	private static final String KEY_NOM = "nom";
	private static final String KEY_DATE = "date";
	private static final String KEY_NUMDOSS = "numDoss";
	private static final String KEY_IDENTIFIANT = "identifiant";
	private static final String KEY_NUMDEMANDE = "numDemande";
	private static final String KEY_OBSERV = "observ";
	private static final String KEY_CODCLI = "codCli";

	/**
	 * Column order here fixes the cursor indices the getters read: 0 id, 1 nom, 2 date, 3 numDoss,
	 * 4 identifiant, 5 numDemande, 6 observ, 7 codCli. Reordering or inserting a column would
	 * shift every c.getString index below.
	 */
	public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + KEY_ID
			+ " integer PRIMARY KEY AUTOINCREMENT," +

			KEY_NOM + " TEXT, " +
			KEY_DATE + " TEXT, " +
			KEY_NUMDOSS + " TEXT, " +
			KEY_IDENTIFIANT + " TEXT, " +
			KEY_NUMDEMANDE + " TEXT, " +
			KEY_OBSERV + " TEXT, " +
			KEY_CODCLI + " TEXT)";

	public static final String TABLE_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME + ";";

	public HistoriqueDAO(Context pContext) {
		super(pContext);
	}

	/**
	 * Returns false when insert reports failure with -1 or when anything throws, calling close()
	 * on each path; true only once a row was written.
	 */
	public Boolean addHistorique(Historique p) {
		try {
			open();
			ContentValues values = new ContentValues();

			// A null id lets SQLite pick the next AUTOINCREMENT value, so the id held by p is
			// never stored.
			values.putNull(KEY_ID);
			values.put(KEY_NOM, p.getNom());
			values.put(KEY_DATE, p.getDate());
			values.put(KEY_NUMDOSS, p.getNumDoss());
			values.put(KEY_IDENTIFIANT, p.getIdentifiant());
			values.put(KEY_NUMDEMANDE, p.getNumDemande());
			values.put(KEY_OBSERV, p.getObserv());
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
	 * Removes every row matching both values, not only one. A null argument becomes the text
	 * "null" through String.valueOf, so it matches only rows holding that literal text. Failures
	 * are printed, not reported to the caller.
	 */
	public void deleteHistoriqueByNomAndCodeCli(String nom, String codeCli) {
		try {
			open();
			mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NOM
					+ "=? and " + KEY_CODCLI + " =?",
					new Object[] { String.valueOf(nom), String.valueOf(codeCli) });
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The bind array follows placeholder order (nom, codCli, numDoss), not the parameter order of
	 * the signature; keep them aligned if the SQL changes.
	 */
	public void deleteHistoriqueByNomAndNumDossAndCodeCli(String nom, String numDoss,String codeCli) {
		try {
			open();
			mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NOM
					+ "=? and " + KEY_CODCLI + " =? and "+KEY_NUMDOSS+"=?",
					new Object[] { String.valueOf(nom), String.valueOf(codeCli), String.valueOf(numDoss) });
			close();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	public void deleteHistoriqueByNomAndObservAndCodeCli(String nom,String observ, String codeCli) {
		try {
			open();
			mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NOM
					+ "=? and " + KEY_CODCLI + " =? and "+KEY_OBSERV+"=?",
					new Object[] { String.valueOf(nom), String.valueOf(codeCli), String.valueOf(observ) });
			close();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	/**
	 * This delete has no nom filter, so it clears every history entry of that dossier for the
	 * client.
	 */
	public void deleteHistoriqueByNumDossAndCodeCli(String numDoss, String codeCli) {
		try {
			open();
			mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_CODCLI + " =? and "+KEY_NUMDOSS+"=?",
					new Object[] { String.valueOf(codeCli), String.valueOf(numDoss) });
			close();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	public void deleteHistoriqueByNomAndNumDemandeAndCodeCli(String nom, String numDemande, String codCli) {
		try {
			open();
			mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NOM
					+ "=? and " + KEY_CODCLI + " =? and "+KEY_NUMDEMANDE+"=?",
					new Object[] { String.valueOf(nom), String.valueOf(codCli), String.valueOf(numDemande) });
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exceptions from open() or the query are not caught here and reach the caller. When nothing
	 * matches, the loop never runs and the freshly constructed Historique is returned untouched,
	 * so the result is never null.
	 */
	public Historique getHistoriqueByNomAndCodeCli(String nom, String codeCli) {
		Historique h = new Historique();
		String selectQuery = "select * from " + TABLE_NAME + " where " + KEY_NOM + "=? and "+KEY_CODCLI+" =?";
		open();
		Cursor c = mDb.rawQuery(selectQuery, new String[] { String.valueOf(nom), String.valueOf(codeCli) });
		// the last matching row wins
		c.moveToFirst();
		while (!c.isAfterLast()) {
			// Integer.parseInt turns the id text back into an int; every field is overwritten on
			// each pass.
			h.setId(Integer.parseInt(c.getString(0)));
			h.setNom(c.getString(1));
			h.setDate(c.getString(2));
			h.setNumDoss(c.getString(3));
			h.setIdentifiant(c.getString(4));
			h.setNumDemande(c.getString(5));
			h.setObserv(c.getString(6));
			h.setCodCli(c.getString(7));
			c.moveToNext();
		}

		c.close();
		close();
		return h;
	}

	/**
	 * Same column mapping as getHistoriqueByNomAndCodeCli, with numDemande as a third filter bound
	 * in placeholder order nom, codCli, numDemande.
	 */
	public Historique getHistoriqueByNomAndNumDemandeAndCodeCli(String nom, String numDemande, String codCli) {
		Historique h = new Historique();
		String selectQuery;
		selectQuery = "select * from " + TABLE_NAME + " where " + KEY_NOM + "=? and "
				+ KEY_CODCLI + " =? and " + KEY_NUMDEMANDE + "=?";

		open();
		Cursor c = mDb.rawQuery(selectQuery,
				new String[] { String.valueOf(nom), String.valueOf(codCli), String.valueOf(numDemande) });
		// the last matching row wins
		c.moveToFirst();
		while (!c.isAfterLast()) {
			h.setId(Integer.parseInt(c.getString(0)));
			h.setNom(c.getString(1));
			h.setDate(c.getString(2));
			h.setNumDoss(c.getString(3));
			h.setIdentifiant(c.getString(4));
			h.setNumDemande(c.getString(5));
			h.setObserv(c.getString(6));
			h.setCodCli(c.getString(7));
			c.moveToNext();
		}

		c.close();
		close();
		return h;
	}

	/**
	 * Same mapping, with numDoss as the third filter; the bind array order is nom, codCli,
	 * numDoss.
	 */
	public Historique getHistoriqueByNomAndNumDossAndCodeCli(String nom, String numDoss,String codCli) {
		Historique h = new Historique();
		String selectQuery;
		selectQuery = "select * from " + TABLE_NAME + " where " + KEY_NOM + "=? and "
				+ KEY_CODCLI + " =? and " + KEY_NUMDOSS + "=?";

		open();
		Cursor c = mDb.rawQuery(selectQuery,
				new String[] { String.valueOf(nom), String.valueOf(codCli), String.valueOf(numDoss) });
		// the last matching row wins
		c.moveToFirst();
		while (!c.isAfterLast()) {
			h.setId(Integer.parseInt(c.getString(0)));
			h.setNom(c.getString(1));
			h.setDate(c.getString(2));
			h.setNumDoss(c.getString(3));
			h.setIdentifiant(c.getString(4));
			h.setNumDemande(c.getString(5));
			h.setObserv(c.getString(6));
			h.setCodCli(c.getString(7));
			c.moveToNext();
		}

		c.close();
		close();
		return h;
	}
	/**
	 * Same mapping, with observ as the third filter; the bind array order is nom, codCli, observ.
	 */
	public Historique getHistoriqueByNomAndObservAndCodeCli(String nom, String observ,String codCli) {
		Historique h = new Historique();
		String selectQuery;
		selectQuery = "select * from " + TABLE_NAME + " where " + KEY_NOM + "=? and "
				+ KEY_CODCLI + " =? and " + KEY_OBSERV + "=?";

		open();
		Cursor c = mDb.rawQuery(selectQuery,
				new String[] { String.valueOf(nom), String.valueOf(codCli), String.valueOf(observ) });
		// the last matching row wins
		c.moveToFirst();
		while (!c.isAfterLast()) {
			h.setId(Integer.parseInt(c.getString(0)));
			h.setNom(c.getString(1));
			h.setDate(c.getString(2));
			h.setNumDoss(c.getString(3));
			h.setIdentifiant(c.getString(4));
			h.setNumDemande(c.getString(5));
			h.setObserv(c.getString(6));
			h.setCodCli(c.getString(7));
			c.moveToNext();
		}

		c.close();
		close();
		return h;
	}

}
