package com.ixsalin.clinisys.utils;

import storeapi.DocumentSnapshot;
import storeapi.EventOptions;
import storeapi.FieldPathRef;
import storeapi.ListenerWrapper;
import storeapi.ReportLevel;
import storeapi.SnapshotResolver;

import storecore.BaseCheck;
import storecore.DatabaseInfo;
import storecore.FilterCondition;
import storecore.ListenCallback;
import storecore.ListenOptions;
import storecore.ListenerSink;
import storecore.ListenerState;
import storecore.QueryCore;
import storecore.ViewChange;

import storemodel.DatabaseId;
import storemodel.ResourcePath;

import storeremote.ReportSink;

import storeauth.CredentialsProvider;

import storeutil.AsyncQueue;
import storeutil.CallbackExecutors;

import executors.CallbackExecutor;

import validation.ConfigValidator;

import android.content.Context;
import android.util.Log;

import com.ixsalin.clinisys.service.Clinique;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.d_2;

import java.util.ArrayList;
import java.util.Iterator;

import app.runtime.AppOptions;
import app.runtime.ChipCloseListener;
import app.runtime.RuntimeHelpers;

import tasks.CheckRegistry;
import tasks.RunnerState;

import app.integrity.CheckTask;

import actions.SnapshotTask;

/**
 * Loads the clinics of module "DMI" from the "listeCliniquesDMI" collection and hands them to a
 * DataCallback.
 */
public class ListeCliniqueFirebase {

		private static final String apiKey = "YOUR_API_KEY";
		private static final String applicationId = "YOUR_APPLICATION_ID";
		private static final String projectId = "YOUR_PROJECT_ID";
		private static final String collectionName = "listeCliniquesDMI";
		private static final String module = "DMI";
		
		/**
		 * Holds the last non-empty successful result. A failed or empty query leaves the previous
		 * contents in place.
		 */
		public static ArrayList<Clinique> cliniqueList = new ArrayList<Clinique>();
		
		public interface DataCallback {
		    void onDataReceived(ArrayList<Clinique> data);
		    void onError(Exception e);
		}

		/**
		 * An empty result counts as an error. onError is called and neither data nor cliniqueList
		 * is changed.
		 */
		private static void handleQueryResult(DataCallback callback,
				ArrayList<Clinique> data, CheckRegistry task) {
			if (task.isSuccessful()) {
				// Check if the collection exists and contains documents.

				if ( ((ReportLevel) task.getResult()).viewSnapshot.documents.keyIndex.isEmpty()) {
					Log.e("TAG_error", "Collection " + collectionName + " does not exist or has no documents.");
					callback.onError(new Exception("Collection " + collectionName + " does not exist or has no documents."));
					return;
				}

				// Process actual documents.
				 Iterator iterator = ((ReportLevel) task.getResult()).iterator();

			        while(iterator.hasNext()) {
			        	 DocumentSnapshot document = (DocumentSnapshot)iterator.next();
						Clinique clinique = new Clinique();
						// The document id, the last path segment, becomes the clinic id.
						clinique.setIdCli(document.key.path.lastSegment());
						clinique.setCodCli(document.getString("code"));
						clinique.setNomCli(document.getString("nom"));
						clinique.setUrlCli(document.getString("url"));
						clinique.setUrlLocalCli(document.getString("urlLocal"));

						String urlNew = document.getString("urlNew");
						String urlLocalNew = document.getString("urlLocalNew");

						// The new pair replaces url/urlLocal only when both values are non-null
						// and non-empty. If either is missing, the original pair is kept and
						// newVersion is not set.
						if (urlNew != null && urlLocalNew != null && !urlNew.equals("") && !urlLocalNew.equals("")){
							clinique.setUrlCli(urlNew);
							clinique.setUrlLocalCli(urlLocalNew);
							clinique.setNewVersion(true);
						}
						data.add(clinique);
					}

				// The shared list is cleared and refilled rather than reassigned, so any holder of
				// the cliniqueList reference sees the new contents.
				cliniqueList.clear();
				cliniqueList.addAll(data);
				callback.onDataReceived(data);
			} else {
				Log.w("TAG_error", "Error getting documents.", task.getException());
				callback.onError(task.getException());
			}
		}

