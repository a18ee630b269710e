/*
 * Shows a clinic's patient list to a signed-in doctor or nurse and keeps a local copy of it in
 * step with the server. onCreateView loads the active user and clinic from local tables and builds
 * the side drawer from the user's access menus. It then either fetches patients from the server,
 * replacing the stored rows and purging local data of patients no longer returned, or falls back
 * to the stored rows. Pull-to-refresh, onResume and the two AsyncTasks repeat that sync and
 * rebuild the list adapter, the service spinner and the online/offline status. Static fields
 * (user, path, listClient, linAccord, demandeAccords) are shared with the static
 * getListAccordDemande, so onCreateView must set them before it runs.
 */
package com.ixsalin.clinisys.medecin.fragment;

import com.ixsalin.clinisys.utils.ErrorLogger;
import com.mikepenz.materialdrawer.DrawerBuilder;
import androidx.core.content.ContextCompat;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import com.mikepenz.materialdrawer.AccountHeaderBuilder;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.tooltip.Tooltip;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.AccordDemandeActivity;
import com.ixsalin.clinisys.activity.ChangerPassActivity;
import com.ixsalin.clinisys.activity.ListPatientDialyseActivity;
import com.ixsalin.clinisys.activity.ListeTachesActivity;
import com.ixsalin.clinisys.activity.LoadingActivity;
import com.ixsalin.clinisys.activity.LoginActivity;
import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.activity.NotificationService;
import com.ixsalin.clinisys.activity.ReservationBlocActivity;
import com.ixsalin.clinisys.activity.SelectEtageActivity;
import com.ixsalin.clinisys.adapter.ServiceAdapter;
import com.ixsalin.clinisys.dao.BlocDAO;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.ConsigneDAO;
import com.ixsalin.clinisys.dao.CourbeDAO;
import com.ixsalin.clinisys.dao.DossierDAO;
import com.ixsalin.clinisys.dao.FeuilleRSDAO;
import com.ixsalin.clinisys.dao.FeuilleSoinDAO;
import com.ixsalin.clinisys.dao.HistoriqueDAO;
import com.ixsalin.clinisys.dao.LaboDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.dao.PdfDAO;
import com.ixsalin.clinisys.dao.RadioDAO;
import com.ixsalin.clinisys.dao.SatisfDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.adapter.ClientMedecinAdapter;
import com.ixsalin.clinisys.model.AccessMenu;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.DemandeAccord;
import com.ixsalin.clinisys.service.FeuilleSoin;
import com.ixsalin.clinisys.service.Historique;
import com.ixsalin.clinisys.service.Labo;
import com.ixsalin.clinisys.service.ParamAndroid;
import com.ixsalin.clinisys.service.Pdf;
import com.ixsalin.clinisys.service.Service;
import com.ixsalin.clinisys.service.TacheRealisePlanifie;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.FileFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.TokenManager;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.DossierSoinWSServiceAndroid;
import com.ixsalin.clinisys.webservice.EditionWS;
import com.ixsalin.clinisys.webservice.ReaWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements View.OnClickListener so a letter view of the side index can jump the list (see
 * onClick), and AdapterView.OnItemSelectedListener, whose own methods are empty; the service
 * spinner is given a separate anonymous listener in onCreateView.
 */
public class ClientFragment extends Fragment implements View.OnClickListener ,AdapterView.OnItemSelectedListener {

    View view;
    ServiceAdapter serviceAdapter ;
    /**
     * Pending accord requests for the current doctor, filled by getListAccordDemande and passed to
     * AccordDemandeActivity; static so the static refresh method can replace it.
     */
    public static ArrayList<DemandeAccord> demandeAccords = new ArrayList<>();
    ArrayList<Pdf> PdfList = new ArrayList<Pdf>();

    /**
     * Shared with the static getListAccordDemande; onCreateView replaces it with the user stored
     * for the active clinic before the drawer is built.
     */
    public static User user = new User();
    /**
     * Patients currently bound to the list: the server list when online, the stored rows when
     * offline.
     */
    ArrayList<Client> clientList = new ArrayList<Client>();
    /**
     * Result of BigAffiche's background fetch; it stays empty when the fetch fails, and
     * onPostExecute reads an empty list as no data.
     */
    ArrayList<Client> clientListWS = new ArrayList<Client>();
    /**
     * Snapshot of the stored patients, taken before the stored rows are replaced, that
     * deleteClientSortie compares with the server list to find patients who left.
     */
    ArrayList<Client> clientListSql = new ArrayList<Client>();



    ArrayList<Service> servicesList = new ArrayList<>();
    ArrayList<TacheRealisePlanifie> list_taches;

    /**
     * Static copy of the last server patient list, read by getListAccordDemande to match accord
     * requests to patients.
     */
    static ArrayList<Client> listClient = new ArrayList<Client>();
    ClientMedecinAdapter adapter;


    HistoriqueDAO historiqueDAO;
    ClientDAO clientDAO;


    DossierDAO dossierDAO;
    LaboDAO laboDAO;
    PdfDAO pdfDAO;
    RadioDAO radioDAO;
    CourbeDAO courbeDAO;
    BlocDAO blocDAO;
    ConsigneDAO consigneDAO;


