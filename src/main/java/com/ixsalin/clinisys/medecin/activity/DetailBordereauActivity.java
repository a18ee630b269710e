/*
 * Shows the detail of one bordereau passed in the intent: a header with its number, validation
 * date, amounts and payment mode, and a list of its lines fetched with Volley from the clinic's
 * REST service. The active user and its clinic are read from local DAOs and give the base URL for
 * the list request and the PDF link. The response is parsed with Gson into FcptMed items, which
 * setAdapterBord merges by file number before binding them to the RecyclerView. Two views lead to
 * the PDF: one opens another activity or a mock popup, the other hands the PDF URL to a browser.
 */
package com.ixsalin.clinisys.medecin.activity;

import com.ixsalin.clinisys.utils.ErrorLogger;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ixsalin.clinisys.utils.RequestQueueProvider;

import com.google.gson.Gson;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.MockPopActivity;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.adapter.DetailBordereauxAdapter;
import com.ixsalin.clinisys.medecin.helper.DateFunction;
import com.ixsalin.clinisys.medecin.helper.OtherFunction;
import com.ixsalin.clinisys.medecin.helper.VolleyFunction;
import com.ixsalin.clinisys.medecin.model.Bord;
import com.ixsalin.clinisys.medecin.model.FcptMed;
import com.ixsalin.clinisys.medecin.webservice.REST;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.TokenManager;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Activité de détail des bordereaux
 */
public class DetailBordereauActivity extends androidx.appcompat.app.AppCompatActivity {