		/**
		 * The existing app instance is reused. Only when getInstance throws IllegalStateException
		 * is an app named "CliniqueList" created, and only after applicationId and apiKey pass the
		 * non-empty check.
		 */
		public static void getListCliniques(final Context context, final DataCallback callback) {
			final ArrayList<Clinique> data = new ArrayList<>();
			ChipCloseListener chipCloseListener;

			try{
				chipCloseListener = ChipCloseListener.getInstance();
			}catch (IllegalStateException e){
				ConfigValidator.checkNotEmpty(applicationId, "ApplicationId must be set.");
				ConfigValidator.checkNotEmpty(apiKey, "ApiKey must be set.");

				chipCloseListener = ChipCloseListener.initializeApp(context, new AppOptions(applicationId, apiKey, null , null, null, null, projectId ), "CliniqueList");
			}

			storeapi.FirestoreComponent component = (storeapi.FirestoreComponent)chipCloseListener.getComponent(storeapi.FirestoreComponent.class);
			RuntimeHelpers.checkNotNullMessage(component, "Firestore component is not present.");
			FirebaseFirestore db;
			// Lookup and creation happen under the component lock, so concurrent callers share one
			// "(default)" instance.
			synchronized(component) {
				db = (FirebaseFirestore)component.instances.get("(default)");
				if (db == null) {
					db = FirebaseFirestore.a(component.context, component.app, component.authProvider, component.appCheckProvider, component.metadataProvider);
					component.instances.put("(default)", db);
				}
			}
			// The field is tested again inside the lock, so concurrent callers build only one
			// BaseCheck.
			if (db.i == null) {
				synchronized(db.b) {
					if (db.i == null) {
						DatabaseId databaseId = db.b;
						String persistenceKey = db.c;
						d_2 settings = db.h;
						String host = settings.a;
						boolean sslEnabled = settings.b;
						DatabaseInfo databaseInfo = new DatabaseInfo(databaseId, persistenceKey, host, sslEnabled);
						Context appContext = db.a;
						CredentialsProvider authProvider = db.d;
						CredentialsProvider appCheckProvider = db.e;
						AsyncQueue asyncQueue = db.f;
						ReportSink metadataProvider = db.j;
						db.i = new BaseCheck(appContext, databaseInfo, settings, authProvider, appCheckProvider, asyncQueue, metadataProvider);
					}

				}
			}

			ResourcePath collectionPath = ResourcePath.fromString(collectionName);
			SnapshotResolver collection = new SnapshotResolver(QueryCore.atPath(collectionPath), db);
			// A collection path must have an odd number of segments.
			if (collectionPath.segments.size() % 2 != 1) {
				throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but "
						+ collectionPath.canonicalString() + " has " + collectionPath.segments.size());
			}

			// Only documents whose "module" field equals "DMI" are returned.
			final Query query = collection.where(FieldPathRef.parse("module"), FilterCondition.Operator.EQUAL, module);

			RunnerState<ReportLevel> _internalRunner1 = new RunnerState();
			final RunnerState _internalRunner2 = new RunnerState();
			ListenOptions.Builder listenOptions = new ListenOptions.Builder();

		    listenOptions.includeDocumentMetadataChanges = true;
		    listenOptions.includeQueryMetadataChanges = true;
		    // With metadata changes included and waitForSyncWhenOnline set, the listener is asked
		    // to wait for a server-synced result when online.
		    listenOptions.waitForSyncWhenOnline = true;
		    CallbackExecutor callbackExecutor = CallbackExecutors.DEFAULT;
		    
		    EventOptions eventListener = new EventOptions(_internalRunner1, _internalRunner2);
		    // A limitToLast query with no orderBy is rejected before any listener is registered.
		    if (query.a.limitType.equals(QueryCore.LimitType.LIMIT_TO_LAST) && query.a.explicitSortOrder.isEmpty()) {
			      throw new IllegalStateException("limitToLast() queries require specifying at least one orderBy() clause");
			} else {
				ListenerSink<ViewChange> listenerSink = new ListenerSink<>(callbackExecutor, new ListenerWrapper(query, eventListener));
				BaseCheck client = query.b.i;
			    QueryCore coreQuery = query.a;
			    
			    // Empty block: only acquires and releases the queue's lock.
			    synchronized(client.asyncQueue.executor) {
			    }

			    ListenerState queryListener = new ListenerState(coreQuery, listenOptions, listenerSink);
			    
			    SnapshotTask listenTask = new SnapshotTask(client, 4, queryListener);
			    // The listen is queued and not awaited, so no error surfaces from this call.
			    client.asyncQueue.enqueueAndForget(listenTask);
			    BaseCheck listenClient = query.b.i;
			    
			    _internalRunner2.setResult(new ListenCallback(listenClient, queryListener, listenerSink));
			    // When _internalRunner1's task completes, the result goes to CheckTask together
			    // with callback and data.
			    _internalRunner1.task.addOnCompleteListener(new CheckTask(callback, 2, data));
			  }
		}

		/**
		 * Public entry point into handleQueryResult for a completed query task.
		 */
		public static void onQueryResult(DataCallback callback,
				ArrayList<Clinique> data, CheckRegistry task) {
			handleQueryResult(callback, data, task);
		}


	}