    ImageView btnStatu;
    View btnMenu;
    TextView btnNbre;
    TextView txtStatut, txtTitleService;
    ListView listview;
    SwipeRefreshLayout mSwipeRefreshLayout;
    public static LinearLayout linAccord;
    Spinner serviceSpinner_;
    /**
     * statu is 1 when the last server check succeeded and 0 otherwise; BigAffiche fetches only
     * when it is 1. first counts onResume calls, so the resume right after onCreateView skips the
     * reload that onCreateView has just done.
     */
    int statu = 0, first = 0;
    String PATH = "";
    /**
     * Server URL for the static getListAccordDemande, set in onCreateView.
     */
    public static String path = "";
    /**
     * Server hour from DossierSoinWSService.GetHour; BigAffiche strips leading zeros from it when
     * it is numeric.
     */
    public static String heureNow;
    /**
     * First letter of a patient name mapped to the list position of the first patient with that
     * letter; built by getIndexList.
     */
    Map<String, Integer> mapIndex;
    Toolbar toolbar;
    /**
     * Name of the history row that records the last online sync per clinic; its date feeds the
     * status text.
     */
    String nomHistorique = "historiqueListClient";
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    String rep;
    FeuilleSoinDAO feuilleSoinDAO;
    ArrayList<FeuilleSoin> feuilleSoinList = new ArrayList<>();
    String codCli;
    Clinique clinique = new Clinique();
    SatisfDAO satisfDAO;
    SearchBox search;
    public static ParamAndroidDAO paramAndroidDAO;
    ArrayList<ParamAndroid> paramAndroidList = new ArrayList<ParamAndroid>();
    FeuilleRSDAO feuilleRSDAO;
    Authentification authentification = new Authentification();
    /**
     * Service name last picked in the spinner; empty until a pick, so a cleared search then
     * filters with "service:" alone.
     */
    String selectedService="";
    /**
     * Drawer built by getMenuDrawer; openDrawer and onResume act on it.
     */
    Drawer result;
    /**
     * Menu access rights fetched from the server for the user, read by getAccess while the drawer
     * is built.
     */
    public static ArrayList<AccessMenu> accessMenus = new ArrayList<AccessMenu>();

