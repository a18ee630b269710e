/*
 * Shows a one-to-one or group conversation, lets the user send messages and add members, and keeps
 * the view updated by polling. onCreate loads the active user and clinic to build the server base
 * URL and reads the conversation id, title, receiver and group from the launching Intent. It then
 * marks the conversation as seen and starts a Handler loop that reloads messages, the group and
 * the "Vu" text every 10 seconds until onDestroy. Sending shows the message at once, then posts it
 * with Volley; while the group id is 0, the server creates the conversation and its id replaces
 * the local one. A bottom sheet collects picked users into groupeUser and newUserGroupeList, then
 * saves the member list with a PUT, creating the group first when a name is entered.
 */
package com.ixsalin.clinisys.medecin.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.dataMock.DataMockMessagerie;
import com.ixsalin.clinisys.medecin.adapter.GroupeUserAdapter;
import com.ixsalin.clinisys.medecin.adapter.MessageGroupeAdapter;
import com.ixsalin.clinisys.medecin.helper.DateFunction;
import com.ixsalin.clinisys.medecin.helper.VolleyFunction;
import com.ixsalin.clinisys.medecin.model.GroupeUser;
import com.ixsalin.clinisys.medecin.model.MessageGroupe;
import com.ixsalin.clinisys.medecin.webservice.REST;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.RequestQueueProvider;
import com.ixsalin.clinisys.utils.TokenManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.htmleditor.HtmlTextEditor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageGroupeActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds between two polling rounds of fetchRunnable, so 10000 gives one round
     * every 10 seconds.
     */
    private static final long FETCH_INTERVAL = 10000;
    ImageButton btnSend;
    ListView lvMessage;
    /**
     * Current conversation id; 0 means none exists on the server yet. AddMsg overwrites it with
     * the id the server returns, and each polling round reads it again, so later fetches use the
     * new id.
     */
    int idGroupe;
    /**
     * Messages bound to lvMessage; a fetch replaces the whole list, while a local send appends to
     * it before the server answers.
     */
    ArrayList<MessageGroupe> messages = new ArrayList<>();

    MessageGroupeAdapter messageAdapter;
    User user = new User();
    Clinique clinique = new Clinique();
    HtmlTextEditor edtmsg;

    ImageView toolbar_icon;
    TextView toolbar_title;

    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    /**
     * Base URL prefixed to every REST path; it is empty until onCreate sets it, so no request may
     * be built before that.
     */
    String IPClinique = "";
    String TAG = "MESSAGE";
    Gson gson = new Gson();
    /**
     * Conversation title from the Intent; AddMsg also sends it as the receiver name when the
     * conversation does not exist yet.
     */
    String nameUserOrGroupe = "";
    String userReceive = "";
    Toolbar toolbar;
    ListView lvListAllUser;
    /**
     * Users offered in the picker, rebuilt on each opening from
     * MessagerieListUserActivity.personnels minus current members.
     */
    List<GroupeUser.GroupUserMessagery> groupeUserList = new ArrayList<>();
    /**
     * Subset of groupeUserList matching the search text; picker item positions index into this
     * list.
     */
    List<GroupeUser.GroupUserMessagery> filteredPersonnels = new ArrayList<>();

    /**
     * Users picked since the last save; setUsersGroupe lists them in a notice message, then clears
     * the list.
     */
    List<GroupeUser.GroupUserMessagery> newUserGroupeList = new ArrayList<>();
    /**
     * Group shown in the bottom sheet and read by setVuText; the Intent extra "user" fills it
     * first, and getGroupe replaces it with the server copy.
     */
    GroupeUser groupeUser;


    View btnGroupeManager;

    GroupeUserAdapter groupeUserAdapter;

    /**
     * Lets fetchRunnable reach the activity's handler to schedule its next round.
     */
    private static Handler getHandler(MessageGroupeActivity context) {
        return context.handler;
    }

    /**
     * Entry point used by the search TextWatcher to rerun filterPersonnels on the activity.
     */
    private static void applyPersonnelFilter(MessageGroupeActivity context, String keyword) {
        context.filterPersonnels(keyword);
    }

    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread;
     * onDestroy removes fetchRunnable from it.
     */
    private Handler handler = new Handler();
    private Runnable fetchRunnable;

    /**
     * Drawables loaded from the same resource share one ConstantState, so equal states mean the
     * ImageView shows that resource; either drawable being null gives false.
     */
    private boolean isImageViewDrawableEqual(ImageView imageView, int resourceId) {
        Drawable imageViewDrawable = imageView.getDrawable();
        Drawable targetDrawable = ContextCompat.getDrawable(MessageGroupeActivity.this, resourceId);

        if (imageViewDrawable != null && targetDrawable != null) {
            return imageViewDrawable.getConstantState().equals(targetDrawable.getConstantState());
        } else {
            return false;
        }
    }
    /**
     * Case-insensitive substring match on the display name, e.g. "mar" keeps "Marie Durand"; an
     * empty keyword keeps every user. A new adapter is set on filteredPersonnels, so the positions
     * in onItemClick match this filtered list.
     */
    private void filterPersonnels(String keyword) {
        filteredPersonnels.clear();

        for (GroupeUser.GroupUserMessagery personnel : groupeUserList) {
            if (personnel.getNomPrenom().toLowerCase().contains(keyword.toLowerCase())) {
                filteredPersonnels.add(personnel);
            }
        }

        // Notifier l'adaptateur des changements
        groupeUserAdapter = new GroupeUserAdapter(getApplicationContext(), filteredPersonnels);
        lvListAllUser.setAdapter(groupeUserAdapter);
    }

   /**
    * Posts one message as JSON. The view v is disabled until either listener re-enables it, so
    * repeated taps cannot send the same message while a request is pending.
    */
   public void AddMsg(MessageGroupe messageGroupe, View v) {
       v.setEnabled(false);
       final String reg = gson.toJson(messageGroupe);
       Log.d("REG_ADD", reg);
       String urlreq = IPClinique + REST.ADD_MESSAGE;
       // With no conversation yet, a creation endpoint is used whose query carries receiver and
       // sender names with spaces written as %20, e.g. "Jean Dupont" becomes "Jean%20Dupont".
       if (idGroupe == 0) {
           urlreq = IPClinique + REST.ADD_MESSAGEAND_GRP + "NomPrenomReceive=" + nameUserOrGroupe.replaceAll(" ", "%20") + "&NomPrenomSend=" + MessagerieListUserActivity.nomPrenomSend.replaceAll(" ", "%20") + "&userReceive=" + userReceive.replaceAll(" ", "%20");
       }
       Log.d("UrlAddMsg", urlreq);
       StringRequest reqAdd = new StringRequest(Request.Method.POST, urlreq,
               new Response.Listener<String>() {
                   @Override
                   public void onResponse(String response) {

                       Log.d("TAGfe5", "onResponse: " + response);
                       MessageGroupe messageGroupe = gson.fromJson(response, MessageGroupe.class);
                       // The server's message carries the conversation id; adopting it turns a
                       // first message into a real conversation, and the next polls fetch that
                       // group. A non-numeric idGrp makes parseInt throw NumberFormatException.
                       idGroupe = Integer.parseInt(messageGroupe.getIdGrp());
                       v.setEnabled(true);
                       edtmsg.setText("");
                       // Reloads at once instead of waiting up to 10 seconds for the next polling
                       // round.
                       getMessageByGroupe(idGroupe);
                       OtherFunction.hideSoftKeyboard(v, MessageGroupeActivity.this);

                   }
               }, new Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError error) {
               v.setEnabled(true);

               if (!VolleyFunction.onErrorMessage(MessageGroupeActivity.this, MessageGroupeActivity.this, error)) {
                   Alerte.getAlerte(MessageGroupeActivity.this, false, "Une erreur est survenue !");
               }
           }
       }) {
           @Override
           protected Response<String> parseNetworkResponse(NetworkResponse response) {
               // Decodes with the charset named in the response headers, defaulting to UTF-8, and
               // falls back to the platform charset if that name is unsupported; with no data the
               // result is an empty string.
               String parsed = "";
               if (response != null && response.data != null) {
                   try {
                       parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                   } catch (UnsupportedEncodingException e) {
                       parsed = new String(response.data);
                   }
                   Log.d("TAGfe55", "parseNetworkResponse: " + parsed);
               }

               return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
           }

           @Override
           public byte[] getBody() {

               try {
                   // Sends the JSON captured in reg when AddMsg was called, encoded as UTF-8.
                   return reg == null ? null : reg.getBytes("utf-8");
               } catch (UnsupportedEncodingException uee) {
                   VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", reg, "utf-8");
                   return null;
               }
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
       reqAdd.setShouldCache(false);
       // Zero retries, so a POST that creates a message is never resent by Volley after a timeout
       // or error.
       reqAdd.setRetryPolicy(new DefaultRetryPolicy(0,
               0,
               0));
       RequestQueueProvider.getInstance(this).add(reqAdd);
   }

    /**
     * Creates a group through a blocking HttpURLConnection POST, so the calling thread waits for
     * the server's answer. The body holds the name, the creator's user name, id 0, an empty member
     * array and the current time. Returns the parsed GroupeUser, or null after showing an error
     * alert.
     */
    public GroupeUser addGroupe(String name) {
        String result = null; // Pour stocker la réponse de l'URL
        HttpURLConnection conn = null;
        BufferedReader br = null;

        try {
            // Construction du JSON
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("name", name);
            jsonParams.put("userCreate", user.getUserName());
            jsonParams.put("id", 0);
            jsonParams.put("groupUserMessageries", new JSONArray());
            // Obtenir la date actuelle
            String currentDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).format(new Date());
            jsonParams.put("dateAjout", currentDate);
            String urlString = IPClinique + REST.ADD_GROUPE;
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; utf-8");
            conn.setRequestProperty("Accept", "application/json");
            // Adds the same token headers that the Volley requests send through getHeaders.
            for (Map.Entry<String, String> entry : TokenManager.getHeaderTokenRest().entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // Activation de l'envoi de données
            conn.setDoOutput(true);

            // Écriture de la requête JSON dans le flux de sortie
            try (OutputStream os = conn.getOutputStream()) {
                // The try-with-resources block closes the output stream, which completes the
                // request body before the response is read.
                byte[] input = jsonParams.toString().getBytes("utf-8");
                os.write(input, 0, input.length);
            } // OutputStream est fermé automatiquement ici

            // Lecture de la réponse
            InputStream responseStream = conn.getInputStream();
            // getInputStream throws IOException for HTTP error statuses, which the catch below
            // handles, leaving result null.
            StringBuilder response = new StringBuilder();

            br = new BufferedReader(new InputStreamReader(responseStream));
            String responseLine;
            while ((responseLine = br.readLine()) != null) {
                response.append(responseLine).append("\n");
            }

            result = response.toString();

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        } finally {
            // Fermeture des ressources
            if (conn != null) {
                conn.disconnect();
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A null or unparsable response falls through to the alert and returns null; the save
        // handler stops when it gets null.
        GroupeUser groupeUser = null;
        if (result != null) {
            try {
                groupeUser = new Gson().fromJson(result, GroupeUser.class);
                return groupeUser;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        Alerte.getAlerte(getApplicationContext(), Boolean.FALSE, "Une erreur est survenue !");
        return groupeUser;
    }

    /**
     * Loads the messages of conversation idGroupe and redraws the list when their number changed.
     */
    public void getMessageByGroupe(int idGroupe) {
        String url = IPClinique + REST.LIST_GROUPEMESSAGE + idGroupe;

        // Clinic code MOCK01 reads bundled message data instead of calling the server and always
        // redraws.
        if ("MOCK01".equalsIgnoreCase(clinique.getCodCli())) {
            messages = gson.fromJson(DataMockMessagerie.getMessageByGrp(),
                    new TypeToken<ArrayList<MessageGroupe>>() {
                    }.getType());
            messageAdapter = new MessageGroupeAdapter(getApplicationContext(), messages, user);
            lvMessage.setAdapter(messageAdapter);
            return;
        }
        Log.d("TAGdz5", url);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {

                        // Only counts are compared: e.g. 5 shown and 6 received redraws, while 6
                        // and 6 keeps the old adapter even though messages now holds the server
                        // list.
                        int oldSize = messages.size();
                        messages = gson.fromJson(response, new TypeToken<ArrayList<MessageGroupe>>() {
                        }.getType());
                        int newSize = messages.size();

                        if (oldSize == newSize) {
                            return;
                        }

                        // REFRESH UI
                        messageAdapter = new MessageGroupeAdapter(getApplicationContext(), messages, user);
                        lvMessage.setAdapter(messageAdapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (!VolleyFunction.onErrorMessage(MessageGroupeActivity.this, MessageGroupeActivity.this, error)) {
                    Alerte.getAlerte(MessageGroupeActivity.this, false, "Une erreur est survenue !");
                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Decodes the body as UTF-8 regardless of response headers.
                String decodedResponseString = null;
                try {
                    decodedResponseString = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return Response.success(decodedResponseString, HttpHeaderParser.parseCacheHeaders(response));
            }


            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }
        };
        request.setTag("");
        // 15-second timeout, one retry and no backoff multiplier, so a slow fetch is tried at most
        // twice before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 0));
        RequestQueueProvider.getInstance(this).add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagerie_messagegroupe_activity);

        lvMessage = findViewById(R.id.lvMessageGroupe);
        toolbar = findViewById(R.id.toolbar);
        toolbar_icon = findViewById(R.id.toolbar_icon);
        toolbar_title = findViewById(R.id.toolbar_title);
        btnGroupeManager = findViewById(R.id.btnGroupeManager);
        btnSend = findViewById(R.id.btnSend);
        edtmsg = findViewById(R.id.edtMsg);

        Drawable backArrow = toolbar.getNavigationIcon();
        // mutate gives this toolbar its own drawable copy, so the white tint does not change other
        // places that use the same icon resource.
        backArrow = backArrow.mutate();
        backArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        userDAO = new UserDAO(getApplicationContext());
        user = userDAO.getUserActive();
        cliniqueDAO = new CliniqueDAO(getApplicationContext());
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        // The server URL depends on both the active user and that user's clinic.
        IPClinique = Config.getUrlPatientMobile(user, clinique);

        btnGroupeManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new bottom sheet and new listeners are built on each tap, so no view state
                // carries over between openings.
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MessageGroupeActivity.this);
                bottomSheetDialog.setContentView(R.layout.bottom_sheet_groupe_manager);
                ListView lvListUserGroupe = bottomSheetDialog.findViewById(R.id.lvListUserGroupe);

                EditText edtGroupeName = bottomSheetDialog.findViewById(R.id.edtGroupeName);

                Button btnAddUser = bottomSheetDialog.findViewById(R.id.btnAddUser);
                Button btnSaveChanges = bottomSheetDialog.findViewById(R.id.btnSaveChanges);
                Log.d("TAGerg888", "onClick: " + newUserGroupeList);
                btnSaveChanges.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (edtGroupeName != null && edtGroupeName.getVisibility() == View.VISIBLE) {
                            if (edtGroupeName.getText().toString().equalsIgnoreCase("")) {
                                Alerte.getAlerte(MessageGroupeActivity.this, false, "Veuillez saisir le nom du groupe !");
                                return;
                            } else if (groupeUser.getGroupUserMessageries().size() <= 2) {
                                Alerte.getAlerte(MessageGroupeActivity.this, false, "Vous devez ajouter au moins un utilisateur !");
                                return;
                            } else {
                                GroupeUser groupeUserTmp = addGroupe(edtGroupeName.getText().toString());
                                if (groupeUserTmp == null) {
                                    return;
                                }
                                // Each member gets the new group's id and id 0 before the member
                                // list is saved to that group.
                                for (int i = 0; i < groupeUser.getGroupUserMessageries().size(); i++) {
                                    groupeUser.getGroupUserMessageries().get(i).setIdGrp(groupeUserTmp.getId());
                                    groupeUser.getGroupUserMessageries().get(i).setId(0);
                                }
                                // isNewGroupe true makes the success handler close the activity
                                // instead of posting a notice.
                                setUsersGroupe(groupeUser.getGroupUserMessageries(), String.valueOf(groupeUserTmp.getId()), true);
                            }
                        } else {

                            // Sends the whole member list, including the ones just picked, to the
                            // current conversation.
                            setUsersGroupe(groupeUser.getGroupUserMessageries(), String.valueOf(idGroupe), false);
                        }

                        bottomSheetDialog.dismiss();
                    }
                });


                // The people icon is set in onCreate when the conversation has more than 2
                // members, so this compares drawable states to tell a group conversation apart.
                if (toolbar_icon.getDrawable().getConstantState()
                        .equals(getResources().getDrawable(R.drawable.people, null).getConstantState())) {
                    edtGroupeName.setVisibility(View.GONE);
                }

                // Ajouter un utilisateur au groupe
                btnAddUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the context of the view that opened the bottom sheet for the picker
                        // dialog.
                        LayoutInflater inflater = LayoutInflater.from(v.getContext());
                        View customView = inflater.inflate(R.layout.simple_list_item_select_user, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

                        lvListAllUser = customView.findViewById(R.id.lvListUserGroupe);
                        // Cleared first so each opening rebuilds the candidates from the current
                        // member list.
                        groupeUserList.clear();
                        for (int i = 0; i < MessagerieListUserActivity.personnels.size(); i++) {
                            boolean isAuthorized = true;

                            for (GroupeUser.GroupUserMessagery userMessagery : groupeUser.getGroupUserMessageries()) {
                                // User names are compared case-insensitively, so "JDUPONT" and
                                // "jdupont" count as the same member and that user is left out of
                                // the picker.
                                if (userMessagery.getUserName().equalsIgnoreCase(MessagerieListUserActivity.personnels.get(i).getUserName())) {
                                    isAuthorized = false;
                                    break;
                                }
                            }
                            if (!isAuthorized) {
                                continue;
                            }

                            GroupeUser.GroupUserMessagery groupeUserTmp = new GroupeUser.GroupUserMessagery();

                            groupeUserTmp.setNomPrenom(MessagerieListUserActivity.personnels.get(i).getDescription());
                            groupeUserTmp.setUserName(MessagerieListUserActivity.personnels.get(i).getUserName());
                            groupeUserList.add(groupeUserTmp);
                        }

                        // Starts the filtered list as a copy of all candidates, so clicks made
                        // before any search index the same users as the visible list.
                        filteredPersonnels.clear();
                        filteredPersonnels.addAll(groupeUserList);

                        groupeUserAdapter = new GroupeUserAdapter(getApplicationContext(), groupeUserList);
                        lvListAllUser.setAdapter(groupeUserAdapter);

                        builder.setView(customView);
                        builder.setTitle("Liste des utilisateurs");

                        AlertDialog dialog = builder.create();
                        dialog.show();
                        lvListAllUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Position i refers to filteredPersonnels; the picked user joins
                                // the group's member list and the unsaved additions, the sheet
                                // list is redrawn, and the picker closes.
                                Log.d(TAG, "onItemClick: " + filteredPersonnels.get(i).getNomPrenom());

                                List<GroupeUser.GroupUserMessagery> temp = groupeUser.getGroupUserMessageries();
                                temp.add(filteredPersonnels.get(i));
                                newUserGroupeList.add(filteredPersonnels.get(i));
                                groupeUser.setGroupUserMessageries(temp);
                                GroupeUserAdapter groupeUserAdapter = new GroupeUserAdapter(getApplicationContext(),
                                        groupeUser.getGroupUserMessageries());
                                lvListUserGroupe.setAdapter(groupeUserAdapter);
                                dialog.dismiss();
                            }
                        });

                        EditText editTextSearch = customView.findViewById(R.id.edtSearch);
                        editTextSearch.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                // Non utilisé
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Non utilisé
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Each edit of the search text refilters and replaces the picker's
                                // adapter.
                                applyPersonnelFilter(MessageGroupeActivity.this, s.toString());
                            }
                        });

                    }
                });

                // With no group, the member list in the sheet stays empty.
                if (groupeUser == null) {
                    Log.d("TAGfze4fz4f", "onClick: " + "null");

                } else {
                    Log.d(TAG, "onClick:" + "nnnnnn ");

                    GroupeUserAdapter groupeUserAdapter = new GroupeUserAdapter(getApplicationContext(),
                            groupeUser.getGroupUserMessageries());
                    lvListUserGroupe.setAdapter(groupeUserAdapter);

                }
                bottomSheetDialog.show();
            }


        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text sends nothing; otherwise the message gets id 0 and the current group
                // id, 0 for a conversation not yet created.
                if (edtmsg.getText().toString() != null && !edtmsg.getText().toString().equalsIgnoreCase("")) {
                    MessageGroupe messageGroupe = new MessageGroupe();
                    messageGroupe.setId("0");
                    messageGroupe.setIdGrp(String.valueOf(idGroupe));
                    messageGroupe.setMessage(edtmsg.getText().toString());
                    messageGroupe.setUserSend(user.getUserName());

                    messageGroupe.setDateAjout(DateFunction.getCurrentDate());

                    edtmsg.setText("");
                    // Shows the message at once; the next fetch replaces it with the server's
                    // copy.
                    messages.add(messageGroupe);
                    messageAdapter = new MessageGroupeAdapter(getApplicationContext(), messages, user);

                    lvMessage.setAdapter(messageAdapter);
                    AddMsg(messageGroupe, v);
                }
            }
        });

        // Missing extras give 0 for the id and member count and null for the strings.
        idGroupe = getIntent().getIntExtra("idGroupe", 0);
        int numberUserGroupe = getIntent().getIntExtra("numberUserGroupe", 0);
        nameUserOrGroupe = getIntent().getStringExtra("nameUserOrGroupe");
        userReceive = getIntent().getStringExtra("userReceive");
        groupeUser = getIntent().getParcelableExtra("user");
        Log.d("TAGgre4ger4", "onCreate: " + user.toString());

        toolbar_title.setText(nameUserOrGroupe);
        // More than 2 members selects the group icon, which also switches the bottom sheet to edit
        // mode.
        if (numberUserGroupe > 2) {
            toolbar_icon.setImageResource(R.drawable.people);
        } else {
            toolbar_icon.setImageResource(R.drawable.user_default_icon);
        }

        // Marks the conversation as seen for the current user when it opens.
        updateVu(getApplicationContext(), idGroupe, user.getUserName(), true);
        // Rafraîchit périodiquement les messages et l'indicateur de lecture
        fetchRunnable = new Runnable() {
            @Override
            public void run() {

                getMessageByGroupe(idGroupe);
                setVuText();
                getGroupe();
                getHandler(MessageGroupeActivity.this).postDelayed(this, FETCH_INTERVAL);
            }
        };

        handler.post(fetchRunnable);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending round so polling stops once the activity is destroyed.
        handler.removeCallbacks(fetchRunnable);
    }

    /**
     * Replaces a group's members with a PUT of the whole list as JSON to the group's id. On
     * success a new group closes the activity; an existing group gets a notice message naming the
     * users added since the last save.
     */
    public void setUsersGroupe(List<GroupeUser.GroupUserMessagery> groupeUsers, String idGroupe, boolean isNewGroupe) {

        final String reg = gson.toJson(groupeUsers);
        Log.d("REG_ADD", reg);
        String urlreq = IPClinique + REST.EDIT_USER_GROUPE + "/" + idGroupe;

        Log.d("UrlAddMsg", urlreq);
        StringRequest reqAdd = new StringRequest(Request.Method.PUT, urlreq,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("TAGfe5", "onResponse: " + response);
                        Alerte.getAlerte(MessageGroupeActivity.this, true, "Ajout\u00e9e avec succ\u00e8s !");
                        if (isNewGroupe) {
                            finish();
                        } else {
                            // The notice is HTML in grey with names in bold, e.g. the sender's
                            // name, "a ajouté: ", then "<b>A</b>, <b>B</b>" for two new users.
                            String contentMsg = "<font color='#8c8b8b'><b>" + MessagerieListUserActivity.nomPrenomSend + "</b> a ajout\u00e9: ";
                            for (int i = 0; i < newUserGroupeList.size(); i++) {

                                // A comma goes before every name except the first.
                                if (i != 0) {
                                    contentMsg += ", ";
                                }
                                contentMsg += "<b>" + newUserGroupeList.get(i).getNomPrenom() + "</b>";
                            }

                            contentMsg += "</font>";
                            MessageGroupe messageGroupe = new MessageGroupe();
                            messageGroupe.setId("0");
                            messageGroupe.setUserSend(user.getUserName());
                            messageGroupe.setMessage(contentMsg);
                            messageGroupe.setIdGrp(idGroupe);

                            messageGroupe.setDateAjout(DateFunction.getCurrentDate());
                            // Cleared before posting so the next save lists only later additions.
                            newUserGroupeList.clear();
                            // A throwaway View is passed because no button needs to be disabled
                            // while this notice is sent.
                            AddMsg(messageGroupe, new View(MessageGroupeActivity.this));
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAGfee", "onErrorResponse: " + error.toString());
                if (error.networkResponse != null) {
                    Log.d("TAGfee", "onErrorResponse: " + error.networkResponse.statusCode);
                }
                if (!VolleyFunction.onErrorMessage(MessageGroupeActivity.this, MessageGroupeActivity.this, error)) {
                    Alerte.getAlerte(MessageGroupeActivity.this, false, "Une erreur est survenue !");
                }
            }
        }) {
            @Override
            public byte[] getBody() {

                try {
                    return reg == null ? null : reg.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", reg, "utf-8");
                    return null;
                }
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
        reqAdd.setShouldCache(false);
        // No retries, so the member update is sent once.
        reqAdd.setRetryPolicy(new DefaultRetryPolicy(0,
                0,
                0));
        RequestQueueProvider.getInstance(this).add(reqAdd);
    }

    /**
     * Reloads this group from the user's groups, so that the seen indicator follows the members'
     * reads while the conversation is open.
     */
    public void getGroupe() {
        // Clinic code MOCK01's bundled data never changes, so its group is not reloaded.
        if ("MOCK01".equalsIgnoreCase(clinique.getCodCli())) {
            return;
        }
        // Fetches every group of the current user and keeps the one with the open conversation's
        // id; the null error listener means a failed request leaves groupeUser unchanged without
        // any message.
        String url = IPClinique + REST.LIST_GROUPEUSER + user.getUserName();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<GroupeUser> groupes = gson.fromJson(response, new TypeToken<ArrayList<GroupeUser>>() {
                        }.getType());
                        for (GroupeUser groupe : groupes) {
                            // Refreshes groupeUser and the "Vu" text only when the open
                            // conversation appears among the user's groups.
                            if (groupe.getId() == idGroupe) {
                                groupeUser = groupe;
                                setVuText();
                            }
                        }
                    }
                }, null) {
            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }
        };
        RequestQueueProvider.getInstance(this).add(request);
    }

    /**
     * Counts other members whose seen flag is set. With 2 members and 1 seen it shows "✓ Vu"; with
     * more than 2 and 1 seen it names that member; with more than 2 and 3 seen it names the first
     * and adds "et 2autre utilisateur". Any exception, such as a null groupeUser, is printed and
     * the text is left as it was.
     */
    public void setVuText() {
        try {


            int countSeen = 0;
            String contentVue = "";
            List<GroupeUser.GroupUserMessagery> newListUserGroupe = new ArrayList<>();

            for (GroupeUser.GroupUserMessagery member : groupeUser.getGroupUserMessageries()) {

                // The current user's own flag is skipped, comparing user names case-insensitively.
                if (member.isVue() && !(user.getUserName().equalsIgnoreCase(member.getUserName()))) {
                    newListUserGroupe.add(member);
                }
            }
            countSeen = newListUserGroupe.size();
            if (groupeUser.getGroupUserMessageries().size() == 2 && countSeen == 1
            ) {
                contentVue = "\u2713 Vu";
            }
            if (groupeUser.getGroupUserMessageries().size() > 2 && countSeen == 1) {
                contentVue = "\u2713 Vu par " + newListUserGroupe.get(0).getNomPrenom();
            }
            if (groupeUser.getGroupUserMessageries().size() > 2 && countSeen > 1) {
                contentVue = "\u2713 Vu par " + newListUserGroupe.get(0).getNomPrenom() + " et " + (countSeen - 1) + "autre utilisateur";
            }

            // With no text to show, such as after a post that no other member has read yet, txtVue is hidden.
            if (!contentVue.equalsIgnoreCase("")) {
                TextView txtVue = findViewById(R.id.txtVue);
                txtVue.setVisibility(View.VISIBLE);
                txtVue.setText(contentVue);

            } else {
                findViewById(R.id.txtVue).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the seen flag for one user and group as query parameters of a body-less PUT; the
     * answer or error is only printed.
     */
    public void updateVu(Context context, int idGrp, String username, boolean isVu) {
        String url = IPClinique+REST.UPDATE_VUE+"?idGrp=" + idGrp + "&username=" + username + "&isVu=" + isVu;
                System.out.println("url updateVu : "+url);
        StringRequest request = new StringRequest(Request.Method.PUT, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response: " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.err.println("Error: " + error.getMessage());
                    }
                });

        RequestQueueProvider.getInstance(context).add(request);
    }


}
