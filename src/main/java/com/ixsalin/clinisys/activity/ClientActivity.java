/*
 * Shows the patient list of one clinic and keeps the local database in step with the server.
 * onCreate loads the clinic and user through local DAOs, fetches menu access rights and builds the
 * navigation drawer. When the server answers, it downloads the patients, purges local data of
 * patients that are no longer listed and rewrites the client rows; offline, it reads the stored
 * rows instead. Pull-to-refresh queues GetListPatients and then BigAffiche, which sync in the
 * background and rebuild the list adapter and service spinner on the UI thread. Static fields such
 * as user, path, listClient and linAccord carry state that the static getListAccordDemande reads.
 */
package com.ixsalin.clinisys.activity;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quinny898.library.persistentsearch.SearchResult;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.ClientAdapter;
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
import com.ixsalin.clinisys.dao.UserDAO;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quinny898.library.persistentsearch.SearchBox;

import com.tooltip.Tooltip;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsalin.clinisys.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.core.content.ContextCompat;

public class ClientActivity  extends AppCompatActivity implements View.OnClickListener, Spinner.OnItemSelectedListener {
    /**
     * Background refresh of the displayed list. onPreExecute (UI thread) shows the refresh spinner
     * and resets the service spinner to its single "all" entry. doInBackground fetches the list
     * from the server only when statu is 1. onPostExecute (UI thread) swaps in the result,
     * rewrites the stored clients and rebuilds the service choices from the database.
     */
    public class BigAffiche extends AsyncTask<Void, Integer, Void> {
        private BigAffiche() {
        }

        public BigAffiche(int i) {
            this();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // An empty result, whether from a failed call or from a run with statu 0, leaves the
            // current list and the stored rows untouched, so a network error never wipes the local
            // patients.
            if (ClientActivity.this.clientListWS.size() > 0) {
                ClientActivity.this.clientList = ClientActivity.this.clientListWS;
                ClientActivity.this.clientDAO.deleteClientByCodCli(ClientActivity.this.clinique.codCli);
                ClientActivity.this.clientDAO.addListClient(ClientActivity.this.clientList);
                // The first visible row and its pixel offset are captured before the adapter is
                // replaced. For example, row 12 scrolled up by 40 px gives currentPosition 12 and
                // top -40. setSelectionFromTop(12, -40) then puts the list back where the user was
                // instead of jumping to the top.
                int currentPosition = ClientActivity.this.listview.getFirstVisiblePosition();
                View v = ClientActivity.this.listview.getChildAt(0);
                int top = v == null ? 0 : v.getTop();
                ClientActivity.this.adapter = new ClientAdapter(ClientActivity.this.getApplicationContext(), R.layout.client, ClientActivity.this.clientList, ClientActivity.this);
                ClientActivity.this.listview.setAdapter(ClientActivity.this.adapter);
                ClientActivity.this.listview.setSelectionFromTop(currentPosition, top);
                ClientActivity.this.btnNbre.setText(String.valueOf(ClientActivity.this.adapter.getCount()));
                // Rebuilds the first-letter index so that it matches the new list order.
                ClientActivity.this.getIndexList(ClientActivity.this.clientList);
                ClientActivity.this.displayIndex();
            }
            // Rebuilt on every run, online or not, so the spinner always lists "all" followed by
            // the services found in the rows stored for this clinic.
            ClientActivity.this.servicesList.clear();
            ClientActivity.this.servicesList.add(new Service(ClientActivity.this.getString(R.string.title_all_service), "all"));

            ClientActivity.this.servicesList.addAll(ClientActivity.this.clientDAO.getAllServiceByCodCli(ClientActivity.this.clinique.codCli));
            ClientActivity.this.serviceAdapter = new ServiceAdapter(ClientActivity.this.getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, ClientActivity.this.servicesList);
            ClientActivity.this.serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ClientActivity.this.serviceSpinner_.setAdapter(ClientActivity.this.serviceAdapter);

            // Ends the spinner started in onPreExecute, and also the one started by the swipe
            // gesture.
            ClientActivity.this.mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before the network work starts, so the list keeps showing the
            // current clientList while the download is in progress.
            ClientActivity.this.mSwipeRefreshLayout.setRefreshing(true);
            ClientActivity.this.adapter = new ClientAdapter(ClientActivity.this.getApplicationContext(), R.layout.client, ClientActivity.this.clientList, ClientActivity.this);
            ClientActivity.this.listview.setAdapter(ClientActivity.this.adapter);
            ClientActivity.this.servicesList.clear();
            ClientActivity.this.servicesList.add(new Service(ClientActivity.this.getString(R.string.title_all_service), "all"));
            ClientActivity.this.serviceAdapter = new ServiceAdapter(ClientActivity.this.getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, ClientActivity.this.servicesList);
            ClientActivity.this.serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ClientActivity.this.serviceSpinner_.setAdapter(ClientActivity.this.serviceAdapter);
        }

        @Override
        public Void doInBackground(Void... params) {
            // statu is set to 1 by the caller only after a successful server check; otherwise the
            // task does no network work, and onPostExecute keeps whatever clientListWS already
            // holds.
            if (ClientActivity.this.statu == 1) {
                try {
                    // Reset first, so that an exception later in this block leaves an empty list
                    // and onPostExecute skips the list swap.
                    ClientActivity.this.clientListWS = new ArrayList<>();
                    String hour = DossierSoinWSService.GetHour();
                    ClientActivity.heureNow = hour;
                    try {
                        // Normalises the server hour through an integer round trip, so "09"
                        // becomes "9". A value that does not parse keeps the raw string assigned
                        // just above, and the failure is only logged.
                        ClientActivity.heureNow = Integer.valueOf(hour).toString();
                    } catch (Exception ex) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                    }
                    // Any exception here is logged rather than thrown, so the task always reaches
                    // onPostExecute and stops the refresh spinner.
                    ClientActivity.this.clientListWS = ReaWSService.GetListClient(ClientActivity.user.getUserName(), ClientActivity.user.getEtage(), ClientActivity.this.codCli);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            return null;
        }
    }

