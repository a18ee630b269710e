/*
 * Keeps push connections to the clinic server open in a started Android service and turns incoming
 * messages into system notifications. On each start it loads the active user and clinic and
 * derives the server base URL. It then opens a plain WebSocket to the notification endpoint and
 * one or more STOMP clients, with topics chosen from the user's floor, doctor code and access
 * parameters. Payloads are parsed from JSON, checked against earlier messages, resolved to a
 * patient record and mapped by type to a notification whose tap opens the matching screen.
 * Connections live in shared fields and are torn down before each restart and on destroy, and the
 * shared counter compteur supplies notification ids.
 */
package com.ixsalin.clinisys.activity;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

import com.google.gson.Gson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.fragment.ClientFragment;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Message;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import com.ixsalin.clinisys.utils.ErrorLogger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.NotificationCompat;

import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NotificationService extends Service {

    IBinder mBinder;      // interface for clients that bind
    boolean mAllowRebind; // indicates whether onRebind should be used
    int mStartMode;
    /**
     * Starts as an empty User and is replaced by the active user in onStartCommand. Topic names,
     * the STOMP "user" header and the access checks all read it, so they are only meaningful after
     * that replacement.
     */
    User user=new User();
    /**
     * Each connect method overwrites this with the client it creates, so it holds only the latest
     * one. The list below is what closeConnections uses to reach every client.
     */
    StompClient mStompClient;
    List<StompClient> stompClients = new ArrayList<>();
    String pathServer = "";
    WebSocketClient mWebSocketClient;
    URI uri;
    static int cpt;
    /**
     * Incremented before each notification and passed as both the notification id and the
     * PendingIntent request code. It starts at 0 per service instance, so the first notification
     * gets id 1.
     */
    int compteur = 0;
    Clinique clinique;
    CliniqueDAO cliniqueDAO;
    UserDAO userDAO;
    ClientDAO clientDAO;
    ParamAndroidDAO paramAndroidDAO;
    /**
     * Base context captured in onCreate. Every Intent and notification built here uses it.
     */
    Context contextt;
    /**
     * Holds the last raw text received on the plain WebSocket. A message equal to it, ignoring
     * case, is dropped, but only when the repeat comes directly after it.
     */
    String oldMessage = "";
    /**
     * Every STOMP payload from the transfer topic is added here and never removed. A payload seen
     * at any earlier time, matched ignoring case, is therefore ignored.
     */
    ArrayList<String> idMessageStomp = new ArrayList<>();
    /**
     * Parses STOMP payloads into Message objects whose numdoss, type, message and user fields
     * drive the notifications.
     */
    Gson gson = new Gson();
    public NotificationService() {
    }

    /**
     * Turns the screen on with a wake lock and makes sure channel "channel-01" exists. It then
     * posts an auto-cancelling notification under the id compteur, whose tap launches
     * resultIntent, and releases the lock. Posting again with an id that is already shown replaces
     * that notification.
     */
    @SuppressLint("InvalidWakeLockTag")
    private static void createNotification(int compteur, Context context, String title, String message, int imgRes, Intent resultIntent) {

        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on as soon as the lock is
        // acquired. ON_AFTER_RELEASE keeps it lit briefly after the release at the end of this
        // method.
        PowerManager pm = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE),
                "MyWakeLock");

        // The lock is created fresh in this call, so it is acquired once, without a timeout. The
        // release after notify is the only thing that ends it.
        if (wl != null) {
            if (!wl.isHeld()) {
                wl.acquire();
            }
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(
                        NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel with an existing id
        // keeps the user's settings for it, so calling this before each notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_MAX));
        }
        // On versions before API 26 the channel id passed here is ignored.
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context, "channel-01");
        mNotifyBuilder.setSmallIcon(imgRes);
        mNotifyBuilder.setAutoCancel(true);
        mNotifyBuilder.setContentTitle(title);
        mNotifyBuilder.setContentText(message);
        // Only resultIntent is added to the stack, without parent activities, so pressing back
        // from the opened screen leaves the task.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(resultIntent);
        // Android 12 and later require an explicit mutability flag on a PendingIntent. Each
        // notification uses its own id as request code, so each keeps the file it opens.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(compteur, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        mNotifyBuilder.setContentIntent(pendingIntent);
        Notification notification = mNotifyBuilder.build();

        // Because compteur differs for each call, earlier notifications stay visible next to new
        // ones.
        notificationManager.notify( //
                compteur, //
                notification);
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }

    /**
     * The DAOs are built once here. onStartCommand uses them right away, so it depends on this
     * running first, which the service lifecycle guarantees.
     */
    @Override
    public void onCreate() {
contextt = getBaseContext();

cliniqueDAO = new CliniqueDAO(getBaseContext());
userDAO = new UserDAO(getBaseContext());
clientDAO = new ClientDAO(getBaseContext());
paramAndroidDAO = new ParamAndroidDAO(getBaseContext());
// The service is being created
    }

    /**
     * Order matters here. The user and clinic must be loaded, and pathServer set, before any
     * connect method runs, because each one builds its URL from pathServer. Any failure, such as
     * no active user, is only printed, and the service still returns START_STICKY. Each start
     * closes the previous connections and opens fresh ones.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is starting, due to a call to startService()
        try {
            // Closing first stops a repeated startService from stacking duplicate STOMP clients on
            // the same topic, which would otherwise each deliver and notify the same message.
            closeConnections();
            user = userDAO.getUserActive();
            clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
            pathServer = clinique.getUrlServer(user);
            // Each connect method catches its own failures, so a broken plain socket does not stop
            // the STOMP connections from opening.
            connectWebSocket();
            connectWebSocketStomp();
            // A new UserDAO is built from contextt, and the clinic code is read again from it for
            // the access query.
            userDAO = new UserDAO(contextt);
            String codeCli = userDAO.getUserActive().getCodeCli();
            Log.d("TAGfez", "onStartCommand: "+paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("ACCORD_RACCOURCI", codeCli, user));
            // The verbal-accord connection opens only when the ACCORD_RACCOURCI access is granted.
            // The same query also runs once above, only for the log line.
            if (paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("ACCORD_RACCOURCI", codeCli, user)) {
                connectWebSocketAccordVerbalMedcin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY has the system restart the service after killing it and call this method
        // again, possibly with a null intent. The intent is not read here, so the reconnect path
        // runs the same way.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A client is binding to the service with bindService()
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // All clients have unbound with unbindService()
        return mAllowRebind;
    }

    @Override
    public void onRebind(Intent intent) {
        // A client is binding to the service with bindService(),
        // after onUnbind() has already been called
    }

    @Override
    public void onDestroy() {
        // The service is no longer used and is being destroyed
        closeConnections();
    }

    /**
     * Can be called when nothing is open. Nulling the socket field and clearing the list means a
     * second call closes nothing twice. mStompClient still refers to the last client afterwards.
     */
    private void closeConnections() {
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
            mWebSocketClient = null;
        }
        for (StompClient client : stompClients) {
            client.disconnect();
        }
        stompClients.clear();
    }
    /**
     * Opens a STOMP client on "/topic/AccordMedecin/" plus the user's doctor code and sends its
     * messages to processAccordMedcinMessage, which notifies only for local patients and other
     * senders.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @SuppressLint("CheckResult")
    public void connectWebSocketAccordMedcin() {
        try {
            mStompClient = Stomp.over(Stomp.ConnectionProvider.JWS, pathServer.replace("http", "ws") + "/dmi-core-rest/ws/websocket");
            // The client is listed before any call that can throw, so closeConnections can still
            // disconnect it when a later step fails.
            stompClients.add(mStompClient);
            Flowable<StompMessage> topic = mStompClient.topic("/topic/AccordMedecin/"+user.getCodeMed());
            // The topic has no observeOn, so the handler runs on whatever thread the STOMP library
            // emits on, not the main thread.
            topic.subscribe(this::processAccordMedcinMessage);
            Flowable<LifecycleEvent> lifecycle = mStompClient.lifecycle();
            Scheduler scheduler = Schedulers.io();
            Objects.requireNonNull(scheduler, "scheduler is null");
            // Lifecycle events are subscribed on the io scheduler and observed on the main thread,
            // so the logging callback runs on the main thread. A null main-thread scheduler throws
            // into the catch below, which skips connect.
            Flowable<LifecycleEvent> subscribedLifecycle = lifecycle.subscribeOn(scheduler);
            Scheduler mainThread = AndroidSchedulers.mainThread();
            if (mainThread == null) {
                throw new NullPointerException("scheduler == null");
            }
            subscribedLifecycle.observeOn(mainThread).subscribe(NotificationService::logAccordMedcinLifecycle);
            List<StompHeader> dataStomp = new ArrayList<>();
            // The CONNECT frame carries the user name in a "user" header.
            dataStomp.add(new StompHeader("user", user.getUserName()));
            mStompClient.connect(dataStomp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Subscribes to the same AccordMedecin topic as connectWebSocketAccordMedcin, but its handler,
     * processVerbalMedcinMessage, notifies on every message without checking the patient or the
     * sender.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @SuppressLint("CheckResult")
    public void connectWebSocketAccordVerbalMedcin() {
        try {
            mStompClient = Stomp.over(Stomp.ConnectionProvider.JWS, pathServer.replace("http", "ws") + "/dmi-core-rest/ws/websocket");
            stompClients.add(mStompClient);
            Flowable<StompMessage> topic = mStompClient.topic("/topic/AccordMedecin/"+user.getCodeMed());
            topic.subscribe(this::processVerbalMedcinMessage);
            Flowable<LifecycleEvent> lifecycle = mStompClient.lifecycle();
            Scheduler scheduler = Schedulers.io();
            Objects.requireNonNull(scheduler, "scheduler is null");
            Flowable<LifecycleEvent> subscribedLifecycle = lifecycle.subscribeOn(scheduler);
            Scheduler mainThread = AndroidSchedulers.mainThread();
            if (mainThread == null) {
                throw new NullPointerException("scheduler == null");
            }
            subscribedLifecycle.observeOn(mainThread).subscribe(NotificationService::logVerbalMedcinLifecycle);
            List<StompHeader> dataStomp = new ArrayList<>();
            dataStomp.add(new StompHeader("user", user.getUserName()));
            mStompClient.connect(dataStomp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Always opens a client and logs its lifecycle. It subscribes to "/topic/demandeTransferBloc/"
     * plus the user's floor only when getIsInf() is true; otherwise the client connects with no
     * topic.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @SuppressLint("CheckResult")
    public void connectWebSocketStomp() {
        try {
            mStompClient = Stomp.over(Stomp.ConnectionProvider.JWS, pathServer.replace("http", "ws") + "/dmi-core-rest/ws/websocket");
            stompClients.add(mStompClient);
            Flowable<StompMessage> topic;
            // Logs the topic path even when the user is not subscribed to it.
            Log.d("StompClient", "/topic/demandeTransferBloc/" + user.getEtage());
            if (user.getIsInf()) {
                topic = mStompClient.topic("/topic/demandeTransferBloc/" + user.getEtage());
                topic.subscribe(this::processStompMessage);
            }
            Flowable<LifecycleEvent> lifecycle = mStompClient.lifecycle();
            Scheduler scheduler = Schedulers.io();
            Objects.requireNonNull(scheduler, "scheduler is null");
            Flowable<LifecycleEvent> subscribedLifecycle = lifecycle.subscribeOn(scheduler);
            Scheduler mainThread = AndroidSchedulers.mainThread();
            if (mainThread == null) {
                throw new NullPointerException("scheduler == null");
            }
            subscribedLifecycle.observeOn(mainThread).subscribe(NotificationService::logStompLifecycle);
            List<StompHeader> dataStomp = new ArrayList<>();
            dataStomp.add(new StompHeader("user", user.getUserName()));
            mStompClient.connect(dataStomp);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * connect to websocket using java_websocket library
     */
    private void connectWebSocket() {
        try {
            // With an empty pathServer no client is created, and mWebSocketClient stays null.
            if (pathServer.length() > 0) {
                try {
                    // Uses a different endpoint from the STOMP clients: "/dmi-core/notification"
                    // rather than "/dmi-core-rest/ws/websocket".
                    String url = pathServer.replace("http", "ws") + "/dmi-core/notification";
                    uri = new URI(url);
                } catch (URISyntaxException e) {
                    // An invalid URI returns before any client is created, so only the STOMP
                    // connections will be open.
                    e.printStackTrace();
                    return;
                }

                // Draft_6455 selects the standard RFC 6455 WebSocket protocol.
                mWebSocketClient = new WebSocketClient(uri, new Draft_6455()) {

                    @Override
                    public void onOpen(ServerHandshake serverHandshake) {
                        MessageLog.MessageInfo(new Exception().getStackTrace(), "Websocket Opened");
                    }

                    @Override
                    public void onMessage(final String message) {
                        if (!message.equalsIgnoreCase(oldMessage)) {
                            oldMessage = message;
                            MessageLog.MessageInfo(new Exception().getStackTrace(), "Websocket + onMessage");
                            // onMessage runs on the socket library's own thread. Posting to the
                            // main looper moves the parsing and the notification work onto the
                            // main thread.
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    MessageLog.MessageInfo(new Exception().getStackTrace(), String.valueOf(message));
                                    try {
                                        // The JSON must have the keys "numdoss", "type" and
                                        // "message". A missing key throws a JSONException, which
                                        // is logged, and no notification is shown.
                                        JSONObject obj = new JSONObject(message);
                                        String numDoss = obj.getString("numdoss");
                                        String type = obj.getString("type");
                                        String dataMessage = obj.getString("message");
                                        afficheMessageNotification(numDoss, type, dataMessage);
                                    } catch (JSONException exception) {
                                        MessageLog.CatchMessage(new Exception().getStackTrace(), exception);
                                    } catch (Exception e) {
                                        ErrorLogger.log(e);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                    }

                    @Override
                    public void onError(Exception e) {
                        // Neither onClose nor onError reconnects. A new connection is opened only
                        // by the next onStartCommand.
                        Log.i("Websocket", "Error " + e.getMessage());
                    }
                };
                try {
                    // Java-WebSocket's connect() starts the handshake on its own thread and
                    // returns at once, so onOpen and onMessage arrive later.
                    mWebSocketClient.connect();
                } catch (Exception e) {
                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Synchronized because it is reached from the main-thread handler and from STOMP threads, and
     * it increments compteur. The patient is looked up locally by file number and clinic code;
     * when no file number is found, it is fetched through the web service. Nothing is shown when
     * the resulting id is 0.
     */
    public synchronized void afficheMessageNotification(String numDoss, String type, String message) {
        try {
            Client client = new Client();
            client = clientDAO.getClientByNumDossAndCodCli(numDoss, clinique.getCodCli());
            try {
                if (client.equals(null) || client.getNumDoss() == null || client.getNumDoss().length() == 0) {
                    client = DossierSoinWSService.GetClienttByNumDoss(numDoss, clinique.getCodCli());
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (!client.equals(null) && !(client.getId() == 0)) {
                // Incremented before the type is known, so silent types (code 4) still use up an
                // id.
                compteur++;
                // The type match is case-sensitive. "labo" gives 0, but "Labo" matches no case,
                // keeps -1 and falls to the default branch, which needs REALISATION access.
                int type_notif = -1;
                switch (type) {
                    case "labo":
                        type_notif = 0;
                        break;
                    case "radio":
                        type_notif = 1;
                        break;
                    case "consigne":
                        type_notif = 2;
                        break;
                    case "transfertBlocPlanning":
                        type_notif = 3;
                        break;
                    case "nouvelle_admission":
                    case "nouvelle_sortie":
                    case "systéme":
                    case "consigne_audio":
                    case "audite":
                    case "TransfertBloc":
                    case "BMR":
                    case "DBMR":
                    case "autoris":
                    case "Dautoris":
                    case "antec_aller":
                    case "chart":
                        type_notif = 4;
                        break;
                }

                // Every branch that notifies builds the same DossierActivity extras and differs
                // only in "mode", the text prefix and the icon. The title is the patient name
                // followed by the room in parentheses.
                switch (type_notif) {
                    case 1: {
                        Intent intent = new Intent(contextt, DossierActivity.class);
                        intent.putExtra("numDoss", client.getNumDoss());
                        intent.putExtra("nomCli", client.getNomClient());
                        intent.putExtra("idenCli", client.getIdentifiant());
                        intent.putExtra("age", DateFunction.getAge(client.getDatNai()));
                        intent.putExtra("nature", client.getNatureType().toString());
                        intent.putExtra("icon", client.getIcon());
                        intent.putExtra("chambre", client.getNumChambre());
                        intent.putExtra("codCli", clinique.getCodCli());
                        intent.putExtra("mode", "radio");
                        intent.putExtra("heure", "0");
                        intent.putExtra("typeDoss", "modif");
                        createNotification(compteur, contextt,
                                client.getNomClient() + " (" + client.getNumChambre() + ")", "Radio: " + message,
                                R.drawable.ic_reveil_round, intent);
                        break;
                    }
                    case 0: {
                        Intent intent = new Intent(contextt, DossierActivity.class);
                        intent.putExtra("numDoss", client.getNumDoss());
                        intent.putExtra("nomCli", client.getNomClient());
                        intent.putExtra("idenCli", client.getIdentifiant());
                        intent.putExtra("age", DateFunction.getAge(client.getDatNai()));
                        intent.putExtra("nature", client.getNatureType().toString());
                        intent.putExtra("icon", client.getIcon());
                        intent.putExtra("chambre", client.getNumChambre());
                        intent.putExtra("codCli", clinique.getCodCli());
                        intent.putExtra("mode", "labo");
                        intent.putExtra("heure", "0");
                        intent.putExtra("typeDoss", "modif");
                        createNotification(compteur, contextt, client.getNomClient() + " (" + client.getNumChambre() + ")", "Labo: " + message,
                                R.drawable.ic_new_laboratory, intent);

                        break;
                    }

                    case 2: {
                        Intent intent = new Intent(contextt, DossierActivity.class);
                        intent.putExtra("numDoss", client.getNumDoss());
                        intent.putExtra("nomCli", client.getNomClient());
                        intent.putExtra("idenCli", client.getIdentifiant());
                        intent.putExtra("age", DateFunction.getAge(client.getDatNai()));
                        intent.putExtra("nature", client.getNatureType().toString());
                        intent.putExtra("icon", client.getIcon());
                        intent.putExtra("chambre", client.getNumChambre());
                        intent.putExtra("codCli", clinique.getCodCli());
                        intent.putExtra("mode", "consigne");
                        intent.putExtra("heure", "0");
                        intent.putExtra("typeDoss", "modif");
                        createNotification(compteur, contextt, client.getNomClient() + " (" + client.getNumChambre() + ")", "Consigne: " + message,
                                R.drawable.ic_message_round, intent);
                        break;
                    }
                    case 3: {
                        Intent intent = new Intent(contextt, DossierActivity.class);
                        intent.putExtra("numDoss", client.getNumDoss());
                        intent.putExtra("nomCli", client.getNomClient());
                        intent.putExtra("idenCli", client.getIdentifiant());
                        intent.putExtra("age", DateFunction.getAge(client.getDatNai()));
                        intent.putExtra("nature", client.getNatureType().toString());
                        intent.putExtra("icon", client.getIcon());
                        intent.putExtra("chambre", client.getNumChambre());
                        intent.putExtra("codCli", clinique.getCodCli());
                        intent.putExtra("mode", "transfertBlocPlanning");
                        intent.putExtra("heure", "0");
                        intent.putExtra("typeDoss", "modif");
                        createNotification(compteur, contextt, client.getNomClient() + " (" + client.getNumChambre() + ")", "Transfert Au Bloc: " + message,
                                R.drawable.ic_message_round, intent);
                        break;
                    }
                    case 4:
                        // known types that raise no notification
                        break;
                    default: {
                        // The access check uses the user's clinic code, while the lookups above
                        // use the clinic's own code.
                        if (paramAndroidDAO.getAccessByCodeAndCodCli("REALISATION", user.getCodeCli(), user)) {
                            Intent intent = new Intent(contextt, DossierActivity.class);
                            intent.putExtra("numDoss", client.getNumDoss());
                            intent.putExtra("nomCli", client.getNomClient());
                            intent.putExtra("idenCli", client.getIdentifiant());
                            intent.putExtra("age", DateFunction.getAge(client.getDatNai()));
                            intent.putExtra("nature", client.getNatureType().toString());
                            intent.putExtra("icon", client.getIcon());
                            intent.putExtra("chambre", client.getNumChambre());
                            intent.putExtra("codCli", clinique.getCodCli());
                            intent.putExtra("mode", "default");
                            intent.putExtra("heure", "0");
                            intent.putExtra("typeDoss", "modif");
                            createNotification(compteur, contextt, client.getNomClient() + " (" + client.getNumChambre() + ")", "Réalisation : " + message,
                                    R.drawable.ic_message_round, intent);
                        }
                    }
                }

            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    /**
     * Resolves the patient the same way as afficheMessageNotification. The type match here is
     * exact: only "Labo", "RADIO" and "Prescription" notify. Any other type still increments
     * compteur and refreshes the accord list.
     */
    public synchronized void afficheMessageNotificationAccord(String numDoss, String type,String senderUsername) {
        try {
            Client client = new Client();
            client = clientDAO.getClientByNumDossAndCodCli(numDoss, clinique.getCodCli());
            try {
                if (client.equals(null) || client.getNumDoss() == null || client.getNumDoss().length() == 0) {
                    client = DossierSoinWSService.GetClienttByNumDoss(numDoss, clinique.getCodCli());
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (!client.equals(null) && !(client.getId() == 0)) {
                compteur++;
                switch (type) {
                    case "Labo":
                        // This intent carries no extras and opens AccordDemandeActivity.
                        Intent intent = new Intent(contextt, AccordDemandeActivity.class);
                        createNotification(compteur, contextt, "Nouvelle demande à accorder ! ", senderUsername+" a passé une demande "+type,
                                R.drawable.ic_new_laboratory, intent);

                        break;
                    case "RADIO":
                        intent = new Intent(contextt, AccordDemandeActivity.class);
                        createNotification(compteur, contextt, "Nouvelle demande à accorder ! ", senderUsername+" a passé une demande "+type,
                                R.drawable.ic_reveil_round, intent);

                        break;
                    case "Prescription":
                        intent = new Intent(contextt, AccordDemandeActivity.class);
                        createNotification(compteur, contextt, "Nouvelle demande à accorder ! ", senderUsername+" a passé une demande "+type,
                                R.drawable.ic_doss_perfusion_round, intent);

                        break;
                }
                // refresh the accord request list
                try {
                    // PORTAIL_MEDECIN access chooses whether the refresh goes through
                    // ClientFragment or ClientActivity. A failure here is printed and does not
                    // undo the notification already posted.
                    if (paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("PORTAIL_MEDECIN", user.getCodeCli(), user)) {
                        ClientFragment.getListAccordDemande();
                    } else {
                        ClientActivity.getListAccordDemande();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Wraps a completable in three stages, in this order. The last stage uses
     * AndroidSchedulers.mainThread(), and a null value there throws immediately.
     */
    public  CompletableTransformer applySchedulers() {
        return completable -> {
            Scheduler firstScheduler = Schedulers.newThread();
            Objects.requireNonNull(firstScheduler, "scheduler is null");
            // Disposal runs on a new thread, the subscription work runs on the io scheduler, and
            // results are delivered on the main thread.
            Completable firstStage = completable.unsubscribeOn(firstScheduler);
            Scheduler secondScheduler = Schedulers.io();
            Objects.requireNonNull(secondScheduler, "scheduler is null");
            Completable secondStage = firstStage.subscribeOn(secondScheduler);
            Scheduler mainThread = AndroidSchedulers.mainThread();
            if (mainThread == null) {
                throw new NullPointerException("scheduler == null");
            }
            return secondStage.observeOn(mainThread);
        };
    }

    /**
     * Linear scan that ignores case. Returns false for an empty list, and also for a null msg,
     * because equalsIgnoreCase(null) is false.
     */
    public Boolean findMessage(ArrayList<String> list, String msg) {
        for (String msgStr : list) {
            if (msgStr.equalsIgnoreCase(msg)) {
                return true;
            }
        }
        return false;
    }
    /** Entry points of NotificationCallback (selector 0 and the others). */
    static void handleStompMessage(NotificationService service, StompMessage stompMessage) {
        service.processStompMessage(stompMessage);
    }

    static void handleVerbalMedcinMessage(NotificationService service, StompMessage stompMessage) {
        service.processVerbalMedcinMessage(stompMessage);
    }

    private void processStompMessage(StompMessage stompMessage) {
        // The payload is recorded before parsing, so a payload that fails to parse is still
        // remembered and not handled again.
        if (!findMessage(idMessageStomp, stompMessage.getPayload())) {
            idMessageStomp.add(stompMessage.getPayload());
            Log.d("StompClient", stompMessage.getPayload());
            Message msg = gson.fromJson(stompMessage.getPayload(), Message.class);
            afficheMessageNotification(msg.getNumdoss(), msg.getType(), msg.getMessage());
        }
    }
    /**
     * Notifies only when the sender differs from the current user, ignoring case, and the
     * message's file number matches a patient stored locally for the user's clinic. For example,
     * sender "dr1" with current user "DR1" is skipped.
     */
    private void processAccordMedcinMessage(StompMessage stompMessage) {
        String jsonMessage = stompMessage.getPayload();
        Message msg = gson.fromJson(jsonMessage, Message.class);
        Log.d("aaaaa",""+msg.getUser());
        Boolean isConcerned=false;
        ArrayList<Client> listClient = clientDAO.getAllClientByCodCli(user.getCodeCli());
        // The loop keeps going after a match. Only whether a match exists matters.
        for(int i=0;i<listClient.size();i++)
        {
            if(listClient.get(i).getNumDoss().equalsIgnoreCase(msg.getNumdoss()))
            {
                isConcerned=true;
            }
        }

        if(!msg.getUser().equalsIgnoreCase(user.getUserName()) && isConcerned)
        {
            afficheMessageNotificationAccord(msg.getNumdoss(), msg.getType(),msg.getUser());
        }
    }
    // lifecycle type ordinals: 0 = opened, 1 = closed, 2 = error
    @TargetApi(Build.VERSION_CODES.O)
    private static void logStompLifecycle(LifecycleEvent event) {
        switch (event.getType().ordinal()) {
            case 0:
                Log.d("StompClient", "Stomp connection opened");
                break;
            case 2:
                Log.e("StompClient", "Stomp connection error", event.getException());
                break;
            case 1:
                Log.d("StompClient", "Stomp connection closed");
                break;
        }
    }
    @TargetApi(Build.VERSION_CODES.O)
    private static void logAccordMedcinLifecycle(LifecycleEvent event) {
        switch (event.getType().ordinal()) {
            case 0:
                Log.d("StompClient", "Stomp connection opened");
                break;
            case 2:
                Log.e("StompClient", "Stomp connection error", event.getException());
                break;
            case 1:
                Log.d("StompClient", "Stomp connection closed");
                break;
        }
    }
    @TargetApi(Build.VERSION_CODES.O)
    private static void logVerbalMedcinLifecycle(LifecycleEvent event) {
        switch (event.getType().ordinal()) {
            case 0:
                Log.d("StompClient", "Stomp connection SocketAccordVerbalMedcin opened");
                break;
            case 2:
                Log.e("StompClient", "Stomp connection error", event.getException());
                break;
            case 1:
                Log.d("StompClient", "Stomp connection closed");
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private synchronized void processVerbalMedcinMessage(StompMessage stompMessage) {
        String jsonMessage = stompMessage.getPayload();
        Message message = gson.fromJson(jsonMessage, Message.class);
        Log.d("aaaaa",""+message.getUser());
        String title = "Nouvelle demande ";
        String typeSociete;
        Intent intent = new Intent(contextt, MainActivity.class);
        String type = message.getType();
        Log.d("TAGfe5", "connectWebSocketAccordMedcin msg: "+jsonMessage);
        Log.d("TAGfe5", "connectWebSocketAccordMedcin message: "+message.toString());
        // The match here ignores case, unlike the accord switch. "labo" and "Labo" both give
        // "Nouvelle demande Laboratoire à accorder ! ", while "Prescription" is used as it stands.
        if(type.equalsIgnoreCase("Labo"))
        {
            typeSociete="Laboratoire";
        }else  if(type.equalsIgnoreCase("RADIO"))
        {
            typeSociete="Radiologie";
        }else{
            typeSociete=type;
        }
        title+=typeSociete+" à accorder ! ";
        // This increments compteur first, so the notification gets its own id.
        createNotification(++compteur, contextt, title, "Numéro dossier : "+message.getNumdoss(), R.drawable.ic_notif_msg, intent);

    }
}
