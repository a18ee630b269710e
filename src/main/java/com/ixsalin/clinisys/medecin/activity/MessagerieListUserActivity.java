/*
 * Shows a messaging screen for the active user: a horizontal list of staff and a vertical list of
 * that user's conversation groups, both loaded over HTTP from the clinic's REST base URL or from
 * canned JSON for the mock clinic code. onCreate must resolve the user and clinic before either
 * fetch, since both read the clinic and the base URL. Typing in the search box rebuilds the staff
 * adapter from the shared static staff list. Between onResume and onPause, a self-rescheduling
 * task on a main-looper handler reloads the groups every ten seconds and swaps in a new adapter
 * only when the list differs from the last one seen.
 */
package com.ixsalin.clinisys.medecin.activity;

import com.google.gson.Gson;
import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.dataMock.DataMockMessagerie;
import com.ixsalin.clinisys.medecin.adapter.OnlineUserAdapter;
import com.ixsalin.clinisys.medecin.adapter.UserConversationAdapter;
import com.ixsalin.clinisys.medecin.model.GroupeUser;
import com.ixsalin.clinisys.medecin.model.Personnel;
import com.ixsalin.clinisys.medecin.webservice.REST;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.TokenManager;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class MessagerieListUserActivity extends AppCompatActivity {
	RecyclerView listAllUserRecyclerView, listUserConversationRecyclerView;
	EditText txtSearch;
	OnlineUserAdapter userAdapter;
	UserConversationAdapter userConversationAdapter;
	User user = new User();
	UserDAO userDAO;
	CliniqueDAO cliniqueDAO;
	Clinique clinique = new Clinique();
	String IPClinique = "";
	ArrayList<GroupeUser> groupeUsers = new ArrayList<>();
	/**
	 * Static, so it outlives this activity and is shared by all its instances; the search filter
	 * always reads from it.
	 */
	static ArrayList<Personnel> personnels = new ArrayList<>();
	/**
	 * Holds the active user's own staff description once onCreate finds it; otherwise it keeps
	 * whatever an earlier instance stored, initially empty.
	 */
	public static String nomPrenomSend = "";
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Milliseconds for postDelayed, so 10000 gives one reload every ten seconds.
	 */
	private final long refreshInterval = 10000;
	/**
	 * Last group list shown by the polling task; it starts empty, so the first poll replaces the
	 * adapter whenever the server returns any group.
	 */
	private ArrayList<GroupeUser> oldGroupeUsers = new ArrayList<>();

	// Reloads the conversations periodically and refreshes the list only when they changed.
	private final Runnable fetchMessagesRunnable = new Runnable() {
		@Override
		public void run() {
			Log.d("TAGger44", "run: "+DateFunction.getCurrentDate()+" "+DateFunction.getDatetime());
			// The handler uses the main looper, so this fetch and the UI update below both run on
			// the main thread.
			ArrayList<GroupeUser> newGroupeUsers = getGroupByUser(user.getUserName());
			// Both lists get the same newest-first order, so equality below compares them element
			// by element with GroupeUser.equals instead of failing on order alone.
			Collections.sort(newGroupeUsers, new DateDescComparator());
			Collections.sort(oldGroupeUsers, new GroupeUserDateComparator());

			Log.d("TAGgre255", "newGroupeUsers: "+newGroupeUsers.toString());
			Log.d("TAGgre255", "oldGroupeUsers: "+oldGroupeUsers.toString());

			if (!newGroupeUsers.equals(oldGroupeUsers)) {
				Log.d("rView.setAdapte", "run:rView.setAdapte ");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						userConversationAdapter= new UserConversationAdapter(newGroupeUsers);
						listUserConversationRecyclerView.setAdapter(userConversationAdapter);
					}
				});
				// Only the conversation list is refreshed; the groupeUsers field keeps the
				// onCreate list, which the staff adapter still receives.
				oldGroupeUsers = new ArrayList<>(newGroupeUsers);
			}
			// Reschedules even after a failed fetch, so polling continues until onPause removes
			// the callback.
			handler.postDelayed(this, refreshInterval);
		}

	};

	/**
	 * A staff member matches when the lowercased query occurs in the description, the description
	 * with its first two words swapped, the speciality or the qualification. An empty query keeps
	 * everyone with at least one non-null field. Example: "dupont jean" matches the description
	 * "Jean Dupont" through the swapped form.
	 */
	private void filterPersonnels(String query) {
		ArrayList<Personnel> filteredPersonnels  = new ArrayList<>();
		for (Personnel personnel : personnels) {
			if ((personnel.getDescription() != null && personnel.getDescription().toLowerCase().contains(query.toLowerCase()))
					|| (personnel.getDescription() != null &&  reverseName(personnel.getDescription()) .toLowerCase().contains(query.toLowerCase()))
					|| (personnel.getSpecialite() != null && personnel.getSpecialite().toLowerCase().contains(query.toLowerCase()))
					|| (personnel.getQualification() != null && personnel.getQualification().toLowerCase().contains(query.toLowerCase()))) {
					filteredPersonnels.add(personnel);
			}
		}

		userAdapter = new OnlineUserAdapter(filteredPersonnels, groupeUsers, user);
		listAllUserRecyclerView.setAdapter(userAdapter);
	}

	// Swaps the first two words of the name so a search matches both name orders.
	public static String reverseName(String description) {
		if (description != null && !description.isEmpty()) {
			String[] parts = description.split(" ");

			if (parts.length >= 2) {
				return parts[1] + " " + parts[0];
			}
		}
		return description;
	}

	public void onBackPressed(View view){
		super.onBackPressed();
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medecin_list_user_messgerie);
		txtSearch = findViewById(R.id.txtSearch);

		userDAO = new UserDAO(getApplicationContext());
		user = userDAO.getUserActive();

		cliniqueDAO = new CliniqueDAO(getApplicationContext());
		clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
		IPClinique = Config.getUrlPatientMobile(user, clinique);

		// Runs only after the clinic and base URL are set, since the fetch builds its URL and mock
		// check from them.
		personnels = getListPersonnel();
		groupeUsers = getGroupByUser(user.getUserName());
		Collections.sort(groupeUsers, new SortComparator());
		Log.d("TAGfe4", "personnels: "+personnels.toString());
		Log.d("TAGfe4", "groupeUsers: "+groupeUsers.toString());
		 // Takes the first staff entry whose user name equals the active user's, ignoring case;
		 // with no match the static name is left as it was.
		 for (Personnel personnel: personnels){
			 if(personnel.getUserName().equalsIgnoreCase(user.getUserName())){
				 nomPrenomSend = personnel.getDescription();
				break;
			 }
		 }

		listAllUserRecyclerView = findViewById(R.id.listAllUser);
		listUserConversationRecyclerView = findViewById(R.id.listUserConversation);
		LinearLayoutManager listUserLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		listAllUserRecyclerView.setLayoutManager(listUserLayoutManager);

		LinearLayoutManager listPatientLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		listUserConversationRecyclerView.setLayoutManager(listPatientLayoutManager);

		userAdapter = new OnlineUserAdapter(personnels, groupeUsers, user);
		listAllUserRecyclerView.setAdapter(userAdapter);

		userConversationAdapter= new UserConversationAdapter(groupeUsers);
		listUserConversationRecyclerView.setAdapter(userConversationAdapter);

		// Each edit rebuilds the staff adapter from the full static list, so clearing the text
		// restores every entry that has a non-null field.
		txtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filterPersonnels(s.toString());
			}
		});
	}

	/**
	 * Returns the groups for a user. The mock clinic code returns parsed canned JSON without any
	 * request; otherwise it sends a GET with the token headers and parses the body. On an
	 * IOException, including HTTP error responses, the body stays null, an alert is shown and an
	 * empty list is returned.
	 */
	public ArrayList<GroupeUser> getGroupByUser(String userName) {
		ArrayList<GroupeUser> groupeUsers = new ArrayList<>();
		HttpURLConnection urlConnection = null;
		BufferedReader reader = null;
		String jsonResponse = null;
		try {
			if("MOCK01".equalsIgnoreCase(clinique.codCli)){
				Type type = new TypeToken<ArrayList<GroupeUser>>() {}.getType();
				groupeUsers = new Gson().fromJson(DataMockMessagerie.getListGroupByUserAndroid(), type);
				return groupeUsers;
			}
			// The user name is appended to the path as is, without URL encoding.
			String urlString = IPClinique + REST.LIST_GROUPEUSER+userName;
			Log.d("TAGfe4","urlString: " + urlString);
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			Map<String, String> headers = TokenManager.getHeaderTokenRest();
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
			}
			InputStream inputStream = urlConnection.getInputStream();
			StringBuilder stringBuilder = new StringBuilder();
			reader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			while ((line = reader.readLine()) != null) {
				// Line breaks are put back after each line; they do not change the JSON that Gson
				// parses.
				stringBuilder.append(line).append("\n");
			}

			jsonResponse = stringBuilder.toString();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (jsonResponse != null) {
			Type type = new com.google.gson.reflect.TypeToken<ArrayList<GroupeUser>>() {
			}.getType();
			groupeUsers = new Gson().fromJson(jsonResponse, type);
		} else {
			Alerte.getAlerte(getApplicationContext(), Boolean.FALSE, "Une erreur est survenue !");
		}
		return groupeUsers;
	}

	/**
	 * Same request flow as getGroupByUser, but against the staff endpoint with no user in the
	 * path; on failure it alerts and returns an empty list.
	 */
	public ArrayList<Personnel> getListPersonnel() {
		ArrayList<Personnel> personnels = new ArrayList<>();
		HttpURLConnection urlConnection = null;
		BufferedReader reader = null;
		String jsonResponse = null;
		// Unlike the group fetch, this mock check sits outside the try block.
		if("MOCK01".equalsIgnoreCase(clinique.codCli)){
			Type type = new TypeToken<ArrayList<Personnel>>() {}.getType();
			// The mock data also replaces the shared list.
			MessagerieListUserActivity.personnels = new Gson().fromJson(DataMockMessagerie.getAllMedecinInf(), type);
			return MessagerieListUserActivity.personnels;
		}
		try {
			String urlString = IPClinique + REST.LIST_PERSONNELS;
			Log.d("TAGfe4","urlString: " + urlString);
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			Map<String, String> headers = TokenManager.getHeaderTokenRest();
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
			}
			InputStream inputStream = urlConnection.getInputStream();
			StringBuilder stringBuilder = new StringBuilder();
			reader = new BufferedReader(new InputStreamReader(inputStream));

			String line;
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line).append("\n");
			}

			jsonResponse = stringBuilder.toString();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (jsonResponse != null) {
			Type type = new com.google.gson.reflect.TypeToken<ArrayList<Personnel>>() {
			}.getType();
			personnels = new Gson().fromJson(jsonResponse, type);
		} else {
			Alerte.getAlerte(getApplicationContext(), Boolean.FALSE, "Une erreur est survenue !");
		}
		return personnels;
	}


	@Override
	public void onPause() {
		super.onPause();
		// Removing the pending callback stops polling while the screen is not in front, which
		// keeps a single reload chain per resume.
		handler.removeCallbacks(fetchMessagesRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posting without delay gives an immediate reload on every resume; the task then schedules
		// its own repeats.
		handler.post(fetchMessagesRunnable);
	}


}