    /**
     * Background sync of parameters and patients, run before BigAffiche on each online refresh. It
     * writes to the database only. The new list reaches clientList through a post to the main
     * looper, and the adapter is not touched here.
     */
    public class GetListPatients extends AsyncTask<Void, Integer, Void> {
        @Override
        public Void doInBackground(Void... params) {
            ReaWSService.Connection(ClientActivity.this.clinique.getUrlServer(ClientActivity.user));
            DossierSoinWSServiceAndroid.Connection(ClientActivity.this.clinique.getUrlServer(ClientActivity.user));
            // Both services are connected first, because the parameter call below and the list
            // call that follows use the server URL set by Connection.
            ClientActivity.this.paramAndroidList = DossierSoinWSServiceAndroid.getParamAndroidByCodeCli(ClientActivity.user.getCodeCli());
            Log.d("teest", ClientActivity.this.paramAndroidList.toString());
            // The stored parameters are replaced only when the server returned at least one, so an
            // empty answer keeps the previous local copy.
            if (ClientActivity.this.paramAndroidList.size() > 0) {
                ClientActivity.paramAndroidDAO.deleteParamAndroidByCodeCli(ClientActivity.user.getCodeCli());
                ClientActivity.paramAndroidDAO.addListParamAndroid(ClientActivity.this.paramAndroidList);
            }
            final ArrayList<Client> listWS = ReaWSService.GetListClientForTablette(ClientActivity.user.getUserName(), ClientActivity.user.getEtage(), ClientActivity.this.clinique.getCodCli());
            // The stored list is read before the rows are replaced. deleteClientSortie compares it
            // with the server list to find discharged patients, and after the replacement those
            // dossiers could no longer be found.
            ClientActivity.this.clientListSql = ClientActivity.this.clientDAO.getAllClientByCodCli(ClientActivity.this.codCli);
            // The purge has to precede the client-row rewrite below, for the same reason: it needs
            // the old rows to know which dossiers to clear.
            ClientActivity.this.deleteClientSortie(ClientActivity.this.clientListSql, listWS);
            ClientActivity.this.clientDAO.deleteClientByCodCli(ClientActivity.this.clinique.codCli);
            ClientActivity.this.clientDAO.addListClient(listWS);
            // The list field is read on the UI thread, so it is swapped there.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ClientActivity.this.clientList = listWS;
                }
            });
            return null;
        }
    }

    /**
     * Shown from the Play update-info success callback registered in onCreate. It only informs the
     * user and never starts an update flow.
     */
    private void showUpdateMessage(AppUpdateInfo appUpdateInfo) {
        // A toast appears only when an update exists and the immediate update type is allowed; any
        // other state is just logged.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            Toast.makeText(getApplicationContext(), "Une nouvelle mise à jour est actuellement disponible sur play store ", Toast.LENGTH_LONG).show();
        } else {
            Log.d("versionApp", "no update found");  }
    }

    ServiceAdapter serviceAdapter;
    /**
     * Server hour, last fetched in onCreate or by BigAffiche; static so that other screens can
     * read it.
     */
    public static String heureNow;
    /**
     * Shortcut bar for pending approvals. It is static because getListAccordDemande, a static
     * method, toggles its visibility.
     */
    public static LinearLayout linAccord;
    public static ParamAndroidDAO paramAndroidDAO;
    /**
     * Access rights fetched in onCreate before the drawer is built; getAccess scans this list.
     */
    public static ArrayList<AccessMenu> accessMenus = new ArrayList<>();
    ClientAdapter adapter;
    BlocDAO blocDAO;
    View btnMenu;
    TextView btnNbre;
    ImageView btnStatu;
    ClientDAO clientDAO;
    ArrayList<Pdf> PdfList = new ArrayList<>();
    /**
     * The list the adapter shows. It is filled from the server when online and from ClientDAO when
     * offline.
     */
    ArrayList<Client> clientList = new ArrayList<>();
    /**
     * Result of BigAffiche's download, read by its onPostExecute.
     */
    ArrayList<Client> clientListWS = new ArrayList<>();
    /**
     * Stored clients read just before a sync, for comparison with the server list.
     */
    ArrayList<Client> clientListSql = new ArrayList<>();
    ArrayList<Service> servicesList = new ArrayList<>();
    ArrayList<FeuilleSoin> feuilleSoinList = new ArrayList<>();
    ArrayList<ParamAndroid> paramAndroidList = new ArrayList<>();
    ArrayList<TacheRealisePlanifie> list_taches;
    Clinique clinique = new Clinique();
    CliniqueDAO cliniqueDAO;
    String codCli;
    ConsigneDAO consigneDAO;
    CourbeDAO courbeDAO;
    Authentification authentification = new Authentification();
    FeuilleSoinDAO feuilleSoinDAO;
    FeuilleRSDAO feuilleRSDAO;


    DossierDAO dossierDAO;
    LaboDAO laboDAO;
    RadioDAO radioDAO;
    PdfDAO pdfDAO;
    ListView listview;
    Map<String, Integer> mapIndex;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Spinner serviceSpinner_;
    /**
     * Server URL kept statically so that getListAccordDemande can connect without an instance.
     */
    public static String path = "";
    /**
     * Current user, loaded from UserDAO by clinic code in onCreate and shared statically with the
     * other methods of this class.
     */
    public static User user = new User();
    String rep;
    /**
     * 1 after a successful server check, 0 otherwise; it decides whether BigAffiche downloads
     * anything.
     */
    int statu = 0;
    UserDAO userDAO;
    HistoriqueDAO historiqueDAO;
    Drawer result;
    /**
     * Counts onResume calls, so that the first resume, which directly follows onCreate, skips the
     * connectivity recheck.
     */
    int first = 0;
    String PATH = "";
    /**
     * Name of the history record whose date feeds the online and offline status text.
     */
    String nomHistorique = "historiqueListClient";
    SearchBox search;
    Toolbar toolbar;


    /**
     * Pending approval requests loaded by getListAccordDemande and passed to
     * AccordDemandeActivity.
     */
    public static ArrayList<DemandeAccord> demandeAccords = new ArrayList<>();

    TextView txtStatut;

    TextView txtTitleService;
    /**
     * Service chosen in the spinner, reapplied as a filter when the search text is cleared.
     */
    String selectedService = "";

    /**
     * Maps each first letter to the position of its first patient. For names "Ali", "Amine" and
     * "Ben" the map is {A=0, B=2}. LinkedHashMap keeps the letters in list order, and onClick uses
     * the stored position to scroll.
     */
    private void getIndexList(ArrayList<Client> clientList) {
        mapIndex = new LinkedHashMap();
        for (int i = 0; i < clientList.size(); i++) {
            // Each patient name must have at least one character, because substring(0, 1) is taken
            // without a length check.
            String index = clientList.get(i).getNomClient().toString().substring(0, 1);
            // Only the first occurrence of a letter is stored, so later patients with the same
            // initial never move the index position.
            if (mapIndex.get(index) == null) {
                mapIndex.put(index, i);
            }
        }
    }

    /**
     * Removes every local trace of one dossier: history, dossiers, lab results with their files,
     * care sheets with their files, radiology, curves, bloc, instructions and sheet rows, and
     * finally the client row itself.
     */
    public void Delete_ClientBdByNumDossAndCodCli(String numDoss, String codCli) {
        historiqueDAO.deleteHistoriqueByNumDossAndCodeCli(numDoss, codCli);
        dossierDAO.deleteDossiersByNumDossAndCodeCli(numDoss, codCli);
        // Lab rows are read before deleteLaboByNumDossAndCodCli, because their admission numbers
        // are the only route to the matching PDF rows and image files.
        ArrayList<Labo> allLaboByNumDossAndCodCli = laboDAO.getAllLaboByNumDossAndCodCli(numDoss, codCli);
        int i= 0;
        if (allLaboByNumDossAndCodCli.size() > 0) {
            for (int j = 0; j < allLaboByNumDossAndCodCli.size(); j++) {
                ArrayList<Pdf> allPdfByNumDemandeAndCodCli = pdfDAO.getAllPdfByNumDemandeAndCodCli(allLaboByNumDossAndCodCli.get(j).getNumAdmission().toString(), codCli);
                if (allPdfByNumDemandeAndCodCli.size() > 0) {
                    for (int k = 0; k < allPdfByNumDemandeAndCodCli.size(); k++) {
                        // Builds the path from the image folder, the clinic code and the PDF name
                        // without ".png". For codCli "C1" and the name "r12.png", the file deleted
                        // is Config.PATHIMAGE + "C1r12".
                        FileFunction.deleteFile(Config.PATHIMAGE + codCli + allPdfByNumDemandeAndCodCli.get(k).getPdf().replace(".png", ""));
                    }
                }
                // The PDF rows of each admission are deleted after their files, since the loop
                // above needs those rows to know which files to remove.
                pdfDAO.deletePdfByNumDemandeAndCodCli(allLaboByNumDossAndCodCli.get(j).getNumAdmission().toString(), codCli);
            }
        }
        // Deleted only after the loop, because the loop iterates the lab rows read earlier.
        laboDAO.deleteLaboByNumDossAndCodCli(numDoss, codCli);
        // Care sheets are also read before their rows are deleted, so that each local file path is
        // still known when it is removed.
        ArrayList<FeuilleSoin> feuilleSoinsListByNumDossAndCodCli = feuilleSoinDAO.getFeuilleSoinsListByNumDossAndCodCli(numDoss, codCli);
        this.feuilleSoinList = feuilleSoinsListByNumDossAndCodCli;

        for (i = 0; i < feuilleSoinsListByNumDossAndCodCli.size(); i++) {
            FileFunction.deleteFile(this.feuilleSoinList.get(i).getUrlFeuilleSoinLocal());
        }
        feuilleSoinDAO.deleteFeuilleSoinsByNumDossAndCodeCli(numDoss, codCli);
        radioDAO.deleteRadioByNumDossAndCodCli(numDoss, codCli);
        courbeDAO.deleteCourbeByNumDossAndCodCli(numDoss, codCli);
        blocDAO.deleteBlocByNumDossAndCodCli(numDoss, codCli);
        consigneDAO.deleteConsigneByNumDossAndCodCli(numDoss, codCli);
        // Unlike the other deletions, this one is keyed by dossier number alone.
        feuilleRSDAO.deleteFeuilleByNumDoss(numDoss);
        // The client row goes last, after all data that hangs off the dossier.
        clientDAO.deleteClientByNumDossAndCodCli(numDoss, codCli);
    }

    /**
     * Clears the side index container of all child views.
     */
    private void displayIndex() {
        LinearLayout indexLayout = findViewById(R.id.side_index);
        indexLayout.removeAllViews();
    }

    /**
     * Loads pending approval requests and shows the shortcut bar when any exist. The runnable is
     * posted to the main looper, so the web call runs on the UI thread; strictMode() in onCreate
     * lifts the thread policy that would otherwise reject it.
     */
    public static void getListAccordDemande() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Cleared first, so a failure in the web call below does not leave the previous
                // requests in the list.
                ClientActivity.demandeAccords.clear();
                WebServiceMedecinEventsService.Connection(ClientActivity.path);
                // Filters the server's unapproved requests by the current user name and by
                // listClient, which onCreate sets to the freshly downloaded patients.
                ClientActivity.demandeAccords = DemandeAccord.getListPrescriptionByUserName(WebServiceMedecinEventsService.GetListNonAccorderByCodMedFromVue(ClientActivity.user.getCodeMed()), ClientActivity.user.getUserName(), ClientActivity.listClient);
                Log.d("demandeAccords", "" + ClientActivity.demandeAccords);
                // INVISIBLE rather than GONE keeps the bar's space in the layout when there is
                // nothing to approve.
                if (ClientActivity.demandeAccords.size() > 0) {
                    ClientActivity.linAccord.setVisibility(View.VISIBLE);
                } else {
                    ClientActivity.linAccord.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    static ArrayList<Client> listClient = new ArrayList<>();

    /**
     * Builds the navigation drawer: a header with the user name and clinic name, items keyed by
     * numeric identifiers, and one click handler that switches on those identifiers. Items are
     * then removed by role. It must run after user and accessMenus are loaded, since both are read
     * here.
     */
    public void getMenuDrawer(Bundle savedInstanceState) {
        // The profile-change listener returns false, which leaves the header's account switching
        // to the library's default handling.
        AccountHeader headerResult = new AccountHeaderBuilder().withActivity(this).withHeaderBackground(R.drawable.drawer_image).withTextColor(Color.parseColor("#FFFFFF")).addProfiles(new ProfileDrawerItem().withName(user.getUserName()).withIcon(getResources().getDrawable(R.drawable.sigle_ct)).withEmail(this.clinique.getNomCli())).withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
            @Override
            public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {
                return false;
            }
        }).build();
        List<IDrawerItem> drawerItems = new ArrayList<>();
        // Initialize menu items:
        PrimaryDrawerItem itemHome = new PrimaryDrawerItem().withName(getResources().getString(R.string.mn_home)).withIcon(FontAwesome.Icon.faw_home).withIdentifier(99);
        drawerItems.add(itemHome);

        // Identifier 8 has no case in the click switch below, so it falls to default.
        PrimaryDrawerItem itemLstPatient = new PrimaryDrawerItem().withName(getResources().getString(R.string.mn_lst_patient)).withIcon(FontAwesome.Icon.faw_list).withIdentifier(8);
        drawerItems.add(itemLstPatient);
        // The dialysis entry is added only when the access rights grant feuille_dialyse or when
        // the clinic code equals MOCK01.
        if (getAccess("feuille_dialyse") || "MOCK01".equals(this.codCli)) {
        PrimaryDrawerItem itemtache = new PrimaryDrawerItem().withName(getResources().getString(R.string.mn_feuille_dialyse)).withIcon(FontAwesome.Icon.faw_list).withIdentifier(9);
        drawerItems.add(itemtache);
         }

        PrimaryDrawerItem item1 = new PrimaryDrawerItem().withName(getResources().getString(R.string.mn_mdp)).withIcon(FontAwesome.Icon.faw_user_secret).withIdentifier(1);
        drawerItems.add(item1);


        PrimaryDrawerItem item2 = new PrimaryDrawerItem().withName(getResources().getString(R.string.mn_changer_etage)).withIcon(FontAwesome.Icon.faw_arrows_alt).withIdentifier(2);
        drawerItems.add(item2);

        PrimaryDrawerItem item3 = new PrimaryDrawerItem().withName(getResources().getString(R.string.mn_clinique)).withIcon(FontAwesome.Icon.faw_hospital).withIdentifier(3);
        drawerItems.add(item3);

        PrimaryDrawerItem item4 = new PrimaryDrawerItem().withName(getResources().getString(R.string.reservation_linge)).withIcon(FontAwesome.Icon.faw_credit_card).withIdentifier(4);
        drawerItems.add(item4);


        PrimaryDrawerItem item5 = new PrimaryDrawerItem().withName(getResources().getString(R.string.mn_logout)).withIcon(FontAwesome.Icon.faw_sign_out_alt).withIdentifier(5);
        drawerItems.add(item5);
        PrimaryDrawerItem item6 = new PrimaryDrawerItem().withName(getResources().getString(R.string.mn_deconnexion)).withIcon(FontAwesome.Icon.faw_sign_out_alt).withIdentifier(6);
        drawerItems.add(item6);
        // Items are passed as an array built from the list, so the conditional dialysis entry
        // keeps its position between the patient list and the password item.
        DrawerBuilder drawerBuilder = new DrawerBuilder().withActivity(this).withAccountHeader(headerResult).withTranslucentStatusBar(false).withActionBarDrawerToggle(true).withActionBarDrawerToggleAnimated(true).withMultiSelect(false).addDrawerItems(drawerItems.toArray(new IDrawerItem[drawerItems.size()])).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                // Each case returns true once it has handled the click; identifiers without a case
                // return false and leave the click to the library.
                switch ((int) drawerItem.getIdentifier()) {
                    case 0:
                        Intent intentloading = new Intent(ClientActivity.this, LoadingActivity.class);
                        intentloading.putExtra("codCli", ClientActivity.this.clinique.codCli);
                        intentloading.putExtra("urlCli", ClientActivity.this.clinique.getUrlServer(ClientActivity.user));
                        ClientActivity.this.startActivity(intentloading);
                        return true;
                    // Password change receives the user name and clinic code as extras.
                    case 1:
                        Intent intent = new Intent(ClientActivity.this, ChangerPassActivity.class);
                        intent.putExtra("userName", ClientActivity.user.getUserName().toString());
                        intent.putExtra("codCli", ClientActivity.this.clinique.codCli);
                        ClientActivity.this.startActivity(intent);
                        return true;
                    // Finishes this screen, so the floor chosen in SelectEtageActivity leads to a
                    // fresh ClientActivity instead of returning to this list.
                    case 2:
                        Intent intentSelectEtage = new Intent(ClientActivity.this, SelectEtageActivity.class);
                        ClientActivity.this.startActivity(intentSelectEtage);
                        ClientActivity.this.finish();
                        return true;
                    // Clinic switch: the user is marked inactive and saved before MainActivity
                    // opens. The sheet preferences and all sheet rows are then cleared, so no data
                    // carries over to another clinic.
                    case 3:
                        ClientActivity.user.setActive(Boolean.valueOf(false));
                        ClientActivity.this.userDAO.updateUser(ClientActivity.user);
                        Intent intentMain = new Intent(ClientActivity.this, MainActivity.class);
                        ClientActivity.this.startActivity(intentMain);
                        ClientActivity.this.finish();
                        OtherFunction.deletePreference(ClientActivity.this, Config.Pref_DEBUT_FEUILLE);
                        OtherFunction.deletePreference(ClientActivity.this, Config.FEUILLE_ANDROID);
                        new FeuilleRSDAO(ClientActivity.this).deleteAllFeuilleRS();
                        return true;
                    case 4:
                        Intent intentReservationLinge = new Intent(ClientActivity.this, ReservationBlocActivity.class);
                        ClientActivity.this.startActivity(intentReservationLinge);
                        return true;
                    // Logout clears the tokens and the stored user of this clinic, then opens
                    // login for the same clinic code. Sheet preferences and rows are cleared as in
                    // case 3.
                    case 5:
                        TokenManager.clearTokens();
                        ClientActivity.this.userDAO.deleteUserByCodeCli(ClientActivity.this.codCli);
                        ClientActivity.this.finish();
                        Intent intentLogin = new Intent(ClientActivity.this, LoginActivity.class);
                        intentLogin.putExtra("codCli", ClientActivity.this.codCli);
                        ClientActivity.this.startActivity(intentLogin);
                        ClientActivity.this.finish();
                        OtherFunction.deletePreference(ClientActivity.this, Config.Pref_DEBUT_FEUILLE);
                        OtherFunction.deletePreference(ClientActivity.this, Config.FEUILLE_ANDROID);
                        new FeuilleRSDAO(ClientActivity.this).deleteAllFeuilleRS();
                        return true;
                    // Full disconnection deletes every stored user, not only the one for this
                    // clinic, then returns to MainActivity.
                    case 6:
                        ClientActivity.this.userDAO.deleteAllUser();
                        Intent intentLogin2 = new Intent(ClientActivity.this, MainActivity.class);
                        ClientActivity.this.startActivity(intentLogin2);
                        ClientActivity.this.finish();
                        OtherFunction.deletePreference(ClientActivity.this, Config.Pref_DEBUT_FEUILLE);
                        OtherFunction.deletePreference(ClientActivity.this, Config.FEUILLE_ANDROID);
                        new FeuilleRSDAO(ClientActivity.this).deleteAllFeuilleRS();
                        return true;
                    case 7:
                        EditionWS.Connection(ClientActivity.this.clinique.getUrlServer(ClientActivity.user));
                        ClientActivity.this.list_taches = EditionWS.listeDesTachesPlanifierRealiser(DateFunction.getCurrentDate(), DateFunction.getCurrentDate());
                        if (!EditionWS.notFound) {
                            Intent intentlsttache = new Intent(ClientActivity.this, ListeTachesActivity.class);
                            intentlsttache.putExtra("urlCli", ClientActivity.this.clinique.getUrlServer(ClientActivity.user));
                            ClientActivity.this.startActivity(intentlsttache);
                        } else {
                            Alerte.getAlerte(ClientActivity.this.getBaseContext(), Boolean.valueOf(false), "Mise à jour web nécessaire !");
                        }
                        return true;
                    // Opens the dialysis patient list for this clinic; this identifier exists only
                    // when the dialysis item was added above.
                    case 9:
                        Intent intentdialyse = new Intent(ClientActivity.this, ListPatientDialyseActivity.class);
                        intentdialyse.putExtra("codCli", ClientActivity.this.clinique.codCli);
                        ClientActivity.this.startActivity(intentdialyse);

                        return true;
                    default:
                        return false;
                }
            }
        }).withSavedInstance(savedInstanceState);
        // Items can only be removed after build(), because removeItem works on the built drawer.
        this.result = drawerBuilder.build();
        // Nurse users lose, among others, the clinic switch (3), full disconnection (6) and linen
        // reservation (4). Other users lose the floor change (2) and linen reservation (4).
        if (user.getIsInf()) {
            this.result.removeItem(0);
            this.result.removeItem(3);
            this.result.removeItem(6);
            this.result.removeItem(4);
            this.result.removeItem(7);
        } else {
            this.result.removeItem(2);
            this.result.removeItem(4);
        }
        // Both fields are null-checked first, so users without a nature or group skip this removal
        // instead of failing on the comparisons.
        if (user.getNature_user_DS() != null && user.getGrp() != null && (user.getNature_user_DS().equalsIgnoreCase("Médecin") || user.getGrp().toLowerCase().contains("medecin"))) {
            this.result.removeItem(7);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, so it is called before the layout
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);
        toolbar = findViewById(R.id.lay_toolbar);
        search = findViewById(R.id.searchbox);
        btnStatu = findViewById(R.id.btn_statu);
        btnMenu = findViewById(R.id.a_menu);
        btnNbre = findViewById(R.id.btn_nbre);
        txtStatut = findViewById(R.id.txt_statut);
        txtTitleService = findViewById(R.id.txt_title_service);
        listview = findViewById(R.id.listview);
        mSwipeRefreshLayout = findViewById(R.id.swipe_ly);
        serviceSpinner_ = findViewById(R.id.service_spinner_);
        linAccord = findViewById(R.id.lin_accord);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        // The spinner shows from the start. In the online path it is stopped by BigAffiche, and
        // otherwise by a later refresh or resume.
        mSwipeRefreshLayout.setRefreshing(true);
        this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_search) {
                    ClientActivity.this.openSearch();
                }
                return true;
            }
        });
        // The caller must pass codCli as an extra; without one, getExtras or get returns null and
        // this line throws.
        this.codCli = getIntent().getExtras().get("codCli").toString();
        // finish() does not return from onCreate, so the rest of this method still runs in that
        // configuration.
        if (Config.IS_VERSION_CHAMBRE) {
            finish();
        }
        OtherFunction.freeMemory();
        strictMode();
        try {
            // The connectivity check is wrapped in try/catch so that a failure only skips starting
            // NotificationService.
            if (OtherFunction.isConnectedToServer(this.clinique.getUrlServer(user))) {
                Intent intent = new Intent(this, NotificationService.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every DAO is created before the user and clinic reads and before any sync that writes
        // through them.
        this.cliniqueDAO = new CliniqueDAO(getBaseContext());
        this.clinique = this.cliniqueDAO.getCliniqueByCodeCli(this.codCli);
        this.userDAO = new UserDAO(getBaseContext());
        this.clientDAO = new ClientDAO(getBaseContext());
        this.historiqueDAO = new HistoriqueDAO(getBaseContext());
        this.dossierDAO = new DossierDAO(getBaseContext());
        this.laboDAO = new LaboDAO(getBaseContext());
        this.pdfDAO = new PdfDAO(getBaseContext());
        this.radioDAO = new RadioDAO(getBaseContext());
        this.courbeDAO = new CourbeDAO(getBaseContext());
        this.blocDAO = new BlocDAO(getBaseContext());
        this.consigneDAO = new ConsigneDAO(getBaseContext());
        this.feuilleSoinDAO = new FeuilleSoinDAO(getBaseContext());
        paramAndroidDAO = new ParamAndroidDAO(getBaseContext());
        this.feuilleRSDAO = new FeuilleRSDAO(getBaseContext());
        // The permission request runs asynchronously with empty callbacks, so the folder creation
        // below proceeds whatever the user decides.
        Dexter.withActivity(this).withPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).withListener(new MultiplePermissionsListener() {
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
            }

            public void onPermissionsChecked(MultiplePermissionsReport report) {
            }
        }).check();
        // Parents are created before children, so each later path already has its parent
        // directory.
        FileFunction.createFolder(Environment.getExternalStorageDirectory() + "/Android/");
        FileFunction.createFolder(Environment.getExternalStorageDirectory() + "/Android/data/");
        FileFunction.createFolder(Config.PATHCLINISYS);
        FileFunction.createFolder(Config.PATHIMAGE);
        FileFunction.createFolder(Config.PATHAUDIO);
        FileFunction.createFolder(Config.PATHFEUILLESOIN);
        FileFunction.createFolder(Config.PATHGALLERIEPDF);
        // The user is replaced by the stored one for this clinic before any server URL is derived
        // from it below.
        user = this.userDAO.getUserByCodeCli(this.clinique.codCli);
        DossierSoinWSService.Connection(this.clinique.getUrlServer(user));
        // Fetched before getMenuDrawer, whose dialysis item depends on getAccess reading this
        // list.
        accessMenus = DossierSoinWSService.getAccessMenuByUser(user.getUserName());
        Log.d("TAG56fe6","onCreate: "+ ClientActivity.accessMenus.toString());
        // The drawer is built before the floor check, so result exists even when the activity
        // finishes to let the user choose a floor.
        getMenuDrawer(savedInstanceState);
        this.PATH = this.clinique.getUrlServer(user);
        path = this.clinique.getUrlServer(user);
        // Records whether the clinic's local network is reachable and saves it on the user before
        // any sync starts.
        Boolean local = OtherFunction.isNetworkAvailable(getBaseContext(), this.clinique.getUrlLocalCli());
        user.setIsLocal(local);
        this.userDAO.updateUser(user);
        // Without a floor, the else branch sends the user to pick one and finishes this screen.
        if (!OtherFunction.isEmpty(user.getEtage()) || user.getEtage() == "all") {
            try {
                if (OtherFunction.isConnectedToServer(this.clinique.getUrlServer(user))) {
                    DossierSoinWSService.Connection(this.clinique.getUrlServer(user));
                    ReaWSService.Connection(this.clinique.getUrlServer(user));
                    heureNow = DossierSoinWSService.GetHour();
                    DossierSoinWSService.Connection(this.clinique.getUrlServer(user));
                    // Marks the session online, which later makes onCreate run BigAffiche.
                    this.statu = 1;
                    // The history record is deleted and re-added with the current date, so the
                    // online status text shows the time of this sync.
                    this.historiqueDAO.deleteHistoriqueByNomAndCodeCli(this.nomHistorique, this.clinique.getCodCli());
                    Historique historique = new Historique();
                    historique.setNom(this.nomHistorique);
                    historique.setCodCli(this.clinique.codCli);
                    historique.setDate(DateFunction.getDateNow());
                    this.historiqueDAO.addHistorique(historique);

                    // Same sequence as GetListPatients: download, purge discharged dossiers,
                    // replace the client rows. Here it runs synchronously on the UI thread.
                    this.clientList = ReaWSService.GetListClientForTablette(user.getUserName(), user.getEtage(), this.clinique.getCodCli());
                    this.clientListSql = this.clientDAO.getAllClientByCodCli(this.codCli);
                    deleteClientSortie(this.clientListSql, this.clientList);
                    this.clientDAO.deleteClientByCodCli(this.clinique.codCli);
                    this.clientDAO.addListClient(this.clientList);
                    // Published statically so that getListAccordDemande can match requests against
                    // these patients.
                    listClient = this.clientList;
                    this.btnStatu.setImageResource(R.drawable.mini_ligne);
                    this.txtStatut.setText(this.historiqueDAO.getHistoriqueByNomAndCodeCli(this.nomHistorique, this.clinique.codCli).getDateEnLigneSpanned(getBaseContext()));
                    // Approval requests are loaded only when the ACCORD_RACCOURCI parameter grants
                    // access for this clinic and user.
                    if (paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("ACCORD_RACCOURCI", this.codCli, user)) {
                        getListAccordDemande();
                    }
                    // The server's FeuilleSoinsAndroid value is stored as a preference for other
                    // screens; the drawer's clinic-switch and logout actions delete it again.
                    String resultFeuilleAndroid = DossierSoinWSService.getParamDMIByCode("FeuilleSoinsAndroid");
                    // For the clinic code MOCK01, the value is forced to "O" instead of the
                    // server's answer.
                    if (clinique.codCli.equalsIgnoreCase("MOCK01")) {
                        resultFeuilleAndroid = "O";
                    }
                    Log.d("ParaamFeuille", resultFeuilleAndroid);
                    OtherFunction.setPreference(this, Config.FEUILLE_ANDROID, resultFeuilleAndroid);

                } else {
                    // Offline path: the list comes from stored rows, and the service spinner is
                    // filled here because BigAffiche does not run.
                    this.statu = 0;

                    this.clientList = this.clientDAO.getAllClientByCodCli(this.clinique.codCli);
                    this.btnStatu.setImageResource(R.drawable.mini_hors_ligne);

                    this.txtStatut.setText(this.historiqueDAO.getHistoriqueByNomAndCodeCli(this.nomHistorique, this.clinique.codCli).getDateHorsLigneSpanned(getBaseContext()));
                    // Starts with "all", followed by the services found in the stored rows.
                    this.servicesList.clear();
                    this.servicesList.add(new Service(getString(R.string.title_all_service), "all"));
                    this.servicesList.addAll(this.clientDAO.getAllServiceByCodCli(this.clinique.codCli));
                    this.serviceAdapter = new ServiceAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, this.servicesList);
                    this.serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    this.serviceSpinner_.setAdapter(this.serviceAdapter);
                }
            } catch (Exception e2) {
            // A failure in either path is only logged; the code below still builds the adapter
            // from whatever clientList holds.
            ErrorLogger.log(e2);
            }
            this.adapter = new ClientAdapter(getApplicationContext(), R.layout.client, this.clientList, this);
            this.listview.setAdapter(this.adapter);
            // The index is built from the adapter's items.
            getIndexList(this.adapter.getItems());
            displayIndex();
            // Android calls this listener once the spinner first lays out with position 0
            // selected, so the first call selects "all".
            this.serviceSpinner_.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Filtering applies only with at least two real services after "all". For
                    // example, [all, Cardio] has size 2 and is ignored, while [all, Cardio,
                    // Pneumo] filters.
                    if (ClientActivity.this.servicesList.size() > 2) {
                        Service s = ClientActivity.this.serviceAdapter.getItem(position);
                        ClientActivity.this.selectedService = s.getService();
                        ClientActivity.this.txtTitleService.setText(ClientActivity.this.selectedService);
                        // The adapter's filter receives a query prefixed with "service:".
                        // Filtering is asynchronous, so the count is updated in the completion
                        // callback rather than right after the call.
                        ClientActivity.this.adapter.getFilter().filter("service:" + s.getService(), new Filter.FilterListener() {
                            public void onFilterComplete(int i) {
                                ClientActivity.this.btnNbre.setText(String.valueOf(ClientActivity.this.adapter.getCount()));
                            }
                        });
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // The pull distance, in pixels, needed to start a refresh.
            this.mSwipeRefreshLayout.setDistanceToTriggerSync(200);
            this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Reset to offline first, so an exception in the check below leaves the
                    // session marked offline.
                    ClientActivity.this.statu = 0;
                    try {
                        Boolean local = OtherFunction.isNetworkAvailable(ClientActivity.this.getBaseContext(), ClientActivity.this.clinique.getUrlLocalCli());
                        ClientActivity.user.setIsLocal(local);
                        ClientActivity.this.userDAO.updateUser(ClientActivity.user);
                        // Online refresh: GetListPatients and BigAffiche are queued with execute,
                        // which runs them one after the other on AsyncTask's serial executor, so
                        // BigAffiche downloads only after the database sync has finished.
                        if (OtherFunction.isConnectedToServer(ClientActivity.this.clinique.getUrlServer(ClientActivity.user))) {
                            ClientActivity.this.statu = 1;
                            // Both tasks are new instances, since an AsyncTask can be executed
                            // only once.
                            new GetListPatients().execute(new Void[0]);
                            new BigAffiche(0).execute(new Void[0]);
                            ClientActivity.this.btnStatu.setImageResource(R.drawable.mini_ligne);
                            ClientActivity.this.txtStatut.setText(ClientActivity.this.historiqueDAO.getHistoriqueByNomAndCodeCli(ClientActivity.this.nomHistorique, ClientActivity.this.clinique.codCli).getDateEnLigneSpanned(ClientActivity.this.getBaseContext()));
                            if (ClientActivity.paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("ACCORD_RACCOURCI", ClientActivity.this.codCli, ClientActivity.user)) {
                                ClientActivity.getListAccordDemande();
                            }
                            // Set before the tasks finish, so it shows the count of the adapter as
                            // it stands now. BigAffiche's onPostExecute sets it again.
                            ClientActivity.this.btnNbre.setText(String.valueOf(ClientActivity.this.adapter.getCount()));
                            return;
                        }
                        // Offline refresh reloads the stored rows and rebuilds the adapter
                        // synchronously, so the spinner is stopped here; no task will stop it.
                        ClientActivity.this.statu = 0;
                        ClientActivity.this.clientList = ClientActivity.this.clientDAO.getAllClientByCodCli(ClientActivity.this.clinique.codCli);
                        ClientActivity.this.adapter = new ClientAdapter(ClientActivity.this.getApplicationContext(), R.layout.client, ClientActivity.this.clientList, ClientActivity.this);
                        ClientActivity.this.listview.setAdapter(ClientActivity.this.adapter);
                        ClientActivity.this.btnStatu.setImageResource(R.drawable.mini_hors_ligne);
                        ClientActivity.this.txtStatut.setText(ClientActivity.this.historiqueDAO.getHistoriqueByNomAndCodeCli(ClientActivity.this.nomHistorique, ClientActivity.this.clinique.codCli).getDateHorsLigneSpanned(ClientActivity.this.getBaseContext()));
                        ClientActivity.this.mSwipeRefreshLayout.setRefreshing(false);
                        // The stored list size is shown, which matches the new, unfiltered
                        // adapter.
                        ClientActivity.this.btnNbre.setText(String.valueOf(ClientActivity.this.clientList.size()));
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }
                }
            });
            // After an online onCreate, one BigAffiche run refreshes the list in the background
            // and stops the initial spinner.
            if (this.statu == 1) {
                new BigAffiche(0).execute(new Void[0]);
            }

            // The update check is asynchronous; only the success listener is registered, so a
            // failed check shows nothing.
            AppUpdateManagerFactory.create(getApplicationContext()).getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> showUpdateMessage(appUpdateInfo));

        } else {
            // No floor is set: the user is sent to floor selection with this clinic code, without
            // an animation, and this screen finishes.
            Intent intentSelectEtage = new Intent(getBaseContext(), SelectEtageActivity.class);
            intentSelectEtage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intentSelectEtage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentSelectEtage.putExtra("codCli", this.clinique.codCli);
            startActivity(intentSelectEtage);
            overridePendingTransition(0, 0);
            finish();
        }
        // The adapter is still null when the floor branch was skipped, so the count is set only
        // when both views exist.
        if (!(this.btnNbre == null || this.adapter == null)) {
            this.btnNbre.setText(String.valueOf(this.adapter.getCount()));
        }
        // The tooltip reads the adapter count at tap time, so it reflects the current filter.
        this.btnNbre.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.setEnabled(true);
                Tooltip.Builder builder = new Tooltip.Builder(v);
                builder.setAnimated(true);
                builder.setCancelable(false).setCornerRadius(5.0f).setMargin(-15.0f);
                builder.setBackgroundColor(ContextCompat.getColor(ClientActivity.this, R.color.clr_toolTip));
                builder.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(ClientActivity.this, R.color.white)));
                builder.setGravity(Gravity.BOTTOM);
                builder.setTextSize(16.0f);
                // The count comes from the adapter, so it changes with the service or search
                // filter.
                builder.setText(" Total patient:  " + ClientActivity.this.adapter.getCount());
                builder.show();
            }
        });
        // Tapping the service title opens the hidden spinner's dropdown through performClick.
        this.txtTitleService.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClientActivity.this.showDropDownService(v);
            }
        });
    }


    /**
     * Rechecks connectivity on each return to this screen after the first, updates the status icon
     * and text, and always closes and deselects the drawer.
     */
    public void onResume() {
        super.onResume();
        // Skipped on the first resume, which directly follows onCreate's own check.
        if (this.first > 0) {
            this.statu = 0;
            try {
                if (OtherFunction.isConnectedToServer(this.clinique.getUrlServer(user))) {
                    // When online, only the flag and status change; the list itself is left as it
                    // is until the next refresh.
                    this.statu = 1;
                } else {
                    // Offline, the list is reloaded from the stored rows.
                    this.clientList = this.clientDAO.getAllClientByCodCli(this.codCli);
                    this.statu = 0;
                    this.adapter = new ClientAdapter(getApplicationContext(), R.layout.client, this.clientList, this);
                    this.listview.setAdapter(this.adapter);
                }
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
            // Stops any spinner left from onCreate or a refresh.
            this.mSwipeRefreshLayout.setRefreshing(false);
            if (this.statu == 0) {
                this.btnStatu.setImageResource(R.drawable.mini_hors_ligne);
                this.txtStatut.setText(this.historiqueDAO.getHistoriqueByNomAndCodeCli(this.nomHistorique, this.clinique.codCli).getDateHorsLigneSpanned(getBaseContext()));
            } else {
                this.btnStatu.setImageResource(R.drawable.mini_ligne);
                this.txtStatut.setText(this.historiqueDAO.getHistoriqueByNomAndCodeCli(this.nomHistorique, this.clinique.codCli).getDateEnLigneSpanned(getBaseContext()));
            }

        }
        // Drawer calls are wrapped, so an exception from the drawer is printed instead of crashing
        // the resume.
        try {
            this.result.closeDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Incremented after the check, so the second and later resumes run it.
        this.first++;
        try {
            this.result.deselect();
            this.result.closeDrawer();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Checks the stored credentials against the server on a separate thread. If the server reports
     * the account inactive, the local user for this clinic is deleted and the app returns to
     * MainActivity.
     */
    public void testerAuthentification() {
        try {
            Thread mythread = new Thread(new Runnable() {
                public void run() {
                    try {
                        if (OtherFunction.isConnectedToServer(ClientActivity.this.clinique.getUrlServer(ClientActivity.user))) {
                            ReaWSService.Connection(ClientActivity.this.clinique.getUrlServer(ClientActivity.user));
                            ClientActivity.this.authentification = DossierSoinWSService.GetAuthentification(ClientActivity.user.getUserName(), ClientActivity.user.getPassWord());
                            // getActif must hold an integer string; anything else makes parseInt
                            // throw, which is logged and leaves the user in place.
                            if (Integer.parseInt(ClientActivity.this.authentification.getActif()) == 0) {
                                MessageLog.MessageInfo(new Exception().getStackTrace(), "Authentification NO");
                                ClientActivity.this.userDAO.deleteUserByCodeCli(ClientActivity.this.codCli);
                                ClientActivity.this.finish();
                                Intent intent = new Intent(ClientActivity.this, MainActivity.class);
                                ClientActivity.this.startActivity(intent);
                                return;
                            }
                            MessageLog.MessageInfo(new Exception().getStackTrace(), "Authentification OK");
                        }
                    } catch (Exception ex) {
                    ErrorLogger.log(ex);  }
                }
            });
            mythread.start();
        } catch (Exception ex) {
        ErrorLogger.log(ex);
        }
    }

    /**
     * Purges every local dossier whose number is missing from the server list. For local [D1, D2,
     * D3] and server [D1, D3], only D2 is purged. An empty server list purges every local dossier.
     */
    public void deleteClientSortie(ArrayList<Client> clientListSql, ArrayList<Client> clientListWS) {
        for (int j = 0; j < clientListSql.size(); j++) {
            boolean statu = false;
            for (int i = 0; i < clientListWS.size(); i++) {
                // The inner loop keeps scanning after a match; the flag only records that at least
                // one server entry shares the dossier number.
                if (clientListSql.get(j).getNumDoss().equals(clientListWS.get(i).getNumDoss())) {
                    statu = true;
                }
            }
            // The purge uses this activity's codCli, not a code taken from the client row.
            if (!statu) {
                Delete_ClientBdByNumDossAndCodCli(clientListSql.get(j).getNumDoss(), this.codCli);
            }
        }
    }
    /**
     * Returns the visibility of the first access entry whose control matches. With no match, or
     * before accessMenus is loaded, it returns false.
     */
    public boolean getAccess(String control) {
        for (AccessMenu menu : accessMenus) {
            if (menu.getControl().equals(control)) {
                return menu.isVisible();
            }


        }
        return false;
    }
    /**
     * Opens the approval screen with the pending list. Request code 1 is the one onActivityResult
     * checks.
     */
    public void accordDemande(View view) {
        Intent intent = new Intent(this, AccordDemandeActivity.class);
        // The list goes in as an extra, so its elements must be serialisable for the intent to be
        // delivered.
        intent.putExtra("demandeAccords", demandeAccords);
        startActivityForResult(intent, 1);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches accordDemande. The pending list is reloaded only when the
        // shortcut parameter allows it.
        if (requestCode == 1 && resultCode == RESULT_OK && paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("ACCORD_RACCOURCI", this.codCli, user)) {
            getListAccordDemande();
        }
    }

    /**
     * Handles taps on index letters: it fades the letter and scrolls to that letter's first
     * patient.
     */
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade));
        // mapIndex must already contain the tapped letter; a missing letter makes get return null
        // and intValue throw.
        this.listview.setSelection(this.mapIndex.get(((TextView) v).getText()).intValue());
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Restarts NotificationService when the server is reachable as the screen goes to the
            // background; a service already running receives another start command.
            if (OtherFunction.isConnectedToServer(this.clinique.getUrlServer(user))) {
                startService(new Intent(this, NotificationService.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * result must already be built by getMenuDrawer.
     */
    public void openDrawer(View view) {
        this.result.openDrawer();
    }

    /**
     * Hides the search box, clears the toolbar title only when no text was entered, then empties
     * the search string.
     */
    public void closeSearch() {
        this.search.hideCircularly(this);
        if (this.search.getSearchText().isEmpty()) {
            this.toolbar.setTitle("");
        }
        this.search.setSearchString("");
    }



    /**
     * Reveals the search box from the search action and attaches its listeners. Typing filters the
     * list, and closing restores the toolbar colour.
     */
    public void openSearch() {
        this.search.revealFromMenuItem(R.id.action_search, this);
        this.search.setMenuListener(new SearchBox.MenuListener() {
            public void onMenuClick() {
            }
        });
        this.search.setSearchListener(new SearchBox.SearchListener() {
            public void onSearchOpened() {
                // Animates the toolbar from the primary colour to white over 500 ms; each
                // animation frame sets the background to the interpolated ARGB value.
                ArgbEvaluator colorEvaluator = new ArgbEvaluator();
                ValueAnimator colorAnimation = new ValueAnimator();
                colorAnimation.setIntValues(new int[]{ClientActivity.this.getResources().getColor(R.color.colorPrimary), Color.parseColor("#FFFFFF")});
                colorAnimation.setEvaluator(colorEvaluator);
                colorAnimation.setDuration(500);
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        ClientActivity.this.toolbar.setBackgroundColor(((Integer) animator.getAnimatedValue()).intValue());
                    }
                });
                colorAnimation.start();
            }

            public void onSearchClosed() {
                ClientActivity.this.toolbar.setBackgroundColor(ClientActivity.this.getResources().getColor(R.color.colorPrimary));
                ClientActivity.this.closeSearch();
            }

            // The term is lowercased with the default locale before it reaches the adapter filter.
            public void onSearchTermChanged(String term) {
                ClientActivity.this.rechercheString(term.toLowerCase(Locale.getDefault()));
            }

            public void onSearch(String searchTerm) {
            }

            public void onSearchCleared() {
            }

            public void onResultClick(SearchResult result) {
            }
        });
    }

    /**
     * A non-empty term filters the current adapter. An empty term rebuilds the adapter from the
     * full list and reapplies the selected service, so clearing the search returns to the service
     * view rather than to all patients.
     */
    public void rechercheString(String term) {
        if (term.length() > 0) {
            this.adapter.getFilter().filter(term, new Filter.FilterListener() {
                public void onFilterComplete(int i) {
                }
            });
            return;
        }
        // A fresh adapter drops the results of the earlier search filter before the service filter
        // is applied.
        this.adapter = new ClientAdapter(getApplicationContext(), R.layout.client, this.clientList, this);
        this.listview.setAdapter(this.adapter);
        // selectedService starts empty, so before any spinner choice the query is "service:"
        // followed by nothing.
        this.adapter.getFilter().filter("service:" + this.selectedService, new Filter.FilterListener() {
            public void onFilterComplete(int i) {
            }
        });
    }

    /**
     * Inflates the toolbar menu that holds action_search, which the toolbar click listener opens.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_acceuil, menu);
        return true;
    }

    /**
     * The spinner's view is not used for display; the title TextView triggers its dropdown.
     */
    public void showDropDownService(View view) {
            this.serviceSpinner_.performClick();
    }

    /**
     * permitAll removes the thread policy checks, so the network calls that onCreate and
     * getListAccordDemande make on the main thread are not rejected. It must run before those
     * calls.
     */
    public void strictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
