/*
 * Keeps entries made of titre, description and icon, each tied to a numDoss and codCli pair, in
 * the SQLite table dossier, using the mDb handle from DAOBase. Each method opens the database
 * first and closes it on success. Writes through execSQL report success only by the absence of an
 * exception, while the ContentValues insert and update check the row result. Reads rebuild Dossier
 * objects from column positions that follow TABLE_CREATE, and parse id and icon from text with
 * Integer.parseInt.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.Dossier;
import com.ixsalin.clinisys.utils.MessageLog;

import java.util.ArrayList;

/*****************************************************************************************
 *****************************************************************************************
 *                                                                                        *
 * OBJET :class  "DossierDAO" contient les mÃ©thodes d'opÃ©rations sur la table  *
 *          dossier en database.										                                 *
 *                                                                                        *
 * **************************************************************************************
 * **************************************************************************************/
public class DossierDAO extends DAOBase {
	
	// table name :
	private static final String TABLE_NAME = "dossier";
	
	// columns names :
	private static final String KEY_ID = "id";
	private static final String KEY_TITRE = "titre";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_ICON = "icon";
	private static final String KEY_NUMDOSS = "numDoss";
	private static final String KEY_CODCLI="codCli";
	 
	// table create statement :
	public static final String TABLE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("+ 
				KEY_ID + " integer PRIMARY KEY AUTOINCREMENT" +
				"," + KEY_TITRE + " TEXT" +
				", " + KEY_DESCRIPTION + " TEXT" +
				", " + KEY_ICON + " TEXT" +
				", " + KEY_NUMDOSS + " TEXT" +
				", " + KEY_CODCLI + " TEXT" +
				")";
	
	// table drop code :
	public static final String TABLE_DROP = "DROP TABLE IF EXISTS "+ TABLE_NAME + ";";

	// dossier table methods------------------------------------
	
	public DossierDAO(Context context) {
		super(context);

	}

	/**
	 * ajouter une dossier Ã  la table
	 * 
	 * @param dossier
	 * @return boolean
	 */
	public Boolean addDossier(Dossier dossier) {

		try {

			open();

			ContentValues Values = new ContentValues();

			// A null id lets AUTOINCREMENT number the new row.
			Values.putNull(KEY_ID);
			Values.put(KEY_TITRE, dossier.getTitre());
			Values.put(KEY_DESCRIPTION, dossier.getDescription());
			Values.put(KEY_ICON, dossier.getIcon());
			Values.put(KEY_NUMDOSS, dossier.getNumDoss());
			Values.put(KEY_CODCLI, dossier.getCodCli());

			// A value of -1 means SQLite refused the insert; no exception is raised for that case.
			long rowID = mDb.insert(TABLE_NAME, null, Values);
			if (rowID == -1) {
				close();
				return false;
			} else {
				close();
				return true;
			}
		} catch (Exception e) {
			close();
			return false;
		}
	}

	/**
	 * ajouter une liste des dossiers Ã  la table
	 * 
	 * @param listDoss
	 * @return boolean
	 */
	public Boolean addListDossier(ArrayList<Dossier> listDoss) {

		try {

			open();
			// The whole list is inserted in one transaction, so an exception rolls back every row
			// already inserted from it.
			mDb.beginTransaction();

			ContentValues Values = new ContentValues();

			for (Dossier dossier : listDoss) {

				Values.putNull(KEY_ID);
				Values.put(KEY_TITRE, dossier.getTitre());
				Values.put(KEY_DESCRIPTION, dossier.getDescription());
				Values.put(KEY_ICON, dossier.getIcon());
				Values.put(KEY_NUMDOSS, dossier.getNumDoss());
				Values.put(KEY_CODCLI, dossier.getCodCli());

				// The insert result is not examined, so a refused row neither stops the loop nor
				// prevents the commit.
				mDb.insert(TABLE_NAME, null, Values);
				// Values is cleared so the next element starts from an empty set before putNull
				// adds the id again.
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
	 * supprimer un dossier by titre
	 * 
	 * @param titre
	 */
	public Boolean deleteDossierbyTitre(String titre) {

		try {

			open();
			// execSQL returns no count, so true only means no exception occurred; a titre with no
			// matching row still gives true.
			mDb.beginTransaction();

			// Every row with this titre is deleted, across all numDoss and codCli values.
			mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_TITRE + "=?",
					new Object[] { String.valueOf(titre) });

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
	 * modifier un dossier by titre
	 * 
	 * @param titre
	 * @param description
	 */
	public Boolean UpdateDossierbyTitre(String titre, String description) {

		try {

			open();
			mDb.beginTransaction();

			// Sets the description of every row sharing this titre. A null description is stored
			// as the text "null" because of String.valueOf.
			mDb.execSQL("update  " + TABLE_NAME + " set " + KEY_DESCRIPTION + "=? where " + KEY_TITRE + "=? ",
					new Object[] { String.valueOf(description), String.valueOf(titre) });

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
	 * Overwrites every column except id on the row whose id equals dossier.getId(). The id is left
	 * out of Values and is used only in the where clause.
	 */
	public Boolean updateDossierById(Dossier dossier) {
        try {
            open();
            ContentValues Values = new ContentValues();
            Values.put(KEY_TITRE, dossier.getTitre());
            Values.put(KEY_DESCRIPTION, dossier.getDescription());
            Values.put(KEY_ICON, dossier.getIcon());
            Values.put(KEY_NUMDOSS, dossier.getNumDoss());
            Values.put(KEY_CODCLI,dossier.getCodCli());
            // updating row
            int affectedRows =mDb.update(TABLE_NAME, Values, KEY_ID + " = ?", new String[] { String.valueOf(dossier.getId()) });
			// id is the primary key, so at most one row can change. Any count other than 1
			// therefore means no row had that id, which gives false.
			if (affectedRows != 1) {
				close();
				return false;
			} else {
				close();
				return true;
			}
		} catch (Exception e) {
			// The stack trace of a newly created Exception is passed along with the caught
			// exception.
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			close();
			return false;
		}
	}

	
	
	/**
	 * Deletes all entries for one numDoss and codCli pair. Errors are only logged, and the caller
	 * gets no result.
	 */
	public void deleteDossiersByNumDossAndCodeCli(String num_doss,String cod_cli){
		
		 try {

			 open();
			 mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=? and "+KEY_CODCLI+" =?",
					 new Object[] { String.valueOf(num_doss), String.valueOf(cod_cli) });
			 close();
		} catch (Exception e) {
			ErrorLogger.log(e);

		}
	}

	
	public ArrayList<Dossier> getDossiersListByNumDossAndCodCli(String numDoss,String codCli) {
		 ArrayList<Dossier> doss=new ArrayList<Dossier>();
		try {
			

			open();
			 Cursor cursor=mDb.rawQuery("select * from "+TABLE_NAME+" where "+ 
					 KEY_NUMDOSS + "=? and "+KEY_CODCLI+" =?",
					 new String[] { String.valueOf(numDoss), String.valueOf(codCli) });
             
			 // Each pass calls moveToFirst and then move(i) to reach row i.
			 for (int i = 0; i < cursor.getCount(); i++) {
				 if (cursor.moveToFirst()) { 
					 cursor.move(i);
					 
					 Dossier dossier=new Dossier();
					 // parseInt throws on a null or non-numeric id or icon. The catch then logs
					 // the error, and the list holds only the rows read before that one.
					 dossier.setId(Integer.parseInt(cursor.getString(0)));
					 dossier.setTitre(cursor.getString(1));
					 dossier.setDescription(cursor.getString(2));
					 dossier.setIcon(Integer.parseInt(cursor.getString(3)));
					 dossier.setNumDoss(cursor.getString(4));
					 dossier.setCodCli(cursor.getString(5));  
					 
					 doss.add(dossier);
					
				 }
			 }
			  cursor.close();
			  close();
         
		} catch (Exception e) {
			ErrorLogger.log(e);
            
		}
		return doss;
	}

	
/**
 * Fills one Dossier for every match, so when several rows match, the last row read wins. When no
 * row matches, the Dossier from the default constructor is returned unchanged.
 */
public Dossier getDossiersListByNumDossAndCodCliAndTitre(String Numdoss,String Codcli,String Titre) {
		
		Dossier dossier=new Dossier();
		
		try {
			

			open();
			 Cursor cursor=mDb.rawQuery("select * from "+TABLE_NAME+" where "+ 
					 KEY_NUMDOSS + "=? and "+KEY_TITRE+"=? and "+KEY_CODCLI+" =?",
					 new String[] { String.valueOf(Numdoss), String.valueOf(Titre), String.valueOf(Codcli) });
             
			 for (int i = 0; i < cursor.getCount(); i++) {
				 if (cursor.moveToFirst()) { 
					 cursor.move(i);
					 
					 
					 dossier.setId(Integer.parseInt(cursor.getString(0)));
					 dossier.setTitre(cursor.getString(1));
					 dossier.setDescription(cursor.getString(2));
					 dossier.setIcon(Integer.parseInt(cursor.getString(3)));
					 dossier.setNumDoss(cursor.getString(4));
					 dossier.setCodCli(cursor.getString(5));  
					 
				 }
			 }
			  // If an exception occurs, these lines are skipped and the catch only logs it.
			  cursor.close();
			  close();
         
		} catch (Exception e) {
			ErrorLogger.log(e);
            
		}
		return dossier;
	}

}
