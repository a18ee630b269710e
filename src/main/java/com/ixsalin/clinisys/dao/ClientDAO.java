/*
 * Maps Client objects to rows of a local SQLite client table and reads back lists of patients and
 * of service and floor pairs for one client code. TABLE_CREATE holds all twenty columns, while the
 * four ALTER statements add codMed, dateArr, prenom and nomCli to a table created without them.
 * Readers use select * with fixed indices, so they depend on the columns ending up in
 * TABLE_CREATE's order. Every method opens the inherited connection before using mDb and closes it
 * before a normal return. Inserts come singly or as a transactional list, and lookups and deletes
 * are keyed by file number and client code, or by client code alone.
 */
package com.ixsalin.clinisys.dao;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Service;

import java.util.ArrayList;

public class ClientDAO extends DAOBase {

  private static final String TABLE_NAME = "client";
  // COLONNES
  private static final String KEY_ID = "id";
  private static final String KEY_NUMDOSS = "numDoss";
  private static final String KEY_NUMCHAMBRE = "numChambre";
  private static final String KEY_NOMCLIENT = "nomClient";
  private static final String KEY_MEDECIN = "medecin";
  private static final String KEY_DATNAI = "datNai";
  private static final String KEY_PHOTOS = "photos";
  private static final String KEY_IDENTIFIANT = "identifiant";
  private static final String KEY_NATURE = "nature";
  private static final String KEY_SEXE = "sexe";
  private static final String KEY_LIBNAT = "libNat";
  private static final String KEY_ADRCLI = "adrCli";
  private static final String KEY_NUMTEL = "numTel";
  private static final String KEY_SERVICE = "service";
  private static final String KEY_ETAGE = "etage";
  private static final String KEY_CODCLI = "codCli";
  private static final String KEY_DATEARR = "dateArr";
  private static final String KEY_NOMP = "nomCli";
  private static final String KEY_PRENOMP = "prenom";
  private static final String KEY_CODMED = "codMed";

  /**
   * SQLite appends each added column after the existing ones. The positional reads below (16
   * dateArr, 17 prenom, 18 nomCli, 19 codMed) therefore match only if these statements run in that
   * order, right after the codCli column.
   */
  public static final String TABLE_ALTER_ADD_KEY_CODMED =
      "ALTER TABLE " + TABLE_NAME + " add COLUMN " + KEY_CODMED + "  TEXT  ";
  public static final String TABLE_ALTER_ADD_KEY_DATEARR =
      "ALTER TABLE " + TABLE_NAME + " add COLUMN " + KEY_DATEARR + "  TEXT  ";
  public static final String TABLE_ALTER_ADD_KEY_PRENOMP =
      "ALTER TABLE " + TABLE_NAME + " add COLUMN " + KEY_PRENOMP + "  TEXT  ";
  public static final String TABLE_ALTER_ADD_KEY_NOMP =
      "ALTER TABLE " + TABLE_NAME + " add COLUMN " + KEY_NOMP + "  TEXT  ";

  /**
   * nomCli (KEY_NOMP) is declared after prenom (KEY_PRENOMP), so prenom sits at index 17 and
   * nomCli at 18. That is why the readers pass 18 to setNomP and 17 to setPrenomB.
   */
  public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
      KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," +
      KEY_NUMDOSS + " TEXT, " +
      KEY_NUMCHAMBRE + " TEXT, " +
      KEY_NOMCLIENT + " TEXT, " +
      KEY_MEDECIN + " TEXT, " +
      KEY_DATNAI + " TEXT, " +
      KEY_PHOTOS + " TEXT, " +
      KEY_IDENTIFIANT + " TEXT, " +
      KEY_NATURE + " TEXT, " +
      KEY_SEXE + " TEXT, " +
      KEY_LIBNAT + " TEXT, " +
      KEY_ADRCLI + " TEXT, " +
      KEY_NUMTEL + " TEXT, " +
      KEY_SERVICE + " TEXT, " +
      KEY_ETAGE + " TEXT, " +
      KEY_CODCLI + " TEXT, " +
      KEY_DATEARR + " TEXT, " +
      KEY_PRENOMP + " TEXT, " +
      KEY_NOMP + " TEXT, " +
      KEY_CODMED + " TEXT" + ")";
  public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";


  public ClientDAO(Context argContext) {
    super(argContext);
  }


