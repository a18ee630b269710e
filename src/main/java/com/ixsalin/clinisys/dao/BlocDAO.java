/*
 * Maps Bloc objects to and from rows of a local SQLite table whose schema is built from the column
 * constants into TABLE_CREATE and TABLE_DROP. Each method calls the inherited open() before
 * touching mDb and close() before a normal return, so no connection is kept between calls. Rows
 * are written either one at a time or as a whole list inside a single transaction. They are read
 * back only when their reservation state is 'V' and they match a file number and client code. They
 * are deleted by the same pair of keys whatever their state.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.Bloc;

import java.util.ArrayList;

public class BlocDAO extends DAOBase {


  private static final String TABLE_NAME = "bloc";
  // COLONNES
  private static final String KEY_IDBLOC = "idBloc";
  private static final String KEY_ACTE = "acte";
  private static final String KEY_CHIRURGIEN = "chirurgien";
  private static final String KEY_CODEACTE = "codeActe";
  private static final String KEY_CODEEXAMEN = "codeExamen";
  private static final String KEY_CODEMEDECINREANIMATEUR = "codeMedecinReanimateur";
  private static final String KEY_CODEMEDECINCHIRURGI = "codeMedecinchirurgi";
  private static final String KEY_CODEMEDECINCHIRURGIEN = "codeMedecinchirurgien";
  private static final String KEY_DATEACTE = "dateacte";
  private static final String KEY_ETATRESERVATIONBLOC = "etatReservationBloc";
  private static final String KEY_HASANESTH = "hasAnesth";
  private static final String KEY_HASPOST = "hasPost";
  private static final String KEY_HASPRE = "hasPre";
  private static final String KEY_HEUREDEBUT = "heureDebut";
  private static final String KEY_HEUREFIN = "heureFin";
  private static final String KEY_ID = "id";
  private static final String KEY_KC = "kc";
  private static final String KEY_NOMREANIMATEUR = "nomReanimateur";
  private static final String KEY_NUMERODOSSIER = "numeroDossier";
  private static final String KEY_CODCLI = "codCli";

  /**
   * The column order here fixes the positions 0 to 19 that getAllBlocByNumDossAndCodCli reads by
   * index, so inserting or reordering a column shifts every read after it.
   */
  public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
      KEY_IDBLOC + " integer PRIMARY KEY AUTOINCREMENT," +
      KEY_ACTE + " TEXT, " +
      KEY_CHIRURGIEN + " TEXT, " +
      KEY_CODEACTE + " TEXT, " +
      KEY_CODEEXAMEN + " TEXT, " +
      KEY_CODEMEDECINREANIMATEUR + " TEXT, " +
      KEY_CODEMEDECINCHIRURGI + " TEXT, " +
      KEY_CODEMEDECINCHIRURGIEN + " TEXT, " +
      KEY_DATEACTE + " TEXT, " +
      KEY_ETATRESERVATIONBLOC + " TEXT, " +
      KEY_HASANESTH + " TEXT, " +
      KEY_HASPOST + " TEXT, " +
      KEY_HASPRE + " TEXT, " +
      KEY_HEUREDEBUT + " TEXT, " +
      KEY_HEUREFIN + " TEXT, " +
      KEY_ID + " TEXT, " +
      KEY_KC + " TEXT, " +
      KEY_NOMREANIMATEUR + " TEXT, " +
      KEY_NUMERODOSSIER + " TEXT, " +
      KEY_CODCLI + " TEXT" + ")";
  public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";


  public BlocDAO(Context argContext) {
    super(argContext);
  }


  public Boolean addBloc(Bloc bloc) {

    try {
      open();
      ContentValues values = new ContentValues();

      // Putting NULL into the INTEGER PRIMARY KEY AUTOINCREMENT column makes SQLite assign the
      // next key, so idBloc is always generated by the database, never taken from the Bloc.
      values.putNull(KEY_IDBLOC);

      values.put(KEY_ACTE, bloc.getActe());
      values.put(KEY_CHIRURGIEN, bloc.getChirurgien());
      values.put(KEY_CODEACTE, bloc.getCodeActe());
      values.put(KEY_CODEEXAMEN, bloc.getCodeExamen());
      values.put(KEY_CODEMEDECINREANIMATEUR, bloc.getCodeMedecinReanimateur());
      values.put(KEY_CODEMEDECINCHIRURGI, bloc.getCodeMedecinchirurgi());
      values.put(KEY_CODEMEDECINCHIRURGIEN, bloc.getCodeMedecinchirurgien());
      values.put(KEY_DATEACTE, bloc.getDateacte());
      values.put(KEY_ETATRESERVATIONBLOC, bloc.getEtatReservationBloc());
      values.put(KEY_HASANESTH, bloc.getHasAnesth());
      values.put(KEY_HASPOST, bloc.getHasPost());
      values.put(KEY_HASPRE, bloc.getHasPre());
      values.put(KEY_HEUREDEBUT, bloc.getHeureDebut());
      values.put(KEY_HEUREFIN, bloc.getHeureFin());
      values.put(KEY_ID, bloc.getId());
      values.put(KEY_KC, bloc.getKc());
      values.put(KEY_NOMREANIMATEUR, bloc.getNomReanimateur());
      values.put(KEY_NUMERODOSSIER, bloc.getNumeroDossier());
      values.put(KEY_CODCLI, bloc.getCodCli());

      // insert returns -1 when SQLite rejects the row; that case and any exception both close the
      // connection and yield false.
      if (mDb.insert(TABLE_NAME, null, values) == -1) {
        close();
        return false;
      }
      close();
      return true;
    } catch (Exception exc) {
      close();
      return false;
    }

  }

  //AJOUT LISTE
  public Boolean addListBloc(ArrayList<Bloc> blocs) {

    try {
      open();
      // Ouverture de la transaction
      mDb.beginTransaction();
      ContentValues values = new ContentValues();
      // All rows share one transaction so they commit together. An insert that returns -1 neither
      // stops the loop nor changes the result, so true means the loop and the commit finished. An
      // empty list commits nothing and still returns true.
      for (Bloc bloc : blocs) {
        values.putNull(KEY_IDBLOC);
        values.put(KEY_ACTE, bloc.getActe());
        values.put(KEY_CHIRURGIEN, bloc.getChirurgien());
        values.put(KEY_CODEACTE, bloc.getCodeActe());
        values.put(KEY_CODEEXAMEN, bloc.getCodeExamen());
        values.put(KEY_CODEMEDECINREANIMATEUR, bloc.getCodeMedecinReanimateur());
        values.put(KEY_CODEMEDECINCHIRURGI, bloc.getCodeMedecinchirurgi());
        values.put(KEY_CODEMEDECINCHIRURGIEN, bloc.getCodeMedecinchirurgien());
        values.put(KEY_DATEACTE, bloc.getDateacte());
        values.put(KEY_ETATRESERVATIONBLOC, bloc.getEtatReservationBloc());
        values.put(KEY_HASANESTH, bloc.getHasAnesth());
        values.put(KEY_HASPOST, bloc.getHasPost());
        values.put(KEY_HASPRE, bloc.getHasPre());
        values.put(KEY_HEUREDEBUT, bloc.getHeureDebut());
        values.put(KEY_HEUREFIN, bloc.getHeureFin());
        values.put(KEY_ID, bloc.getId());
        values.put(KEY_KC, bloc.getKc());
        values.put(KEY_NOMREANIMATEUR, bloc.getNomReanimateur());
        values.put(KEY_NUMERODOSSIER, bloc.getNumeroDossier());
        values.put(KEY_CODCLI, bloc.getCodCli());

        mDb.insert(TABLE_NAME, null, values);
        // Clearing after each insert resets the reused ContentValues so the next row starts from
        // an empty set before its keys are put again.
        values.clear();
      }
      // Transaction Valide
      mDb.setTransactionSuccessful();
      // Transaction Terminee.
      mDb.endTransaction();

      close();
    } catch (Exception exc) {
      // Ending the transaction without setTransactionSuccessful makes SQLite roll back every row
      // inserted so far in this call.
      mDb.endTransaction();
      close();
      return false;
    }
    return true;
  }

  /**
   * Returns an empty list when nothing matches or the query fails. Column 0, idBloc, is never
   * copied into the Bloc objects.
   */
  public ArrayList<Bloc> getAllBlocByNumDossAndCodCli(String numDoss, String codCli) {
    ArrayList<Bloc> arrayList = new ArrayList<>();
    Cursor c = null;
    try {
      open();
      String selectQuery = "select * from " + TABLE_NAME + " where etatReservationBloc='V' and numeroDossier=? and codCli =?";
      // String.valueOf on a null argument yields the text "null", which is then bound and compared
      // literally against the column.
      c = mDb.rawQuery(selectQuery, new String[]{String.valueOf(numDoss), String.valueOf(codCli)});
      // Each pass repositions the cursor from the first row. For i = 2, moveToFirst lands on row 0
      // and move(2) on row 2, so rows are added in the order the query returns them.
      for (int i = 0; c.getCount() > i; i++) {
        if (c.moveToFirst()) {
          c.move(i);
          Bloc bloc = new Bloc();
          /*0 IDBLOC,1  KEY_ACTE, 2  KEY_CHIRURGIEN,  3 KEY_CODEACTE,  4 KEY_CODEEXAMEN,
          5 KEY_CODEMEDECINREANIMATEUR, 6 KEY_CODEMEDECINCHIRURGI, 7KEY_CODEMEDECINCHIRURGIEN,
          8 KEY_DATEACTE, 9 KEY_ETATRESERVATIONBLOC, 10 KEY_HASANESTH,
          11 KEY_HASPOST, 12 KEY_HASPRE, 13 KEY_HEUREDEBUT,
          14 KEY_HEUREFIN, 15 KEY_ID, 16 KEY_KC,
          17 KEY_NOMREANIMATEUR, 18 KEY_NUMERODOSSIER, 19  KEY_CODCLI,
      */
          bloc.setActe(c.getString(1));
          bloc.setChirurgien(c.getString(2));
          bloc.setCodeActe(c.getString(3));
          bloc.setCodeExamen(c.getString(4));
          bloc.setCodeMedecinReanimateur(c.getString(5));
          bloc.setCodeMedecinchirurgi(c.getString(6));
          bloc.setCodeMedecinchirurgien(c.getString(7));
          bloc.setDateacte(c.getString(8));
          bloc.setEtatReservationBloc(c.getString(9));
          bloc.setHasAnesth(c.getString(10));
          bloc.setHasPost(c.getString(11));
          bloc.setHasPre(c.getString(12));
          bloc.setHeureDebut(c.getString(13));
          bloc.setHeureFin(c.getString(14));
          bloc.setId(c.getString(15));
          bloc.setKc(c.getString(16));
          bloc.setNomReanimateur(c.getString(17));
          bloc.setNumeroDossier(c.getString(18));
          bloc.setCodCli(c.getString(19));
          arrayList.add(bloc);
        }
      }
      c.close();
      close();
      return arrayList;
    } catch (Exception exc) {
      // On failure the rows already read are still returned, and the cursor is closed only if
      // rawQuery had produced one.
      ErrorLogger.log(exc);
      if (c != null) {
        c.close();
      }
      close();
      return arrayList;
    }
  }

  /**
   * Removes every row for the pair whatever its etatReservationBloc, unlike the 'V' filter on
   * reads. execSQL reports no row count, so true only means no exception was thrown.
   */
  public Boolean deleteBlocByNumDossAndCodCli(String numDoss, String codCli) {
    try {
      open();
      String sql = "delete from " + TABLE_NAME + " where numeroDossier=? and codCli =?";
      mDb.execSQL(sql, new Object[]{String.valueOf(numDoss), String.valueOf(codCli)});
      close();
      return true;
    } catch (Exception exc) {
      ErrorLogger.log(exc);
      return false;
    }
  }

}
