/*
 * Shows a paged, pull-to-refresh list of news items (Actualite) in a RecyclerView for the active
 * user's clinic. When the view is created, it reads the active user and that user's clinic from
 * local DAOs to build the server base URL, binds the adapter, and calls getParamMenuMessagerie.
 * When that call succeeds, it requests the first regular page and, if
 * ClientMedecinActivity.paramMenuMessagerieIsActif is set, the group list. Both requests share the
 * actualites list and the requetesEnCours counter, so their results merge and the whole list is
 * re-sorted on each response. Scrolling to the end asks for the next page, and a swipe refresh
 * clears the state and starts again at page 0.
 */
package com.ixsalin.clinisys.medecin.fragment;

import androidx.lifecycle.viewmodel.CreationExtras;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ixsalin.clinisys.utils.RequestQueueProvider;

import com.google.gson.Gson;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.activity.ClientMedecinActivity;
import com.ixsalin.clinisys.medecin.adapter.ActualiteAdapter;
import com.ixsalin.clinisys.medecin.helper.VolleyFunction;
import com.ixsalin.clinisys.medecin.model.Actualite;
import com.ixsalin.clinisys.medecin.webservice.REST;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.TokenManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ActualiteFragment extends Fragment {

    RecyclerView rvActualite;

    View view;
    SwipeRefreshLayout swipeRefreshLayout;
    Toolbar toolbar;
    ActualiteAdapter actualiteAdapter;
    TabLayout tabLayout;
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    /**
     * pageNo is the next page index; the scroll listener advances it and a refresh resets it to 0.
     * scrollPosition and sizeList are scratch values for onScrolled. lastPosition stops the same
     * end position from requesting a second page.
     */
    int pageNo = 0, pageSize = 5, scrollPosition = 0, sizeList = 0, lastPosition = 0;
    /**
     * When true, scroll loading is off. A regular page whose size is not 5 sets it, and a page of
     * exactly 5 clears it.
     */
    boolean isLoading = false;
    /**
     * Number of list requests sent but not yet answered. It goes up before each send and down once
     * in either listener, so the empty-list alert waits for the last answer.
     */
    int requetesEnCours = 0;
    Clinique clinique = new Clinique();
    User user = new User();
    final Gson gson = new Gson();
    String TAG = "LISTE_ACTUALITEE";
    ArrayList<Actualite> actualites = new ArrayList<>();
    String IPClinique = "";
    /**
     * Sent as the type query parameter of both list URLs. Inside onResponse, a local Type variable
     * with the same name hides it.
     */
    String type = "medecin";


    /**
     * Gives ViewModel factories no creation extras from this fragment instead of the default ones.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Binds the shared actualites list to a new adapter with a vertical layout. It must run before
     * getListActualitees, which calls actualiteAdapter.updateListeActualite.
     */
    public void setAdapter() {
        actualiteAdapter = new ActualiteAdapter(actualites, getActivity(), getActivity());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvActualite.setLayoutManager(llm);
        rvActualite.setItemAnimator(new DefaultItemAnimator());
        rvActualite.setAdapter(actualiteAdapter);
    }

    /**
     * Sends one GET, for either a regular page or the group list, and merges the result into
     * actualites. For example, page 2 with pageSize 5 gives a query of
     * pageNo=2&pageSize=5&type=medecin after REST.LIST_ACTUALITEES.
     */
    public void getListActualitees(final int page, int pageSize, boolean isActualiteGroupe) {
        // The group list is not paged: it is loaded with the first page only.
        if (isActualiteGroupe && page > 0) return;
        // Only the regular request for the first page resets the list. The group request runs
        // after it and adds to the same list.
        if (!isActualiteGroupe && page == 0) actualites.clear();
        // Counted before the request is queued, so a fast answer cannot bring the counter below
        // the number still pending.
        requetesEnCours++;
        // Pushes the list to the adapter right away, so after a page-0 clear the screen empties
        // before results arrive.
        actualiteAdapter.updateListeActualite(actualites);
        String URL = IPClinique + REST.LIST_ACTUALITEES + "pageNo=" + page + "&pageSize=" + pageSize + "&type=" + type;
        // The group list is asked once, with page 0 (15 items), and appended to the first page, so
        // its results mix with the regular ones.
        if (isActualiteGroupe) URL = IPClinique + REST.LIST_ACTUALITEES_GROUPE + "pageNo=0&pageSize=15&type=" + type + "&userName=" + user.getUserName();
        Log.d(TAG, URL);
        StringRequest textRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requetesEnCours--;
                // This local Type only tells Gson to build an ArrayList<Actualite>. It hides the
                // type field, which the URL above had already read.
                Type type = new TypeToken<ArrayList<Actualite>>() {
                }.getType();

                ArrayList<Actualite> list_actualite = gson.fromJson(response, type);
                Log.d(TAG, list_actualite.toString());
                if (!list_actualite.isEmpty()) {
                    // New items are appended and then the whole list is re-sorted, so group items
                    // end up interleaved with regular ones rather than grouped at the end.
                    actualites.addAll(list_actualite);
                    // newest first, by dateAjout
                    Collections.sort(actualites, (a1, a2) -> a2.getDateAjout().compareToIgnoreCase(a1.getDateAjout()));
                    actualiteAdapter.updateListeActualite(actualites);
                    // 5 matches the default pageSize. A short regular page sets isLoading and stops
                    // further scroll loads until a refresh. An empty page leaves isLoading
                    // unchanged.
                    if (!isActualiteGroupe) {
                        if (list_actualite.size() != 5) isLoading = true;
                        else isLoading = false;
                    }
                }
                // The empty alert is raised once no list request is pending, after both sources
                // may have been added.
                if (requetesEnCours == 0 && ClientMedecinActivity.paramMenuMessagerieIsActif) {
                    if (actualites.isEmpty())
                        Alerte.getAlerte(getActivity(), Boolean.FALSE, "Aucune actualité disponible pour le moment.");
                }
                // Each response stops the spinner, whichever of the two requests arrives first.
                swipeRefreshLayout.setRefreshing(false);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Also decremented on error, so the counter stays balanced for the empty check in
                // onResponse.
                requetesEnCours--;
                swipeRefreshLayout.setRefreshing(false);
                // Errors on the group request stay silent. A regular-list error is shown through
                // VolleyFunction.onErrorMessage, or with a generic alert when that returns false.
                if (!isActualiteGroupe) {
                    if (!VolleyFunction.onErrorMessage(getActivity(), getActivity(), error)) {
                        Alerte.getAlerte(getActivity(), Boolean.FALSE, "Une erreur est survenue !");
                    }
                }
            }
        }) {
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                // Decodes the body as UTF-8 whatever charset the response declares. Cache headers
                // are still taken from the response.
                String s = null;
                try {
                    s = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success(s, cacheEntry);
            }

            @Override
            public Map<String, String> getHeaders() {
                // Each request carries the headers returned by TokenManager.getHeaderTokenRest.
                return TokenManager.getHeaderTokenRest();
            }
        };
        textRequest.setTag("");
        // The shared queue from RequestQueueProvider is started before the request is added to it.
        RequestQueueProvider.getInstance(getActivity())
                .start();
        // 30-second timeout with one retry, using the default backoff multiplier.
        textRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(getActivity())
                .add(textRequest);
    }

    /**
     * Requests the mobile parameter for Config.MENU_MESSAGERIE. The response body is not read
     * here; success only starts the list loads, which read the static
     * ClientMedecinActivity.paramMenuMessagerieIsActif.
     */
    public void getParamMenuMessagerie() {
        String url = IPClinique + REST.PARAM_PATIENT_MOBILE + "code=" + Config.MENU_MESSAGERIE;
        StringRequest textRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The regular call comes first because it clears the list for page 0. The group
                // call that follows adds to that cleared list and never clears it.
                getListActualitees(pageNo, pageSize, false);
                if(ClientMedecinActivity.paramMenuMessagerieIsActif){
                    getListActualitees(pageNo, pageSize, true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure no list request is sent, so requetesEnCours is untouched and the
                // spinner must be stopped here.
                swipeRefreshLayout.setRefreshing(false);
                if (!VolleyFunction.onErrorMessage(getActivity(), getActivity(), error)) {
                    Alerte.getAlerte(getActivity(), Boolean.FALSE, "Une erreur est survenue !");
                }
            }
        }) {
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String s = null;
                try {
                    s = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success(s, cacheEntry);
            }

            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }
        };
        textRequest.setTag("");

        // Uses getContext here, while getListActualitees passes getActivity to the same provider.
        RequestQueueProvider.getInstance(getContext())
                .start();
        // 15-second timeout with one retry.
        textRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(getContext())
                .add(textRequest);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_actualite, container, false);
        rvActualite = view.findViewById(R.id.rvActualite);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        toolbar = view.findViewById(R.id.toolbarAcceuilSMessagerie);
        tabLayout = view.findViewById(R.id.tabLayout_acceuil);
        userDAO = new UserDAO(getActivity());
        // The active user supplies codeCli to find the clinic. User and clinic together give
        // Config.getUrlPatientMobile the prefix of every request URL.
        user = userDAO.getUserActive();
        cliniqueDAO = new CliniqueDAO(getActivity());
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        IPClinique = Config.getUrlPatientMobile(user, clinique);


        // The adapter must exist before getParamMenuMessagerie, whose success leads to calls on
        // actualiteAdapter.
        setAdapter();
        getParamMenuMessagerie();

        rvActualite.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // scrollPosition is one past the last fully visible index, and sizeList is the
                // last index. With 10 items, a last fully visible index of 8 gives 9 == 9, so the
                // next page loads while the final item is still partly hidden.
                scrollPosition = llm.findLastCompletelyVisibleItemPosition() + 1;
                sizeList = actualites.size() - 1;

                // load the next page once the end of the list is reached
                if (!isLoading) {
                    if (scrollPosition == sizeList) {
                        // Repeated onScrolled calls at the same position advance pageNo only once.
                        // A new page can fire only after the list grows and the end position
                        // changes.
                        if (lastPosition != scrollPosition) {
                            lastPosition = scrollPosition;
                            pageNo++;
                            getListActualitees(pageNo, pageSize, false);
                            if(ClientMedecinActivity.paramMenuMessagerieIsActif){
                                getListActualitees(pageNo, pageSize, true);
                            }
                        }
                    }
                }
            }
        });

        // Shows the spinner at start, until the first response or error stops it.
        swipeRefreshLayout.setRefreshing(true);
        // The pull distance needed before onRefresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(300);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // lastPosition is reset so scroll loading can fire again at positions already
                // used. isLoading is not reset here; it only clears when a regular page returns
                // exactly 5 items.
                actualites.clear();
                pageNo = 0;
                lastPosition = 0;
                getListActualitees(pageNo, pageSize, false);
                if(ClientMedecinActivity.paramMenuMessagerieIsActif){
                    getListActualitees(pageNo, pageSize, true);
                }

            }
        });

        return view;
    }
}
