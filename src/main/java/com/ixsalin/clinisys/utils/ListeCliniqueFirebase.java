/*
 * Fetches from Firestore the clinic documents whose "module" field equals the module constant,
 * turns each into a Clinique, and hands the list to a caller's DataCallback asynchronously.
 * getListCliniques gets the default FirebaseApp, or builds a named one from the constants if there
 * is none, then runs the query. Its completion goes through onQueryResult to handleQueryResult. A
 * successful, non-empty result replaces the shared static cliniqueList before onDataReceived runs;
 * an empty result or failed task goes to onError and leaves that list as it was.
 */
package com.ixsalin.clinisys.utils;

import android.content.Context;
import android.util.Log;

import com.ixsalin.clinisys.service.Clinique;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Iterator;

public class ListeCliniqueFirebase {

		private static final String apiKey = "YOUR_API_KEY";
		private static final String applicationId = "YOUR_APPLICATION_ID";
		private static final String projectId = "YOUR_PROJECT_ID";
		private static final String collectionName = "listeCliniquesDMI";
		private static final String module = "DMI";
		
		/**
		 * Holds the last successful result for the whole process; it is only replaced after a
		 * query completes, so readers see older data until then.
		 */
		public static ArrayList<Clinique> cliniqueList = new ArrayList<Clinique>();
		
		/**
		 * Called once per query, either onDataReceived or onError, from the task's completion
		 * listener on the main thread.
		 */
		public interface DataCallback {
		    void onDataReceived(ArrayList<Clinique> data);
		    void onError(Exception e);
		}

		private static void handleQueryResult(DataCallback callback,
				ArrayList<Clinique> data, Task<QuerySnapshot> task) {
			if (task.isSuccessful()) {
				// Check if the collection exists and contains documents.

				if ( task.getResult().isEmpty()) {
					Log.e("TAG_error", "Collection " + collectionName + " does not exist or has no documents.");
					callback.onError(new Exception("Collection " + collectionName + " does not exist or has no documents."));
					return;
				}

				// Process actual documents.
				 Iterator iterator = task.getResult().iterator();

			        while(iterator.hasNext()) {
			        	 DocumentSnapshot document = (DocumentSnapshot)iterator.next();
						Clinique clinique = new Clinique();
						clinique.setIdCli(document.getId());
						clinique.setCodCli(document.getString("code"));
						clinique.setNomCli(document.getString("nom"));
						clinique.setUrlCli(document.getString("url"));
						clinique.setUrlLocalCli(document.getString("urlLocal"));

						String urlNew = document.getString("urlNew");
						String urlLocalNew = document.getString("urlLocalNew");

						// Overrides both URLs only when both new fields are non-null and
						// non-empty, e.g. urlNew set but urlLocalNew "" keeps url and urlLocal and
						// leaves the version flag unset.
						if (urlNew != null && urlLocalNew != null && !urlNew.equals("") && !urlLocalNew.equals("")){
							clinique.setUrlCli(urlNew);
							clinique.setUrlLocalCli(urlLocalNew);
							clinique.setNewVersion(true);
						}
						data.add(clinique);
					}

				// Clears and refills the same list object, so other holders of cliniqueList keep a
				// live reference.
				cliniqueList.clear();
				cliniqueList.addAll(data);
				callback.onDataReceived(data);
			} else {
				Log.w("TAG_error", "Error getting documents.", task.getException());
				callback.onError(task.getException());
			}
		}

		public static void getListCliniques(final Context context, final DataCallback callback) {
			final ArrayList<Clinique> data = new ArrayList<>();
			FirebaseApp firebaseApp;

			try{
				// getInstance throws IllegalStateException when no default app exists, which
				// triggers the fallback setup below.
				firebaseApp = FirebaseApp.getInstance();
			}catch (IllegalStateException e){
				Preconditions.checkNotEmpty(applicationId, "ApplicationId must be set.");
				Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.");

				firebaseApp = FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setApplicationId(applicationId).setApiKey(apiKey).setProjectId(projectId).build(), "CliniqueList");
			}

			FirebaseFirestore db = FirebaseFirestore.getInstance(firebaseApp);

			final Query query = db.collection(collectionName).whereEqualTo("module", module);

			// When the query's task completes, the result goes to onQueryResult together with
			// callback and data.
			query.get().addOnCompleteListener(task -> onQueryResult(callback, data, task));
		}

		/**
		 * Public entry point for the completion listener; it only forwards to handleQueryResult.
		 */
		public static void onQueryResult(DataCallback callback,
				ArrayList<Clinique> data, Task<QuerySnapshot> task) {
			handleQueryResult(callback, data, task);
		}


	}
