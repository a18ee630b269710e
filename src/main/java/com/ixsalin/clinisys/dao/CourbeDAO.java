/*
 * Stores Courbe records in the SQLite table courbe and reads or deletes them by their numdoss and
 * codCli pair. Every data method wraps its work in DAOBase's counted open() and close(), so a
 * successful call leaves the open count as it found it. Rows are written singly or as a list
 * inside one transaction. The reader maps columns by position, so TABLE_CREATE's column order and
 * the getString indexes must change together.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.Courbe;

import java.util.ArrayList;

public class CourbeDAO extends DAOBase {

	private static final String TABLE_NAME = "courbe";
	private static final String KEY_CODEPOSOLOGIE = "codePosologie";
	private static final String KEY_HEUREPRISE = "heurePrise";
	private static final String KEY_COLOR = "color";
	private static final String KEY_DATEHEUREPRISE = "dateHeurePrise";
	private static final String KEY_DESIGNATION = "designation";
	private static final String KEY_QUANTITE = "quantite";
	private static final String KEY_SEUILMAX = "seuilMax";
	private static final String KEY_SEUILMIN = "seuilMin";
	private static final String KEY_UNITE = "unite";
	private static final String KEY_HEUREDEBUT = "heureDebut";
	private static final String KEY_NUMDOSS = "numdoss";
	private static final String KEY_ID = "id";
	private static final String KEY_CODCLI = "codCli";

	/**
	 * id is column 0, followed by codePosologie at 1 through codCli at 12. These are the positions
	 * getAllCourbeByNumDossAndCodCli reads. quantite, seuilMax and seuilMin are TEXT columns, so
	 * their values come back as strings.
	 */
	public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," + KEY_CODEPOSOLOGIE
			+ " TEXT, " + KEY_HEUREPRISE + " TEXT, " + KEY_COLOR + " TEXT, " + KEY_DATEHEUREPRISE
			+ " TEXT, " + KEY_DESIGNATION + " TEXT, " + KEY_QUANTITE + " TEXT, " + KEY_SEUILMAX
			+ " TEXT, " + KEY_SEUILMIN + " TEXT, " + KEY_UNITE + " TEXT, " + KEY_HEUREDEBUT
			+ " TEXT, " + KEY_NUMDOSS + " TEXT, " + KEY_CODCLI + " TEXT)";

	public static final String TABLE_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME + ";";

	public CourbeDAO(Context pContext) {
		super(pContext);
	}

	public Boolean addCourbe(Courbe c) {
		try {
			this.open();
			ContentValues values = new ContentValues();
			// NULL for the AUTOINCREMENT key makes SQLite choose the row's id.
			values.putNull(KEY_ID);

			values.put(KEY_CODEPOSOLOGIE, c.getCodePosologie());
			values.put(KEY_HEUREPRISE, c.getHeurePrise());
			values.put(KEY_COLOR, c.getColor());
			values.put(KEY_DATEHEUREPRISE, c.getDateHeurePrise());
			values.put(KEY_DESIGNATION, c.getDesignation());
			values.put(KEY_QUANTITE, c.getQuantite());
			values.put(KEY_SEUILMAX, c.getSeuilMax());
			values.put(KEY_SEUILMIN, c.getSeuilMin());
			values.put(KEY_UNITE, c.getUnite());
			values.put(KEY_HEUREDEBUT, c.getHeureDebut());
			values.put(KEY_NUMDOSS, c.getNumdoss());
			values.put(KEY_CODCLI, c.getCodeCli());
			// -1 from insert means the row was rejected, and the method returns false. It also
			// returns false on any exception, which this method catches without logging.
			long result = mDb.insert(TABLE_NAME, null, values);
			if (result == -1) {
				this.close();
				return false;
			} else {
				this.close();
				return true;
			}
		} catch (Exception ex) {
			this.close();
			return false;
		}
	}

	/**
	 * Inserts all courbes in one transaction. An exception rolls back every row this call added
	 * and returns false, while an empty list commits nothing and returns true. values is cleared
	 * after each row so no key carries into the next.
	 */
	public Boolean addListCourbe(ArrayList<Courbe> courbes) {
		try {
			this.open();
			mDb.beginTransaction();
			ContentValues values = new ContentValues();
			for (Courbe courbe : courbes) {
				values.putNull(KEY_ID);
				values.put(KEY_CODEPOSOLOGIE, courbe.getCodePosologie());
				values.put(KEY_HEUREPRISE, courbe.getHeurePrise());
				values.put(KEY_COLOR, courbe.getColor());
				values.put(KEY_DATEHEUREPRISE, courbe.getDateHeurePrise());
				values.put(KEY_DESIGNATION, courbe.getDesignation());
				values.put(KEY_QUANTITE, courbe.getQuantite());
				values.put(KEY_SEUILMAX, courbe.getSeuilMax());
				values.put(KEY_SEUILMIN, courbe.getSeuilMin());
				values.put(KEY_UNITE, courbe.getUnite());
				values.put(KEY_HEUREDEBUT, courbe.getHeureDebut());
				values.put(KEY_NUMDOSS, courbe.getNumdoss());
				values.put(KEY_CODCLI, courbe.getCodeCli());
				mDb.insert(TABLE_NAME, null, values);
				values.clear();
			}

			mDb.setTransactionSuccessful();
			mDb.endTransaction();
			this.close();
		} catch (Exception ex) {
			mDb.endTransaction();
			this.close();
			return false;
		}
		return true;
	}

	/**
	 * Returns every row matching numdoss and codCli. There is no ORDER BY, so the row order is
	 * whatever SQLite yields. On an exception the error is logged and the rows already added are
	 * returned.
	 */
	public ArrayList<Courbe> getAllCourbeByNumDossAndCodCli(String numDoss, String codeCli) {
		ArrayList<Courbe> lsCourbe = new ArrayList<Courbe>();

		try {

			this.open();
			Cursor curseur = this.mDb
					.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=? and " + KEY_CODCLI + " =?",
							new String[]{String.valueOf(numDoss), String.valueOf(codeCli)});
			// moveToFirst followed by move(i) places the cursor on row i; for example, i = 0 stays
			// on the first row and i = 3 reaches the fourth.
			for (int i = 0; i < curseur.getCount(); i++) {
				if (curseur.moveToFirst()) {
					curseur.move(i);
					Courbe c = new Courbe();
					c.setCodePosologie(curseur.getString(1));
					c.setHeurePrise(curseur.getString(2));
					c.setColor(curseur.getString(3));
					c.setDateHeurePrise(curseur.getString(4));
					c.setDesignation(curseur.getString(5));
					c.setQuantite(curseur.getString(6));
					c.setSeuilMax(curseur.getString(7));
					c.setSeuilMin(curseur.getString(8));
					c.setUnite(curseur.getString(9));
					c.setHeureDebut(curseur.getString(10));
					c.setNumdoss(curseur.getString(11));
					c.setCodeCli(curseur.getString(12));
					lsCourbe.add(c);
				}
			}
			curseur.close();
			this.close();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		return lsCourbe;
	}

	/**
	 * Deletes all rows for the pair. String.valueOf turns a null argument into the text "null".
	 * true means the statement ran, even if nothing matched.
	 */
	public Boolean deleteCourbeByNumDossAndCodCli(String numDoss, String codCli) {
		try {
			this.open();
			mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=? and " + KEY_CODCLI + " =?",
					new Object[]{String.valueOf(numDoss), String.valueOf(codCli)});
			this.close();
			return true;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}
}
