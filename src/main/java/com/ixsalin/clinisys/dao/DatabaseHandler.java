/*
 * Builds and migrates a local SQLite schema of 21 tables whose columns are almost all TEXT, for
 * use through Android's SQLiteOpenHelper. On a file with no schema, onCreate issues one CREATE
 * TABLE IF NOT EXISTS per table. On a file with an older stored version, onUpgrade picks steps by
 * that stored number alone: it adds columns, drops and recreates a few tables, or drops and
 * rebuilds every table. Neither method runs when the object is built; SQLiteOpenHelper calls one
 * of them the first time a database is opened, comparing the file's version with the one passed to
 * the constructor. The class keeps no state of its own beyond the database it is handed.
 */
package com.ixsalin.clinisys.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Has no fields. Every schema change goes through the SQLiteDatabase argument that
 * SQLiteOpenHelper passes in, so this class and the framework share no other state.
 */
public class DatabaseHandler extends SQLiteOpenHelper {


    /**
     * Runs only when the file has no schema version yet. SQLiteOpenHelper wraps it in a
     * transaction, so if an execSQL throws, none of the tables are kept and the next open calls
     * onCreate again. Because each statement says IF NOT EXISTS, a table that is already present
     * keeps its old columns and rows instead of causing an error.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("TAGfe5fs", "creation: ");
        String q ="";
        // idCli is a TEXT primary key and is not generated. The caller must supply it, and
        // inserting a second row with the same idCli breaks the key constraint.
        q = "CREATE TABLE IF NOT EXISTS clinique(idCli TEXT PRIMARY KEY,nomCli TEXT, codCli TEXT, urlCli TEXT, urlLocalCli TEXT, newVersion TEXT)";
        db.execSQL(q);
        // The last five user columns end with nature_user_DS, grp. The version 35 to 37 upgrade
        // paths append grp before nature_user_DS, so column position in user can differ between a
        // fresh file and an upgraded one.
        q = "CREATE TABLE IF NOT EXISTS user(id integer PRIMARY KEY AUTOINCREMENT,userName TEXT, passWord TEXT, codeMed TEXT, codeCli TEXT, statu TEXT, active TEXT, isInf TEXT, islocal TEXT, description TEXT, etage TEXT, codePin TEXT , isBlocked TEXT , DateBlockage TEXT, nature_user_DS TEXT, grp TEXT )";
        db.execSQL(q);
        // The last four client columns are dateArr, prenom, nomCli and codMed. The upgrade paths
        // for versions 35 and 36 append them in that same order.
        q = "CREATE TABLE IF NOT EXISTS client(id integer PRIMARY KEY AUTOINCREMENT,numDoss TEXT, numChambre TEXT, nomClient TEXT, medecin TEXT, datNai TEXT, photos TEXT, identifiant TEXT, nature TEXT, sexe TEXT, libNat TEXT, adrCli TEXT, numTel TEXT, service TEXT, etage TEXT, codCli TEXT, dateArr TEXT, prenom TEXT, nomCli TEXT, codMed TEXT)";
        db.execSQL(q);
        // With AUTOINCREMENT, SQLite records the highest id in sqlite_sequence and never hands out
        // an id again, even after the row holding it is deleted.
        q = "CREATE TABLE IF NOT EXISTS historique(id integer PRIMARY KEY AUTOINCREMENT,nom TEXT, date TEXT, numDoss TEXT, identifiant TEXT, numDemande TEXT, observ TEXT, codCli TEXT)";
        db.execSQL(q);
        q = "CREATE TABLE IF NOT EXISTS dossier(id integer PRIMARY KEY AUTOINCREMENT,titre TEXT, description TEXT, icon TEXT, numDoss TEXT, codCli TEXT)";
        db.execSQL(q);
        q = "CREATE TABLE IF NOT EXISTS info(id integer PRIMARY KEY AUTOINCREMENT,titre TEXT, description TEXT, icon TEXT, numDoss TEXT, codCli TEXT)";
        db.execSQL(q);
        q = "CREATE TABLE IF NOT EXISTS courbe(id integer PRIMARY KEY AUTOINCREMENT,codePosologie TEXT, heurePrise TEXT, color TEXT, dateHeurePrise TEXT, designation TEXT, quantite TEXT, seuilMax TEXT, seuilMin TEXT, unite TEXT, heureDebut TEXT, numdoss TEXT, codCli TEXT)";
        db.execSQL(q);
        q = "CREATE TABLE IF NOT EXISTS labo(id integer PRIMARY KEY AUTOINCREMENT,numAdmission TEXT, medecinTraitant TEXT, dateRealisation TEXT, numeroDossier TEXT, codeDemande TEXT, contenuePDF TEXT, codCli TEXT, dateDemande TEXT)";
        db.execSQL(q);
        q = "CREATE TABLE IF NOT EXISTS pdf(id integer PRIMARY KEY AUTOINCREMENT,numDemande TEXT, pdf TEXT, codCli TEXT)";
        db.execSQL(q);
        q = "CREATE TABLE IF NOT EXISTS radio(id integer PRIMARY KEY AUTOINCREMENT,numeroExamen TEXT, codeExamen TEXT, dateExamen TEXT, designationExamen TEXT, idres TEXT, medecin TEXT, observ TEXT, compterendu TEXT, numeroDossier TEXT, wordHtml TEXT, codCli TEXT)";
        db.execSQL(q);
        // idBloc is the generated key. The separate id column is plain TEXT, so duplicate or null
        // values are accepted there.
        q = "CREATE TABLE IF NOT EXISTS bloc(idBloc integer PRIMARY KEY AUTOINCREMENT,acte TEXT, chirurgien TEXT, codeActe TEXT, codeExamen TEXT, codeMedecinReanimateur TEXT, codeMedecinchirurgi TEXT, codeMedecinchirurgien TEXT, dateacte TEXT, etatReservationBloc TEXT, hasAnesth TEXT, hasPost TEXT, hasPre TEXT, heureDebut TEXT, heureFin TEXT, id TEXT, kc TEXT, nomReanimateur TEXT, numeroDossier TEXT, codCli TEXT)";
        db.execSQL(q);
        // The same split applies here: idCons is generated, while id is an ordinary TEXT column
        // with no uniqueness rule.
        q = "CREATE TABLE IF NOT EXISTS consigne(idCons integer PRIMARY KEY AUTOINCREMENT,codeExamen TEXT, codeMedecin TEXT, codeinf TEXT, date TEXT, dateDelete TEXT, dateRealisation TEXT, datetache TEXT, details TEXT, etat TEXT, heurtache TEXT, id TEXT, listCode TEXT, nomMed TEXT, numeroDossier TEXT, observation TEXT, type TEXT, userCreate TEXT, userDelete TEXT, userRealise TEXT, codCli TEXT)";
        db.execSQL(q);
        q = "CREATE TABLE IF NOT EXISTS traitementsureveillance(id integer PRIMARY KEY AUTOINCREMENT,codePosologie TEXT, codeType TEXT, date TEXT, designation TEXT, heurePrise TEXT, heureRealisation TEXT, numTraitement TEXT, ordre TEXT, quantite TEXT, retourn TEXT, row TEXT, numdoss TEXT, codCli TEXT)";
        db.execSQL(q);
        q = "CREATE TABLE IF NOT EXISTS prametrage(id integer PRIMARY KEY AUTOINCREMENT,userName TEXT, etage TEXT, addedBy TEXT, codeCli TEXT)";
        db.execSQL(q);
        // No primary key is declared, so id is an ordinary TEXT column. Duplicate ids are stored
        // side by side, and SQLite tells the rows apart only by its hidden rowid.
        q = "CREATE TABLE IF NOT EXISTS feuillesoin(id TEXT,dateFeuille TEXT, nature TEXT, numeroDossier TEXT, codCli TEXT)";
        db.execSQL(q);
        q = "CREATE TABLE IF NOT EXISTS paramAndroid(id integer PRIMARY KEY AUTOINCREMENT,code TEXT, valeur TEXT, description TEXT, codeclinique TEXT)";
        db.execSQL(q);
        q = "CREATE TABLE IF NOT EXISTS feuilleRS(id integer PRIMARY KEY AUTOINCREMENT,codePosologie TEXT, codeType TEXT, color TEXT, consigne TEXT, date TEXT, designation TEXT, dispositionPSE TEXT, heurePrise TEXT, heureRealisation TEXT, mask TEXT, nature TEXT, numDoss TEXT, numTraitement TEXT, observation TEXT, ordre TEXT, quantite TEXT, retourn TEXT, row TEXT, seuil_Max TEXT, seuil_Min TEXT, sommeSortie TEXT, titre TEXT, type TEXT, voie TEXT, nBjourTraitement TEXT, lastUpdate TEXT, dateArret TEXT, heureArret TEXT)";
        db.execSQL(q);
        // Like feuillesoin, this table declares no key and has no numDoss or codCli column.
        q = "CREATE TABLE IF NOT EXISTS motifHospitalisation(id TEXT, poids TEXT, taille TEXT, grpSanguin TEXT, motif TEXT)";
        db.execSQL(q);

        // integer PRIMARY KEY without AUTOINCREMENT still aliases the rowid. An insert without an
        // id gets the current max id plus one, so an id freed by deleting the top row can come
        // back. An explicit duplicate id fails.
        q = "CREATE TABLE IF NOT EXISTS typesatisfaction(id integer PRIMARY KEY ,idSatisf TEXT, designation TEXT, imageName TEXT)";
        db.execSQL(q);
        q = "CREATE TABLE IF NOT EXISTS satisf(id integer PRIMARY KEY AUTOINCREMENT ,idTheme TEXT, questionGlobal TEXT, question TEXT, type TEXT, reponse TEXT)";
        db.execSQL(q);
        q = "CREATE TABLE IF NOT EXISTS dossieractuelle(id integer PRIMARY KEY AUTOINCREMENT,numDoss TEXT, service TEXT, dateArr TEXT)";
        db.execSQL(q);

    }

    /**
     * SQLiteOpenHelper calls this only when the stored version is below the constructor's version,
     * and it runs inside one transaction. If an unguarded execSQL throws, every change made here
     * rolls back and the stored version stays as it was, so the next open runs the same path
     * again. A lower constructor version goes to onDowngrade instead, which is not overridden
     * here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String q = "";
        Log.d("TAGfe5fs", "onUpgrade: " + oldVersion);
        // Only oldVersion is checked, never newVersion, so each block is a single step from one
        // stored version. A file several versions behind gets only the block for its own number,
        // or the final else. Versions 35, 36, 37, 39 and 40 also get the block at the end.
        if(oldVersion == 45 || oldVersion == 44){
            // Dropping the table before creating it is what replaces its definition; with IF NOT
            // EXISTS alone, the old table would survive. Any rows in dossieractuelle are lost on
            // this path.
            q ="DROP TABLE IF EXISTS dossieractuelle;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS dossieractuelle(id integer PRIMARY KEY AUTOINCREMENT,numDoss TEXT, service TEXT, dateArr TEXT)";
            db.execSQL(q);
        }

        if(oldVersion == 41 ){
            // typesatisfaction and satisf are rebuilt empty from the onCreate definitions. This
            // path leaves every other table untouched.
            q ="DROP TABLE IF EXISTS typesatisfaction;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS typesatisfaction(id integer PRIMARY KEY ,idSatisf TEXT, designation TEXT, imageName TEXT)";
            db.execSQL(q);
            q ="DROP TABLE IF EXISTS satisf;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS satisf(id integer PRIMARY KEY AUTOINCREMENT ,idTheme TEXT, questionGlobal TEXT, question TEXT, type TEXT, reponse TEXT)";
            db.execSQL(q);
        }
        // This if starts a new chain. 41, 44 and 45 were handled above and stop at its empty first
        // branch. Every other oldVersion except 42, 35, 36, 37, 39 and 40 reaches the final else.
        if (oldVersion == 41 || oldVersion == 44 || oldVersion == 45) {
        } else if(oldVersion == 42 ){
            // Version 42 runs exactly the version 41 steps, but this branch belongs to the second
            // chain, so 42 cannot also fall into the final else.
            q ="DROP TABLE IF EXISTS typesatisfaction;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS typesatisfaction(id integer PRIMARY KEY ,idSatisf TEXT, designation TEXT, imageName TEXT)";
            db.execSQL(q);
            q ="DROP TABLE IF EXISTS satisf;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS satisf(id integer PRIMARY KEY AUTOINCREMENT ,idTheme TEXT, questionGlobal TEXT, question TEXT, type TEXT, reponse TEXT)";
            db.execSQL(q);

        } else if (oldVersion == 35) {
            // These ALTERs are not guarded. If any of these columns already exists, SQLite reports
            // a duplicate column, the SQLException leaves onUpgrade and the whole upgrade rolls
            // back. New columns hold NULL in existing rows.
            q = "ALTER TABLE user add COLUMN codePin  TEXT  ";
            db.execSQL(q);
            q = "ALTER TABLE user add COLUMN isBlocked  TEXT  ";
            db.execSQL(q);
            q = "ALTER TABLE user add COLUMN DateBlockage  TEXT  ";
            db.execSQL(q);
            q = "ALTER TABLE client add COLUMN dateArr  TEXT  ";
            db.execSQL(q);
            q = "ALTER TABLE user add COLUMN grp  TEXT  ";
            db.execSQL(q);
            q = "ALTER TABLE user add COLUMN nature_user_DS  TEXT  ";
            db.execSQL(q);
        } else if (oldVersion == 36) {
            // Same steps as the tail of the version 35 block, from client.dateArr on. A version 36
            // file must therefore already have codePin, isBlocked and DateBlockage, or later reads
            // of them find no such column.
            q = "ALTER TABLE client add COLUMN dateArr  TEXT  ";
            db.execSQL(q);
            q = "ALTER TABLE user add COLUMN grp  TEXT  ";
            db.execSQL(q);
            q = "ALTER TABLE user add COLUMN nature_user_DS  TEXT  ";
            db.execSQL(q);
        }
        else if (oldVersion == 37 ){
            // Adds only grp and nature_user_DS. The feuilleRS and motifHospitalisation creates
            // below run again in the block at the end of onUpgrade, where IF NOT EXISTS makes them
            // do nothing the second time.
            q = "ALTER TABLE user add COLUMN grp  TEXT  ";
            db.execSQL(q);
            q = "ALTER TABLE user add COLUMN nature_user_DS  TEXT  ";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS feuilleRS(id integer PRIMARY KEY AUTOINCREMENT,codePosologie TEXT, codeType TEXT, color TEXT, consigne TEXT, date TEXT, designation TEXT, dispositionPSE TEXT, heurePrise TEXT, heureRealisation TEXT, mask TEXT, nature TEXT, numDoss TEXT, numTraitement TEXT, observation TEXT, ordre TEXT, quantite TEXT, retourn TEXT, row TEXT, seuil_Max TEXT, seuil_Min TEXT, sommeSortie TEXT, titre TEXT, type TEXT, voie TEXT, nBjourTraitement TEXT, lastUpdate TEXT, dateArret TEXT, heureArret TEXT)";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS motifHospitalisation(id TEXT, poids TEXT, taille TEXT, grpSanguin TEXT, motif TEXT)";
            db.execSQL(q);
        }
        else if (oldVersion == 39 ){
            // Each step has its own try, so a column or table that already exists only prints a
            // stack trace and the next step still runs. For example, a version 39 file later
            // reaches the end block: its prenom, nomCli and codMed ALTERs fail there as duplicates
            // and are caught, and labo.dateDemande, which is missing from this block, gets added.
            try {
                q = "ALTER TABLE user add COLUMN grp  TEXT  ";
                db.execSQL(q);
            }catch (SQLException e){
                e.printStackTrace();
            }

            try {
                q = "ALTER TABLE user add COLUMN nature_user_DS  TEXT  ";
                db.execSQL(q);
            }catch (SQLException e){
                e.printStackTrace();
            }
            try {
                q = "CREATE TABLE IF NOT EXISTS feuilleRS(id integer PRIMARY KEY AUTOINCREMENT,codePosologie TEXT, codeType TEXT, color TEXT, consigne TEXT, date TEXT, designation TEXT, dispositionPSE TEXT, heurePrise TEXT, heureRealisation TEXT, mask TEXT, nature TEXT, numDoss TEXT, numTraitement TEXT, observation TEXT, ordre TEXT, quantite TEXT, retourn TEXT, row TEXT, seuil_Max TEXT, seuil_Min TEXT, sommeSortie TEXT, titre TEXT, type TEXT, voie TEXT, nBjourTraitement TEXT, lastUpdate TEXT, dateArret TEXT, heureArret TEXT)";
                db.execSQL(q);
            }catch (SQLException e){
                e.printStackTrace();
            }
            try {
                q = "CREATE TABLE IF NOT EXISTS motifHospitalisation(id TEXT, poids TEXT, taille TEXT, grpSanguin TEXT, motif TEXT)";
                db.execSQL(q);
            }catch (SQLException e){
                e.printStackTrace();
            }
            try {
                // These three client columns are added on this path. The 35, 36 and 37 blocks do
                // not add them; the block at the end of onUpgrade does.
                q = "ALTER TABLE client add COLUMN prenom  TEXT  ";
                db.execSQL(q);
            }catch (SQLException e){
                e.printStackTrace();
            }
            try {
                q = "ALTER TABLE client add COLUMN nomCli  TEXT  ";
                db.execSQL(q);
            }catch (SQLException e){
                e.printStackTrace();
            }
            try {
                q = "ALTER TABLE client add COLUMN codMed  TEXT  ";
                db.execSQL(q);
            }catch (SQLException e){
                e.printStackTrace();
            }
        }
        else if (oldVersion == 40 ){
            // Unguarded, like the 35 to 37 blocks. For version 40 the end block then repeats this
            // same ALTER. It fails with a duplicate column, and the try around it there swallows
            // the error.
            q="ALTER TABLE labo add COLUMN dateDemande  TEXT  ";
            db.execSQL(q);
        }
        else {

            // Reached for versions 38 and 43, any version below 35 and any version above 45. Every
            // table is dropped, so all locally stored rows are discarded. It is then recreated
            // with the same definitions onCreate uses, so the file ends up matching a fresh
            // install.
            q="DROP TABLE IF EXISTS clinique;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS clinique(idCli TEXT PRIMARY KEY,nomCli TEXT, codCli TEXT, urlCli TEXT, urlLocalCli TEXT, newVersion TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS user;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS user(id integer PRIMARY KEY AUTOINCREMENT,userName TEXT, passWord TEXT, codeMed TEXT, codeCli TEXT, statu TEXT, active TEXT, isInf TEXT, islocal TEXT, description TEXT, etage TEXT, codePin TEXT , isBlocked TEXT , DateBlockage TEXT, nature_user_DS TEXT, grp TEXT )";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS client;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS client(id integer PRIMARY KEY AUTOINCREMENT,numDoss TEXT, numChambre TEXT, nomClient TEXT, medecin TEXT, datNai TEXT, photos TEXT, identifiant TEXT, nature TEXT, sexe TEXT, libNat TEXT, adrCli TEXT, numTel TEXT, service TEXT, etage TEXT, codCli TEXT, dateArr TEXT, prenom TEXT, nomCli TEXT, codMed TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS historique;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS historique(id integer PRIMARY KEY AUTOINCREMENT,nom TEXT, date TEXT, numDoss TEXT, identifiant TEXT, numDemande TEXT, observ TEXT, codCli TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS dossier;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS dossier(id integer PRIMARY KEY AUTOINCREMENT,titre TEXT, description TEXT, icon TEXT, numDoss TEXT, codCli TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS info;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS info(id integer PRIMARY KEY AUTOINCREMENT,titre TEXT, description TEXT, icon TEXT, numDoss TEXT, codCli TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS courbe;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS courbe(id integer PRIMARY KEY AUTOINCREMENT,codePosologie TEXT, heurePrise TEXT, color TEXT, dateHeurePrise TEXT, designation TEXT, quantite TEXT, seuilMax TEXT, seuilMin TEXT, unite TEXT, heureDebut TEXT, numdoss TEXT, codCli TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS labo;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS labo(id integer PRIMARY KEY AUTOINCREMENT,numAdmission TEXT, medecinTraitant TEXT, dateRealisation TEXT, numeroDossier TEXT, codeDemande TEXT, contenuePDF TEXT, codCli TEXT, dateDemande TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS pdf;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS pdf(id integer PRIMARY KEY AUTOINCREMENT,numDemande TEXT, pdf TEXT, codCli TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS radio;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS radio(id integer PRIMARY KEY AUTOINCREMENT,numeroExamen TEXT, codeExamen TEXT, dateExamen TEXT, designationExamen TEXT, idres TEXT, medecin TEXT, observ TEXT, compterendu TEXT, numeroDossier TEXT, wordHtml TEXT, codCli TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS bloc;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS bloc(idBloc integer PRIMARY KEY AUTOINCREMENT,acte TEXT, chirurgien TEXT, codeActe TEXT, codeExamen TEXT, codeMedecinReanimateur TEXT, codeMedecinchirurgi TEXT, codeMedecinchirurgien TEXT, dateacte TEXT, etatReservationBloc TEXT, hasAnesth TEXT, hasPost TEXT, hasPre TEXT, heureDebut TEXT, heureFin TEXT, id TEXT, kc TEXT, nomReanimateur TEXT, numeroDossier TEXT, codCli TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS consigne;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS consigne(idCons integer PRIMARY KEY AUTOINCREMENT,codeExamen TEXT, codeMedecin TEXT, codeinf TEXT, date TEXT, dateDelete TEXT, dateRealisation TEXT, datetache TEXT, details TEXT, etat TEXT, heurtache TEXT, id TEXT, listCode TEXT, nomMed TEXT, numeroDossier TEXT, observation TEXT, type TEXT, userCreate TEXT, userDelete TEXT, userRealise TEXT, codCli TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS traitementsureveillance;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS traitementsureveillance(id integer PRIMARY KEY AUTOINCREMENT,codePosologie TEXT, codeType TEXT, date TEXT, designation TEXT, heurePrise TEXT, heureRealisation TEXT, numTraitement TEXT, ordre TEXT, quantite TEXT, retourn TEXT, row TEXT, numdoss TEXT, codCli TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS prametrage;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS prametrage(id integer PRIMARY KEY AUTOINCREMENT,userName TEXT, etage TEXT, addedBy TEXT, codeCli TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS feuillesoin;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS feuillesoin(id TEXT,dateFeuille TEXT, nature TEXT, numeroDossier TEXT, codCli TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS paramAndroid;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS paramAndroid(id integer PRIMARY KEY AUTOINCREMENT,code TEXT, valeur TEXT, description TEXT, codeclinique TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS feuilleRS;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS feuilleRS(id integer PRIMARY KEY AUTOINCREMENT,codePosologie TEXT, codeType TEXT, color TEXT, consigne TEXT, date TEXT, designation TEXT, dispositionPSE TEXT, heurePrise TEXT, heureRealisation TEXT, mask TEXT, nature TEXT, numDoss TEXT, numTraitement TEXT, observation TEXT, ordre TEXT, quantite TEXT, retourn TEXT, row TEXT, seuil_Max TEXT, seuil_Min TEXT, sommeSortie TEXT, titre TEXT, type TEXT, voie TEXT, nBjourTraitement TEXT, lastUpdate TEXT, dateArret TEXT, heureArret TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS motifHospitalisation;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS motifHospitalisation(id TEXT, poids TEXT, taille TEXT, grpSanguin TEXT, motif TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS typesatisfaction;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS typesatisfaction(id integer PRIMARY KEY ,idSatisf TEXT, designation TEXT, imageName TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS satisf;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS satisf(id integer PRIMARY KEY AUTOINCREMENT ,idTheme TEXT, questionGlobal TEXT, question TEXT, type TEXT, reponse TEXT)";
            db.execSQL(q);
            q="DROP TABLE IF EXISTS dossieractuelle;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS dossieractuelle(id integer PRIMARY KEY AUTOINCREMENT,numDoss TEXT, service TEXT, dateArr TEXT)";
            db.execSQL(q);
        }

        if (oldVersion == 35 || oldVersion == 36 || oldVersion == 37 || oldVersion == 39 || oldVersion == 40) {
            // Applies the later steps that the 35, 36, 37, 39 and 40 blocks above do not cover.
            q = "CREATE TABLE IF NOT EXISTS feuilleRS(id integer PRIMARY KEY AUTOINCREMENT,codePosologie TEXT, codeType TEXT, color TEXT, consigne TEXT, date TEXT, designation TEXT, dispositionPSE TEXT, heurePrise TEXT, heureRealisation TEXT, mask TEXT, nature TEXT, numDoss TEXT, numTraitement TEXT, observation TEXT, ordre TEXT, quantite TEXT, retourn TEXT, row TEXT, seuil_Max TEXT, seuil_Min TEXT, sommeSortie TEXT, titre TEXT, type TEXT, voie TEXT, nBjourTraitement TEXT, lastUpdate TEXT, dateArret TEXT, heureArret TEXT)";
            // For versions 37 and 39 these tables were made earlier in this call, so IF NOT EXISTS
            // turns both statements into no-ops. For 35, 36 and 40 they are created here.
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS motifHospitalisation(id TEXT, poids TEXT, taille TEXT, grpSanguin TEXT, motif TEXT)";
            db.execSQL(q);
            // The guards matter because the starting point varies. For versions 35, 36 and 37 all
            // four columns are new. For 39 the three client columns exist already, and for 40
            // labo.dateDemande does. Each failing ALTER is caught so the statements after it still
            // run.
            try {
                q = "ALTER TABLE client add COLUMN prenom  TEXT  ";
                db.execSQL(q);
            }catch (SQLException e){
                e.printStackTrace();
            }
            try {
                q = "ALTER TABLE client add COLUMN nomCli  TEXT  ";
                db.execSQL(q);
            }catch (SQLException e){
                e.printStackTrace();
            }
            try {
                q = "ALTER TABLE client add COLUMN codMed  TEXT  ";
                db.execSQL(q);
            }catch (SQLException e){
                e.printStackTrace();
            }
            try {
                q = "ALTER TABLE labo add COLUMN dateDemande  TEXT  ";
                db.execSQL(q);
            }catch (SQLException e){
                e.printStackTrace();
            }
            // These three tables are replaced rather than altered, so for versions 35, 36, 37, 39
            // and 40 their contents are always discarded and they come back empty.
            q ="DROP TABLE IF EXISTS typesatisfaction;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS typesatisfaction(id integer PRIMARY KEY ,idSatisf TEXT, designation TEXT, imageName TEXT)";
            db.execSQL(q);
            q ="DROP TABLE IF EXISTS satisf;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS satisf(id integer PRIMARY KEY AUTOINCREMENT ,idTheme TEXT, questionGlobal TEXT, question TEXT, type TEXT, reponse TEXT)";
            db.execSQL(q);
            q ="DROP TABLE IF EXISTS dossieractuelle;";
            db.execSQL(q);
            q = "CREATE TABLE IF NOT EXISTS dossieractuelle(id integer PRIMARY KEY AUTOINCREMENT,numDoss TEXT, service TEXT, dateArr TEXT)";
            db.execSQL(q);
        }
    }

    /**
     * Only stores the settings. No file is opened here, and onCreate or onUpgrade runs at the
     * first getWritableDatabase or getReadableDatabase call, based on how version compares with
     * the number stored in the file. A null name gives an in-memory database, which onCreate
     * builds anew each time.
     */
    public DatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
