/*
 * Runs the doctor's main screen: a bottom navigation bar switches between five fragments that all
 * live in one frame, and a floating button opens messaging. At creation it loads the active user
 * and clinic from local DAOs, builds the server base URL from them, subscribes to two Firebase
 * topics, and starts Volley requests for the messaging flag and for the satisfaction survey
 * status. Selecting a tab can start more requests; the extract tab runs a chain of parameter
 * lookup, alert, RIB parameter check, doctor fetch, RIB entry dialog and PUT update. The callbacks
 * share the fields `active`, `isClick`, `IPClinique` and the static `paramMenuMessagerieIsActif`.
 * Every request goes through `RequestQueueProvider` with headers from `TokenManager`.
 */
package com.ixsalin.clinisys.medecin.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.afollestad.materialdialogs.MaterialDialog;

import com.android.volley.DefaultRetryPolicy;

import com.ixsalin.clinisys.utils.RequestQueueProvider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.dao.SatisfDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.fragment.ActualiteFragment;
import com.ixsalin.clinisys.medecin.fragment.BordereauxFragment;
import com.ixsalin.clinisys.medecin.fragment.ClientFragment;
import com.ixsalin.clinisys.medecin.fragment.ExtraitFragment;
import com.ixsalin.clinisys.medecin.fragment.SatisfactionFragment;
import com.ixsalin.clinisys.medecin.helper.VolleyFunction;
import com.ixsalin.clinisys.medecin.model.Medecin;
import com.ixsalin.clinisys.medecin.model.ParamPatientMobile;
import com.ixsalin.clinisys.medecin.webservice.REST;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.TokenManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Keeps one instance of each tab fragment for the activity's lifetime, so switching tabs only
 * changes which one is visible and each fragment keeps its own state between switches.
 */
public class ClientMedecinActivity extends androidx.appcompat.app.AppCompatActivity {

    FrameLayout frame_layout;

    /**
     * Static so that the static badge helpers and other classes can reach the bar; it is
     * reassigned in each `onCreate`, so it refers to the most recently created instance.
     */
    public static BottomNavigationView bottom_navigation;

    FloatingActionButton floatingActionButton;

    /**
     * Created once per activity instance; `onCreate` gives them the tags "1" to "5" so they can be
     * found again after the activity is recreated.
     */
    final Fragment clientFragment = new ClientFragment();
    final Fragment actualiteFragment = new ActualiteFragment();
    final Fragment satisfactionFragment = new SatisfactionFragment();
    final Fragment bordereauxFragment = new BordereauxFragment();
    final Fragment extraitFragment = new ExtraitFragment();
    final FragmentManager fm = getSupportFragmentManager();
    /**
     * Tracks the fragment currently shown, so each tab switch knows which fragment to hide; it
     * starts on `actualiteFragment` because that is the only fragment `onCreate` adds without
     * hiding it.
     */
    Fragment active = actualiteFragment;
    /**
     * Both objects are replaced in `onCreate` by the results of the DAO lookups; the values built
     * here are placeholders for construction only.
     */
    User user = new User();
    Clinique clinique = new Clinique();

    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    ParamAndroidDAO paramAndroidDAO;
    SatisfDAO satisfDAO;

    /**
     * variable boolean pour la getionn du menu messagerie
     **/
    public static boolean paramMenuMessagerieIsActif;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted handler; a second press
     * while it is true closes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    /*Ajout RIB*/
    EditText txtRib;

    String TAG = "CONSOLE_FIREBASE";
    String TAG_FIND_SATISF = "IS_FIND_SATISF";
    String TAG_PARAM = "PARAM_PATIENT_MOBILE";
    /**
     * Base URL put in front of every REST path in this class; it stays empty until `onCreate`
     * computes it, so no request may be sent before that.
     */
    String IPClinique = "", notification;

