/*
 * Shows the active doctor's extracts (Extrait) from the clinic server in a list, with two tabs
 * that filter by the "à disposition" or "en attente" amount and a running total, plus an optional
 * RIB editor. onCreateView loads the user and the clinic, builds the base URL and then starts the
 * list fetch and the RIB parameter fetch side by side. The list response fills allExtraits with
 * everything and extraits with the filtered copy. setAdapterExtrait sums extraits and binds them.
 * Tab changes rebuild extraits from allExtraits. The RIB path runs getParamRIB, then findMedecin,
 * then a tap on imgRib, showAlerteDialogRIB and finally updateRib.
 */
package com.ixsalin.clinisys.medecin.fragment;

import androidx.recyclerview.widget.DefaultItemAnimator;
import com.afollestad.materialdialogs.DialogAction;
import androidx.lifecycle.viewmodel.CreationExtras;
import com.ixsalin.clinisys.utils.RequestQueueProvider;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Cache;
import com.afollestad.materialdialogs.MaterialDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.Gson;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.adapter.ExtraitAdapter;
import com.ixsalin.clinisys.medecin.helper.VolleyFunction;
import com.ixsalin.clinisys.medecin.model.Extrait;
import com.ixsalin.clinisys.medecin.model.Medecin;
import com.ixsalin.clinisys.medecin.model.ParamPatientMobile;
import com.ixsalin.clinisys.medecin.webservice.REST;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.TokenManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class ExtraitFragment extends Fragment {

    View view;
    RecyclerView rvExtrait;
    EditText txtRib;
    CliniqueDAO cliniqueDAO;
    UserDAO userDAO;
    ParamAndroidDAO paramAndroidDAO;
    /**
     * This placeholder and the user below it are replaced in onCreateView by the DAO lookups.
     */
    Clinique clinique = new Clinique();
    User user = new User();
    final Gson gson = new Gson();
    String TAG = "EXTRAITS";

    TabLayout tabLayout;
    TextView txtTotal;
    ExtraitAdapter extraitAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Unfiltered list from the last successful list response. Every tab filter starts again from a
     * copy of it.
     */
    ArrayList<Extrait> allExtraits = new ArrayList<>();
    /**
     * The filtered list that is currently bound to the adapter and summed into txtTotal.
     */
    ArrayList<Extrait> extraits = new ArrayList<>();
    /**
     * Prefix of every request URL in this fragment. It is set in onCreateView before the first
     * request is built.
     */
    String IPClinique = "";
    /**
     * Groups by thousands and keeps at most three decimals, with no trailing zeros. In an English
     * locale 1500.5 prints as "1,500.5". The separators follow the default locale.
     */
    DecimalFormat df = new DecimalFormat("###,###,###,###.###");
    /**
     * viewLine and imgRib are widened by findMedecin only when the doctor already has a RIB.
     */
    View viewLine;
    ImageView imgRib;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_extrait, container, false);
        this.rvExtrait = view.findViewById(R.id.rv_extrait_user);
        this.tabLayout = view.findViewById(R.id.tabLayout);
        this.txtTotal = view.findViewById(R.id.txtTotal);
        this.viewLine = view.findViewById(R.id.viewLine);
        this.imgRib = view.findViewById(R.id.imgRib);
        // Each selection starts from a fresh copy of allExtraits, so filters never stack when
        // switching tabs.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("tabLayout", "" + tab.getPosition());
                Log.e("allExtraits", "" + allExtraits.size());
                Log.e("old size", "" + extraits.size());
                // ArrayList.clone is shallow. The copy holds the same Extrait objects, but
                // removing entries from it leaves allExtraits whole.
                extraits = (ArrayList<Extrait>) allExtraits.clone();
                switch (tab.getPosition()) {
                    case 0:
                        // This is an exact string comparison. Only the text "0.000" is dropped,
                        // while "0.00" or "0" would stay listed.
                        extraits.removeIf((e) -> e.getAdisposition().compareTo("0.000") == 0);
                        setAdapterExtrait();
                        break;
                    case 1:
                        extraits.removeIf((e) -> e.getEnAttente().compareTo("0.000") == 0);
                        setAdapterExtrait();
                        break;
                    // Positions past 1 make the full copy but do not call setAdapterExtrait, so
                    // the list and total on screen stay as they were.
                    default:
                        Log.e("new size", "" + extraits.size());
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        this.swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // The user is read first because the clinic lookup needs its codeCli.
        userDAO = new UserDAO(this.getActivity());
        user = userDAO.getUserActive();
        cliniqueDAO = new CliniqueDAO(this.getActivity());
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        paramAndroidDAO = new ParamAndroidDAO(getContext());
        // Without this access right the second tab is taken out; removeTab renumbers the other tabs.
        if (!paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("EXTRAIT_MEDECIN_EN_ATTENTE", user.getCodeCli(), user)) {
            // No access to pending extracts: remove the second tab
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            tabLayout.removeTab(tab);
        }
        // The URL is built before the two fetches below, since both concatenate it.
        IPClinique = Config.getUrlPatientMobile(user, clinique);
        Log.d("TAGf88", "onCreateView: " + IPClinique.toString());
        // Both requests are queued at once, and their responses may arrive in either order.
        getListExtrait(user.getCodeMed());
        getParamRIB();

        // The spinner shows from the start. Only getListExtrait's two listeners switch it off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setDistanceToTriggerSync(300);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh fetches the list again but not the RIB parameter or the doctor.
            @Override
            public void onRefresh() {
                getListExtrait(user.getCodeMed());
            }
        });

        return view;
    }

    /**
     * Sums the amount column that belongs to the selected tab, then builds a new adapter and
     * layout manager for extraits. An empty list shows "Total : 0".
     */
    public void setAdapterExtrait() {
        double sum = 0;
        for (int i = 0; i < extraits.size(); i++) {
            // If tab 0 is selected, the "à disposition" amount is summed; otherwise the "en
            // attente" amount is used. A detached first tab throws IllegalArgumentException.
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            TabLayout parent = firstTab.parent;
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            int tabIndex = firstTab.getPosition();
            int selectedTabPosition = parent.getSelectedTabPosition();
            String mt = "";
            if (selectedTabPosition != -1 && selectedTabPosition == tabIndex) {
                mt = extraits.get(i).getAdisposition();
            } else {
                mt = extraits.get(i).getEnAttente();
            }
            // With tab 0 selected, amounts "1200.500" and "300.000" give 1500.5, shown as "Total :
            // 1,500.5". Non-numeric text makes parseDouble throw NumberFormatException.
            sum += Double.parseDouble(mt);
        }
        this.txtTotal.setText("Total : " + df.format(sum));
        extraitAdapter = new ExtraitAdapter(extraits, getContext());
        // vertical orientation
        LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvExtrait.setLayoutManager(linearLayoutManagerVertical);
        rvExtrait.setItemAnimator(new DefaultItemAnimator());
        rvExtrait.setAdapter(extraitAdapter);
    }

    /**
     * Opens a dialog preloaded with the doctor's RIB. "Fermer" (positive) only closes it, and
     * "Modifier" (negative) checks the input and sends it.
     */
    public void showAlerteDialogRIB(Medecin medecin) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title("Modifier RIB : ");
        builder.inputRange(0, 40);
        builder.positiveText("Fermer");
        builder.negativeText("Modifier");
        builder.cancelable(false);
        builder.autoDismiss(true);
        builder.progressIndeterminateStyle(true);
        builder.customView(R.layout.dialog_update_rib, false);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Empty input only raises an alert. Exactly 20 characters goes on to the update.
                // Any other length, for example 19 or 21, is rejected. The characters themselves
                // are not checked.
                if (txtRib.getText().toString().equalsIgnoreCase("")) {
                    Alerte.getAlerte(getActivity(), Boolean.FALSE, "Veuillez saisir le RIB ! ");
                } else if (txtRib.getText().toString().length() == 20) {
                    // The RIB is set on the Medecin before the request runs. The imgRib click
                    // listener keeps this same instance, so the next dialog opens with this value.
                    medecin.setRib(txtRib.getText().toString());
                    updateRib(medecin, dialog);
                } else {
                    Alerte.getAlerte(getActivity(), Boolean.FALSE, "Veuillez saisir un RIB valide ! ");
                }
            }

        });
        MaterialDialog dialog = builder.build();
        // txtRib is a field, and the negative callback reads it, so it always refers to the most
        // recently built dialog.
        txtRib = dialog.getCustomView().findViewById(R.id.txtRib);
        txtRib.setText(medecin.getRib());
        // The focus listener and the soft-input mode below make the keyboard appear for the RIB
        // field.
        txtRib.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, 0);
                }
            }
        });
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();


    }

    /**
     * Sends the whole Medecin as JSON with PUT to the same FIND_MEDECIN path that findMedecin
     * reads with GET. The path is keyed by the active user's codeMed, not by the Medecin's own
     * fields. The dialog is dismissed on both success and error.
     */
    public void updateRib(Medecin medecin, MaterialDialog dialog) {
        Log.d("TAGfr6", "findMedecin:2 " + user.toString());

        String reg = gson.toJson(medecin);
        Log.d("REG_ADD", reg);
        String URLq = IPClinique + REST.FIND_MEDECIN + user.getCodeMed();
        Log.d("UrlLOg", URLq);
        Request<String> request = new StringRequest(Request.Method.PUT, URLq, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                Alerte.getAlerte(getActivity(), Boolean.TRUE, "Modification effectuée avec succès !");
                dialog.dismiss();
                OtherFunction.hideSoftKeyboard(dialog.getCustomView(), getActivity());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                OtherFunction.hideSoftKeyboard(dialog.getCustomView(), getActivity());
                // The generic alert is shown only when VolleyFunction.onErrorMessage returns
                // false.
                if (!VolleyFunction.onErrorMessage(getActivity(), getActivity(), error)) {
                    Alerte.getAlerte(getActivity(), Boolean.FALSE, "Une erreur est survenue !");
                }

            }
        }) {
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                // The body is replaced by the HTTP status code as text, so onResponse logs
                // something like "200" rather than server content.
                String parsed = response != null ? String.valueOf(response.statusCode) : "";
                Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success(parsed, entry);
            }

            @Override
            public byte[] getBody() {
                // reg was serialized when updateRib was called, so later changes to medecin are
                // not sent.
                return reg == null ? null : reg.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }
        };
        request.setShouldCache(false);
        // Zero retries means the PUT is tried only once and not repeated on failure.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(getActivity()).add(request);
    }

    /**
     * Runs only for users whose nature is "Médecin", compared ignoring case. For anyone else
     * imgRib never gets a click listener.
     */
    public void findMedecin() {
        Log.d("TAGfr6", "findMedecin:1 " + user.toString());
        if (!user.getNature_user_DS().equalsIgnoreCase("Médecin")) {
            return;
        }
        String URLq = IPClinique + REST.FIND_MEDECIN + user.getCodeMed();
        Log.d("TAG_PARAM", URLq);
        Request<String> request = new StringRequest(Request.Method.GET, URLq, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Type type = new TypeToken<Medecin>() {
                }.getType();
                Medecin medecin = gson.fromJson(response, type);
                Log.d(TAG, "onResponse: " + medecin);
                // A missing or empty RIB leaves the line and icon unchanged. The widths 2 and 35
                // are applied only when a RIB exists, but the click listener below is set either
                // way.
                if (medecin.getRib() != null && !medecin.getRib().equalsIgnoreCase("")) {
                    com.ixsalin.clinisys.medecin.helper.OtherFunction.showWidthExtrait(viewLine, 2);
                    com.ixsalin.clinisys.medecin.helper.OtherFunction.showWidthExtrait(imgRib, 35);
                }
                imgRib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlerteDialogRIB(medecin);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!VolleyFunction.onErrorMessage(getActivity(), getActivity(), error)) {
                    Alerte.getAlerte(getActivity(), Boolean.FALSE, "Une erreur est survenue !");
                }
            }
        }) {
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // The body is decoded as UTF-8 whatever charset the response headers give.
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success(parsed, entry);
            }

            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }
        };
        request.setTag("");
        RequestQueueProvider.getInstance(getActivity()).start();
        // Volley's DefaultRetryPolicy with a 15000 ms initial timeout and one retry, so at most
        // two attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(getActivity()).add(request);
    }

    /**
     * Called from onCreateView and on every pull-to-refresh. It replaces both lists and rebinds
     * the adapter.
     */
    public void getListExtrait(String codeMed) {
        swipeRefreshLayout.setRefreshing(true);
        String URLq = IPClinique + REST.LIST_EXTRAIT + codeMed;
        Log.d("TAG_PARAM22d", URLq);
        Request<String> request = new StringRequest(Request.Method.GET, URLq, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Type type = new TypeToken<ArrayList<Extrait>>() {
                }.getType();
                extraits = gson.fromJson(response, type);
                // Keeps the unfiltered response for tab switches before extraits is narrowed
                // below.
                allExtraits = (ArrayList<Extrait>) extraits.clone();
                // the list shown keeps the selected tab's filter (0: à disposition, 1: en attente)
                extraits.removeIf((e) -> (tabLayout.getSelectedTabPosition() == 0 ? e.getAdisposition() : e.getEnAttente()).compareTo("0.000") == 0);
                Log.d(TAG, extraits.toString());
                setAdapterExtrait();
                // On success the spinner stops only after binding; the error listener stops it
                // too.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                if (!VolleyFunction.onErrorMessage(getActivity(), getActivity(), error)) {
                    Alerte.getAlerte(getActivity(), Boolean.FALSE, "Une erreur est survenue !");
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
                Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success(parsed, entry);
            }

            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }
        };
        request.setTag("");
        RequestQueueProvider.getInstance(getActivity()).start();
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(getActivity()).add(request);
    }

    /**
     * Reads the Config.RIB_MEDECIN parameter. Only the value "actif", compared ignoring case, goes
     * on to findMedecin; any other value leaves the RIB editor unreachable.
     */
    public void getParamRIB() {
        String URLq = IPClinique + REST.PARAM_PATIENT_MOBILE + "code=" + Config.RIB_MEDECIN;
        Log.d("TAG_PARAM", URLq);
        Request<String> request = new StringRequest(Request.Method.GET, URLq, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Type type = new TypeToken<ParamPatientMobile>() {
                }.getType();
                ParamPatientMobile paramPatientMobile = gson.fromJson(response, type);
                if (paramPatientMobile.getValeur().equalsIgnoreCase("actif")) {
                    findMedecin();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!VolleyFunction.onErrorMessage(getActivity(), getActivity(), error)) {
                    Alerte.getAlerte(getActivity(), Boolean.FALSE, "Une erreur est survenue !");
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
                Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success(parsed, entry);
            }

            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }
        };
        request.setTag("");
        RequestQueueProvider.getInstance(getActivity()).start();
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(getActivity()).add(request);
    }

    /**
     * Gives ViewModel factories an empty CreationExtras instead of the fragment's default extras,
     * so they receive no application, arguments or saved-state entries from here.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
