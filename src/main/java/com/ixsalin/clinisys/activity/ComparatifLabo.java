/*
 * Fetches a patient file's laboratory results from the clinic's REST server and displays them, in
 * landscape, as a flat list of family headers, each followed by that family's analysis names.
 * onCreate resolves the active user and their clinic, which the URL builder needs, then triggers
 * the first load. A swipe-to-refresh gesture repeats the same request. The response handler parses
 * the JSON into Comparatif objects, regroups them by family code and installs a new
 * ComparatifAdapter, and the refresh spinner stops on both success and failure.
 */
package com.ixsalin.clinisys.activity;

import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.ixsalin.clinisys.utils.RequestQueueProvider;

import com.google.gson.Gson;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.ComparatifAdapter;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Comparatif;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.TokenManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComparatifLabo extends Activity{
	RecyclerView rvcomparatif;
	User user;
	UserDAO userDAO;
	Clinique clinique;
	ComparatifAdapter comparatifAdapter;
	Gson gson = new Gson();
	SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Replaced wholesale by each parsed response.
	 */
	ArrayList<Comparatif> comparatifs = new ArrayList<>();
	Toolbar toolbar;
	SwipeRefreshLayout swipeRefreshLayout;



	/**
	 * Needs user and clinique already set and the NumDoss extra in the intent. codeMedecin is
	 * fixed to all and isConjoint to false.
	 */
	public void getResultatsComparatif(){


		String codemedecin="all";
		String numdossier=getIntent().getStringExtra("NumDoss");
		String restCore= Config.DMI_CORE;

		// The base address comes from the clinic for the active user, followed by the DMI_CORE
		// path and the DemandeLabo query.
		String demandeResultatComparatifTestRest = clinique.getUrlServer(user) + restCore +"/DemandeLabo?type=consult&function=getResultatLaboByDoss&numdoss="+numdossier+"&codeMedecin="+codemedecin+"&isConjoint=false";


		Log.d("urllabo",demandeResultatComparatifTestRest);
		Request<String> stringRequestTest = new StringRequest(Request.Method.GET, demandeResultatComparatifTestRest,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("FFFFFFFFFFF", response);

						comparatifs = gson.fromJson(response,
								new com.google.gson.reflect.TypeToken<ArrayList<Comparatif>>() {
								}.getType());
						Log.d("ssssssssssssss", comparatifs.toString());
						Log.d("countitem", String.valueOf(comparatifs.size()));

						// Duplicates are dropped according to Comparatif's equals and hashCode
						// before the distinct family codes are collected.
						Set<Comparatif> set = new HashSet<Comparatif>(comparatifs);
						Log.d("SETTTTTTTT", set.toString());
						List<Comparatif> pdfsListimagedistcint = new ArrayList<Comparatif>(set);
						Log.d("countitemdddd", String.valueOf(pdfsListimagedistcint.size()));
						Set<String> uniqueValues = new HashSet<String>();
						for (int i = 0; i < pdfsListimagedistcint.size(); i++) {

							uniqueValues.add(pdfsListimagedistcint.get(i).Code_Famille.toString());

						}



						// Each family code gets a header entry with three trailing spaces,
						// followed by its designations in response order. A designation already
						// anywhere in the list is skipped. For rows (F1, Glucose), (F1, Urea),
						// (F2, Glucose), with F1 iterated first, the result is the F1 header,
						// Glucose, Urea, then the F2 header alone. Family order follows HashSet
						// iteration.
						ArrayList<String> liststriings= new ArrayList<String>();
						for (String s : uniqueValues) {
							liststriings.add(s+"   ");
							for(int i=0;i<comparatifs.size();i++){
								if(comparatifs.get(i).Code_Famille.equals(s) && !liststriings.contains(comparatifs.get(i).getDesignation_Analyse())){
									liststriings.add(comparatifs.get(i).getDesignation_Analyse());
								}
							}
						}
						Log.d("LISSSSSSSSSSSSTEEEE", liststriings.toString());
						// A new adapter and layout manager are set on every load, so a refresh
						// replaces the whole display.
						comparatifAdapter=new ComparatifAdapter(liststriings,ComparatifLabo.this);
						RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
						Log.d("ContentValues", "FERESSSSSSS: ");
						rvcomparatif.setLayoutManager(mLayoutManager);
						Log.d("ContentValues", "FERESSSSSSsssssssssssssS: ");
						rvcomparatif.setAdapter(comparatifAdapter);
						swipeRefreshLayout.setRefreshing(false);



					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("urllabo", "Erreur de chargement des résultats", error);
						swipeRefreshLayout.setRefreshing(false);
						Toast.makeText(ComparatifLabo.this, "Erreur de chargement des résultats", Toast.LENGTH_SHORT).show();
					}

				}) {
			/** Passing some request headers* */
			@Override
			public Map<String, String> getHeaders() {
				// Token headers are fetched from TokenManager each time Volley builds the request.
				return TokenManager.getHeaderTokenRest();
			}
		};
		stringRequestTest.setTag("");
		RequestQueueProvider.getInstance(this).cancelAll();
		// The request has a 15-second timeout and one retry with the default backoff multiplier.
		stringRequestTest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueueProvider.getInstance (this).add(stringRequestTest);


	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comparatif_pdf_layout);
		// Forces landscape whatever the device orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		swipeRefreshLayout = findViewById(R.id.swipe_container);

		toolbar = findViewById(R.id.toolbar);

		rvcomparatif=findViewById(R.id.rvcomparatif);
		userDAO = new UserDAO(this.getApplicationContext());
		user = userDAO.getUserActive();
		// The clinic is looked up from the active user's codeCli. Both must be set before
		// getResultatsComparatif builds the URL.
		clinique = new CliniqueDAO(getApplicationContext()).getCliniqueByCodeCli(user.getCodeCli());
		Log.d("EEEEEEE", "AAAAAAAAAAAAAAAAA");

		// The first load starts before the refresh listener is attached; later loads come only
		// from swipe gestures.
		getResultatsComparatif();
		swipeRefreshLayout.setDistanceToTriggerSync(50);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getResultatsComparatif();
			}
		});




	}


}