    Gson gson = new Gson();
    /**
     * `isFind` keeps the last survey-check answer. `isClick` becomes true when the user presses Ok
     * in the extract or bordereaux dialog, and from then on the extract tab goes straight to the
     * RIB check for this activity instance.
     */
    Boolean isFind = false, isClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_medecin_layout);
        frame_layout = findViewById(R.id.frame_layout);
        bottom_navigation = findViewById(R.id.bottom_navigation);
        floatingActionButton = findViewById(R.id.floatingActionButton);
        // Resets the static flag on every creation; only a later `getParamMenuMessagerie` response
        // can set it to true, so until that response arrives the button opens
        // `MessagerieActivity`.
        paramMenuMessagerieIsActif = false;
        satisfDAO = new SatisfDAO(getApplicationContext());
        userDAO = new UserDAO(getApplicationContext());
        // The rest of `onCreate` calls methods on `user` directly, so an active user must already
        // be stored locally when this screen starts.
        user = userDAO.getUserActive();
        paramAndroidDAO = new ParamAndroidDAO(getApplicationContext());
        cliniqueDAO = new CliniqueDAO(getApplicationContext());
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        // Every request URL in this class starts with this value, which `Config` derives from the
        // user and the clinic.
        IPClinique = Config.getUrlPatientMobile(user, clinique);

        // The target is chosen when the button is clicked, not when the listener is set, so the
        // choice follows the messaging flag once its asynchronous response has arrived.
        floatingActionButton.setOnClickListener(view -> {
            Intent intent;
            if (paramMenuMessagerieIsActif) {

                intent = new Intent(ClientMedecinActivity.this, MessagerieListUserActivity.class);
            } else {

                intent = new Intent(ClientMedecinActivity.this, MessagerieActivity.class);
            }
            startActivity(intent);
        });

        // The clinic-wide topic is "DMI_" plus the clinic code; the completion listener below
        // ignores the result, so a failed subscription is not reported.
        Log.d("todsfdv", "DMI_" + user.getCodeCli());

        // FIREBASE
        FirebaseMessaging.getInstance().subscribeToTopic("DMI_" + user.getCodeCli())
                .addOnCompleteListener(task -> {
                });


        // The per-user topic joins the clinic code and user name and is then upper-cased; for
        // example code "c1" and user "dr" give "MESSAGERIE_C1_DR". The log messages in the
        // listener print the name before upper-casing.
        String topic = "MESSAGERIE_" + user.getCodeCli() + "_" + user.getUserName();
        topic = topic.toUpperCase();
        Log.d("TAGfze22fzef", "Topic: " + topic);
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d("TAGfze22fzef", "Topic: isSuccessful");
                        Log.d("FCM", "Subscribed to MESSAGERIE_" +
                                user.getCodeCli() + "_" + user.getUserName());
                    } else {
                        Log.d("TAGfze22fzef", "Topic: not Successful");
                        Log.e("FCM", "Failed to subscribe to MESSAGERIE_" +
                                user.getCodeCli() + "_" + user.getUserName());
                    }
                });
        // Both requests here are asynchronous; their results (messaging flag, survey tab or alert)
        // take effect later, after the navigation setup below has finished.
        getParamMenuMessagerie();

        // requette serveur
        isFindSatisf();

        // The extract item is removed before the listener is set when the local access rule for
        // "EXTRAIT_MEDECIN" denies it. The extract fragment is still added further down but stays
        // hidden, because no menu item can show it.
        if (!paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("EXTRAIT_MEDECIN", user.getCodeCli(), user))
            bottom_navigation.getMenu().removeItem(R.id.extrait);

        // Gestion affichage menu
        bottom_navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each case hides the fragment that is showing, shows the target, records it in
                // `active`, and returns true so that the bar marks the item as selected.
                switch (item.getItemId()) {

                    case R.id.actualite:

                        fm.beginTransaction().hide(active).show(actualiteFragment)
                                .commit();
                        active = actualiteFragment;

                        // Opening the news tab or the client tab clears the locally stored
                        // satisfaction data through `deleteAllSatisf`.
                        satisfDAO.deleteAllSatisf();

                        return true;

                    case R.id.satisfaction:

                        fm.beginTransaction().hide(active).show(satisfactionFragment)
                                .commit();
                        active = satisfactionFragment;

                        return true;

                    case R.id.bordereaux:

                        fm.beginTransaction().hide(active).show(bordereauxFragment)
                                .commit();
                        active = bordereauxFragment;

                        // The preference is stored as a string; `Boolean.valueOf` gives false for
                        // null or for anything other than "true" in any case, so the bordereaux
                        // message is fetched each time unless the preference reads "true".
                        if (!Boolean.valueOf(OtherFunction.getPreference(getApplicationContext(), Config.MSG_BORDEREAUX))) {
                            getMsgBordereaux();
                        }

                        return true;

                    case R.id.extrait:

                        fm.beginTransaction().hide(active).show(extraitFragment)
                                .commit();
                        active = extraitFragment;

                        // The extract alert is skipped when the preference `ALERTE_EXTRAIT` is
                        // "true", which "Ne me rappelle plus" saves, or when `isClick` is set. In
                        // both cases the tab goes straight to `getParamRIB`. Otherwise
                        // `getParamExtrait` shows the alert, and either of its buttons then calls
                        // `getParamRIB`.
                        if (Boolean.valueOf(OtherFunction.getPreference(getApplicationContext(), Config.ALERTE_EXTRAIT)) || isClick)
                            getParamRIB();
                        else
                            getParamExtrait();
                        return true;

                    case R.id.client:

                        fm.beginTransaction().hide(active).show(clientFragment)
                                .commit();
                        active = clientFragment;

                        satisfDAO.deleteAllSatisf();

                        return true;
                }

                // Unknown item ids are also reported as handled, so the bar still selects them.
                return true;
            }
        });

        // After recreation the FragmentManager brings back the fragments saved under tags "1" to
        // "5". They are removed first so that the new instances added below are not stacked on top
        // of them in the same frame.
        if (savedInstanceState != null) {
            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            for (String tag : new String[]{"1", "2", "3", "4", "5"}) {
                Fragment restored = fm.findFragmentByTag(tag);
                if (restored != null) ft.remove(restored);
            }
            ft.commit();
        }
        // Each fragment is added in its own transaction, and all are hidden except the news
        // fragment. The news fragment is added last and left visible, which matches the starting
        // value of `active`.
        fm.beginTransaction().add(R.id.frame_layout, extraitFragment, "5").hide(extraitFragment)
                .commit();
        fm.beginTransaction().add(R.id.frame_layout, bordereauxFragment, "4").hide(bordereauxFragment)
                .commit();
        fm.beginTransaction().add(R.id.frame_layout, satisfactionFragment, "3").hide(satisfactionFragment)
                .commit();

        fm.beginTransaction().add(R.id.frame_layout, clientFragment, "2").hide(clientFragment)
                .commit();

        fm.beginTransaction().add(R.id.frame_layout, actualiteFragment, "1")
                .commit();


        try {
            // When the intent has no extras or no "notification" key, the resulting exception is
            // caught and the news tab stays selected. The value "actualite" selects news and any
            // other value selects bordereaux. `setSelectedItemId` runs the listener above, so the
            // bordereaux choice also triggers its message request.
            notification = getIntent().getExtras().get("notification").toString();

            if (notification != null) {
                if (notification.equals("actualite")) {
                    bottom_navigation.setSelectedItemId(R.id.actualite);
                } else {
                    bottom_navigation.setSelectedItemId(R.id.bordereaux);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the RIB entry dialog from a custom layout. `autoDismiss(false)` keeps the dialog open
     * when the OK input is rejected, and `cancelable(false)` blocks back and outside taps. This
     * leaves Annuler and the `updateRib` callbacks as the only ways to close it.
     */
    public void showAlerteDialogRIB(Medecin medecin) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("Ajout RIB : ");
        builder.inputRange(0, 40);
        builder.positiveText("OK");
        builder.negativeText("Annuler");
        builder.cancelable(false);
        builder.autoDismiss(false);
        builder.progressIndeterminateStyle(false);
        builder.customView(R.layout.alerte_rib, false);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Empty input gives an alert; input of exactly 20 characters is stored on
                // `medecin` and sent; any other length, for example 19 or 21 characters, is
                // rejected as invalid. The content of the characters is not checked.
                if (txtRib.getText().toString().equalsIgnoreCase("")) {
                    Alerte.getAlerte(getApplicationContext(), false, "Veuillez saisir le RIB ! ");
                } else {
                    if (txtRib.getText().toString().length() == 20) {
                        medecin.setRib(txtRib.getText().toString());
                        updateRib(medecin, dialog);
                    } else {
                        Alerte.getAlerte(getApplicationContext(), false, "Veuillez saisir un RIB valide ! ");
                    }
                }
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });


        MaterialDialog actionDialog = builder.build();
        // `txtRib` is bound from the built dialog's custom view before it is shown and is read by
        // the OK callback; each new dialog rebinds the field.
        txtRib = (EditText) actionDialog.getCustomView().findViewById(R.id.txtRib);
        actionDialog.show();

    }

    /**
     * Serialises the whole `medecin` object to JSON and sends it with PUT to `FIND_MEDECIN` plus
     * the user's doctor code. Success shows a confirmation, then closes the dialog and the
     * keyboard. On error the dialog closes first, and `VolleyFunction.onErrorMessage` gets the
     * first chance to handle the error; the generic alert appears only when it returns false.
     */
    public void updateRib(Medecin medecin, MaterialDialog dialog) {

        String body = gson.toJson(medecin);
        Log.d("TAGfr6", "findMedecin:4 " + user.toString());
        Log.d("REG_ADD", body);

        String url = IPClinique + REST.FIND_MEDECIN + user.getCodeMed();
        Log.d("UrlLOg", url);

        Request<String> stringRequest = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                Alerte.getAlerte(ClientMedecinActivity.this, true, "Ajout effectuée avec succès ");

                dialog.dismiss();
                OtherFunction.hideSoftKeyboard(dialog.getCustomView(), ClientMedecinActivity.this);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                OtherFunction.hideSoftKeyboard(dialog.getCustomView(), ClientMedecinActivity.this);

                if (!VolleyFunction.onErrorMessage(ClientMedecinActivity.this, ClientMedecinActivity.this, error)) {
                    Alerte.getAlerte(ClientMedecinActivity.this, false, "Une erreur est survenue !");
                    Log.d("aaaaaaaaaaaaa", error.toString());
                }
            }
        }) {

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString = "";
                if (response != null) {
                    responseString = String.valueOf(response.statusCode);
                    // can get more details such as response.headers
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public byte[] getBody() {
                // The JSON body is sent as UTF-8, matching the declared content type below.
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=utf-8");
            }

            @Override
            public Map<String, String> getHeaders() {
                // Adds the authentication headers that `TokenManager` provides to each request;
                // every request in this class does the same.
                return TokenManager.getHeaderTokenRest();
            }

        };
        // Caching is off, and a retry policy with zero retries means the PUT is attempted only
        // once.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(this).add(stringRequest);
    }

    /**
     * Treats a third child of the menu item view as the badge that `showBadge` appended and
     * removes it; an item with any other number of children is left as it is.
     */
    public static void removeBadge(BottomNavigationView bottomNavigationView, int menuItemId) {

        ViewGroup menuItemView = (BottomNavigationItemView) bottomNavigationView.findViewById(menuItemId);
        if (menuItemView.getChildCount() == 3) {
            menuItemView.removeViewAt(2);
        }
    }

    /**
     * Removes any existing badge first so that repeated calls do not stack badges. The layout is
     * inflated against the navigation view with attachToRoot false, which gives layout params
     * without attaching it, and is then added to the item view itself.
     */
    public static void showBadge(Context context,
                                 BottomNavigationView bottomNavigationView,
                                 int menuItemId, String msg) {
        removeBadge(bottomNavigationView, menuItemId);
        BottomNavigationItemView itemView = bottomNavigationView.findViewById(menuItemId);
        View badge = LayoutInflater.from(context).inflate(R.layout.item_badge, bottomNavigationView, false);
        TextView badgeTextView = badge.findViewById(R.id.badge_text_view);
        badgeTextView.setText(msg);
        itemView.addView(badge);
    }

    /**
     * Uses the same PUT pattern as `updateRib`, sending the serialised `user` to `UPDATE_TOKEN`
     * plus the user name. The status-code response is only logged, and errors go through
     * `VolleyFunction` first.
     */
    public void UpdateToken(User user) {

        String body = gson.toJson(user);
        Log.d("REG_ADD", body);

        String url = IPClinique + REST.UPDATE_TOKEN + user.getUserName();
        Log.d("UrlLOg", url);

        Request<String> stringRequest = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("YYYYYYYYYYYYY ", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (!VolleyFunction.onErrorMessage(ClientMedecinActivity.this, ClientMedecinActivity.this, error)) {
                    Alerte.getAlerte(ClientMedecinActivity.this, false, "Une erreur est survenue !");
                    Log.d("aaaaaaaaaaaaa", error.toString());
                }
            }
        }) {

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString = "";
                if (response != null) {
                    responseString = String.valueOf(response.statusCode);
                    // can get more details such as response.headers
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public byte[] getBody() {
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=utf-8");
            }

            @Override
            public Map<String, String> getHeaders() {

                return TokenManager.getHeaderTokenRest();
            }

        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(this).add(stringRequest);
    }

    public void alertExtrait(String message) {

        // A dialog that cannot be cancelled, whose two buttons both continue to `getParamRIB`. Ok
        // sets `isClick` for this activity instance only. "Ne me rappelle plus" saves
        // `ALERTE_EXTRAIT` as "true", so later visits skip the alert even after the app restarts.
        TextView textView = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setTitle("Extrait")
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        getParamRIB();
                        isClick = true;
                    }
                })
                .setNegativeButton("Ne me rappelle plus", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        OtherFunction.setPreference(getApplicationContext(), Config.ALERTE_EXTRAIT, "true");
                        getParamRIB();
                        dialog.cancel();
                    }
                })
                .show()
                .findViewById(android.R.id.message);
        // The message TextView exists only after `show()`, which is why the size is set on the
        // returned view; `setTextSize(float)` uses sp units.
        textView.setTextSize(18);
    }

    /**
     * @Alerte Satisfaction
     */
    public void alertSatisfaction() {

        // Can be cancelled. "Oui" selects the satisfaction tab through the bar, which runs the tab
        // listener. "Me rappeler plus tard" only closes the dialog, so the alert comes back on the
        // next `onCreate` while the survey check still returns false.
        TextView textView = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(true)
                .setTitle("Satisfaction")
                .setMessage("Une enquête de satisfaction est actuellement disponible , voulez-vous remplir le formulaire ?")
                .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        bottom_navigation.setSelectedItemId(R.id.satisfaction);
                    }
                })
                .setNegativeButton("Me rappeler plus tard", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .show()
                .findViewById(android.R.id.message);
        textView.setTextSize(18);
    }

    /**
     * Fetches the doctor record with GET. Only an empty RIB, compared case-insensitively with "",
     * opens the entry dialog; a doctor with a RIB already stored gets no prompt.
     */
    public void findMedecin() {

        Log.d("TAGfr6", "findMedecin:3 " + user.toString());

        String url = IPClinique + REST.FIND_MEDECIN + user.getCodeMed();

        Log.d(TAG_PARAM, url);

        Request<String> stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Medecin medecin = gson.fromJson(response, new TypeToken<Medecin>() {
                }.getType());

                if (medecin.getRib().equalsIgnoreCase(""))
                    showAlerteDialogRIB(medecin);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (!VolleyFunction.onErrorMessage(ClientMedecinActivity.this, ClientMedecinActivity.this, error)) {
                    Alerte.getAlerte(ClientMedecinActivity.this, false, "Une erreur est survenue !");
                    Log.d("aaaaaaaaaaaaa", error.toString());
                }
            }
        }) {

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {

                String parsed = null;
                try {
                    // Decodes the raw body as UTF-8 text. Every Java platform must support UTF-8,
                    // so the catch below is not reached in practice.
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }


            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }

        };

        // The queue is started before the request is added. With a 15000 ms timeout, one retry and
        // the default backoff multiplier of 1, a retry waits 15000 + 15000 × 1 = 30000 ms. The
        // same settings are used for every GET in this class.
        stringRequest.setTag("");
        RequestQueueProvider.getInstance(ClientMedecinActivity.this).start();
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(ClientMedecinActivity.this).add(stringRequest);

    }


    /**
     * Looks up the parameter `MSG_BORDEREAUX` and shows its description in `msgBordereaux`, but
     * only when that description is neither null nor empty.
     */
    public void getMsgBordereaux() {

        // Parameter URLs take the form base + `PARAM_PATIENT_MOBILE` + "code=" + code.
        // `getParamExtrait`, `getParamMenuMessagerie` and `getParamRIB` use the same shape and
        // differ only in the code and in how they handle the response.
        String url = IPClinique + REST.PARAM_PATIENT_MOBILE + "code=" + Config.MSG_BORDEREAUX;

        Log.d(TAG_PARAM, url);

        Request<String> stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ParamPatientMobile paramPatientMobile = gson.fromJson(response, new TypeToken<ParamPatientMobile>() {
                }.getType());

                if (paramPatientMobile.getDescription() != null && !paramPatientMobile.getDescription().isEmpty())
                    msgBordereaux(paramPatientMobile.getDescription());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (!VolleyFunction.onErrorMessage(ClientMedecinActivity.this, ClientMedecinActivity.this, error)) {
                    Alerte.getAlerte(ClientMedecinActivity.this, false, "Une erreur est survenue !");
                    Log.d("aaaaaaaaaaaaa", error.toString());
                }
            }
        }) {

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {

                String parsed = null;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }


            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }

        };

        stringRequest.setTag("");
        RequestQueueProvider.getInstance(ClientMedecinActivity.this).start();
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(ClientMedecinActivity.this).add(stringRequest);
    }

    /**
     * Looks up the parameter `ALERTE_EXTRAIT` and always passes its description to `alertExtrait`,
     * without checking it first.
     */
    public void getParamExtrait() {

        String url = IPClinique + REST.PARAM_PATIENT_MOBILE + "code=" + Config.ALERTE_EXTRAIT;

        Log.d(TAG_PARAM, url);

        Request<String> stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ParamPatientMobile paramPatientMobile = gson.fromJson(response, new TypeToken<ParamPatientMobile>() {
                }.getType());

                alertExtrait(paramPatientMobile.getDescription());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (!VolleyFunction.onErrorMessage(ClientMedecinActivity.this, ClientMedecinActivity.this, error)) {
                    Alerte.getAlerte(ClientMedecinActivity.this, false, "Une erreur est survenue !");
                    Log.d("aaaaaaaaaaaaa", error.toString());
                }
            }
        }) {

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {

                String parsed = null;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }


            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }

        };

        stringRequest.setTag("");
        RequestQueueProvider.getInstance(ClientMedecinActivity.this).start();
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(ClientMedecinActivity.this).add(stringRequest);
    }

    /**
     * Sets the static messaging flag that the floating button reads when it is clicked. This
     * method can only turn the flag on; switching it off again happens only through the reset in
     * `onCreate`.
     */
    public void getParamMenuMessagerie() {

        String url = IPClinique + REST.PARAM_PATIENT_MOBILE + "code=" + Config.MENU_MESSAGERIE;

        Log.d(TAG_PARAM, url);

        Request<String> stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ParamPatientMobile paramPatientMobile = gson.fromJson(response, new TypeToken<ParamPatientMobile>() {
                }.getType());
                Log.d(TAG, "onResponse: " + paramPatientMobile.toString());

                // Compared without regard to case: "actif", "1" and "true" enable the flag. For
                // example "TRUE" enables it, while "0" or "inactif" leave it false.
                if (paramPatientMobile.getValeur().equalsIgnoreCase("actif") ||
                        paramPatientMobile.getValeur().equalsIgnoreCase("1") ||
                        paramPatientMobile.getValeur().equalsIgnoreCase("true")) {
                    paramMenuMessagerieIsActif = true;
                }

                // Clinic code "MOCK01" turns messaging on whatever the parameter says; `clinique`
                // is null-checked here because the DAO lookup may not find a clinic.
                if (clinique != null && clinique.codCli.equalsIgnoreCase("MOCK01")) {
                    paramMenuMessagerieIsActif = true;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (!VolleyFunction.onErrorMessage(ClientMedecinActivity.this, ClientMedecinActivity.this, error)) {
                    Alerte.getAlerte(ClientMedecinActivity.this, false, "Une erreur est survenue !");
                    Log.d("onErrorResponse", "getParamMenuMessagerie:" + error.toString());
                }
            }
        }) {

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {

                String parsed = null;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }


            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }

        };

        stringRequest.setTag("");
        RequestQueueProvider.getInstance(ClientMedecinActivity.this).start();
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(ClientMedecinActivity.this).add(stringRequest);
    }


    /**
     * Looks up the parameter `RIB_MEDECIN`. Only "actif", in any case, goes on to `findMedecin`;
     * unlike the messaging flag, "1" or "true" do not count as active here.
     */
    public void getParamRIB() {

        String url = IPClinique + REST.PARAM_PATIENT_MOBILE + "code=" + Config.RIB_MEDECIN;

        Log.d(TAG_PARAM, url);

        Request<String> stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ParamPatientMobile paramPatientMobile = gson.fromJson(response, new TypeToken<ParamPatientMobile>() {
                }.getType());

                if (paramPatientMobile.getValeur().equalsIgnoreCase("actif"))
                    findMedecin();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (!VolleyFunction.onErrorMessage(ClientMedecinActivity.this, ClientMedecinActivity.this, error)) {
                    Alerte.getAlerte(ClientMedecinActivity.this, false, "Une erreur est survenue !");
                    Log.d("aaaaaaaaaaaaa", error.toString());
                }
            }
        }) {

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {

                String parsed = null;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }


            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }

        };

        stringRequest.setTag("");
        RequestQueueProvider.getInstance(ClientMedecinActivity.this).start();
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(ClientMedecinActivity.this).add(stringRequest);
    }


    public void isFindSatisf() {

        // Asks the server whether this user has already answered the survey, passing the user name
        // and the fixed type "medecin".
        String url = IPClinique + REST.IS_FIND_SATISF + "username=" + user.getUserName() + "&type=medecin";

        Log.d(TAG_FIND_SATISF, url);

        Request<String> stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is parsed as a JSON boolean. True removes the satisfaction tab from the
                // static bar for this session. False shows the survey invitation, whose "Oui"
                // button selects that tab.
                isFind = gson.fromJson(response, new TypeToken<Boolean>() {
                }.getType());

                Log.d(TAG_FIND_SATISF, String.valueOf(isFind));

                if (isFind)
                    bottom_navigation.getMenu().removeItem(R.id.satisfaction);
                else
                    alertSatisfaction();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (!VolleyFunction.onErrorMessage(ClientMedecinActivity.this, ClientMedecinActivity.this, error)) {
                    Alerte.getAlerte(ClientMedecinActivity.this, false, "Une erreur est survenue !");
                    Log.d("aaaaaaaaaaaaa", error.toString());
                }
            }
        }) {

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {

                String parsed = null;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }


            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }

        };

        stringRequest.setTag("");
        RequestQueueProvider.getInstance(ClientMedecinActivity.this).start();
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(ClientMedecinActivity.this).add(stringRequest);
    }

    /**
     * A dialog that cannot be cancelled, with only an Ok button. Ok sets `isClick`, which also
     * makes the extract tab skip its own alert afterwards.
     */
    public void msgBordereaux(String message) {

        TextView textView = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setTitle("Bordereaux")
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        isClick = true;
                    }
                })
                .show()
                .findViewById(android.R.id.message);
        textView.setTextSize(18);
    }

    @Override
    public void onBackPressed() {
        // On the second press within the window, the local satisfaction data is cleared before the
        // normal back handling closes the activity.
        if (doubleBackToExitPressedOnce) {

            satisfDAO.deleteAllSatisf();
            super.onBackPressed();
            return;
        }


        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Veuillez cliquer de nouveau sur RETOUR pour quitter.", Toast.LENGTH_SHORT).show();


        // `Handler()` without arguments uses the current thread's looper, here the main thread.
        // After 2000 ms it clears the flag, so two presses more than 2 s apart only show the toast
        // again.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;

            }
        }, 2000);
    }


}