    /**
     * Shows a toast only when the store reports an update available and allows the immediate flow;
     * any other state is only logged, and no update is started here.
     */
    private void handleUpdateResult(final AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            Toast.makeText(getActivity(), "Une nouvelle mise à jour est actuellement disponible sur play store ", Toast.LENGTH_LONG).show();
        } else {
            Log.d("versionApp", "no update found");
        }
    }

    /**
     * Builds the side drawer. Its header shows the user name and the clinic name, so user,
     * clinique and accessMenus must be loaded before this is called. Each item's identifier
     * (withIdentifier) is the id that the click switch below dispatches on.
     */
    public void getMenuDrawer( Bundle savedInstanceState) {
        //Create the drawer
        AccountHeaderBuilder drawerBuilder = new AccountHeaderBuilder();
        drawerBuilder.withActivity(getActivity());
        drawerBuilder.withHeaderBackground(new ImageHolder(R.drawable.image_clinisys));

        int color = Color.parseColor("#FFFFFF");

        // Only the last setColorInt value is kept; both values are white, so the header text ends
        // up white.
        ColorHolder background = new ColorHolder();
        background.setColorInt(Color.WHITE);
        background.setColorInt(color);
        drawerBuilder.withTextColor(background.getColorInt());

        ProfileDrawerItem headerResult = new ProfileDrawerItem();
        headerResult.withName(user.getUserName());
        Drawable drawH = getResources().getDrawable(R.drawable.icone_user);
        headerResult.withIcon(drawH);
        headerResult.withEmail(clinique.getNomCli());

        drawerBuilder.addProfiles(headerResult);
        drawerBuilder.withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {

            @Override
            public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                return false;
            }
        });

        AccountHeader buildMenu = drawerBuilder.build();

        List<IDrawerItem> items = new ArrayList<>();


            // Home entry with id 99; the click switch has no case for 99, so a tap on it falls to
            // default and returns false.
            PrimaryDrawerItem home = new PrimaryDrawerItem();
            home.withName(getResources().getString(R.string.str_accueil));
            home.withIcon(FontAwesome.Icon.faw_home);
            home.withIdentifier(99L);
            items.add(home);
        Log.d("TAGfe2zfezf2", "getMenuDrawer:feuille_dialyse: "+getAccess("feuille_dialyse"));
        // The dialysis entry is added when the "feuille_dialyse" access menu is visible, or for
        // clinic code "MOCK01" whatever its rights.
        if (getAccess("feuille_dialyse")|| "MOCK01".equals(codCli)  ) {
            PrimaryDrawerItem menu_dialyse = new PrimaryDrawerItem();
            menu_dialyse.withName(getResources().getString(R.string.feuille_dialyse));
            menu_dialyse.withIcon(FontAwesome.Icon.faw_list);
            menu_dialyse.withIdentifier(9L);
            items.add(menu_dialyse);
        }
        // Entries 1 to 6 are always added here; the role-based removals after build take some of
        // them out again.
        PrimaryDrawerItem mot_deps = new PrimaryDrawerItem();
        mot_deps.withName(getResources().getString(R.string.str_change_pass));
        mot_deps.withIcon(FontAwesome.Icon.faw_user_secret);
        mot_deps.withIdentifier(1L);
        items.add(mot_deps);

            PrimaryDrawerItem etage = new PrimaryDrawerItem();
            etage.withName(getResources().getString(R.string.deplacer_etage));
            etage.withIcon(FontAwesome.Icon.faw_arrows_alt);
            etage.withIdentifier(2L);
            items.add(etage);


            PrimaryDrawerItem deconnecterTablette = new PrimaryDrawerItem();
            deconnecterTablette.withName(getResources().getString(R.string.deconnecter_tablette));
            deconnecterTablette.withIcon(FontAwesome.Icon.faw_hospital);
            deconnecterTablette.withIdentifier(3L);
            items.add(deconnecterTablette);

            PrimaryDrawerItem reservationBloc = new PrimaryDrawerItem();
            reservationBloc.withName(getResources().getString(R.string.Reservation_Blocs));
            reservationBloc.withIcon(FontAwesome.Icon.faw_credit_card);
            reservationBloc.withIdentifier(4L);
            items.add(reservationBloc);

            PrimaryDrawerItem enlever_utilisateur = new PrimaryDrawerItem();
            enlever_utilisateur.withName(getResources().getString(R.string.enlever_utilisateur_connecter));
            enlever_utilisateur.withIcon(FontAwesome.Icon.faw_sign_out_alt);
            enlever_utilisateur.withIdentifier(5L);
            items.add(enlever_utilisateur);

            PrimaryDrawerItem clear_bd = new PrimaryDrawerItem();
            clear_bd.withName(getResources().getString(R.string.Clear_programme));
            clear_bd.withIcon(FontAwesome.Icon.faw_sign_out_alt);
            clear_bd.withIdentifier(6L);
            items.add(clear_bd);






        DrawerBuilder menu_drawer = new DrawerBuilder();
        menu_drawer.withActivity(getActivity());
        menu_drawer.withAccountHeader(buildMenu);
        menu_drawer.withTranslucentStatusBar(false);

        menu_drawer.withActionBarDrawerToggle(true);
        menu_drawer.withActionBarDrawerToggleAnimated(true);
        menu_drawer.withMultiSelect(false);
        // toArray with a zero-length array lets the list allocate a result array of its own size.
        IDrawerItem[] itemsArray = items.toArray(new IDrawerItem[0]);
        menu_drawer.addDrawerItems(itemsArray);

        menu_drawer.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                // The identifier is the long set with withIdentifier, cast to int for the switch;
                // each handled case returns true, while an id with no case returns false.
                switch ((int) drawerItem.getIdentifier()) {
                    case 0:
                        // Reopens LoadingActivity with the clinic code and the server URL.
                        Intent myIntent0 = new Intent(getActivity(), LoadingActivity.class);

                        myIntent0.putExtra("codCli", clinique.codCli);
                        myIntent0.putExtra("urlCli", clinique.getUrlServer(user));
                        startActivity(myIntent0);
                        return true;
                    case 1:
                        // Opens the password change screen for this user name and clinic.
                        Intent myIntent = new Intent(getActivity(), ChangerPassActivity.class);

                        myIntent.putExtra("userName", user.getUserName().toString());
                        myIntent.putExtra("codCli", clinique.codCli);
                        startActivity(myIntent);
                        return true;

                    case 2:

                        // Opens floor selection and finishes the host activity, so the list is
                        // rebuilt only after a new floor is chosen.
                        Intent myIntent2 = new Intent(getActivity(), SelectEtageActivity.class);
                        startActivity(myIntent2);
                        getActivity().finish();

                        return true;

                    case 3:

                        // Disconnects the tablet: stops the topic messages, clears satisfaction
                        // rows and marks the user inactive without deleting it, then returns to
                        // MainActivity. The preference and FeuilleRS clean-up after finish() still
                        // runs, since finish only schedules the activity's end.
                        unsubscribeFirebase();
                        satisfDAO.deleteAllSatisf();
                        user.setActive(false);
                        userDAO.updateUser(user);
                        Intent myIntent3 = new Intent(getActivity(), MainActivity.class);
                        startActivity(myIntent3);
                        getActivity().finish();
                        OtherFunction.deletePreference(getActivity(), Config.Pref_DEBUT_FEUILLE);
                        OtherFunction.deletePreference(getActivity(), Config.FEUILLE_ANDROID);
                        FeuilleRSDAO  feuilleRSDAO = new FeuilleRSDAO(getActivity());
                        feuilleRSDAO.deleteAllFeuilleRS();
                        return true;

                    case 4:

                        Intent myIntent4 = new Intent(getActivity(), ReservationBlocActivity.class);
                        startActivity(myIntent4);
                        return true;

                    case 5:

                        // Removes the connected user: clears tokens and deletes this clinic's user
                        // rows and the satisfaction rows, then opens LoginActivity with codCli as
                        // an extra. finish() is called both before and after startActivity.
                        TokenManager.clearTokens();
                        userDAO.deleteUserByCodeCli(codCli);
                        satisfDAO.deleteAllSatisf();
                        unsubscribeFirebase();
                        getActivity().finish();
                        Intent myIntent5 = new Intent(getActivity(), LoginActivity.class);
                        myIntent5.putExtra("codCli", codCli);
                        startActivity(myIntent5);
                        getActivity().finish();
                        OtherFunction.deletePreference(getActivity(), Config.Pref_DEBUT_FEUILLE);
                        OtherFunction.deletePreference(getActivity(), Config.FEUILLE_ANDROID);
                        FeuilleRSDAO  feuilleRSDAO1 = new FeuilleRSDAO(getActivity());
                        feuilleRSDAO1.deleteAllFeuilleRS();
                        return true;

                    case 6:

                        // Clears the program: unlike the previous case it deletes the users of
                        // every clinic and does not clear tokens, then restarts at MainActivity.
                        satisfDAO.deleteAllSatisf();
                        unsubscribeFirebase();
                        userDAO.deleteAllUser();
                        Intent myIntent6 = new Intent(getActivity(), MainActivity.class);
                        startActivity(myIntent6);
                        getActivity().finish();
                        OtherFunction.deletePreference(getActivity(), Config.Pref_DEBUT_FEUILLE);
                        OtherFunction.deletePreference(getActivity(), Config.FEUILLE_ANDROID);
                        FeuilleRSDAO  feuilleRSDAO2 = new FeuilleRSDAO(getActivity());
                        feuilleRSDAO2.deleteAllFeuilleRS();
                        return true;

                    case 7:

                        // Calls the server on the UI thread, which strictMode() permits;
                        // EditionWS.notFound after the call decides between an alert asking for a
                        // web update and the task list screen.
                        EditionWS.Connection(clinique.getUrlServer(user));
                        list_taches = EditionWS.listeDesTachesPlanifierRealiser( DateFunction.getCurrentDate(),  DateFunction.getCurrentDate());

                        if(EditionWS.notFound ==true){
                            Alerte.getAlerte(getActivity(), false, "Mise à jour web nécessaire !");
                        }else{
                            Intent myIntent8 = new Intent(getActivity(), ListeTachesActivity.class);
                            myIntent8.putExtra("urlCli", clinique.getUrlServer(user));
                            startActivity(myIntent8);
                        }


                        return true;

                    case 9:

                        // Opens the dialysis patient list for this clinic.
                        Intent myIntent9 = new Intent(getContext(), ListPatientDialyseActivity.class);
                        myIntent9.putExtra("codCli", clinique.codCli);
                        startActivity(myIntent9);

                        return true;

                    default:

                        return false;
                }

            }


        });

        // Restores the drawer's selection state when the fragment is recreated from
        // savedInstanceState.
        menu_drawer.withSavedInstance(savedInstanceState);


        result = menu_drawer.build();


        // These ids refer to the identifiers given to the items above. Nurses (getIsInf true) get
        // 0, 3, 6, 4 and 7. Everyone else gets 2 and 4.
        if(user.getIsInf()==true) {
            result.removeItem(0L);
            result.removeItem(3L);
            result.removeItem(6L);
            result.removeItem(4L);
        }


        // Together with the block above: when getIsInf is true, ids 0, 3, 4, 6 and 7 are removed;
        // otherwise ids 2 and 4 are removed.
        if(user.getIsInf()==true) {
            result.removeItem(7L);

        }else {
            result.removeItem(2L);
            result.removeItem(4L);

        }

        // Also removes id 7 for anyone whose DS nature equals "Médecin", ignoring case, or whose
        // group contains "medecin"; the check is skipped when either field is null, since both are
        // dereferenced.
        if(user.getNature_user_DS()!=null  && user.getGrp()!=null )
                if((user.getNature_user_DS().equalsIgnoreCase("Médecin")) || (user.getGrp().toLowerCase().contains("medecin")) ){
                    result.removeItem(7L);
                }

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called because setHasOptionsMenu(true) is set in onCreateView; menu_client holds the
        // action_search item that the toolbar listener reacts to.
        inflater.inflate(R.menu.menu_client, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Not a Fragment callback; it inflates menu_client through the activity's inflater only when
     * called directly.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getActivity().getMenuInflater().inflate(R.menu.menu_client, menu);
        return true;
    }



    @Override
    public void onPause() {
        super.onPause();
        try {
            // Starts NotificationService each time the fragment pauses while the server answers;
            // the server check runs on the UI thread, and any exception is only printed.
            if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
                Intent intentR1 = new Intent(getActivity(), NotificationService.class);
                getActivity().startService(intentR1);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_client, container, false);


        toolbar =  view.findViewById(R.id.toolbar);
        search = view.findViewById(R.id.searchbox);
        btnStatu =  view.findViewById(R.id.btn_statu);
        btnMenu =  view.findViewById(R.id.btn_menu);
        btnNbre = (TextView) view.findViewById(R.id.btnNbre);
        txtStatut =  view.findViewById(R.id.txt_statut);
        txtTitleService =  view.findViewById(R.id.txtTitleService);
        listview = view.findViewById(R.id.listClient);
        mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        serviceSpinner_ = view.findViewById(R.id.serviceSpinner_);
        linAccord = (LinearLayout) view.findViewById(R.id.linAccord);

        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().show();
        setHasOptionsMenu(true);
        // Only action_search opens the search box; every menu click is reported as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.action_search) {
                    openSearch();
                }
                return true;
            }
        });
        // In the room build the host activity is finished, but the rest of this method still runs.
        if (Config.IS_VERSION_CHAMBRE == true) {
            getActivity().finish();
        }
        OtherFunction.freeMemory();
        // Must run before the first server call below, which is made on the UI thread.
        strictMode();

        try {
            if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
                Intent intentR1 = new Intent(getContext(), NotificationService.class);
                intentR1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startService(intentR1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        userDAO = new UserDAO(getActivity());
        // codCli comes from the active user row; the clinic and every later lookup in this class
        // are keyed by it.
        codCli = userDAO.getUserActive().getCodeCli();

        cliniqueDAO = new CliniqueDAO(getActivity());
        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);


        // DAOs are created once per view; the drawer actions, the AsyncTasks and the delete
        // helpers all use these fields.
        clientDAO = new ClientDAO(getActivity());
        historiqueDAO = new HistoriqueDAO(getActivity());
        dossierDAO = new DossierDAO(getActivity());
        laboDAO = new LaboDAO(getActivity());
        pdfDAO = new PdfDAO(getActivity());
        radioDAO = new RadioDAO(getActivity());
        courbeDAO = new CourbeDAO(getActivity());
        blocDAO = new BlocDAO(getActivity());
        consigneDAO = new ConsigneDAO(getActivity());
        feuilleSoinDAO = new FeuilleSoinDAO(getActivity());
        paramAndroidDAO= new ParamAndroidDAO(getActivity());
        feuilleRSDAO= new FeuilleRSDAO(getActivity());
        satisfDAO = new SatisfDAO(getActivity());

        // The permission check answers asynchronously and its listener does nothing with the
        // result, so the folder creation below does not wait for the answer.
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {}
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {}

                }).check();
        // Parent folders are created first, then the app folders named in Config.
        FileFunction.createFolder(Environment.getExternalStorageDirectory() + "/Android/");
        FileFunction.createFolder(Environment.getExternalStorageDirectory() + "/Android/data/");


        FileFunction.createFolder(Config.PATHCLINISYS);
        FileFunction.createFolder(Config.PATHIMAGE);

        FileFunction.createFolder(Config.PATHAUDIO);
        FileFunction.createFolder(Config.PATHFEUILLESOIN);
        FileFunction.createFolder(Config.PATHGALLERIEPDF);

        // The user is reloaded for the clinic code, and accessMenus fetched from the server,
        // before getMenuDrawer because the drawer header and getAccess read both.
        user = userDAO.getUserByCodeCli(clinique.codCli);
        accessMenus = DossierSoinWSService.getAccessMenuByUser(user.getUserName());

        getMenuDrawer( savedInstanceState);

        PATH = clinique.getUrlServer(user);
        path = clinique.getUrlServer(user);
        // isLocal is recomputed from the clinic's local URL and saved before the branches below
        // ask for the server URL with this user.
        Boolean isLocalnetwork = OtherFunction.isNetworkAvailable(getActivity(), clinique.getUrlLocalCli());
        user.setIsLocal(isLocalnetwork);
        userDAO.updateUser(user);

        // With no floor chosen, floor selection opens with the clinic code and this activity
        // finishes without animation; the list, the spinner and the refresh listener are then
        // never set up, so adapter stays null.
        if (OtherFunction.isEmpty(user.getEtage()) && user.getEtage() != "all") {

            Intent intent = new Intent(getActivity(), SelectEtageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("codCli", clinique.codCli);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
            getActivity().finish();

        } else {

            try {
                if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
                    // Online start: connects the web services, reads the server hour and marks
                    // statu as online.
                    DossierSoinWSService.Connection(clinique.getUrlServer(user));
                    ReaWSService.Connection(clinique.getUrlServer(user));
                    heureNow = DossierSoinWSService.GetHour();
                    DossierSoinWSService.Connection(clinique.getUrlServer(user));


                    statu = 1;


                    // Deleting before adding keeps a single history row per name and clinic, dated
                    // now, for the online status text.
                    historiqueDAO.deleteHistoriqueByNomAndCodeCli(nomHistorique, clinique.getCodCli());
                    Historique historique = new Historique();
                    historique.setNom(nomHistorique);
                    historique.setCodCli(clinique.codCli);
                    historique.setDate(DateFunction.getDateNow());
                    historiqueDAO.addHistorique(historique);
                    // The stored rows are read before they are replaced, so deleteClientSortie can
                    // purge local data of patients the server no longer lists; if the server list
                    // is empty, every stored patient of the clinic is purged.
                    clientList = ReaWSService.GetListClientForTablette(user.getUserName(), user.getEtage(), clinique.getCodCli());

                    clientListSql = clientDAO.getAllClientByCodCli(codCli);
                    deleteClientSortie(clientListSql, clientList);

                    clientDAO.deleteClientByCodCli(clinique.codCli);
                    clientDAO.addListClient(clientList);

                    // listClient is set before getListAccordDemande, which matches the accord
                    // requests against it.
                    listClient = clientList;


                        btnStatu.setImageResource(R.drawable.wifi);
                    txtStatut.setText(historiqueDAO.getHistoriqueByNomAndCodeCli(nomHistorique, clinique.codCli).getDateEnLigneSpanned(getActivity()));

                    // The accord shortcut is loaded only when the ACCORD_RACCOURCI parameter
                    // grants it to this user and clinic.
                    if(paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("ACCORD_RACCOURCI",codCli,user)) {
                        getListAccordDemande();
                    }



                    // The parameter is saved as a preference for later screens; clinic "MOCK01"
                    // always gets "O".
                    String ParamFeuilleAndroid =  DossierSoinWSService.getParamDMIByCode("FeuilleSoinsAndroid");
                    if(clinique.codCli.equalsIgnoreCase("MOCK01")){
                        ParamFeuilleAndroid = "O";
                    }
                    Log.d("ParaamFeuille", ParamFeuilleAndroid);
                    OtherFunction.setPreference(getActivity(), Config.FEUILLE_ANDROID, ParamFeuilleAndroid);
                } else {

                    // Offline: only stored rows are shown, and the service spinner is filled here
                    // with "Tous" first (code "all") and then the stored services; online,
                    // BigAffiche fills it instead.
                    statu = 0;
                    clientList = clientDAO.getAllClientByCodCli(clinique.codCli);

                        btnStatu.setImageResource(R.drawable.wifi_off);
                    txtStatut.setText(historiqueDAO.getHistoriqueByNomAndCodeCli(nomHistorique, clinique.codCli).getDateHorsLigneSpanned(getActivity()));

                    servicesList.clear();
                    servicesList.add(new Service(getString(R.string.tous), "all"));

                    servicesList.addAll((clientDAO.getAllServiceByCodCli(clinique.codCli)));
                    serviceAdapter = new ServiceAdapter(getActivity(),
                            android.R.layout.simple_spinner_dropdown_item, servicesList);
                    serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    serviceSpinner_.setAdapter(serviceAdapter);

                }
            }

            catch (Exception e)
            {
                // A failure in either branch is only logged, and the list below is still built
                // from whatever clientList holds.
                ErrorLogger.log(e);
            }

            // The letter index is built from the adapter's items and then displayed.
            adapter = new ClientMedecinAdapter(getActivity(), R.layout.group_row, clientList, getActivity());

            listview.setAdapter(adapter);

            getIndexList(adapter.getItems());

            displayIndex();

            serviceSpinner_.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // Filters only when the spinner has more than two entries, that is "Tous" plus
                    // at least two services; with a single service the pick is ignored and the
                    // title is not changed. An entry whose getService() is X sends "service:X".
                    // The count is set in the listener because Filter runs on a worker thread and
                    // completes later.
                    if(servicesList.size()>2) {
                        Service service = serviceAdapter.getItem(i);

                        selectedService = service.getService();
                        txtTitleService.setText(selectedService);

                            adapter.getFilter().filter("service:" + service.getService(),new Filter.FilterListener() {
                                public void onFilterComplete(int count) {
                                    Log.d("btnNbre","1");
                                    Log.d(" adapter  ",String.valueOf(adapter.getCount()));
                                    btnNbre.setText(String.valueOf(adapter.getCount()));

                                }
                        });

                   }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            // The pull must travel 200 pixels before onRefresh fires.
            mSwipeRefreshLayout.setDistanceToTriggerSync(200);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


                @Override
                public void onRefresh() {

                    // statu is reset first so that a failure inside the try leaves it offline;
                    // isLocal is updated before the server URL is asked for.
                    statu = 0;
                    try {
                        Boolean isLocalnetwork = OtherFunction.isNetworkAvailable(getActivity(), clinique.getUrlLocalCli());
                        user.setIsLocal(isLocalnetwork);
                        userDAO.updateUser(user);
                        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {

                            statu = 1;
                            // execute() queues both tasks on AsyncTask's default serial executor,
                            // so GetListPatients' background work completes before BigAffiche's
                            // begins; both stop the refresh indicator.
                            new GetListPatients().execute();
                            new BigAffiche().execute();


                                btnStatu.setImageResource(R.drawable.wifi);
                            txtStatut.setText(historiqueDAO.getHistoriqueByNomAndCodeCli(nomHistorique, clinique.codCli).getDateEnLigneSpanned(getActivity()));




                            if(paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("ACCORD_RACCOURCI",codCli,user)) {
                                getListAccordDemande();
                            }


                            // Read immediately, so it shows the adapter count from before the
                            // background tasks finish. BigAffiche's onPostExecute sets it again.
                            btnNbre.setText(String.valueOf(adapter.getCount()));
                        } else {
                            // Offline refresh rebinds the stored rows and shows their count; the
                            // service spinner is left as it was.
                            statu = 0;
                            clientList = clientDAO.getAllClientByCodCli(clinique.codCli);
                            adapter = new ClientMedecinAdapter(getActivity(), R.layout.group_row, clientList, getActivity());
                            listview.setAdapter(adapter);

                                btnStatu.setImageResource(R.drawable.wifi_off);
                            txtStatut.setText(historiqueDAO.getHistoriqueByNomAndCodeCli(nomHistorique, clinique.codCli).getDateHorsLigneSpanned(getActivity()));
                            mSwipeRefreshLayout.setRefreshing(false);
                            Log.d("btnNbre","3");
                            btnNbre.setText(String.valueOf(clientList.size()));

                        }


                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }


                }


            });


            // On first display BigAffiche runs only when the server answered; offline, the spinner
            // was already filled above.
            if(statu==1){
                new BigAffiche().execute();
            }

            // Check the store for a newer version of the app
            AppUpdateManagerFactory.create(getActivity()).getAppUpdateInfo().addOnSuccessListener(this::handleUpdateResult);
        }
        txtTitleService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the service title opens the spinner's dropdown.
                showDropDownService(v);
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDrawer(v);
            }
        });

        linAccord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                accordDemande(v);
            }
        });

        Log.d("btnNbre","4");
        // adapter is null when the floor branch returned early, hence the check.
        if (adapter != null) {
            btnNbre.setText(String.valueOf(adapter.getCount()));
        }
        // The tooltip text is built on each tap from the adapter's current count.
        btnNbre.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.setEnabled(true);
                Tooltip.Builder builder = new Tooltip.Builder(v);
                builder.setCancelable(true);
                builder.setDismissOnClick(false);
                builder.setCornerRadius(5);
                builder.setMargin(-15);
                builder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                builder.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
                builder.setGravity(Gravity.BOTTOM);
                builder.setTextSize(16);
                builder.setText(" Total patient: " + " " + String.valueOf(adapter.getCount()));
                builder.show();


            }
        });

        return view;
    }



    @Override
    public void onResume() {
        super.onResume();


        // Skipped on the first resume, which follows onCreateView directly. Online, only the
        // status is set and the list is not reloaded; offline, the list is rebound to the stored
        // rows.
        if (first > 0) {

            statu = 0;
            try {
                if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
                    statu = 1;
                } else {

                    clientList = clientDAO.getAllClientByCodCli(codCli);
                    statu = 0;

                    adapter = new ClientMedecinAdapter(getActivity(), R.layout.group_row, clientList, getActivity());

                    listview.setAdapter(adapter);
                }

            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            // Stops any refresh indicator left spinning from before the pause.
            mSwipeRefreshLayout.setRefreshing(false);

            if (statu == 0) {

                    btnStatu.setImageResource(R.drawable.wifi_off);
                txtStatut.setText(historiqueDAO.getHistoriqueByNomAndCodeCli(nomHistorique, clinique.codCli).getDateHorsLigneSpanned(getActivity()));

            } else {
                   btnStatu.setImageResource(R.drawable.wifi);
                txtStatut.setText(historiqueDAO.getHistoriqueByNomAndCodeCli(nomHistorique, clinique.codCli).getDateEnLigneSpanned(getActivity()));
            }


        }

        // Exceptions from the drawer calls are only printed.
        try {
            result.closeDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Incremented after the reload block, so the first call sees 0 and skips it.
        first++;


        try {
            result.deselect();
            result.closeDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Checks the account on a new thread: when the server answers and the actif value parses to 0,
     * this clinic's user rows are deleted and MainActivity opens; any other number is only logged.
     * A non-numeric actif throws and is logged by the catch.
     */
    public void testerAuthentification() {

        try {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {

                        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
                            ReaWSService.Connection(clinique.getUrlServer(user));
                            authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                            if (Integer.parseInt(authentification.getActif()) == 0) {
                                MessageLog.MessageInfo(new Exception().getStackTrace(), "Authentification NO");
                                userDAO.deleteUserByCodeCli(codCli);
                                getActivity().finish();
                                Intent myIntent6 = new Intent(getActivity(), MainActivity.class);
                                startActivity(myIntent6);

                            } else {

                                MessageLog.MessageInfo(new Exception().getStackTrace(), "Authentification OK");
                            }
                        }


                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }

                }
            });

            thread.start();

        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }

    /**
     * Leaves both FCM topics of the user; for code "ab" and user "jd" the topics are "DMI_ab" and
     * "MESSAGERIE_AB_JD", only the second being upper-cased.
     */
    public void unsubscribeFirebase() {


        FirebaseMessaging.getInstance()
                .unsubscribeFromTopic("DMI_" + user.getCodeCli());
        FirebaseMessaging.getInstance()
                .unsubscribeFromTopic("MESSAGERIE_" + user.getCodeCli().toUpperCase() + "_" + user.getUserName().toUpperCase());

    }

    /**
     * Reloads the list from the server. onPreExecute rebinds the list to the current clientList
     * and resets the services to "Tous" alone. doInBackground fetches only when statu is 1.
     * onPostExecute replaces the list, the stored rows and the letter index only when something
     * came back.
     */
    public class BigAffiche extends AsyncTask<Void, Integer, Void> {

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // clientListWS is replaced first, so a failed call leaves it empty and onPostExecute
            // keeps the current list.
            if (statu == 1) {
                try {
                    clientListWS = new ArrayList<Client>();
                    heureNow = DossierSoinWSService.GetHour();
                    try {
                        // Strips leading zeros when numeric: "08" becomes "8"; non-numeric text
                        // stays as returned and the error is logged.
                        heureNow = Integer.valueOf(heureNow).toString();
                    } catch (Exception e) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                    }

                    // This fetch uses GetListClient, while onCreateView and GetListPatients use
                    // GetListClientForTablette.
                    clientListWS = ReaWSService.GetListClient(user.getUserName(), user.getEtage(),codCli );

                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            // Runs on the main thread, so the indicator and the views can be changed here
            // directly.
            mSwipeRefreshLayout.setRefreshing(false);
            // An empty server response is treated as a failed fetch: the local table and the
            // displayed list are left untouched; the services are read back from the local table.
            if (clientListWS.size() > 0) {
                clientList = clientListWS;
                // The stored rows are replaced as a whole, without the discharged-patient purge
                // that GetListPatients does.
                clientDAO.deleteClientByCodCli(clinique.codCli);
                clientDAO.addListClient(clientList);
                // keep the list's scroll position across the adapter swap
                int index = listview.getFirstVisiblePosition();
                View v = listview.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                adapter = new ClientMedecinAdapter(getActivity(), R.layout.group_row, clientList, getActivity());
                listview.setAdapter(adapter);
                listview.setSelectionFromTop(index, top);
                btnNbre.setText(String.valueOf(adapter.getCount()));
                getIndexList(  clientList);
                displayIndex();

            }
            // A new adapter resets the spinner to its first entry, "Tous".
            servicesList.clear();
            servicesList.add(new Service(getString(R.string.tous), "all"));

            servicesList.addAll((clientDAO.getAllServiceByCodCli(clinique.codCli)));

            serviceAdapter = new ServiceAdapter(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, servicesList);

            serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            serviceSpinner_.setAdapter(serviceAdapter);


        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground: rebinds the list to the current
            // clientList and leaves only "Tous" in the spinner, so the spinner's filter is skipped
            // until onPostExecute refills it.
            adapter = new ClientMedecinAdapter(getActivity(), R.layout.group_row, clientList, getActivity());
            listview.setAdapter(adapter);


            servicesList.clear();
            servicesList.add(new Service(getString(R.string.tous), "all"));


            serviceAdapter = new ServiceAdapter(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, servicesList);

            serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            serviceSpinner_.setAdapter(serviceAdapter);
        }

    }

    /**
     * Syncs the Android parameters and the stored patient list in the background, then hands the
     * new list to clientList on the main thread. It does not rebind the adapter itself.
     */
    public class GetListPatients extends AsyncTask<Void, Integer, Void> {

        @Override
        public Void doInBackground(Void... voids) {

            ReaWSService.Connection(clinique.getUrlServer(user));
            DossierSoinWSServiceAndroid.Connection(clinique.getUrlServer(user));
            paramAndroidList  = DossierSoinWSServiceAndroid.getParamAndroidByCodeCli(user.getCodeCli());
            Log.d("teest", paramAndroidList.toString());
            // Parameters are replaced only when the server returned some, so an empty answer keeps
            // the stored ones.
            if (paramAndroidList.size() > 0) {
                paramAndroidDAO.deleteParamAndroidByCodeCli(user.getCodeCli());
                paramAndroidDAO.addListParamAndroid(paramAndroidList);
            }

            // As in onCreateView, an empty server list makes deleteClientSortie purge every stored
            // patient of the clinic.
            final ArrayList<Client> listWS = ReaWSService.GetListClientForTablette(user.getUserName(), user.getEtage(), clinique.getCodCli());
            clientListSql = clientDAO.getAllClientByCodCli(codCli);
            deleteClientSortie(clientListSql, listWS);

            clientDAO.deleteClientByCodCli(clinique.codCli);
            clientDAO.addListClient(listWS);

            // The field write and the indicator change are posted to the main looper, so they
            // happen on the UI thread after the DB work.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    clientList = listWS;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            return null;
        }
    }



    /**
     * Needs getIndexList to have run first, since mapIndex is read here; the side_index layout is
     * emptied of its child views.
     */
    private void displayIndex() {
        LinearLayout indexLayout = (LinearLayout) view.findViewById(R.id.side_index);

        ArrayList<String> indexList = new ArrayList<String>(mapIndex.keySet());
        indexLayout.removeAllViews();
    }

    /**
     * LinkedHashMap keeps first-seen order and put runs only for a new letter, so names "Ali",
     * "Amel", "Ben" give {"A"=0, "B"=2}. Letters are case-sensitive, and an empty name throws from
     * substring.
     */
    private void getIndexList(ArrayList<Client> list) {
        mapIndex = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < list.size(); i++) {
            String index = list.get(i).getNomClient().toString().substring(0, 1);

            if (mapIndex.get(index) == null)
                mapIndex.put(index, i);
        }
    }

    /**
     * The clicked view must be a TextView whose text is a key of mapIndex; a missing key unboxes
     * null and throws. It plays scale_out, then scrolls to the first patient with that letter.
     */
    @Override
    public void onClick(View view) {



        view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_out));
        TextView selectedIndex = (TextView) view;
        listview.setSelection(mapIndex.get(selectedIndex.getText()));


    }




    /**
     * Posts its work to the main looper, where the server call also runs, using path, user,
     * listClient and linAccord set by onCreateView. INVISIBLE hides the shortcut but keeps its
     * layout space.
     */
    public static void getListAccordDemande() {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {


                demandeAccords.clear();

                WebServiceMedecinEventsService.Connection(path);

                ArrayList<DemandeAccord> result=WebServiceMedecinEventsService.GetListNonAccorderByCodMedFromVue(user.getCodeMed());
                demandeAccords = DemandeAccord.getListPrescriptionByUserName(result, user.getUserName() , listClient);

                Log.d("demandeAccords",""+demandeAccords);
                if (demandeAccords.size() > 0) {
                    linAccord.setVisibility(View.VISIBLE);

                } else {
                    linAccord.setVisibility(View.INVISIBLE);

                }

            }
        });





    }


    /**
     * Deletes every local trace of one patient: history, dossiers, labs with their PDF rows and
     * images, care sheets with their files, radios, curves, blocs, instructions and FeuilleRS
     * rows; the client row goes last.
     */
    public void Delete_ClientBdByNumDossAndCodCli(String numDoss, String codeCli) {
        ArrayList<Labo> laboList = new ArrayList<Labo>();
        ArrayList<Pdf> pdfList = new ArrayList<Pdf>();
        historiqueDAO.deleteHistoriqueByNumDossAndCodeCli(numDoss, codeCli);
        dossierDAO.deleteDossiersByNumDossAndCodeCli(numDoss, codeCli);

        // Lab rows are read before they are deleted because each one's admission number keys its
        // PDF rows and image files.
        laboList = laboDAO.getAllLaboByNumDossAndCodCli(numDoss, codeCli);


        if ((laboList.size()) > 0) {
            for (int i = 0; i < laboList.size(); i++) {
                pdfList = pdfDAO.getAllPdfByNumDemandeAndCodCli(laboList.get(i).getNumAdmission().toString(), codeCli);


                if (pdfList.size() > 0) {
                    for (int j = 0; j < pdfList.size(); j++) {
                        // The file is under PATHIMAGE, clinic code plus PDF name with ".png"
                        // removed: code "X" and "r12.png" give PATHIMAGE + "Xr12".
                        FileFunction.deleteFile(Config.PATHIMAGE + codeCli + pdfList.get(j).getPdf().replace(".png", ""));
                    }

                }
                pdfDAO.deletePdfByNumDemandeAndCodCli(laboList.get(i).getNumAdmission().toString(), codeCli);

            }

        }
        laboDAO.deleteLaboByNumDossAndCodCli(numDoss, codeCli);




        // As with the labs, the rows are read first because they hold the local file paths.
        feuilleSoinList = feuilleSoinDAO.getFeuilleSoinsListByNumDossAndCodCli(numDoss, codeCli);


        for (int i = 0; i < feuilleSoinList.size(); i++) {




            FileFunction.deleteFile(feuilleSoinList.get(i).getUrlFeuilleSoinLocal());
        }
        feuilleSoinDAO.deleteFeuilleSoinsByNumDossAndCodeCli(numDoss, codeCli);


        radioDAO.deleteRadioByNumDossAndCodCli(numDoss, codeCli);

        courbeDAO.deleteCourbeByNumDossAndCodCli(numDoss, codeCli);

        blocDAO.deleteBlocByNumDossAndCodCli(numDoss, codeCli);

        consigneDAO.deleteConsigneByNumDossAndCodCli(numDoss, codeCli);
        // FeuilleRS rows are removed by dossier number alone, without the clinic code.
        feuilleRSDAO.deleteFeuilleByNumDoss(numDoss);

        clientDAO.deleteClientByNumDossAndCodCli(numDoss, codeCli);


    }

    /**
     * Request code 1 is the one onActivityResult checks before refreshing the shortcut.
     */
    public void accordDemande(View v) {
        Intent intent = new Intent(getActivity(), AccordDemandeActivity.class);
        intent.putExtra("demandeAccords", demandeAccords);
        startActivityForResult(intent, 1);
    }

    /**
     * Relies on result having been built by getMenuDrawer.
     */
    public void openDrawer(View v) {
        result.openDrawer();

    }

    public void openSearch() {
        // Reveals the search box from the action_search item and sets its listeners.
        search.revealFromMenuItem(R.id.action_search, getActivity());
        search.setMenuListener(new SearchBox.MenuListener() {

            @Override
            public void onMenuClick() {
            }

        });
        search.setSearchListener(new SearchBox.SearchListener() {

            @Override
            public void onSearchOpened() {
                // Fade the toolbar from the primary color to white

                final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                final ValueAnimator colorAnimation = new ValueAnimator();
                // The toolbar fades from colorPrimary to white over 500 ms while the search box is
                // open.
                colorAnimation.setIntValues(getActivity().getResources().getColor(R.color.colorPrimary), Color.parseColor("#FFFFFF"));
                colorAnimation.setEvaluator(argbEvaluator);

                colorAnimation.setDuration(500);


                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()

                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int color = (int) valueAnimator.getAnimatedValue();
                        toolbar.setBackgroundColor(color);
                    }
                });
                colorAnimation.start();
            }


            @Override
            public void onSearch(String searchTerm) {
            }

            @Override
            public void onResultClick(SearchResult searchResult) {

            }

            public void onSearchCleared() {
            }

            @Override
            public void onSearchClosed() {

                // Restores the primary color at once and hides the box.
                toolbar.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                closeSearch();

            }

            @Override
            public void onSearchTermChanged(String term) {
                // The term is lowercased with the device locale, then filtered.
                String termLower = term.toLowerCase(Locale.getDefault());
                rechercheString(termLower);
            }


        });
    }

    /**
     * A non-empty query filters by text; an empty one restores the service filter, for example
     * "service:" + selectedService, which is just "service:" before any spinner pick.
     */
    public void rechercheString(String query) {

        if (query.length() > 0) {

            adapter.getFilter().filter(query, new Filter.FilterListener() {
                public void onFilterComplete(int count) {
                }
            });

        } else {
            adapter.getFilter().filter("service:"+selectedService, new Filter.FilterListener() {
                public void onFilterComplete(int count) {
                }
            });

        }


    }

    /**
     * The title is cleared only when no search text remains; the text is then reset to empty.
     */
    public void closeSearch() {
        search.hideCircularly(getActivity());
        if (search.getSearchText().isEmpty()) {
            toolbar.setTitle("");

        }
        search.setSearchString("");
    }

    /**
     * Purges every stored patient whose dossier number is not in the server list, comparing each
     * stored row with every server row; for stored {A, B} and server {B, C}, only A is purged. It
     * uses the codCli field, not a parameter.
     */
    public void deleteClientSortie(ArrayList<Client> clientListSql, ArrayList<Client> clientList) {

        boolean trouver = false;
        for (int i = 0; i < clientListSql.size(); i++) {
            trouver = false;

            for (int j = 0; j < clientList.size(); j++) {
                if (clientListSql.get(i).getNumDoss().equals(clientList.get(j).getNumDoss())) {
                    trouver = true;
                }

            }
            if (trouver == false) {
                Delete_ClientBdByNumDossAndCodCli(clientListSql.get(i).getNumDoss(), codCli);
            }

        }

    }

    /**
     * permitAll turns off StrictMode's checks for the UI thread, including its network check, so
     * the synchronous server calls here run without throwing NetworkOnMainThreadException.
     */
    public void strictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Returns the visibility of the first AccessMenu whose control matches; if none matches or the
     * list is empty, the answer is false.
     */
    public boolean getAccess(String control) {
        for (AccessMenu accessMenu : accessMenus) {
            if (accessMenu.getControl().equals(control)) {
                return accessMenu.isVisible();
            }
        }
        return false;
    }

    /**
     * The shortcut is refreshed only if ACCORD_RACCOURCI still grants it to this user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shortcut is refreshed only when the accord screen reports success.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            if (paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("ACCORD_RACCOURCI", codCli, user)) {
                getListAccordDemande();
            }
        }
    }



    public void showDropDownService(View view) {
        // performClick opens the spinner's dropdown as though it were tapped.
        serviceSpinner_.performClick();
    }

    /**
     * Empty; no spinner in this class is given the fragment itself as its listener.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {



    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


}