    RecyclerView rvBord;
    SwipeRefreshLayout swipeRefreshLayout;
    Toolbar toolbar;
    TextView detail, descrip;
    LinearLayout linpdf;
    DetailBordereauxAdapter detailBordereauxAdapter;
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    /**
     * Replaced in onCreate by the clinic matching the active user's code; until then it holds an
     * empty object.
     */
    Clinique clinique = new Clinique();
    User user = new User();
    final Gson gson = new Gson();
    String TAG = "BORDEREAUX";
    String TAG1 = "DETAILS_BORDEREAUX";
    /**
     * Raw lines from the last successful response, replaced wholesale each time; setAdapterBord
     * reads it.
     */
    ArrayList<FcptMed> fcptMeds = new ArrayList<>();
    Bord bord = new Bord();
    /**
     * Base URL of the clinic's patient mobile service, set in onCreate from Config; the list
     * request and the PDF link both start with it.
     */
    String IPClinique = "";
    /**
     * Grouping pattern with up to four fraction digits. onCreate raises the minimum to three
     * (setMinimumFractionDigits(3)), so 1234.5 is shown as "1,234.500", using the default
     * locale's separators.
     */
    DecimalFormat df = new DecimalFormat("##,###,###,###.####");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_bordereau);

        rvBord = (RecyclerView) findViewById(R.id.recy_det);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        detail = (TextView) findViewById(R.id.text_det);
        descrip = (TextView) findViewById(R.id.text_des);
        linpdf = (LinearLayout) findViewById(R.id.linearLayout_pdf);

        userDAO = new UserDAO(getApplicationContext());
        // getUserActive must return a user, because its code is read on the following lines.
        user = userDAO.getUserActive();
        cliniqueDAO = new CliniqueDAO(getApplicationContext());
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());

        // mutate gives this toolbar its own copy of the icon drawable, so the white filter does
        // not tint other views that share the same drawable.
        toolbar.getNavigationIcon().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        IPClinique = Config.getUrlPatientMobile(user, clinique);
        df.setMinimumFractionDigits(3);
        // The "bord" extra is required. Amounts go through Double.parseDouble, so a non-numeric
        // amount throws NumberFormatException before the list is requested.
        bord = (Bord) getIntent().getSerializableExtra("bord");
        detail.setText(OtherFunction.fromHtml("<b> N° Bordereau : </b>" + bord.getNumBord() + "<b>"));
        descrip.setText(OtherFunction.fromHtml("<b> Date Valide : </b>" + DateFunction.getDateFormat(bord.getDatVld())
                + "<br><b> Mnt Bord : </b>" + df.format(Double.parseDouble(bord.getMntBord()))
                + "<br><b> Net à Payer : </b>" + df.format(Double.parseDouble(bord.getNetPay()))
                + "<br><b> Mode Règlement : </b>" + bord.getModeReglement()));
        // The list request is sent once the header is filled; its result arrives later through the
        // Volley listeners.
        getListBordereaux(bord.getCodMed(), bord.getNumBord());

        linpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // A clinic URL containing "mock" opens MockPopActivity with the clinic code;
                // otherwise the PDF screen receives the bordereau itself.
                if (clinique.urlCli.contains("mock")) { //mode mock
                    intent = new Intent(DetailBordereauActivity.this, MockPopActivity.class);
                    intent.putExtra("codCli", clinique.getCodCli());
                } else {
                    intent = new Intent(DetailBordereauActivity.this, DetailBordereauPDFActivity.class);
                    intent.putExtra("bord", bord);
                }
                startActivity(intent);
            }
        });


        // Built once with the same codMed and numBord query as the list request, and opened by
        // whatever app handles ACTION_VIEW for it.
        final String pdfUrl = IPClinique + REST.DETAIL_BORDEREAU_PDF + "codMed=" + bord.getCodMed() + "&numBord=" + bord.getNumBord();
        findViewById(R.id.image_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
                startActivity(browserIntent);
            }
        });

    }


    /**
     * Obtenir les détails des bordereaux
     */
    public void getListBordereaux(String codeMed, String numBord) {

        // The spinner stays on until either listener runs; both listeners then stop it and disable
        // pull-to-refresh, so the list cannot be reloaded from this screen.
        swipeRefreshLayout.setRefreshing(true);
        String urlAPI = IPClinique + REST.DETAILS_BORDEREAUX + "codMed=" + codeMed + "&numBord=" + numBord;
        Log.d("urll2", urlAPI);
        StringRequest request = new StringRequest(
                Request.Method.GET,
                urlAPI,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The TypeToken keeps the ArrayList<FcptMed> element type for Gson; an
                        // empty JSON array gives an empty list and so an empty RecyclerView.
                        fcptMeds = gson.fromJson(
                                response, new com.google.gson.reflect.TypeToken<ArrayList<FcptMed>>() {
                                }.getType());
                        Log.d(TAG1, fcptMeds.toString());
                        setAdapterBord();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);

                        if (!VolleyFunction.onErrorMessage(DetailBordereauActivity.this, getBaseContext(), error)) {
                            Alerte.getAlerte(DetailBordereauActivity.this, false, "Une erreur est survenue !");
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
                // Conteneur d'entêtes HEADERS
                return TokenManager.getHeaderTokenRest();
            }
        };
        request.setTag("");
        RequestQueueProvider.getInstance(getApplicationContext()).start();
        // 15000 ms timeout with one retry; with the default backoff multiplier of 1, the retry
        // waits up to 30000 ms (15000 plus 15000 × 1).
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(getApplicationContext()).add(request);

    }


    /**
     * Merges the lines by file number, ignoring case: the first line of a numdoss is kept, and
     * each later line adds its credit to it and moves its datope forward if that date is later.
     * For example, credits "10.5" and "4" on the same file give one row with credit 14.5 and the
     * later of the two dates. Each line is searched for linearly in the merged list, so the work
     * grows with the square of the line count.
     */
    public void setAdapterBord() {
        Log.d("sizeg5", "setAdapterBord: sieze: " + fcptMeds.size());
        ArrayList<FcptMed> fcptMedsTabl = new ArrayList<>();
        for (int i = 0; i < fcptMeds.size(); i++) {
            // The first line of a file is added by reference, so the merge also changes that same
            // FcptMed object inside fcptMeds.
            FcptMed elem = fcptMeds.get(i);
            int indice = -1;
            for (int j = 0; j < fcptMedsTabl.size(); j++) {

                if (fcptMedsTabl.get(j).getNumdoss().equalsIgnoreCase(elem.getNumdoss())) {
                    indice = j;
                    break;
                }
            }
            if (indice == -1) {
                fcptMedsTabl.add(elem);
            } else {
                // BigDecimal keeps the decimal sum exact; trim drops surrounding spaces, and a
                // non-numeric credit throws NumberFormatException.
                BigDecimal newCredit = new BigDecimal(fcptMedsTabl.get(indice).getCredit().trim()).add(new BigDecimal(fcptMeds.get(i).getCredit().trim()));
                fcptMedsTabl.get(indice).setCredit(newCredit.toString());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    // parse reads only the leading yyyy-MM-dd part, so trailing time text is
                    // ignored; if either date fails to parse, the merged row keeps its current
                    // date but still holds the summed credit.
                    Date d1 = dateFormat.parse(fcptMeds.get(i).getDatope());
                    Date d2 = dateFormat.parse(fcptMedsTabl.get(indice).getDatope());
                    Log.d("tuioi", d2.compareTo(d1) + " new: " + d2.toString() + " anc: " + d1);
                    // d2 is the kept row's date; when it is before d1 the newer date replaces it,
                    // so the row ends with the latest date of its file.
                    if (d2.compareTo(d1) < 0) fcptMedsTabl.get(indice).setDatope(fcptMeds.get(i).getDatope());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("sizeg5", "setAdapterBord: sieze2: " + fcptMedsTabl.size());

        // The adapter gets the merged list, not fcptMeds, so one row appears per file.
        detailBordereauxAdapter = new DetailBordereauxAdapter(fcptMedsTabl, this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvBord.setLayoutManager(linearLayoutManager);
        rvBord.setItemAnimator(new DefaultItemAnimator());
        rvBord.setAdapter(detailBordereauxAdapter);
    }
}
