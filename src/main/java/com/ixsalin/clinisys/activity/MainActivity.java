/*
 * Entry screen that either sends an already stored user straight to the right clinic screen or
 * shows a pull-to-refresh list of clinics to pick from. onCreate reads the active user and their
 * clinic from the local DAOs. It then sets TokenManager's shared isAuthJWT flag from the clinic
 * server's "authentificationWeb" parameter. Next it branches: room mode opens the patient folder
 * matched to the device IP, a stored user goes to the doctor or client screen, and no user
 * triggers the remote clinic fetch whose callbacks fill the list. getListClinique,
 * getListCliniqueForced and resetListCliniqueForced each rewrite the local clinic table and
 * rebuild the adapter, and the fav flag they set tells the click and refresh listeners which list
 * the rows come from.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.CliniqueAdapter;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.activity.ClientMedecinActivity;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.GetListClinique;
import com.ixsalin.clinisys.utils.ListeCliniqueFirebase;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.TokenManager;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ParamWS;

import java.util.ArrayList;
import java.util.Collection;

import com.instacart.library.truetime.TrueTime;
import com.ixsalin.clinisys.utils.ErrorLogger;

public class MainActivity extends Activity {
    /**
     * Favourite clinics from the local table; when not empty it also gets the "Autres Cliniques: "
     * separator row appended and forms the head of cliniquesListAfficher.
     */
    ArrayList<Clinique> cliniquesListFavorie = new ArrayList<Clinique>();
    /**
     * Rows shown when fav is true: favourites, separator, then the remaining clinics, or every
     * clinic when there are no favourites.
     */
    ArrayList<Clinique> cliniquesListAfficher = new ArrayList<Clinique>();
    /**
     * Rows shown when fav is false: the displayed clinics whose codCli equals a value saved in
     * UserPrefs.
     */
    ArrayList<Clinique> cliniquesListParam = new ArrayList<Clinique>();
    ArrayList<Clinique> cliniquesList = new ArrayList<Clinique>();
    ArrayList<User> medecinsList = new ArrayList<>();
    /**
     * Set true by the list loaders only when they fall back to GetListClinique's static list;
     * public and static, so it is readable without an instance.
     */
    public static boolean isStaticCliniquesLoad;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView lvClinique;
    CliniqueAdapter cliniqueAdapter;
    CliniqueDAO cliniqueDAO;
    UserDAO userDAO;
    Clinique clinique = new Clinique();
    String mode = "main";

    ImageView btnStatu;
    TextView txtStatut;
    TextView txtTitleListClinique;
    ParamAndroidDAO paramAndroidDAO;
    User user = new User();
    /**
     * UserPrefs store: each entry maps a clinic name to its codCli, written when a clinic is
     * picked for login in fav mode.
     */
    SharedPreferences sharedPreferences;
    /**
     * Chooses what list positions map to: true means cliniquesListAfficher, false means
     * cliniquesListParam; it also gates swipe refresh.
     */
    boolean fav;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned first because the item-click listener and getListClinique both read it.
        sharedPreferences = getSharedPreferences("UserPrefs", MODE_MULTI_PROCESS);
        // Cacher la barre de titre
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Comes after requestWindowFeature, since window features must be requested before content
        // is added.
        setContentView(R.layout.activity_main);

        // Must run before the ParamWS and DossierSoinWSService calls that onCreate makes on the UI
        // thread.
        strictMode();
        // Exits the whole process right after the toast when SecurityManager reports an emulator
        // or debugger, so nothing below runs.
        if (com.ixsalin.clinisys.utils.SecurityManager.isRunningOnEmulatorOrDebugger()) {
            Toast.makeText(this, "Simulateur ou débogueur détecté : l'application va se fermer pour des raisons de sécurité", Toast.LENGTH_LONG).show();
            System.exit(0);
        }
        Log.d("LOGSP", getApplicationContext().getSharedPreferences("UserPrefs", MODE_MULTI_PROCESS).getAll().values().toString());
        lvClinique = findViewById(R.id.lvClinique);
        btnStatu = findViewById(R.id.ivReseau);
        txtStatut = findViewById(R.id.txtstatut);
        txtTitleListClinique = findViewById(R.id.txtTitleListClinique);
        swipeRefreshLayout = findViewById(R.id.refreshList);
        try {
            // A missing extras bundle or "mode" key throws here; the exception is logged and mode
            // keeps its "main" default.
            mode = getIntent().getExtras().get("mode").toString();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());
        // The active user's id decides the branch below: non-zero forwards to another screen, zero
        // loads the clinic list.
        user = userDAO.getUserActive();
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        paramAndroidDAO = new ParamAndroidDAO(getApplicationContext());
        TokenManager token = new TokenManager(getApplicationContext());
        // isAuthJWT is static on TokenManager (it is also read through the class name below), so
        // this reset and the assignment after it apply app-wide.
        token.isAuthJWT = false;
        // With no clinic for the user's code, no current clinic is saved and JWT auth stays off.
        if (clinique != null) {
            token.saveCurrentClinique(clinique);
            // JWT auth is on only when the server's "authentificationWeb" parameter equals "true",
            // case ignored.
            token.isAuthJWT = (ParamWS.getValeurParam(clinique.getUrlServer(user), "authentificationWeb").equalsIgnoreCase("true"));
        }
        Log.d("isAuthJWT", "mainActivity:isAuthJWT; "+token.isAuthJWT);
        // The public key is fetched only once JWT auth is known to be on.
        if(TokenManager.isAuthJWT)
            token.getPublicKey(getBaseContext());
        try {
            // TrueTime initialisation failures are caught and logged, so startup continues without
            // it.
            TrueTime.build().initialize();
        } catch (Exception e) {
            Log.d("TAG2f211", "onCreate: ");
            e.printStackTrace();
        }

        // Forwarding needs a stored user and the demo launcher absent; with the launcher present
        // the demo block further down handles startup.
        if (user.getId() != 0 && !isAppInstalled(this, "com.ixsalin.launcherdemo")) {
            Intent intent = null;
            // Room mode: the device IP picks the room, and the room picks the patient whose folder
            // opens directly.
            if (Config.IS_VERSION_CHAMBRE) {
                DossierSoinWSService.Connection(clinique.getUrlServer(user));
                String chambre = DossierSoinWSService.findChambreByIp(OtherFunction.getIPAddress(true));
                // An empty room string means the IP has no room; that case goes to login with the
                // stored user removed.
                if (chambre.length() > 0) {
                    Client dossier = DossierSoinWSService.GetClientByChambre(chambre, clinique.getCodCli());
                    // A room with no named patient deletes the stored user and aims the shared
                    // intent at LoginActivity; e.g. an empty room "12" shows "Pas De patient
                    // Chambre 12".
                    if (dossier.getNomClient() != null && dossier.getNomClient().length() > 0) {
                        // The folder opens with mode "client", heure "0" and typeDoss "modif";
                        // intent stays null, so the shared forwarding block below is skipped.
                        Intent dossierIntent = new Intent(MainActivity.this, DossierActivity.class);
                        dossierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        dossierIntent.putExtra("numDoss", dossier.getNumDoss());
                        dossierIntent.putExtra("nomCli", dossier.getnomClientTrim());
                        dossierIntent.putExtra("idenCli", dossier.getIdentifiant());
                        dossierIntent.putExtra("age", DateFunction.getAge(dossier.getDatNai()));
                        dossierIntent.putExtra("nature", dossier.getNatureType());
                        dossierIntent.putExtra("icon", dossier.getIcon());
                        dossierIntent.putExtra("chambre", dossier.getNumChambre());
                        dossierIntent.putExtra("codCli", dossier.getCodCli());
                        dossierIntent.putExtra("mode", "client");
                        dossierIntent.putExtra("heure", "0");
                        dossierIntent.putExtra("typeDoss", "modif");
                        startActivity(dossierIntent);
                    } else {
                        userDAO.deleteUserByCodeCli(user.getCodeCli());
                        Alerte.getAlerte(MainActivity.this, false, "Pas De patient Chambre " + chambre);
                        intent = new Intent(getBaseContext(), LoginActivity.class);
                    }
                } else {
                    Intent loginIntent = new Intent(getBaseContext(), LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    loginIntent.putExtra("codCli", user.getCodeCli());
                    startActivity(loginIntent);
                    finish();
                    // finish() only schedules the activity's end, so the user deletion and alert
                    // after it still run.
                    userDAO.deleteUserByCodeCli(user.getCodeCli());
                    Alerte.getAlerte(MainActivity.this, false, "Adresse ip non parametrée");
                }
            } else if (paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("PORTAIL_MEDECIN", user.getCodeCli(), user)) {
                // Users with PORTAIL_MEDECIN access for their clinic go to the doctor screen, all
                // others to the client screen.
                intent = new Intent(getBaseContext(), ClientMedecinActivity.class);
            } else {
                intent = new Intent(getBaseContext(), ClientActivity.class);
            }
            // Sans intent, l'activité suivante a déjà été lancée ci-dessus
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The data of a tapped push notice (e.g. "notification"), which Android hands
                // to the launcher, goes on to the next screen.
                intent.putExtras(getIntent());
                // Put after the copied extras, so any incoming codCli is overwritten by the user's
                // own code.
                intent.putExtra("codCli", user.getCodeCli());
                startActivity(intent);
                finish();
            }
        } else if (user.getId() == 0) {
            // With no active user, both callbacks ignore their argument and call getListClinique,
            // which reads ListeCliniqueFirebase.cliniqueList itself and falls back to the static
            // list, so a failed fetch still fills the screen.
            ListeCliniqueFirebase.getListCliniques(getApplicationContext(), new ListeCliniqueFirebase.DataCallback() {

                @Override
                public void onDataReceived(ArrayList<Clinique> cliniques) {
                    getListClinique();
                }

                @Override
                public void onError(Exception e) {
                    getListClinique();
                }
            });
        }

        // The forward above is skipped when the demo launcher is installed, so startup is handled
        // here. If the demo launcher is installed, all users are deleted unless the active one belongs to
        // MOCK01.
        if (isAppInstalled(this, "com.ixsalin.launcherdemo")) {

            if(!userDAO.getUserActive().getCodeCli().equalsIgnoreCase("MOCK01"))
                userDAO.deleteAllUser();

            Config.isAppDemoInstalled=true;
            Log.d("TAG566", "installed: "+userDAO.getUserActive().toString() );
            Log.d("TAG566", "installed: " );
        } else {
            Config.isAppDemoInstalled=false;
            Log.d("TAG566", "not insalled: " );
        }
        if (Config.isAppDemoInstalled) {
            Log.d("TAGfe5", "jordan device");
            // Takes whatever ListeCliniqueFirebase.cliniqueList holds at this moment; the local
            // table is replaced only when it is non-empty, otherwise the old rows stay.
            cliniquesList = ListeCliniqueFirebase.cliniqueList;
            Log.d("testCli55d", cliniquesList.toString());
            if (cliniquesList.size() > 0) {
                cliniqueDAO.deleteAllClinique();
                cliniqueDAO.addListClinique(cliniquesList);
            }
            Intent intent ;
            // A stored MOCK01 user goes straight to the doctor screen; anyone else gets the login
            // screen for MOCK01.
            if (user.getId() != 0 && user.getCodeCli().equalsIgnoreCase("MOCK01")) {
                intent = new Intent(getBaseContext(), ClientMedecinActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("codCli", user.getCodeCli());
            } else {
                intent = new Intent(getBaseContext(),LoginActivity.class);
                intent.putExtra("codCli", "MOCK01");
            }
            startActivity(intent);
            // finish() does not stop onCreate, so the listeners below are still attached to the
            // closing activity.
            finish();
        } else {

                Log.d("TAGfe5", "other device");


        }



        // A longer pull is needed before a refresh triggers.
        swipeRefreshLayout.setDistanceToTriggerSync(300);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Only the full list reloads on swipe; the saved-clinics view (fav false)
                        // just hides the spinner.
                        if (fav) {
                            getListCliniqueForced(null);
                        } else
                            swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // One editor is created here and reused by every list tap.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        lvClinique.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("LOGSP7", "onItemClick: " + fav);
                // The position indexes whichever list the adapter holds, so this choice must match
                // fav; e.g. favourites [A] give rows A, separator, others, and position 1 is the
                // separator.
                Clinique clinique = fav ? cliniquesListAfficher.get(position) : cliniquesListParam.get(position);
                // TokenManager's current clinic and isAuthJWT are updated for the tapped row
                // before anything else, the separator row included.
                TokenManager.saveCurrentClinique(clinique);
                Log.d("LOGSPfe7", "onItemClick: " + token.getCurrentClinique().toString());
                token.isAuthJWT = false;
                token.isAuthJWT = (ParamWS.getValeurParam(clinique.getUrlServer(user), "authentificationWeb").equalsIgnoreCase("true"));
                Log.d("isAuthJWT", "mainActivity:isAuthJWT; "+token.isAuthJWT);
                // The separator row is ignored: nothing starts and the activity stays open.
                if (!clinique.getNomCli().equals("Autres Cliniques: ")) {
                    // A stored user for this clinic is marked active and saved, then routed by
                    // PORTAIL_MEDECIN access as at startup.
                    if (userDAO.getUserByCodCliCount(clinique.getCodCli()) > 0) {
                        Intent intent = null;
                        user = userDAO.getUserByCodeCli(clinique.getCodCli().toString());
                        user.setActive(true);
                        userDAO.updateUser(user);
                        Log.d("LOGSP7", "onItemClick: " + user);
                        if (paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("PORTAIL_MEDECIN", user.getCodeCli(), user)) {
                            intent = new Intent(getBaseContext(), ClientMedecinActivity.class);
                        } else
                            intent = new Intent(getBaseContext(), ClientActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("codCli", clinique.getCodCli());
                        startActivity(intent);
                    } else {
                        // Without a stored user the clinic goes to login; in fav mode its
                        // name-to-code pair is saved first, so the next getListClinique shows the
                        // saved-clinics view.
                        if (fav) {
                            editor.putString(cliniquesListAfficher.get(position).getNomCli(), cliniquesListAfficher.get(position).getCodCli());
                            editor.apply();
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            intent.putExtra("codCli", cliniquesListAfficher.get(position).getCodCli());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            intent.putExtra("codCli", cliniquesListParam.get(position).getCodCli());
                            startActivity(intent);
                        }
                    }
                    // Every non-separator tap closes this screen after starting the next one.
                    finish();
                }
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent; that and any other
     * exception both give false.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        try {
            // Obtenez l'objet PackageManager
            PackageManager packageManager = context.getPackageManager();
            // Obtenez les informations de l'application avec le nom du package spécifié

            packageManager.getPackageInfo(packageName, 0);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("TAG566", "isAppInstalled:NameNotFoundException catch "+e);
            return false;
        } catch (Exception e) {
            Log.d("TAG566", "isAppInstalled: catch "+e);
            return false;
        }
    }



    public void getListClinique() {
        // Reset first so the flag reflects only this load.
        isStaticCliniquesLoad = false;
        swipeRefreshLayout.setRefreshing(false);
        // The remote list is used when non-empty; otherwise the static list replaces it and the
        // flag is set, and either way the local table is wiped and refilled.
        cliniquesList = ListeCliniqueFirebase.cliniqueList;
        if (cliniquesList.size() <= 0) {
            cliniquesList = GetListClinique.getListCliniqueStatique();
            isStaticCliniquesLoad = true;
        }
        cliniqueDAO.deleteAllClinique();
        cliniqueDAO.addListClinique(cliniquesList);
        // Repeats the static fallback if the list is still empty after the write.
        if (cliniquesList.size() == 0) {
            cliniquesList = GetListClinique.getListCliniqueStatique();
            isStaticCliniquesLoad = true;
            cliniqueDAO.deleteAllClinique();
            cliniqueDAO.addListClinique(cliniquesList);
        }

        medecinsList = userDAO.getAllUser();
        cliniquesListFavorie = cliniqueDAO.getCliniqueFavorie();
        cliniquesListAfficher.clear();
        // With favourites, the separator clinic goes after them and only non-favourite clinics
        // follow; e.g. favourites [A], others [B, C] give A, separator, B, C.
        if (cliniquesListFavorie.size() > 0) {
            cliniquesListFavorie.add(new Clinique("10000", "Autres Cliniques: ", "111100", "", ""));
            cliniquesListAfficher.addAll(cliniquesListFavorie);
            cliniquesList = cliniqueDAO.getOtherClinique();
        } else
            cliniquesList = cliniqueDAO.getAllClinique();

        cliniquesListAfficher.addAll(cliniquesList);
        // Saved UserPrefs switch to the saved-clinics view: each stored value, a codCli, pulls
        // every matching displayed clinic into cliniquesListParam in the order the values come
        // back; the loop requires every value to be a String.
        if (!sharedPreferences.getAll().isEmpty()) {
            ArrayList<String> list = new ArrayList<String>((Collection<? extends String>) sharedPreferences.getAll().values());
            for (String s : list) {
                for (Clinique clinique : cliniquesListAfficher) {
                    if (clinique.getCodCli().equals(s))
                        cliniquesListParam.add(clinique);
                }
            }
            fav = false;
            cliniqueAdapter = new CliniqueAdapter(getBaseContext(), R.layout.item_list_clinique, cliniquesListParam);
        } else {
            fav = true;
            cliniqueAdapter = new CliniqueAdapter(getBaseContext(), R.layout.item_list_clinique, cliniquesListAfficher);
        }
        lvClinique.setAdapter(cliniqueAdapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Rebuilds the list like getListClinique but always with fav true and without reading saved
     * UserPrefs; view is not read, so the refresh listener passes null.
     */
    public void getListCliniqueForced(View view) {
        isStaticCliniquesLoad = false;
        fav = true;
        swipeRefreshLayout.setRefreshing(true);
        cliniquesList = ListeCliniqueFirebase.cliniqueList;
        // With an empty remote list and Config.REALSIE_MODE_ISACTIVE set, the current local rows
        // are read back so the wipe below rewrites them; otherwise an empty list empties the table
        // and the static fallback applies.
        if (cliniquesList.size() <= 0 && Config.REALSIE_MODE_ISACTIVE)
            cliniquesList = cliniqueDAO.getAllClinique();

        cliniqueDAO.deleteAllClinique();
        cliniqueDAO.addListClinique(cliniquesList);
        Log.d("TAG", "getListClinique111111 " + cliniquesList.size());
        if (cliniquesList.size() == 0) {
            cliniquesList = GetListClinique.getListCliniqueStatique();
            isStaticCliniquesLoad = true;
            cliniqueDAO.deleteAllClinique();
            cliniqueDAO.addListClinique(cliniquesList);
        }
        medecinsList = userDAO.getAllUser();
        cliniquesListFavorie = cliniqueDAO.getCliniqueFavorie();
        cliniquesListAfficher.clear();
        if (cliniquesListFavorie.size() > 0) {
            cliniquesListFavorie.add(new Clinique("10000", "Autres Cliniques: ", "111100", "", ""));
            cliniquesListAfficher.addAll(cliniquesListFavorie);
            cliniquesList = cliniqueDAO.getOtherClinique();
        } else
            cliniquesList = cliniqueDAO.getAllClinique();

        cliniquesListAfficher.addAll(cliniquesList);
        cliniqueAdapter = new CliniqueAdapter(getBaseContext(), R.layout.item_list_clinique, cliniquesListAfficher);
        lvClinique.setAdapter(cliniqueAdapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Same load as getListCliniqueForced, but it first clears every UserPrefs entry, so saved
     * clinics are forgotten and later loads show the full list.
     */
    public void resetListCliniqueForced(View view) {
        isStaticCliniquesLoad = false;
        fav = true;
        swipeRefreshLayout.setRefreshing(true);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.apply();
        cliniquesList = ListeCliniqueFirebase.cliniqueList;
        if (cliniquesList.size() <= 0 && Config.REALSIE_MODE_ISACTIVE)
            cliniquesList = cliniqueDAO.getAllClinique();

        cliniqueDAO.deleteAllClinique();
        cliniqueDAO.addListClinique(cliniquesList);
        Log.d("TAG", "getListClinique22222 " + cliniquesList.size());
        if (cliniquesList.size() == 0) {
            cliniquesList = GetListClinique.getListCliniqueStatique();
            isStaticCliniquesLoad = true;
            cliniqueDAO.deleteAllClinique();
            cliniqueDAO.addListClinique(cliniquesList);
        }
        medecinsList = userDAO.getAllUser();
        cliniquesListFavorie = cliniqueDAO.getCliniqueFavorie();
        cliniquesListAfficher.clear();
        if (cliniquesListFavorie.size() > 0) {
            cliniquesListFavorie.add(new Clinique("10000", "Autres Cliniques: ", "111100", "", ""));
            cliniquesListAfficher.addAll(cliniquesListFavorie);
            cliniquesList = cliniqueDAO.getOtherClinique();
        } else
            cliniquesList = cliniqueDAO.getAllClinique();
        cliniquesListAfficher.addAll(cliniquesList);
        cliniqueAdapter = new CliniqueAdapter(getBaseContext(), R.layout.item_list_clinique, cliniquesListAfficher);
        lvClinique.setAdapter(cliniqueAdapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    public void strictMode() {
        // permitAll turns off every StrictMode thread check, so disk and network work on the UI
        // thread is neither flagged nor rejected.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
}
