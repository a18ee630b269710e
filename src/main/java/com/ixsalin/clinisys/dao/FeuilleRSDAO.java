/*
 * Holds FeuilleRS records in the SQLite table feuilleRS, with one TEXT column per field, written
 * and read through the mDb handle from DAOBase. The batch insert stamps every record with the
 * caller's numDoss and lastUpdate instead of any values carried by each object. Reads and deletes
 * select rows by numDoss, and some also by date. Reads map columns 1 to 28 by position, so the
 * TABLE_CREATE column order, the insert keys and the read indexes must change together.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.FeuilleRS;

import java.util.ArrayList;

/*****************************************************************************************
 * **************************************************************************************
 *                                                                                        *
 * OBJET :class  "FeuilleRSDAO " contient les méthodes d'opérations sur la feuilleRS
 *     en database.
 *                                                                                        *
 * **************************************************************************************
 * **************************************************************************************/
public class FeuilleRSDAO extends DAOBase {
	
	// table name :
	private static final String TABLE_NAME = "feuilleRS";
	
	
	// columns names : *****************
	private static final String KEY_ID = "id";
	private static final String KEY_CODEPOSOLOGIE = "codePosologie";
	private static final String KEY_CODETYPE = "codeType";
	private static final String KEY_COLOR = "color";
	private static final String KEY_CONSIGNE = "consigne";
	private static final String KEY_DATE = "date";
	private static final String KEY_DESIGNATION = "designation";
	private static final String KEY_DISPOSITIONPSE = "dispositionPSE";
	private static final String KEY_HEUREPRISE = "heurePrise";
	private static final String KEY_HEUREREALISATION = "heureRealisation";
	private static final String KEY_MASK = "mask";
	private static final String KEY_NATURE = "nature";
	private static final String KEY_NUMDOSS = "numDoss";
	private static final String KEY_NUMTRAITEMENT = "numTraitement";
	private static final String KEY_OBSERVATION = "observation";
	private static final String KEY_ORDRE = "ordre";
	private static final String KEY_QUANTITE = "quantite";
	private static final String KEY_RETOURN = "retourn";
	private static final String KEY_ROW = "row";
	/**
	 * Unlike most other column names, the two threshold columns contain underscores: seuil_Max and
	 * seuil_Min.
	 */
	private static final String KEY_SEUILMAX = "seuil_Max";
	private static final String KEY_SEUILMIN = "seuil_Min";
	private static final String KEY_SOMMESORTIE = "sommeSortie";
	private static final String KEY_TITRE = "titre";
	private static final String KEY_TYPE = "type";
	private static final String KEY_VOIE = "voie";
	private static final String KEY_NBJOURTRAITEMENT="nBjourTraitement";
	private static final String KEY_LASTUPDATE="lastUpdate";
	private static final String KEY_DATE_ARRET="dateArret";
	private static final String KEY_HEURE_ARRET="heureArret";
	
	
	
	
	
