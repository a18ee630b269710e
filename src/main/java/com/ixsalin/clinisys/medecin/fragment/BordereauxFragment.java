/*
 * Shows the active user's bordereaux in a pull-to-refresh list, loaded over HTTP with Volley.
 * onCreateView reads the active user and its clinic from local DAOs, builds the base URL, then
 * calls getListBordereaux. The swipe listener calls getListBordereaux again on each pull. Each
 * response is parsed with Gson into the shared bords field, filtered when the CHEQUE_SIGNEE access
 * setting is on, sorted and bound to a new adapter, and may set a bottom-navigation badge. The DAO
 * fields, user and IPClinique must be set by onCreateView before any fetch runs.
 */
package com.ixsalin.clinisys.medecin.fragment;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ixsalin.clinisys.utils.RequestQueueProvider;

import com.google.gson.Gson;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.activity.ClientMedecinActivity;
import com.ixsalin.clinisys.medecin.adapter.BordereauxAdapter;
import com.ixsalin.clinisys.medecin.helper.VolleyFunction;
import com.ixsalin.clinisys.medecin.model.Bord;
import com.ixsalin.clinisys.medecin.webservice.REST;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.TokenManager;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class BordereauxFragment extends Fragment {
    View view;
    RecyclerView rvbord;
    Clinique clinique = new Clinique();
    User user = new User();
    final Gson gson = new Gson();
    String TAG = "BORDEREAUX";
    ArrayList<Bord> bords = new ArrayList<>();
    CliniqueDAO cliniqueDAO;
    BordereauxAdapter bordereauxAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    String IPClinique = "";
    UserDAO userDAO;
    ParamAndroidDAO paramAndroidDAO;

    public BordereauxFragment() {
        // Required empty public constructor
    }


    /**
     * Builds the URL as the clinic base address, then the list path, then the doctor code. The
     * request runs asynchronously, so bords changes only later, in the listener, after this method
     * has returned.
     */
    public void getListBordereaux(String codeMed){
        swipeRefreshLayout.setRefreshing(true);
        String url = IPClinique + REST.LIST_BORDEREAUX + codeMed;
        Log.d(TAG,url);
        final StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replaces bords with a newly parsed list, so filtering, sorting and the adapter
                // all work on this latest response.
                bords = gson.fromJson(response, new TypeToken<ArrayList<Bord>>() {
                }.getType());
                Log.d(TAG,bords.toString());
                // When access is granted, a row is kept if its mode is "c" or "T" with chqSignee
                // "1", if its mode is "e", or if its mode is "V" with etat "3". For example, a "c"
                // row whose chqSignee is null is dropped. When access is not granted, every row is
                // kept.
                boolean check = paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("CHEQUE_SIGNEE", user.getCodeCli(), user);
                if (check) {
                    ArrayList<Bord> bordArrayList = new ArrayList<Bord>();
                    for (int i = 0; i < bords.size(); i++) {
                        if ((bords.get(i).getCodModReg().equalsIgnoreCase("c") && bords.get(i).getChqSignee() != null && bords.get(i).getChqSignee().equals("1")) || bords.get(i).getCodModReg().equalsIgnoreCase("e") || (bords.get(i).getCodModReg().equalsIgnoreCase("T") && bords.get(i).getChqSignee() != null && bords.get(i).getChqSignee().equals("1")) || (bords.get(i).getCodModReg().equalsIgnoreCase("V") && bords.get(i).getEtat() != null && bords.get(i).getEtat().equals("3"))) {
                            bordArrayList.add(bords.get(i));
                        }
                    }
                    // Refills the same list object rather than assigning a new one, so bords keeps
                    // its identity.
                    bords.clear();
                    bords.addAll(bordArrayList);
                }

                setAdapterBord();
                // Counts rows with vld "0" and chqSignee "1". With three rows where two match, the
                // badge shows "2". A count of zero leaves the badge untouched.
                int nbBordValide = 0;
                for (Bord bord: bords) {
                    if (bord.getVld() != null && bord.getVld().equals("0") && bord.getChqSignee() != null && bord.getChqSignee().equals("1")) {
                        nbBordValide++;
                    }
                }
                if (nbBordValide > 0) {
                    ClientMedecinActivity.showBadge(getActivity(), ClientMedecinActivity.bottom_navigation, R.id.bordereaux,String.valueOf(nbBordValide));
                }
                // Stops the spinner only after the list is bound and the badge is handled.
                swipeRefreshLayout.setRefreshing(false);

                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // Shows the generic alert only when onErrorMessage returns false.
                if(!VolleyFunction.onErrorMessage(getActivity(), getActivity(), error)){
                    Alerte.getAlerte(getActivity(), false, "Une erreur est survenue !");
                }
            }
        }) {
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success(parsed, cacheEntry);
            }

            @Override
            public Map<String, String> getHeaders() {
                // Sends the token headers from TokenManager with each request.
                return TokenManager.getHeaderTokenRest();
            }
        };

        request.setTag("");
        RequestQueueProvider.getInstance(getActivity()).start();
        // 15-second timeout, one retry, and the default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(getActivity()).add(request);
    }

    public void setAdapterBord()
    {
        // Orders rows so that the higher numBord comes first, by the natural ordering of
        // getNumBord. Arguments are swapped to give descending order.
        Collections.sort(bords, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Bord p1 = (Bord) o1;
                Bord p2 = (Bord) o2;
                return p2.getNumBord().compareTo(p1.getNumBord());
            }
        });
        // Creates a new adapter and layout manager on every load, so each refresh rebinds the
        // RecyclerView from scratch.
        bordereauxAdapter = new BordereauxAdapter(bords,getContext(),getActivity());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        rvbord.setLayoutManager(layoutManager);
        rvbord.setItemAnimator(new DefaultItemAnimator());
        rvbord.setAdapter(bordereauxAdapter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bordereaux, container, false);
        rvbord = view.findViewById(R.id.rv);
        swipeRefreshLayout = view.findViewById(R.id.swiperefreshlayout);

        userDAO = new UserDAO(getActivity());
        // Everything below depends on this user: its clinic code picks the clinic, and the two
        // together give the base URL.
        user = userDAO.getUserActive();
        cliniqueDAO = new CliniqueDAO(getActivity());
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        paramAndroidDAO = new ParamAndroidDAO(getContext());
        IPClinique = Config.getUrlPatientMobile(user, clinique);

        // The first fetch starts before the refresh listener is attached. The spinner is turned on
        // both inside getListBordereaux and on the next line.
        getListBordereaux(user.getCodeMed());
        swipeRefreshLayout.setRefreshing(true);
        // Distance the user must pull before a refresh starts; SwipeRefreshLayout reads it in
        // pixels.
        swipeRefreshLayout.setDistanceToTriggerSync(300);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListBordereaux(user.getCodeMed());
            }
        });
        return view;
    }
}
