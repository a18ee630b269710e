/*
 * Stores Consigne records in the SQLite table consigne and reads or deletes them by their
 * numeroDossier and codCli pair. Each data method calls open() before its work and close() after
 * it on its normal path, so DAOBase's open count ends where it started and nested calls share one
 * connection. Rows are written either one at a time or as a list inside one transaction. The
 * reader maps columns by position, so the getString indexes must follow the column order of
 * TABLE_CREATE.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.Consigne;
import com.ixsalin.clinisys.utils.MessageLog;

import java.util.ArrayList;

public class ConsigneDAO extends DAOBase {

	private static final String TABLE_NAME = "consigne";
	private static final String KEY_IDCONS = "idCons";
	private static final String KEY_CODEEXAMEN = "codeExamen";
	private static final String KEY_CODEMEDECIN = "codeMedecin";
	private static final String KEY_CODEINF = "codeinf";
	private static final String KEY_DATE = "date";
	private static final String KEY_DATEDELETE = "dateDelete";
	private static final String KEY_DATEREALISATION = "dateRealisation";
	private static final String KEY_DATETACHE = "datetache";
	private static final String KEY_DETAILS = "details";
	private static final String KEY_ETAT = "etat";
	private static final String KEY_HEURTACHE = "heurtache";
	private static final String KEY_ID = "id";
	private static final String KEY_LISTCODE = "listCode";
	private static final String KEY_NOMMED = "nomMed";
	private static final String KEY_NUMERODOSSIER = "numeroDossier";
	private static final String KEY_OBSERVATION = "observation";
	private static final String KEY_TYPE = "type";
	private static final String KEY_USERCREATE = "userCreate";
	private static final String KEY_USERDELETE = "userDelete";
	private static final String KEY_USERREALISE = "userRealise";
	private static final String KEY_CODCLI = "codCli";

	/**
	 * idCons is column 0 and the other columns follow in the order written here, which is the
	 * order the reader's indexes assume; for example etat is 9 and codCli is 20. Inserting a
	 * column in the middle would shift every later index. IF NOT EXISTS leaves an existing table
	 * and its rows untouched.
	 */
	public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + KEY_IDCONS + " integer PRIMARY KEY AUTOINCREMENT," + KEY_CODEEXAMEN + " TEXT, " + KEY_CODEMEDECIN + " TEXT, " + KEY_CODEINF + " TEXT, "
			+ KEY_DATE + " TEXT, " + KEY_DATEDELETE + " TEXT, " + KEY_DATEREALISATION + " TEXT, " + KEY_DATETACHE + " TEXT, "
			+ KEY_DETAILS + " TEXT, " + KEY_ETAT + " TEXT, " + KEY_HEURTACHE + " TEXT, " + KEY_ID + " TEXT, " + KEY_LISTCODE + " TEXT, "
			+ KEY_NOMMED +  " TEXT, " + KEY_NUMERODOSSIER + " TEXT, " + KEY_OBSERVATION + " TEXT, " + KEY_TYPE + " TEXT, " + KEY_USERCREATE + " TEXT, "
			+ KEY_USERDELETE + " TEXT, " + KEY_USERREALISE + " TEXT, " + KEY_CODCLI + " TEXT)";

	public static final String TABLE_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME + ";";

	public ConsigneDAO(Context pContext) {
		super(pContext);
	}

	public Boolean addConsigne(Consigne c) {
		try {
			this.open();
			ContentValues values = new ContentValues();
			// NULL in the INTEGER PRIMARY KEY AUTOINCREMENT column makes SQLite assign a new
			// idCons larger than any used before in this table.
			values.putNull(KEY_IDCONS);
			values.put(KEY_CODEEXAMEN, c.getCodeExamen());
			values.put(KEY_CODEMEDECIN, c.getCodeMedecin());
			values.put(KEY_CODEINF, c.getCodeinf());
			values.put(KEY_DATE, c.getDate());
			values.put(KEY_DATEDELETE, c.getDateDelete());
			values.put(KEY_DATEREALISATION, c.getDateRealisation());
			values.put(KEY_DATETACHE, c.getDatetache());
			values.put(KEY_DETAILS, c.getDetails());
			values.put(KEY_ETAT, c.getEtat());
			values.put(KEY_HEURTACHE, c.getHeurtache());
			values.put(KEY_ID, c.getId());
			values.put(KEY_LISTCODE, c.getListCode());
			values.put(KEY_NOMMED, c.getNomMed());
			values.put(KEY_NUMERODOSSIER, c.getNumeroDossier());
			values.put(KEY_OBSERVATION, c.getObservation());
			values.put(KEY_TYPE, c.getType());
			values.put(KEY_USERCREATE, c.getUserCreate());
			values.put(KEY_USERDELETE, c.getUserDelete());
			values.put(KEY_USERREALISE, c.getUserRealise());
			values.put(KEY_CODCLI, c.getCodCli());
			// insert returns the new row id, or -1 when SQLite rejects the row. Both branches
			// close before returning so the open count stays balanced.
			long result = mDb.insert(TABLE_NAME, null, values);
			if (result == -1) {
				this.close();
				return false;
			} else {
				this.close();
				return true;
			}
		} catch (Exception ex) {
			// Any exception, including one thrown by open(), is passed to MessageLog.CatchMessage
			// with the current stack trace and reported as false.
			MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
			this.close();
			return false;
		}
	}

	/**
	 * Inserts every Consigne in one transaction so the rows are committed together. An empty list
	 * begins and commits an empty transaction and returns true. If anything throws, endTransaction
	 * runs without setTransactionSuccessful, so every row this call added is rolled back. The
	 * result depends only on whether an exception occurs, not on each insert's return value.
	 */
	public Boolean addListConsigne(ArrayList<Consigne> consignes) {
		try {
			this.open();
			mDb.beginTransaction();
			// One ContentValues is reused for all rows. clear() after each insert keeps one row's
			// values from carrying into the next.
			ContentValues values = new ContentValues();
			for (Consigne consigne : consignes) {
				values.putNull(KEY_IDCONS);
				values.put(KEY_CODEEXAMEN, consigne.getCodeExamen());
				values.put(KEY_CODEMEDECIN, consigne.getCodeMedecin());
				values.put(KEY_CODEINF, consigne.getCodeinf());
				values.put(KEY_DATE, consigne.getDate());
				values.put(KEY_DATEDELETE, consigne.getDateDelete());
				values.put(KEY_DATEREALISATION, consigne.getDateRealisation());
				values.put(KEY_DATETACHE, consigne.getDatetache());
				values.put(KEY_DETAILS, consigne.getDetails());
				values.put(KEY_ETAT, consigne.getEtat());
				values.put(KEY_HEURTACHE, consigne.getHeurtache());
				values.put(KEY_ID, consigne.getId());
				values.put(KEY_LISTCODE, consigne.getListCode());
				values.put(KEY_NOMMED, consigne.getNomMed());
				values.put(KEY_NUMERODOSSIER, consigne.getNumeroDossier());
				values.put(KEY_OBSERVATION, consigne.getObservation());
				values.put(KEY_TYPE, consigne.getType());
				values.put(KEY_USERCREATE, consigne.getUserCreate());
				values.put(KEY_USERDELETE, consigne.getUserDelete());
				values.put(KEY_USERREALISE, consigne.getUserRealise());
				values.put(KEY_CODCLI, consigne.getCodCli());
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
	 * Removes every row whose numeroDossier and codCli equal the arguments, which are bound as ?
	 * parameters. String.valueOf turns a null argument into the text "null", so it matches only
	 * rows that store that text, not SQL NULL. The method returns true whenever the statement
	 * runs, including when no row matched.
	 */
	public Boolean deleteConsigneByNumDossAndCodCli(String numDoss, String codCli){
		try {
			this.open();
			mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMERODOSSIER + "=? and " + KEY_CODCLI + " =?",
					new Object[]{String.valueOf(numDoss), String.valueOf(codCli)});
			this.close();
			return true;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	/**
	 * Lists one pair's consignes newest first, because idCons only grows. No match gives an empty
	 * list. On an exception the error is logged and the rows built so far are returned.
	 */
	public ArrayList<Consigne> getAllConsigneByNumDossAndCodCli(String numDoss, String codCli) {
		ArrayList<Consigne> lsConsigne = new ArrayList<Consigne>();
		Cursor curseur = null;

		try {

			this.open();
			curseur = this.mDb
					.rawQuery("select * from " + TABLE_NAME + " where " + KEY_NUMERODOSSIER + "=? and " + KEY_CODCLI + " =? order by " +  KEY_IDCONS +" desc ",
							new String[]{String.valueOf(numDoss), String.valueOf(codCli)});
			// For row i the cursor goes back to the first row and then moves i forward; for
			// example, i = 2 lands on the third row. A count of 0 skips the loop.
			for (int i = 0; i < curseur.getCount(); i++) {
				if (curseur.moveToFirst()) {
					curseur.move(i);
					Consigne c = new Consigne();
					// A NULL in any column read here is passed on as null; a NULL etat reads as "".
					c.setCodeExamen(curseur.getString(1));
					c.setCodeMedecin(curseur.getString(2));
					c.setDate(curseur.getString(4));
					c.setDateDelete(curseur.getString(5));
					c.setDateRealisation(curseur.getString(6));
					c.setDatetache(curseur.getString(7));
					c.setDetails(curseur.getString(8));
					c.setEtat(curseur.isNull(9) ? "" : curseur.getString(9));
					c.setHeurtache(curseur.getString(10));
					c.setId(curseur.getString(11));
					c.setListCode(curseur.getString(12));
					c.setNumeroDossier(curseur.getString(14));
					c.setObservation(curseur.getString(15));
					c.setType(curseur.getString(16));
					c.setUserCreate(curseur.getString(17));
					c.setUserDelete(curseur.getString(18));
					c.setUserRealise(curseur.getString(19));
					c.setCodCli(curseur.getString(20));
					lsConsigne.add(c);
				}
			}
			curseur.close();
			this.close();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			if (curseur != null) {
				curseur.close();
			}
			this.close();
		}
		return lsConsigne;
	}
}