	// table create statement :  
	public static final String TABLE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("+ 
				KEY_ID + " integer PRIMARY KEY AUTOINCREMENT" +
				"," + KEY_CODEPOSOLOGIE + " TEXT" +
				", " + KEY_CODETYPE + " TEXT" +
				", " + KEY_COLOR + " TEXT" +
				", " + KEY_CONSIGNE + " TEXT" +
				", " + KEY_DATE + " TEXT" +
				", " + KEY_DESIGNATION + " TEXT" +
				", " + KEY_DISPOSITIONPSE + " TEXT" +
				", " + KEY_HEUREPRISE + " TEXT" +
				", " + KEY_HEUREREALISATION + " TEXT" +
				", " + KEY_MASK + " TEXT" +
				", " + KEY_NATURE + " TEXT" +
				", " + KEY_NUMDOSS + " TEXT" +
				", " + KEY_NUMTRAITEMENT + " TEXT" +
				", " + KEY_OBSERVATION + " TEXT" +
				", " + KEY_ORDRE + " TEXT" +
				", " + KEY_QUANTITE + " TEXT" +
				", " + KEY_RETOURN + " TEXT" +
				", " + KEY_ROW + " TEXT" +
				", " + KEY_SEUILMAX + " TEXT" +
				", " + KEY_SEUILMIN + " TEXT" +
				", " + KEY_SOMMESORTIE + " TEXT" +
				", " + KEY_TITRE + " TEXT" +
				", " + KEY_TYPE + " TEXT" +
				", " + KEY_VOIE + " TEXT" +
				", " + KEY_NBJOURTRAITEMENT + " TEXT" +
				", " + KEY_LASTUPDATE + " TEXT" +
				", " + KEY_DATE_ARRET + " TEXT" +
				", " + KEY_HEURE_ARRET + " TEXT" +
				")";
	
	// table drop code :
	public static final String TABLE_DROP = "DROP TABLE IF EXISTS "+ TABLE_NAME + ";";
	
	
	//--------------------Fonctionnalités table FeuilleRS --------------

    public FeuilleRSDAO(Context context) {
		super(context);
	}

	/**
	  ajouter une liste des feuilleRS Ã  la table
	 * @param lf
	 * @param lastUpdate
	 * @param numDoss
	 */
	public Boolean addListFeuilleRs(ArrayList<FeuilleRS> lf,String lastUpdate,String numDoss) {

		try {
			
			open();
			// One transaction covers the whole list; an exception before the commit rolls back
			// every inserted row.
			mDb.beginTransaction();
			
			ContentValues Values = new ContentValues();

			for (FeuilleRS f:lf) {

				// Each element's fields are copied into one reused ContentValues, and the null id
				// lets AUTOINCREMENT number the row.
				Values.putNull(KEY_ID );                       Values.put(KEY_CODEPOSOLOGIE , f.getCodePosologie());
				Values.put(KEY_CODETYPE, f.getCodeType());     Values.put(KEY_COLOR, f.getColor());
				Values.put(KEY_CONSIGNE, f.getConsigne());    Values.put(KEY_DATE, f.getDate());
				Values.put(KEY_DESIGNATION, f.getDesignation());       Values.put(KEY_DISPOSITIONPSE, f.getDispositionPSE());
				Values.put(KEY_HEUREPRISE, f.getHeurePrise());           Values.put(KEY_HEUREREALISATION, f.getHeureRealisation());
				Values.put(KEY_MASK, f.getMask());             Values.put(KEY_NATURE, f.getNature());
				// numDoss comes from the parameter, not from f, so every record of the batch is
				// filed under the same numDoss.
				Values.put(KEY_NUMDOSS, numDoss);              Values.put(KEY_NUMTRAITEMENT, f.getNumTraitement());              
				Values.put(KEY_OBSERVATION, f.getObservation());        Values.put(KEY_ORDRE, f.getOrdre());                       
				Values.put(KEY_QUANTITE, f.getQuantite()); Values.put(KEY_RETOURN, f.getRetourn());
				Values.put(KEY_ROW, f.getRow()); Values.put(KEY_SEUILMAX, f.getSeuil_Max());
				Values.put(KEY_SEUILMIN, f.getSeuil_Min());Values.put(KEY_SOMMESORTIE, f.getSommeSortie());           
				Values.put(KEY_TITRE, f.getTitre());           Values.put(KEY_TYPE, f.getType());                      
				Values.put(KEY_VOIE, f.getVoie());             Values.put(KEY_NBJOURTRAITEMENT, f.getnBjourTraitement());
				// lastUpdate is likewise shared by the whole batch, which lets rows from one call
				// be recognised together.
				Values.put(KEY_LASTUPDATE, lastUpdate);    
				Values.put(KEY_DATE_ARRET, f.getDateArret());    
				Values.put(KEY_HEURE_ARRET, f.getHeureArret());    
				
				
				// insert signals a refused row with -1 rather than an exception, and that value is
				// not examined here.
				mDb.insert(TABLE_NAME, null, Values);
				// Clearing the values keeps one element's values from reaching the next insert.
				Values.clear();
			}
			mDb.setTransactionSuccessful();
			mDb.endTransaction();
			close();
			return true;
			
		} catch (Exception e) {
			// Ending the transaction without setTransactionSuccessful discards all inserts from
			// this call.
			mDb.endTransaction();
			close();
			return false;
		}
	}
	
	
	
	/**
	 * Effacer tous les traitements from la table
	 */
	public Boolean deleteAllFeuilleRS() {
		try {
			open();
			// A null where clause deletes every row. The returned count is still checked, so an
			// already empty table gives false.
			int rows = mDb.delete(TABLE_NAME, null, null);
			if (rows == 0) {
				close();
				return false;
			}
			close();
			return true;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}


	public void deleteFeuilleByNumDoss(String num_doss){
		
		 try {

			 open();
			 // Deletes every record of this numDoss across all dates; the caller gets no result
			 // either way.
			 mDb.execSQL("delete from " + TABLE_NAME + " where " + KEY_NUMDOSS + "=?",
					 new Object[] { String.valueOf(num_doss) });
			 close();
		} catch (Exception e) {
			ErrorLogger.log(e);

		}
	}
	
	
	
	
	


	/**
	 * Both filters are exact text comparisons, so date must be written exactly as it was stored.
	 * No date parsing takes place.
	 */
	public ArrayList<FeuilleRS> getFeuilleListByNumDossAndDate(String num_doss,String date) {
		 ArrayList<FeuilleRS> lf=new ArrayList<FeuilleRS>();
		try {
			

			open();
			 Cursor cursor=mDb.rawQuery("select * from "+TABLE_NAME+" where "+ 
					 KEY_NUMDOSS + "=? and "+KEY_DATE+" =?",
					 new String[] { String.valueOf(num_doss), String.valueOf(date) });
             
			 // Each pass rewinds with moveToFirst and then moves i rows, landing on row i.
			 for (int i = 0; i < cursor.getCount(); i++) {
				 if (cursor.moveToFirst()) { 
					 cursor.move(i);
					 
					 FeuilleRS f=new FeuilleRS();
					 // Index 0 (id) is not read. Index n maps to the nth column after id in
					 // TABLE_CREATE; for example, 12 is numDoss, 26 is lastUpdate and 28 is
					 // heureArret.
					 f.setCodePosologie(cursor.getString(1));
					 f.setCodeType(cursor.getString(2));
					 f.setColor(cursor.getString(3));
					 f.setConsigne(cursor.getString(4));
					 f.setDate(cursor.getString(5));
					 f.setDesignation(cursor.getString(6));
					 f.setDispositionPSE(cursor.getString(7));
					 f.setHeurePrise(cursor.getString(8));
					 f.setHeureRealisation(cursor.getString(9));
					 f.setMask(cursor.getString(10));
					 f.setNature(cursor.getString(11));
					 f.setNumDoss(cursor.getString(12));
					 f.setNumTraitement(cursor.getString(13));
					 f.setObservation(cursor.getString(14));
					 f.setOrdre(cursor.getString(15));
					 f.setQuantite(cursor.getString(16));
					 f.setRetourn(cursor.getString(17));
					 f.setRow(cursor.getString(18));
					 f.setSeuil_Max(cursor.getString(19));
					 f.setSeuil_Min(cursor.getString(20));
					 f.setSommeSortie(cursor.getString(21));
					 f.setTitre(cursor.getString(22));
					 f.setType(cursor.getString(23));
					 f.setVoie(cursor.getString(24));
					 f.setnBjourTraitement(cursor.getString(25));
					 // The lastUpdate read back here is the value shared by the batch that
					 // inserted the row.
					 f.setLastUpdate(cursor.getString(26));
					 f.setDateArret(cursor.getString(27));
					 f.setHeureArret(cursor.getString(28));
					 
					 
					 lf.add(f);
					
				 }
			 }
			  cursor.close();
			  close();
         
		} catch (Exception e) {
			// On error the records read before the failure are still returned.
			ErrorLogger.log(e);
            
		}
		return lf;
	}
	
	
	
	
	/**
	 * Removes only the records for one numDoss and one date, leaving that numDoss's other dates in
	 * place.
	 */
	public void deleteFeuilleByNumDossAndDate(String num_doss,String date){
		
		 try {

			 open();
			 mDb.execSQL("delete from " + TABLE_NAME + " where " + 
					  KEY_NUMDOSS + "=? and "+KEY_DATE+" =?",
					  new Object[] { String.valueOf(num_doss), String.valueOf(date) });
			 close();
		} catch (Exception e) {
			ErrorLogger.log(e);

		}
	}
	
	
}