  public Boolean addClient(Client client) {

    try {
      open();
      ContentValues values = new ContentValues();

      // NULL in the autoincrement key lets SQLite assign the row id, so any id set on the Client
      // is not stored.
      values.putNull(KEY_ID);

      values.put(KEY_NUMDOSS, client.getNumDoss());
      values.put(KEY_NUMCHAMBRE, client.getNumChambre());
      values.put(KEY_NOMCLIENT, client.getNomClient());
      values.put(KEY_MEDECIN, client.getMedecin());
      values.put(KEY_DATNAI, client.getDatNai());
      values.put(KEY_PHOTOS, client.getPhotos());
      values.put(KEY_IDENTIFIANT, client.getIdentifiant());
      values.put(KEY_NATURE, client.getNature());
      values.put(KEY_SEXE, client.getSexe());
      values.put(KEY_LIBNAT, client.getLibNat());
      values.put(KEY_ADRCLI, client.getAdrCli());
      values.put(KEY_NUMTEL, client.getNumTel());
      values.put(KEY_SERVICE, client.getService());
      values.put(KEY_ETAGE, client.getEtage());
      values.put(KEY_CODCLI, client.getCodCli());
      values.put(KEY_DATEARR, client.getDateArr());
      values.put(KEY_NOMP, client.getNomP());
      values.put(KEY_PRENOMP, client.getPrenomB());
      values.put(KEY_CODMED, client.getCodMed());

      // A -1 result from insert means the row was refused; it returns false just as the exception
      // path does.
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
  public Boolean addListClient(ArrayList<Client> clients) {

    try {
      open();
      // Ouverture de la transaction
      mDb.beginTransaction();
      ContentValues values = new ContentValues();
      // Rows share one transaction and commit together. Unlike addClient, this method stores
      // libNat, adrCli and numTel as empty strings instead of the Client's values. An insert
      // returning -1 does not stop the loop or change the result.
      for (Client client : clients) {
        values.putNull(KEY_ID);
        values.put(KEY_NUMDOSS, client.getNumDoss());
        values.put(KEY_NUMCHAMBRE, client.getNumChambre());
        values.put(KEY_NOMCLIENT, client.getNomClient());
        values.put(KEY_MEDECIN, client.getMedecin());
        values.put(KEY_DATNAI, client.getDatNai());
        values.put(KEY_PHOTOS, client.getPhotos());
        values.put(KEY_IDENTIFIANT, client.getIdentifiant());
        values.put(KEY_NATURE, client.getNature());
        values.put(KEY_SEXE, client.getSexe());
        values.put(KEY_LIBNAT, "");
        values.put(KEY_ADRCLI, "");
        values.put(KEY_NUMTEL, "");
        values.put(KEY_SERVICE, client.getService());
        values.put(KEY_ETAGE, client.getEtage());
        values.put(KEY_CODCLI, client.getCodCli());
        values.put(KEY_DATEARR, client.getDateArr());
        values.put(KEY_NOMP, client.getNomP());
        values.put(KEY_PRENOMP, client.getPrenomB());
        values.put(KEY_CODMED, client.getCodMed());

        mDb.insert(TABLE_NAME, null, values);
        values.clear();
      }
      // Transaction Valide
      mDb.setTransactionSuccessful();
      // Transaction Terminee.
      mDb.endTransaction();

      close();
    } catch (Exception exc) {
      // Without setTransactionSuccessful, ending the transaction rolls back every row inserted in
      // this call.
      mDb.endTransaction();
      close();
      return false;
    }
    return true;
  }

  /**
   * Returns a new Client left at its defaults when no row matches. There is no try block here, so
   * exceptions from the query or from Integer.valueOf on column 0 reach the caller.
   */
  public Client getClientByNumDossAndCodCli(String numDoss, String codCli) {
    Client client = new Client();
    open();
    String selectQuery = "select * from " + TABLE_NAME + " where numDoss=? and codCli =?";
    Cursor cursor = mDb.rawQuery(selectQuery, new String[]{String.valueOf(numDoss), String.valueOf(codCli)});
    // looping through all rows, the last row wins
    cursor.moveToFirst();
    // On an empty result moveToFirst fails and isAfterLast is already true, so the body never runs
    // and the default Client is returned.
    while (!cursor.isAfterLast()) {
      client.setId(Integer.valueOf(cursor.getString(0))); //  <= 0
      client.setNumDoss(cursor.getString(1)); //  <= 1
      client.setNumChambre(cursor.getString(2)); //  <= 2
      client.setNomClient(cursor.getString(3)); // <= 3
      client.setMedecin(cursor.getString(4)); // <= 4
      client.setDatNai(cursor.getString(5)); // <= 5
      client.setPhotos(cursor.getString(6)); // <= 6
      client.setIdentifiant(cursor.getString(7)); // <= 7
      client.setNature(cursor.getString(8)); // <= 8
      client.setSexe(cursor.getString(9)); // <= 9
      client.setLibNat(cursor.getString(10)); // <= 10
      client.setAdrCli(cursor.getString(11)); // <= 11
      client.setNumTel(cursor.getString(12)); // <= 12
      client.setService(cursor.getString(13)); // <= 13
      client.setEtage(cursor.getString(14)); // <= 14
      client.setCodCli(cursor.getString(15)); // <= 15
      client.setDateArr(cursor.getString(16)); // <= 16
      client.setNomP(cursor.getString(18)); // <= 18
      client.setPrenomB(cursor.getString(17)); // <= 17
      client.setCodMed(cursor.getString(19)); // <= 19
      cursor.moveToNext();
    }
    cursor.close();
    close();
    return client;
  }

  /**
   * Returns false both when no row carries this client code, because delete then reports 0, and
   * when the delete throws.
   */
  public Boolean deleteClientByCodCli(String codCli) {
    try {
      open();
      if (mDb.delete(TABLE_NAME, KEY_CODCLI + " = ?", new String[]{String.valueOf(codCli)}) == 0) {
        close();
        return false;
      }
      close();
      return true;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return false;
  }

  /**
   * execSQL returns no count, so true only means no exception occurred, even when no row matched.
   */
  public Boolean deleteClientByNumDossAndCodCli(String numDoss, String codCli) {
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

  /**
   * Rows come back in id order, that is insertion order. Column 0 (id) and column 12 (numTel) are
   * not copied into the Client objects. No match or an early failure gives an empty list, and a
   * later failure returns the clients read so far.
   */
  public ArrayList<Client> getAllClientByCodCli(String codCli) {
    ArrayList<Client> arrayList = new ArrayList<>();
    try {
      open();
      String selectQuery = "select * from " + TABLE_NAME + " where codCli=? ORDER BY " + KEY_ID;
      Cursor c = mDb.rawQuery(selectQuery, new String[]{String.valueOf(codCli)});
      // Same repositioning as the other readers: moveToFirst then move(i) lands on row i, for
      // example row 3 when i = 3.
      for (int i = 0; c.getCount() > i; i++) {
        if (c.moveToFirst()) {
          c.move(i);
          Client client = new Client();
          client.setNumDoss(c.getString(1));
          client.setNumChambre(c.getString(2));
          client.setNomClient(c.getString(3));
          client.setMedecin(c.getString(4));
          client.setDatNai(c.getString(5));
          client.setPhotos(c.getString(6));
          client.setIdentifiant(c.getString(7));
          client.setNature(c.getString(8));
          client.setSexe(c.getString(9));
          client.setLibNat(c.getString(10));
          client.setAdrCli(c.getString(11));
          client.setService(c.getString(13));
          client.setEtage(c.getString(14));
          client.setCodCli(c.getString(15));
          client.setDateArr(c.getString(16));
          client.setNomP(c.getString(18));
          client.setPrenomB(c.getString(17));
          client.setCodMed(c.getString(19));
          arrayList.add(client);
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
   * DISTINCT applies to the whole select list, so each distinct (service, etage) pair yields one
   * Service, and a service found on two floors appears twice. Results are sorted by service name.
   * Any exception is swallowed and the services read so far are returned.
   */
  public ArrayList<Service> getAllServiceByCodCli(String codCli) {
    ArrayList<Service> arrayList = new ArrayList<>();
    try {
      open();
      String selectQuery = "select  distinct(" + KEY_SERVICE + ") as " + KEY_SERVICE + "," + KEY_ETAGE + " from " + TABLE_NAME + " where codCli=? ORDER BY " + KEY_SERVICE;
      Cursor c = mDb.rawQuery(selectQuery, new String[]{String.valueOf(codCli)});
      for (int i = 0; c.getCount() > i; i++) {
        if (c.moveToFirst()) {
          c.move(i);
          Service service = new Service();
          // Indices 0 and 1 follow this query's select list, service then etage, not the table's
          // column positions.
          service.setService(c.getString(0));
          service.setEtage(c.getString(1));
          arrayList.add(service);
        }
      }
      c.close();
      close();
    } catch (Exception exc) {

    }
    return arrayList;
  }

}
