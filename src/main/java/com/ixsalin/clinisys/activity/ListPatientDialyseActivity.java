package com.ixsalin.clinisys.activity;

import J.v_2;

import L0.q_2;

import M0.k_2;
import M0.m_2;

import N4.i_2;

import Q4.g_2;
import Q4.h_2;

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

import b5.j_2;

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

/**
 * Screen listing dialysis patients for the clinic named by the "codCli" extra. It has a
 * hospitalisation filter, a search box and a navigation drawer. Both the filter and the search
 * reload the list from the server.
 */
public class ListPatientDialyseActivity extends e.c_2 {


    Clinique clinique = new Clinique();
    User user = new User();
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    String codCli;
    SearchBox search;
    ListView listview;
    Toolbar toolbar;
    Spinner spinnerFiltre;
    TextView txtFiltrePatient;

    N4.d_2 result;

    /**
     * Builds the drawer from the clinic and user loaded in onCreate, so it must run after both are
     * set. Which ids are passed to result.d depends on the user's role.
     */
    public void getMenuDrawer(Bundle savedInstanceState) {
        N4.b_2 drawerBuilder;
        drawerBuilder = new N4.b_2();
        drawerBuilder.o = this;

        h_2 accountHeader = new h_2();
        O4.b_2 i =new O4.b_2();
        i.c = R.drawable.logo_profil;
        drawerBuilder.q = i;
        int selectedColor=Color.parseColor("#FFFFFF");
        v_2 c=new v_2();
        c.b = Color.WHITE;
        c.a = selectedColor;
        drawerBuilder.p = c;


        accountHeader.h = new O4.c_2(user.getUserName());
        Drawable d = getResources().getDrawable(R.drawable.bg_drawer3);
        O4.b_2 i2 =new O4.b_2();
        i2.c = Color.WHITE;
        i2.a = d;
        accountHeader.g = i2;

        accountHeader.i = new O4.c_2(clinique.getNomCli());
        drawerBuilder.b(accountHeader);
        drawerBuilder.t = new N4.a_2.a_3() {

            @Override
            public boolean onProfileChanged(View view, R4.b_2 profile, boolean current) {
                return false;
            }
        };

        N4.a_2 drawer = drawerBuilder.c();

        i_2 checkRegistry = new i_2();
        checkRegistry.e(this);
        checkRegistry.o = drawer;

        checkRegistry.p = false;
        checkRegistry.h = true;
        checkRegistry.f = true;
        checkRegistry.g = false;

        g_2 List_Client= new g_2();

        List_Client.s(getResources().getString(R.string.Profil));
        List_Client.r(FontAwesome.Icon.faw_home);
        List_Client.a= 99;

        g_2 item1 = new g_2();
        item1.s(getResources().getString(R.string.List_patient));
        item1.r(FontAwesome.Icon.faw_list);
        item1.a= 8 ;

        g_2 item2 = new g_2();
        item2.s(getResources().getString(R.string.List_patient_dialyse));
        item2.r(FontAwesome.Icon.faw_list);
        item2.a=9;

        g_2 item3 = new g_2();
        item3.s(getResources().getString(R.string.Change_pass));
        item3.r(FontAwesome.Icon.faw_user_secret);
        item3.a=1;


        g_2 item4 = new g_2();
        item4.s(getResources().getString(R.string.Grp_user));
        item4.r(FontAwesome.Icon.faw_arrows_alt);
        item4.a=2;

        g_2 changeClinique= new g_2();
        changeClinique.s(getResources().getString(R.string.change_clinique));
        changeClinique.r(FontAwesome.Icon.faw_hospital);
        changeClinique.a= 3;

        g_2 geerReservationBloc= new g_2();
        geerReservationBloc.s(getResources().getString(R.string.reservation_bloc));
        geerReservationBloc.r(FontAwesome.Icon.faw_credit_card);
        geerReservationBloc.a= 4;

        g_2 delUserActif= new g_2();
        delUserActif.s(getResources().getString(R.string.deco_user));
        delUserActif.r(FontAwesome.Icon.faw_sign_out_alt);
        delUserActif.a= 5;

        g_2 delClinique= new g_2();
        delClinique.s(getResources().getString(R.string.decon_clinique));
        delClinique.r(FontAwesome.Icon.faw_sign_out_alt);
        delClinique.a= 6;


        checkRegistry.C.f(
                new R4.a_2[]{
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


        // Each case starts a screen or ends the session. Ids with no case return false.
        checkRegistry.J_3 = new N4.d_2.a_2() {

            @Override
            public boolean onItemClick(View view, int position, R4.a_2 drawerItem) {

                switch ((int) drawerItem.f()) {

                    // Passes both the clinic code and the server URL built for the current user.
                    case 0:
                        Intent intent0 = new Intent(ListPatientDialyseActivity.this, LoadingActivity.class);
                        intent0.putExtra("codCli", clinique.codCli);
                        intent0.putExtra("urlCli", clinique.getUrlServer(user));
                        startActivity(intent0);
                        return true;

                    case 2:
                        Intent intent2 = new Intent(ListPatientDialyseActivity.this, SelectEtageActivity.class);
                        startActivity(intent2);
                        finish();
                        return true;

                    // finish() only schedules the close, so the preference and FeuilleRS cleanup
                    // below still runs.
                    case 3:
                        user.setActive(Boolean.FALSE);
                        userDAO.updateUser(user);
                        Intent intentMain = new Intent(ListPatientDialyseActivity.this, MainActivity.class);
                        startActivity(intentMain);
                        finish();
                        // Both session preferences and every FeuilleRS row are cleared on every
                        // exit path (cases 3, 5 and 6).
                        OtherFunction.deletePreference(ListPatientDialyseActivity.this, Config.Pref_DEBUT_FEUILLE);
                        OtherFunction.deletePreference(ListPatientDialyseActivity.this, Config.FEUILLE_ANDROID);
                        FeuilleRSDAO feuilleRSDAO3 = new FeuilleRSDAO(ListPatientDialyseActivity.this);
                        feuilleRSDAO3.deleteAllFeuilleRS();
                        return true;

                    case 8:
                        Intent intent8 = new Intent(ListPatientDialyseActivity.this, ClientActivity.class);
                        intent8.putExtra("codCli", clinique.codCli);
                        startActivity(intent8);
                        return true;


                    case 1:
                        Intent intent3 = new Intent(ListPatientDialyseActivity.this, ChangerPassActivity.class);
                        intent3.putExtra("userName", user.getUserName().toString());
                        intent3.putExtra("codCli", clinique.codCli);
                        startActivity(intent3);
                        return true;

                    case 4:
                        Intent intent4 = new Intent(ListPatientDialyseActivity.this, ReservationBlocActivity.class);
                        startActivity(intent4);
                        return true;

                    // Removes only the user stored for this clinic code, unlike case 6, which
                    // removes all users.
                    case 5:
                        TokenManager.clearTokens();
                        userDAO.deleteUserByCodeCli(codCli);
                        finish();
                        Intent intent6 = new Intent(ListPatientDialyseActivity.this, LoginActivity.class);
                        intent6.putExtra("codCli", codCli);
                        startActivity(intent6);
                        finish();
                        OtherFunction.deletePreference(ListPatientDialyseActivity.this, Config.Pref_DEBUT_FEUILLE);
                        OtherFunction.deletePreference(ListPatientDialyseActivity.this, Config.FEUILLE_ANDROID);
                        FeuilleRSDAO feuilleRSDAO = new FeuilleRSDAO(ListPatientDialyseActivity.this);
                        feuilleRSDAO.deleteAllFeuilleRS();
                        return true;

                    case 6:
                        userDAO.deleteAllUser();
                        Intent intent7 = new Intent(ListPatientDialyseActivity.this, MainActivity.class);
                        startActivity(intent7);
                        finish();
                        OtherFunction.deletePreference(ListPatientDialyseActivity.this, Config.Pref_DEBUT_FEUILLE);
                        OtherFunction.deletePreference(ListPatientDialyseActivity.this, Config.FEUILLE_ANDROID);
                        FeuilleRSDAO feuilleRSDAO7 = new FeuilleRSDAO(ListPatientDialyseActivity.this);
                        feuilleRSDAO7.deleteAllFeuilleRS();
                        return true;

                }

                return false;
            }
        };

        checkRegistry.L = savedInstanceState;
        result = checkRegistry.a();

        // The ids passed here differ for the two roles, and a doctor gets id 7 passed below as
        // well.
        if (user.getIsInf()){
            result.d(0);
            result.d(3);
            result.d(6);
            result.d(4);
            result.d(7);
        }else{
            result.d(2);
            result.d(4);
        }

        String role = user.getNature_user_DS();
        // Both values must be non-null before they are compared, so a missing role or group skips
        // this step. The role is matched with its accent, while the group is matched as lowercase
        // "medecin" without one.
        if (role!=null && user.getGrp()!=null && (role.equalsIgnoreCase("Médecin") ||
                user.getGrp().toLowerCase().contains("medecin"))  ){
            result.d(7);
        }

    }
    // ---- Search bar-----
    public void closeSearch() {
        // The text is checked before it is reset below; after the reset it would always be empty.
        search.a(this);
        if (search.getSearchText().isEmpty()){
            toolbar.setTitle("");
        }

        search.setSearchString("");
    }


    /**
     * Maps the spinner label to the value sent to the server. The labels must match those added in
     * onCreate, ignoring case. Any other label gives "Tous", which getListeDialyse treats as no
     * filter.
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

        // The clinic code "MOCK01" uses local mock data and sends no request. That list is shown
        // in its given order, without the date sort applied to server results.
        if ("MOCK01".equalsIgnoreCase(clinique.codCli)) {

            X3.h_2 h = new X3.h_2();
            ArrayList<Dialyse> listeDialyse = (ArrayList<Dialyse>) h.c(DataMockDialyse.getListPatientsDialyses(), new TypeToken<ArrayList<Dialyse>>() {
            }.getType());

            ClientDialyseAdapter adapter = new ClientDialyseAdapter(this, R.layout.element_details_dialyse, listeDialyse, clinique);
            listview.setAdapter(adapter);

        } else {
            String url = clinique.getUrlServer(user) + Config.LIST_FICHE_DIALYSES;
            boolean hasParam = false;
            // Only the fixed values from getHospitalisation reach this point, so the filter is not
            // encoded. The search text is encoded.
            if (!typeDeFiltre.equalsIgnoreCase("") && !typeDeFiltre.equalsIgnoreCase("Tous")) {
                url = url + "?hospitalisation="+typeDeFiltre;
                hasParam = true;
            }

            if (!search.equalsIgnoreCase("")) {
                // The second parameter needs "&" and the first needs "?". For example, filter
                // HOSPITALISE with search "a b" gives "?hospitalisation=HOSPITALISE&search=a%20b".
                if (hasParam) {
                    url += "&search="+Uri.encode(search);
                }else{
                    url += "?search="+Uri.encode(search);
                }
            }

            Log.d("TAGfe5e", url);

            // 0 = GET
            k_2 request = new k_2(0,
                    url,
                    new q_2.b_2<String>() {
                        @Override
                        public void onResponse(String response) {
                            X3.h_2 h = new X3.h_2();
                            ArrayList<Dialyse> listeDialyse = (ArrayList<Dialyse>) h.c(response, new TypeToken<ArrayList<Dialyse>>() {
                            }.getType());

                            Log.d("TAGfe5e", "onResponse: " + listeDialyse.toString());
                            // Newest first: p2 is compared to p1. Every entry needs a creation
                            // date for compareTo to be called on it.
                            Collections.sort(listeDialyse, new Comparator<Dialyse>() {
                                @Override
                                public int compare(Dialyse p1, Dialyse p2) {
                                    return p2.getDateCreation().compareTo(p1.getDateCreation());
                                }
                            });

                            ClientDialyseAdapter adapter = new ClientDialyseAdapter(ListPatientDialyseActivity.this, R.layout.element_details_dialyse, listeDialyse, clinique);
                            listview.setAdapter(adapter);

                        }
                    }, new q_2.a_2() {
                @Override
                public void onErrorResponse(L0.v_2 error) {
                    // A generic alert is shown only when onErrorMessage returns false.
                    if (!VolleyFunction.onErrorMessage(ListPatientDialyseActivity.this, getApplicationContext(), error)) {

                        Alerte.getAlerte(getApplicationContext(), Boolean.FALSE, "Une erreur est survenue !");
                    }
                }
            }) {
                // Every list request carries the headers from TokenManager.
                @Override
                public Map<String, String> getHeaders() {
                    return TokenManager.getHeaderTokenRest();
                }
            };

            // Add the request to the RequestQueue.
            m_2.a(this).a(request);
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

        codCli =  getIntent().getExtras().get("codCli").toString();
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        // The clinic and active user are loaded before the drawer and the first list load, because
        // both read them.
        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
        userDAO = new UserDAO(getBaseContext());
        user = userDAO.getUserActive();
        getMenuDrawer(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().o();

        txtFiltrePatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDownService(v);
            }
        });

        ArrayList<String> listeFiltre = new ArrayList<String>();
        listeFiltre.add("Tous");
        listeFiltre.add("Hôspitalisé");
        listeFiltre.add("Non Hôspitalisé");

        final ArrayAdapter<String> filtreAdapter = new ArrayAdapter<String>(this, R.layout.spinner_aide, listeFiltre);
        spinnerFiltre.setAdapter(filtreAdapter);
        // The first load uses no filter and no search.
        getListeDialyse("", "");

        spinnerFiltre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the filter always drops the search text.
                getListeDialyse(getHospitalisation(), "");
                txtFiltrePatient.setText(filtreAdapter.getItem(position).toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Every toolbar item is reported as handled, including ones with no case.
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

        // A ListView reports selection only from focus or keys, not taps, and this listener only
        // logs it.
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
        getMenuInflater().inflate(R.menu.menu_card, menu);
        return true;
    }

    public void openDrawer(View view) {
        result.c();
    }

    /**
     * Installs fresh menu and search listeners each time the search opens.
     */
    public void openSearch() {
        search.b(this);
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
                // ArgbEvaluator makes the animator blend the two colors per channel instead of
                // treating them as plain integers. The toolbar goes from blue2 to white over 500
                // ms.
                ValueAnimator colorAnimation = new ValueAnimator();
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
                // Closing restores blue2 at once, with no animation.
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
                Log.d("TAGfzaef", "onSearch: "+searchTerm);
            }

            @Override
            public void onResultClick(j_2 result) {
                //React to a result being clicked
            }

            public void onSearchCleared() {
                //Called when the clear button is clicked
            }

        });
    }

    /**
     * The text label opens the spinner's dropdown, so the choice goes through the spinner's own
     * listener.
     */
    public void showDropDownService(View v) {
        spinnerFiltre.performClick();
    }


}
