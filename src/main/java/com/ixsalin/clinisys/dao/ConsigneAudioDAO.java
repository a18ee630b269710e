/*
 * Stores audio instructions for a patient file in a local SQLite table, keeping the audio content
 * as text beside its file name, author, state and listener. Each method opens the inherited
 * connection before using mDb and closes it before a normal return. Records are added singly or as
 * a list in one transaction. They are listed newest first for a file number and client code, and
 * deleted by that same pair.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.ConsigneAudio;
import com.ixsalin.clinisys.utils.MessageLog;

import java.util.ArrayList;

public class ConsigneAudioDAO extends DAOBase {

  private static final String TABLE_NAME = "consigneAudio";

  private static final String KEY_ID = "id";
  private static final String KEY_USERNAME = "userName";
  private static final String KEY_DATECONSIGNE = "dateConsigne";
  private static final String KEY_AUDIOFILENAME = "audioFileName";
  private static final String KEY_AUDIOFILEDATA = "audioFileData";
  private static final String KEY_ETAT = "etat";
  private static final String KEY_USERECOUTE = "userEcoute";
  private static final String KEY_NUMDOSS = "numDoss";
  private static final String KEY_CODCLI = "codCli";

  public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
      KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," +
      KEY_USERNAME + " TEXT, " +
      KEY_DATECONSIGNE + " TEXT, " +
      KEY_AUDIOFILENAME + " TEXT, " +
      KEY_AUDIOFILEDATA + " TEXT, " +
      KEY_ETAT + " TEXT, " +
      KEY_USERECOUTE + " TEXT, " +
      KEY_NUMDOSS + " TEXT, " +
      KEY_CODCLI + " TEXT" + ")";
  public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

  public ConsigneAudioDAO(Context argContext) {
    super(argContext);
  }

  public Boolean addConsigneAudio(ConsigneAudio consigneAudio) {

    try {
      open();
      ContentValues values = new ContentValues();

      // NULL in the autoincrement key makes SQLite pick the id, so ids grow with each insert,
      // which the descending sort in the reader relies on.
      values.putNull(KEY_ID);

      values.put(KEY_USERNAME, consigneAudio.getUserName());
      values.put(KEY_DATECONSIGNE, consigneAudio.getDateConsigne());
      values.put(KEY_AUDIOFILENAME, consigneAudio.getAudioFileName());
      values.put(KEY_AUDIOFILEDATA, consigneAudio.getAudioFileData());
      values.put(KEY_ETAT, consigneAudio.getEtat());
      values.put(KEY_USERECOUTE, consigneAudio.getUserEcoute());
      values.put(KEY_NUMDOSS, consigneAudio.getNumDoss());
      values.put(KEY_CODCLI, consigneAudio.getCodCli());

      // A -1 from insert means the row was refused and gives false, just as an exception does.
      if (mDb.insert(TABLE_NAME, null, values) == -1) {
        close();
        return false;
      }
      close();
      return true;
    } catch (Exception exc) {
      // new Exception().getStackTrace() captures this method's own call site, which MessageLog
      // receives together with the caught exception.
      MessageLog.CatchMessage(new Exception().getStackTrace(), exc);
      close();
      return false;
    }

  }

  //AJOUT LISTE
  public Boolean addListConsigne(ArrayList<ConsigneAudio> consigneAudios) {

    try {
      open();
      // Ouverture de la transaction
      mDb.beginTransaction();
      ContentValues values = new ContentValues();
      // All rows commit together in one transaction. An insert returning -1 does not stop the loop
      // or change the true result, and an empty list still returns true.
      for (ConsigneAudio consigneAudio : consigneAudios) {
        values.putNull(KEY_ID);
        values.put(KEY_USERNAME, consigneAudio.getUserName());
        values.put(KEY_DATECONSIGNE, consigneAudio.getDateConsigne());
        values.put(KEY_AUDIOFILENAME, consigneAudio.getAudioFileName());
        values.put(KEY_AUDIOFILEDATA, consigneAudio.getAudioFileData());
        values.put(KEY_ETAT, consigneAudio.getEtat());
        values.put(KEY_USERECOUTE, consigneAudio.getUserEcoute());
        values.put(KEY_NUMDOSS, consigneAudio.getNumDoss());
        values.put(KEY_CODCLI, consigneAudio.getCodCli());

        mDb.insert(TABLE_NAME, null, values);
        values.clear();
      }
      // Transaction Valide
      mDb.setTransactionSuccessful();
      // Transaction Terminee.
      mDb.endTransaction();

      close();
    } catch (Exception exc) {
      // Ending the transaction without marking it successful rolls back the rows inserted in this
      // call.
      mDb.endTransaction();
      close();
      return false;
    }
    return true;
  }

  public ArrayList<ConsigneAudio> getAllConsigneAudioByNumDossAndCodCli(String numDoss, String codCli) {
    ArrayList<ConsigneAudio> arrayList = new ArrayList<>();
    try {
      open();
      // AUTOINCREMENT ids only grow, so sorting by id descending puts the most recently inserted
      // instruction first in the list.
      String selectQuery = "select * from " + TABLE_NAME + " where numDoss=? and codCli =? order by " + KEY_ID + " desc ";
      Cursor c = mDb.rawQuery(selectQuery, new String[]{String.valueOf(numDoss), String.valueOf(codCli)});
      //   0 KEY_ID, 1 KEY_USERNAME, 2 KEY_DATECONSIGNE, 3 KEY_AUDIOFILENAME, 4 KEY_AUDIOFILEDATA, 5 KEY_ETAT, 6 KEY_USERECOUTE, 7 KEY_NUMDOSS, 8 KEY_CODCLI
      for (int i = 0; c.getCount() > i; i++) {
        if (c.moveToFirst()) {
          c.move(i);
          ConsigneAudio consigneAudio = new ConsigneAudio();
          // The id is read as text from column 0, and the remaining indices 1 to 8 follow
          // TABLE_CREATE's column order.
          consigneAudio.setId(c.getString(0));
          consigneAudio.setUserName(c.getString(1));
          consigneAudio.setDateConsigne(c.getString(2));
          consigneAudio.setAudioFileName(c.getString(3));
          consigneAudio.setAudioFileData(c.getString(4));
          consigneAudio.setEtat(c.getString(5));
          consigneAudio.setUserEcoute(c.getString(6));
          consigneAudio.setNumDoss(c.getString(7));
          consigneAudio.setCodCli(c.getString(8));
          arrayList.add(consigneAudio);
        }
      }
      c.close();
      close();
      return arrayList;
    } catch (Exception exc) {
      ErrorLogger.log(exc);
      return arrayList;
    }
  }

  /**
   * Removes every instruction for the pair. execSQL returns no count, so true means only that no
   * exception was thrown.
   */
  public Boolean deleteConsigneAudioByNumDossAndCodCli(String numDoss, String codCli) {
    try {
      open();
      String sql = "delete from " + TABLE_NAME + " where numDoss=? and codCli =?";
      mDb.execSQL(sql, new Object[]{String.valueOf(numDoss), String.valueOf(codCli)});
      close();
      return true;
    } catch (Exception exc) {
      ErrorLogger.log(exc);
      return false;
    }
  }

}
