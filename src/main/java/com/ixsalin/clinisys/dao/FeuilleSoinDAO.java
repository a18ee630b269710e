/*
 * Stores FeuilleSoin records (dateFeuille, nature, numeroDossier, codCli) in the SQLite table
 * feuillesoin through the mDb handle from DAOBase. Unlike the other tables here, id is a plain
 * TEXT column with no primary key, so the database never generates it. The batch insert copies
 * each object's id, while the single insert stores null. Rows are read and deleted by the
 * numeroDossier and codCli pair.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.FeuilleSoin;

import java.util.ArrayList;

/*****************************************************************************************
 *****************************************************************************************
 *                                                                                        *
 * OBJET :class  "FeuilleSoinDAO " contient les méthodes d'opérations sur la table  *
 *          feuillesoin en database.
 *										                                 *
 * ***************************************************************************************
 * **************************************************************************************/
public class FeuilleSoinDAO extends DAOBase {

	// table name :
	private static final String TABLE_NAME = "feuillesoin";
	
	// columns names :
	private static final String KEY_ID = "id";
	private static final String KEY_DATEFEUILLE = "dateFeuille";
	private static final String KEY_NATURE = "nature";
	private static final String KEY_NUMERODOSSIER = "numeroDossier";
	private static final String KEY_CODCLI = "codCli";
	
	 
	// table create statement :
	public static final String TABLE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("+ 
				KEY_ID + " TEXT" +
				"," + KEY_DATEFEUILLE + " TEXT" +
				", " + KEY_NATURE + " TEXT" +
				", " + KEY_NUMERODOSSIER + " TEXT" +
				", " + KEY_CODCLI + " TEXT" +
				
				")";
	
	// table drop code :
	public static final String TABLE_DROP = "DROP TABLE IF EXISTS "+ TABLE_NAME + ";";
	
    //----------------------------------Les fonctionnalités de la table feuillesoin---------------------
	
	public FeuilleSoinDAO(Context context) {
		super(context);
		
	}
	
	/***
	 * ajouter une feuille de soin Ã  la table
	 * @param feuilleSoin
	 * @return boolean
	 */
	public Boolean addFeuilleSoin(FeuilleSoin feuilleSoin) {

		try {

			open();

			ContentValues Values = new ContentValues();

			// id is plain TEXT here, so putNull stores a null id rather than triggering any
			// generated value.
			Values.putNull(KEY_ID);
			Values.put(KEY_DATEFEUILLE, feuilleSoin.getDateFeuille());
			Values.put(KEY_NATURE, feuilleSoin.getNature());
			Values.put(KEY_NUMERODOSSIER, feuilleSoin.getNumeroDossier());
			Values.put(KEY_CODCLI, feuilleSoin.getCodCli());

			// A value of -1 means SQLite refused the insert.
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
	 * ajouter une liste de feuilles de soins Ã  la table
	 * @param feuilleSoins
	 * @return boolean
	 */
	public Boolean addListFeuilleSoin(ArrayList<FeuilleSoin> feuilleSoins) {

		try {

			open();
			// The list is inserted in one transaction, committed only if no exception occurs.
			mDb.beginTransaction();

			ContentValues Values = new ContentValues();

			for (FeuilleSoin f :feuilleSoins) {

				// The caller's id is stored as given. With no uniqueness constraint, the same id
				// can be inserted more than once.
				Values.put(KEY_ID, f.getId());
				Values.put(KEY_DATEFEUILLE, f.getDateFeuille());
				Values.put(KEY_NATURE, f.getNature());
				Values.put(KEY_NUMERODOSSIER, f.getNumeroDossier());
				Values.put(KEY_CODCLI, f.getCodCli());

				mDb.insert(TABLE_NAME, null, Values);
				Values.clear();
			}
			mDb.setTransactionSuccessful();
			mDb.endTransaction();
			close();
			return true;
			
		} catch (Exception e) {
			// Ending the transaction without marking it successful rolls back every row inserted
			// from the list.
			mDb.endTransaction();
			close();
			return false;
		}
	}
	
	
	public void deleteFeuilleSoinsByNumDossAndCodeCli(String num_doss,String cod_cli){
		 try {

			 open();
			 // Deletes every record for this numeroDossier and codCli pair; errors are only
			 // logged.
			 mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMERODOSSIER + "=? and "+KEY_CODCLI+" =?",
					 new Object[] { String.valueOf(num_doss), String.valueOf(cod_cli) });
			 close();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	

	public ArrayList<FeuilleSoin> getFeuilleSoinsListByNumDossAndCodCli(String numDoss,String codCli) {
		 ArrayList<FeuilleSoin> listSoin=new ArrayList<FeuilleSoin>();
		try {
			

			open();
			 Cursor cursor=mDb.rawQuery("select * from "+TABLE_NAME+" where "+ 
					 KEY_NUMERODOSSIER + "=? and "+KEY_CODCLI+" =?",
					 new String[] { String.valueOf(numDoss), String.valueOf(codCli) });
             
			 // Row i is reached by rewinding to the first row and moving i rows forward.
			 for (int i = 0; i < cursor.getCount(); i++) {
				 if (cursor.moveToFirst()) { 
					 cursor.move(i);
					 
					 
					 FeuilleSoin f=new FeuilleSoin();
					 // Unlike the other tables' readers, this one reads id at index 0, as text.
					 // Indexes 1 to 4 follow the TABLE_CREATE order.
					 f.setId(cursor.getString(0));
					 f.setDateFeuille(cursor.getString(1));
					 f.setNature(cursor.getString(2));
					 f.setNumeroDossier(cursor.getString(3));
					 f.setCodCli(cursor.getString(4));  
					 
					 listSoin.add(f);
					
				 }
			 }
			  cursor.close();
			  close();
         
		} catch (Exception e) {
			// On error the records read before the failure are still returned.
			ErrorLogger.log(e);
            
		}
		return listSoin;
	}
	
	

}
