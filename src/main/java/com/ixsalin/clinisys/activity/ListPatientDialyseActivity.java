/*
 * Shows the clinic's dialysis patients in a list, with a navigation drawer, a hospitalisation
 * filter spinner and a search box that slides into view. onCreate reads the clinic for the codCli
 * intent extra and the active user from the local DAOs, builds the drawer from them, then fills
 * the list. Every later refresh goes through getListeDialyse, which takes the filter value from
 * getHospitalisation and the current search term. For clinic code MOCK01 the rows come from
 * bundled mock JSON. Otherwise a Volley GET with token headers goes to the clinic server, and only
 * the newest list request is kept live. Drawer clicks start other activities, and the sign-out
 * entries clear users, preferences and stored sheets.
 */
package com.ixsalin.clinisys.activity;

import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.AccountHeader;
import com.google.gson.Gson;
import com.android.volley.VolleyError;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import com.android.volley.Request;
import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;
import com.ixsalin.clinisys.utils.RequestQueueProvider;

import com.mikepenz.materialdrawer.DrawerBuilder;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quinny898.library.persistentsearch.SearchResult;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.ClientDialyseAdapter;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.FeuilleRSDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.dataMock.DataMockDialyse;
import com.ixsalin.clinisys.medecin.helper.VolleyFunction;
import com.ixsalin.clinisys.model.Dialyse;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.TokenManager;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quinny898.library.persistentsearch.SearchBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class ListPatientDialyseActivity extends androidx.appcompat.app.AppCompatActivity {


    /**
     * onCreate replaces this with the row CliniqueDAO finds for codCli, so the drawer and the list
     * URLs use the stored clinic, not this empty instance.
     */
    Clinique clinique = new Clinique();
    /**
     * onCreate replaces this with userDAO.getUserActive(), and the drawer header, the role checks
     * and getUrlServer all read that user.
     */
    User user = new User();
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    String codCli;
    SearchBox search;
    ListView listview;
    Toolbar toolbar;
    Spinner spinnerFiltre;
    TextView txtFiltrePatient;

    Drawer result;
    /**
     * Holds the list request still in flight, so that a newer query can cancel it before a late
     * response replaces the adapter.
     */
    StringRequest currentListRequest;

    /**
     * Builds the drawer from the clinic and user loaded in onCreate, so it must run after both are
     * set. Which ids are passed to result.removeItem depends on the user's role.
     */
    public void getMenuDrawer(Bundle savedInstanceState) {
        AccountHeaderBuilder headerBuilder = new AccountHeaderBuilder();
        headerBuilder.withActivity(this);

        ProfileDrawerItem profile = new ProfileDrawerItem();
        headerBuilder.withHeaderBackground(new ImageHolder(R.drawable.logo_profil));
        // Both setColorInt calls below give white, and only the final int reaches withTextColor,
        // so the header text is white.
        int selectedColor=Color.parseColor("#FFFFFF");
        ColorHolder textColor = new ColorHolder();
        textColor.setColorInt(Color.WHITE);
        textColor.setColorInt(selectedColor);
        headerBuilder.withTextColor(textColor.getColorInt());


        profile.withName(user.getUserName());
        Drawable d = getResources().getDrawable(R.drawable.bg_drawer3);
        profile.withIcon(d);

        profile.withEmail(clinique.getNomCli());
        headerBuilder.addProfiles(profile);
        // Returns false on every profile change, so selecting the single profile triggers no
        // action here.
        headerBuilder.withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {

            @Override
            public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                return false;
            }
        });

        AccountHeader headerResult = headerBuilder.build();

        DrawerBuilder drawerBuilder = new DrawerBuilder();
        drawerBuilder.withActivity(this);
        drawerBuilder.withAccountHeader(headerResult);

        drawerBuilder.withTranslucentStatusBar(false);
        drawerBuilder.withActionBarDrawerToggle(true);
        drawerBuilder.withActionBarDrawerToggleAnimated(true);
        drawerBuilder.withMultiSelect(false);

        PrimaryDrawerItem List_Client = new PrimaryDrawerItem();

        List_Client.withName(getResources().getString(R.string.Profil));
        List_Client.withIcon(FontAwesome.Icon.faw_home);
        List_Client.withIdentifier(99);

        PrimaryDrawerItem item1 = new PrimaryDrawerItem();
        item1.withName(getResources().getString(R.string.List_patient));
        item1.withIcon(FontAwesome.Icon.faw_list);
        item1.withIdentifier(8);

        PrimaryDrawerItem item2 = new PrimaryDrawerItem();
        item2.withName(getResources().getString(R.string.List_patient_dialyse));
        item2.withIcon(FontAwesome.Icon.faw_list);
        item2.withIdentifier(9);

        PrimaryDrawerItem item3 = new PrimaryDrawerItem();
        item3.withName(getResources().getString(R.string.Change_pass));
        item3.withIcon(FontAwesome.Icon.faw_user_secret);
        item3.withIdentifier(1);


        PrimaryDrawerItem item4 = new PrimaryDrawerItem();
        item4.withName(getResources().getString(R.string.Grp_user));
        item4.withIcon(FontAwesome.Icon.faw_arrows_alt);
        item4.withIdentifier(2);

        PrimaryDrawerItem changeClinique = new PrimaryDrawerItem();
        changeClinique.withName(getResources().getString(R.string.change_clinique));
        changeClinique.withIcon(FontAwesome.Icon.faw_hospital);
        changeClinique.withIdentifier(3);

        PrimaryDrawerItem geerReservationBloc = new PrimaryDrawerItem();
        geerReservationBloc.withName(getResources().getString(R.string.reservation_bloc));
        geerReservationBloc.withIcon(FontAwesome.Icon.faw_credit_card);
        geerReservationBloc.withIdentifier(4);

        PrimaryDrawerItem delUserActif = new PrimaryDrawerItem();
        delUserActif.withName(getResources().getString(R.string.deco_user));
        delUserActif.withIcon(FontAwesome.Icon.faw_sign_out_alt);
        delUserActif.withIdentifier(5);

        PrimaryDrawerItem delClinique = new PrimaryDrawerItem();
        delClinique.withName(getResources().getString(R.string.decon_clinique));
        delClinique.withIcon(FontAwesome.Icon.faw_sign_out_alt);
        delClinique.withIdentifier(6);


        // The array order is the display order. Visibility per role is decided after build by
        // removeItem calls, which take identifiers, not positions.
        drawerBuilder.addDrawerItems(
                new IDrawerItem[]{
                        List_Client,
                        item1,
                        item2,
                        item3,
                        item4,
                        changeClinique,
                        geerReservationBloc,
                        delUserActif,
                        delClinique
                }
        );


        drawerBuilder.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {

            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                // getIdentifier returns a long, cast to int for the switch. Identifiers with no
                // case, such as 99 for the profile entry and 9 for this screen's own entry, reach
                // the final return false.
                switch ((int) drawerItem.getIdentifier()) {

                    case 0:
                        Intent intentLoading = new Intent(ListPatientDialyseActivity.this, LoadingActivity.class);
                        intentLoading.putExtra("codCli", clinique.codCli);
                        intentLoading.putExtra("urlCli", clinique.getUrlServer(user));
                        startActivity(intentLoading);
                        return true;

                    case 2:
                        Intent intentSelectEtage = new Intent(ListPatientDialyseActivity.this, SelectEtageActivity.class);
                        startActivity(intentSelectEtage);
                        finish();
                        return true;

                    case 3:
                        // Marks the user inactive and saves it before leaving. finish() only
                        // schedules the end of the activity, so the preference and FeuilleRS
                        // cleanup below still runs in this call.
                        user.setActive(Boolean.FALSE);
                        userDAO.updateUser(user);
                        Intent intentMain = new Intent(ListPatientDialyseActivity.this, MainActivity.class);
                        startActivity(intentMain);
                        finish();
                        OtherFunction.deletePreference(ListPatientDialyseActivity.this, Config.Pref_DEBUT_FEUILLE);
                        OtherFunction.deletePreference(ListPatientDialyseActivity.this, Config.FEUILLE_ANDROID);
                        FeuilleRSDAO feuilleRSDAO3 = new FeuilleRSDAO(ListPatientDialyseActivity.this);
                        feuilleRSDAO3.deleteAllFeuilleRS();
                        return true;

                    case 8:
                        Intent intentClient = new Intent(ListPatientDialyseActivity.this, ClientActivity.class);
                        intentClient.putExtra("codCli", clinique.codCli);
                        startActivity(intentClient);
                        return true;


                    case 1:
                        Intent intentChangerPass = new Intent(ListPatientDialyseActivity.this, ChangerPassActivity.class);
                        intentChangerPass.putExtra("userName", user.getUserName().toString());
                        intentChangerPass.putExtra("codCli", clinique.codCli);
                        startActivity(intentChangerPass);
                        return true;

                    case 4:
                        Intent intentReservationBloc = new Intent(ListPatientDialyseActivity.this, ReservationBlocActivity.class);
                        startActivity(intentReservationBloc);
                        return true;

                    case 5:
                        // Drops the stored tokens and this clinic's user row, then opens
                        // LoginActivity with the same codCli, so the next login stays on this
                        // clinic.
                        TokenManager.clearTokens();
                        userDAO.deleteUserByCodeCli(codCli);
                        finish();
                        Intent intentLogin = new Intent(ListPatientDialyseActivity.this, LoginActivity.class);
                        intentLogin.putExtra("codCli", codCli);
                        startActivity(intentLogin);
                        finish();
                        OtherFunction.deletePreference(ListPatientDialyseActivity.this, Config.Pref_DEBUT_FEUILLE);
                        OtherFunction.deletePreference(ListPatientDialyseActivity.this, Config.FEUILLE_ANDROID);
                        FeuilleRSDAO feuilleRSDAO = new FeuilleRSDAO(ListPatientDialyseActivity.this);
                        feuilleRSDAO.deleteAllFeuilleRS();
                        return true;

                    case 6:
                        // Unlike case 5, removes every stored user rather than only this clinic's,
                        // then returns to MainActivity and clears the same preferences and sheets.
                        userDAO.deleteAllUser();
                        Intent intentMainDeconnexion = new Intent(ListPatientDialyseActivity.this, MainActivity.class);
                        startActivity(intentMainDeconnexion);
                        finish();
                        OtherFunction.deletePreference(ListPatientDialyseActivity.this, Config.Pref_DEBUT_FEUILLE);
                        OtherFunction.deletePreference(ListPatientDialyseActivity.this, Config.FEUILLE_ANDROID);
                        FeuilleRSDAO feuilleRSDAO7 = new FeuilleRSDAO(ListPatientDialyseActivity.this);
                        feuilleRSDAO7.deleteAllFeuilleRS();
                        return true;

                }

                return false;
            }
        });

        // Restores the drawer's saved state from the bundle. It has to be set before build, which
        // consumes it.
        drawerBuilder.withSavedInstance(savedInstanceState);
        result = drawerBuilder.build();

        // When getIsInf is true, identifiers 3 and 6 are removed, which hides clinic change and
        // clinic sign-out. Otherwise identifier 2, the user group entry, is removed. Identifier 4
        // is removed in both branches.
        if (user.getIsInf()){
            result.removeItem(0);
            result.removeItem(3);
            result.removeItem(6);
            result.removeItem(4);
            result.removeItem(7);
        }else{
            result.removeItem(2);
            result.removeItem(4);
        }

        String role = user.getNature_user_DS();
        // Both role and group are checked for null before any comparison. Either the role equal to
        // "Médecin" in any case, or a group whose lowercase form contains "medecin", leads to
        // removeItem(7).
        if (role!=null && user.getGrp()!=null && (role.equalsIgnoreCase("Médecin") ||
                user.getGrp().toLowerCase().contains("medecin"))  ){
            result.removeItem(7);
        }

    }
    // ---- Search bar-----
    public void closeSearch() {
        search.hideCircularly(this);
        // The text is read before setSearchString("") clears it. So the title is blanked only when
        // the box was already empty on close.
        if (search.getSearchText().isEmpty()){
            toolbar.setTitle("");
        }

        search.setSearchString("");
    }


    /**
     * Maps the spinner label to the server's hospitalisation value. Labels must match the strings
     * added in onCreate, ignoring case. For example, "Non Hôspitalisé" gives NON_HOSPITALISE, and
     * "Tous" or any other label gives "Tous", which getListeDialyse sends as no filter.
     */
    public String getHospitalisation() {
        String isHospitalier = "";
        if (spinnerFiltre.getSelectedItem().toString().equalsIgnoreCase("Hôspitalisé")) {
            isHospitalier = "HOSPITALISE";
        } else if (spinnerFiltre.getSelectedItem().toString().equalsIgnoreCase("Non Hôspitalisé")) {
            isHospitalier = "NON_HOSPITALISE";
        } else {
            isHospitalier = "Tous";
        }

        return isHospitalier;

    }

    //Charge la liste des patients dialysés
    public void getListeDialyse(final String typeDeFiltre, final String search) {

        // The mock clinic skips the network. Filter and search are ignored, the rows keep their
        // JSON order, and currentListRequest is left untouched.
        if ("MOCK01".equalsIgnoreCase(clinique.codCli)) {

            Gson gson = new Gson();
            ArrayList<Dialyse> listeDialyse = gson.fromJson(DataMockDialyse.getListPatientsDialyses(), new TypeToken<ArrayList<Dialyse>>() {
            }.getType());

            ClientDialyseAdapter adapter = new ClientDialyseAdapter(this, R.layout.element_details_dialyse, listeDialyse, clinique);
            listview.setAdapter(adapter);

        } else {
            // Builds the query by hand. For example, typeDeFiltre HOSPITALISE and search "a b"
            // give ?hospitalisation=HOSPITALISE&search=a%20b. Only the search term goes through
            // Uri.encode, and an empty or "Tous" filter adds no hospitalisation parameter, so the
            // search then opens with "?".
            String url = clinique.getUrlServer(user) + Config.LIST_FICHE_DIALYSES;
            boolean hasParam = false;
            if (!typeDeFiltre.equalsIgnoreCase("") && !typeDeFiltre.equalsIgnoreCase("Tous")) {
                url = url + "?hospitalisation="+typeDeFiltre;
                hasParam = true;
            }

            if (!search.equalsIgnoreCase("")) {
                if (hasParam) {
                    url += "&search="+Uri.encode(search);
                }else{
                    url += "?search="+Uri.encode(search);
                }
            }

            Log.d("TAGfe5e", url);

            StringRequest request = new StringRequest(Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            ArrayList<Dialyse> listeDialyse = gson.fromJson(response, new TypeToken<ArrayList<Dialyse>>() {
                            }.getType());

                            Log.d("TAGfe5e", "onResponse: " + listeDialyse.toString());
                            // Comparing p2 to p1 reverses the natural order of getDateCreation, so
                            // the most recently created records come first.
                            Collections.sort(listeDialyse, new Comparator<Dialyse>() {
                                @Override
                                public int compare(Dialyse p1, Dialyse p2) {
                                    return p2.getDateCreation().compareTo(p1.getDateCreation());
                                }
                            });

                            // Each response builds a new adapter over the new list rather than
                            // updating the old one, so the list always shows only the latest
                            // result.
                            ClientDialyseAdapter adapter = new ClientDialyseAdapter(ListPatientDialyseActivity.this, R.layout.element_details_dialyse, listeDialyse, clinique);
                            listview.setAdapter(adapter);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The generic alert appears only when VolleyFunction.onErrorMessage returns
                    // false, meaning it did not handle the error itself.
                    if (!VolleyFunction.onErrorMessage(ListPatientDialyseActivity.this, getApplicationContext(), error)) {

                        Alerte.getAlerte(getApplicationContext(), Boolean.FALSE, "Une erreur est survenue !");
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Headers are read from TokenManager each time Volley sends the request, so
                    // each send uses the tokens stored at that moment.
                    return TokenManager.getHeaderTokenRest();
                }
            };

            // Add the request to the RequestQueue.
            if (currentListRequest != null) {
                currentListRequest.cancel();
            }
            currentListRequest = request;
            RequestQueueProvider.getInstance(this).add(request);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_list_patient_dialyse);

        txtFiltrePatient = (TextView) findViewById(R.id.txt_filtre_patient);
        spinnerFiltre = (Spinner) findViewById(R.id.spinnerfiltre);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        search = (SearchBox) findViewById(R.id.searchbox);
        listview = (ListView)findViewById(R.id.listview);

        // The activity must be started with a codCli extra. Both getExtras() and get("codCli") are
        // dereferenced with nothing to fall back on.
        codCli =  getIntent().getExtras().get("codCli").toString();
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
        userDAO = new UserDAO(getBaseContext());
        user = userDAO.getUserActive();
        // Runs only after clinique and user are loaded, because the drawer header and the
        // role-based item removal read them.
        getMenuDrawer(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();

        txtFiltrePatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label acts as the visible control, and a tap on it opens the spinner's
                // dropdown through showDropDownService.
                showDropDownService(v);
            }
        });

        ArrayList<String> listeFiltre = new ArrayList<String>();
        listeFiltre.add("Tous");
        listeFiltre.add("Hôspitalisé");
        listeFiltre.add("Non Hôspitalisé");

        final ArrayAdapter<String> filtreAdapter = new ArrayAdapter<String>(this, R.layout.spinner_aide, listeFiltre);
        spinnerFiltre.setAdapter(filtreAdapter);
        // The first load sends no query parameters. A Spinner normally reports its initial
        // selection once laid out, which calls getListeDialyse again with "Tous", and that call
        // cancels this request.
        getListeDialyse("", "");

        spinnerFiltre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the filter reloads with an empty search term, so any term typed in the
                // search box is not carried into this query.
                getListeDialyse(getHospitalisation(), "");
                // Keeps the visible label in step with the spinner, using the same string that
                // getHospitalisation maps.
                txtFiltrePatient.setText(filtreAdapter.getItem(position).toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                /** Handle action bar actions click */
                switch (item.getItemId()) {
                    case R.id.search:

                        openSearch();

                        return true;
                    default:
                        return true;
                }

            }


        });

        // ListView's onItemSelected reports focus selection, as with a keyboard, not taps, and
        // here it only logs the item.
        listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                Log.d("TAGgger", "onItemSelected: " + parentView.toString());
                Object selectedItemText = parentView.getItemAtPosition(position);
                Log.d("TAGgger", "Selected item: " + selectedItemText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // openSearch reveals the box from the item with id R.id.search, so this menu must contain
        // that item.
        getMenuInflater().inflate(R.menu.menu_card, menu);
        return true;
    }

    /**
     * The View parameter gives this the signature of a layout click handler. result must already
     * be built, which onCreate does.
     */
    public void openDrawer(View view) {
        result.openDrawer();
    }

    public void openSearch() {
        // Listeners are set again on every open. The search box animates out from the position of
        // the R.id.search menu item.
        search.revealFromMenuItem(R.id.search, this);
        search.setMenuListener(new SearchBox.MenuListener() {

            @Override
            public void onMenuClick() {
                // Hamburger has been clicked
            }

        });


        search.setSearchListener(new SearchBox.SearchListener() {

            @Override
            public void onSearchOpened() {
                //Use this to tint the screen
                final ArgbEvaluator evaluator = new ArgbEvaluator();
                ValueAnimator colorAnimation = new ValueAnimator();
                // Fades the toolbar from blue2 to white over 500 ms. onSearchClosed sets blue2
                // back at once, without animation.
                colorAnimation.setIntValues(getResources().getColor(R.color.blue2), Color.parseColor("#FFFFFF"));
                colorAnimation.setEvaluator(evaluator);
                colorAnimation.setDuration(500L);

                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int color = (int) animator.getAnimatedValue();
                        toolbar.setBackgroundColor(color);
                    }

                });
                colorAnimation.start();
            }

            @Override
            public void onSearchClosed() {
                //Use this to un-tint the screen
                Log.d("TAGfzaef", "onSearchClosed: ");
                toolbar.setBackgroundColor(getResources().getColor(R.color.blue2));
                closeSearch();
            }

            @Override
            public void onSearchTermChanged(String term) {
                //React to the search term changing
                getListeDialyse(getHospitalisation(), term);
                Log.d("TAGfzaef", "onSearchTermChanged: "+term);
            }

            @Override
            public void onSearch(String searchTerm) {
                // Submitting only logs, because onSearchTermChanged has already loaded the list
                // for this term.
                Log.d("TAGfzaef", "onSearch: "+searchTerm);
            }

            @Override
            public void onResultClick(SearchResult result) {
                //React to a result being clicked
            }

            public void onSearchCleared() {
                //Called when the clear button is clicked
            }

        });
    }

    public void showDropDownService(View v) {
        // performClick opens the spinner's dropdown as if it had been tapped, and the passed view
        // is not used.
        spinnerFiltre.performClick();
    }


}
