/*
 * Runs a survey screen for the "medecin" user type. It loads the deployed survey, this user's
 * earlier answers and the survey's themes from the clinic's REST server, then shows one tab for
 * each theme that is still unanswered, with that theme's questions listed under it. The requests
 * are chained through their success callbacks (getEnquete, then getListSatisfaction, then
 * getListThemes), so tabs are built only after earlier answers are stored locally. Answers live in
 * a local table reached through satisfDAO, which is cleared and refilled at several points. The
 * tab listener and the navigation buttons share the themes list and the LAST_POSITION preference,
 * which lets them stop the user from leaving a theme that is only partly answered. Past the last
 * tab, the stored answers become Satisfaction objects and are posted.
 */
package com.ixsalin.clinisys.medecin.fragment;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.gson.Gson;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.SatisfDAO;
import com.ixsalin.clinisys.dao.TypeSatisfactionDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.activity.ClientMedecinActivity;
import com.ixsalin.clinisys.medecin.adapter.QuestionGlobalAdapter;
import com.ixsalin.clinisys.medecin.helper.OtherFunction;
import com.ixsalin.clinisys.medecin.helper.VolleyFunction;
import com.ixsalin.clinisys.medecin.model.Enquete;
import com.ixsalin.clinisys.medecin.model.QuestionCollection;
import com.ixsalin.clinisys.medecin.model.ReponseCollection;
import com.ixsalin.clinisys.medecin.model.Satisf;
import com.ixsalin.clinisys.medecin.model.Satisfaction;
import com.ixsalin.clinisys.medecin.model.Theme;
import com.ixsalin.clinisys.medecin.model.TypeSatisfaction;
import com.ixsalin.clinisys.medecin.webservice.REST;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.TokenManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Response callbacks call getActivity() for alerts, DAOs and drawables, so they rely on the
 * fragment still being attached when a response arrives.
 */
public class SatisfactionFragment extends Fragment {
    View view;

    //Composant
    Toolbar toolbar;
    TabLayout tabLayout;
    RecyclerView rvsatisf;
    SwipeRefreshLayout swipeRefreshLayoutSatisf;
    /**
     * suivant is both the next button and the send button. Its label ("SUIVANT" or "ENVOYER") is
     * read back by its own click handler, so the label also acts as state.
     */
    Button suivant,precendent,btnFermer,btnCommencer;
    /**
     * linEnquette shows the survey introduction and linSatisf shows the questions; btnCommencer
     * switches from the first to the second.
     */
    LinearLayout linEnquette, linSatisf;
    TextView txtEnqete,txtTheme;
    // Objet
    Clinique clinique=new Clinique();
    User user = new User();
    /**
     * Local store of answers, one Satisf row per answered question, filtered by theme id. It is
     * emptied in onCreateView, getListSatisfaction, setTableLayout and isFindSatisf, so its
     * content depends on where the request chain stands.
     */
    SatisfDAO satisfDAO;
    TypeSatisfactionDAO typeSatisfactionDAO;
    /**
     * One Gson instance serves every response parser and the POST body.
     */
    final Gson gson = new Gson();
    /**
     * TAG is shared by the getEnquete and getListSatisfaction logs. TAG1 logs the POST result,
     * TAG2 the theme list and TAG3 the satisfaction type list.
     */
    String TAG="ENQUETE";
    String TAG1="SATISFACTION";
    String TAG2="LISTE_THEMES";
    String TAG3="LISTE_SATISF";

    /**
     * Replaced as a whole by the getListThemes response, then pruned by setTableLayout. Tabs are
     * built from it in order, so handlers use a tab position directly as an index into this list.
     */
    ArrayList<Theme> themes = new ArrayList<>();
    /**
     * Empty until onCreateView fills it from the user and clinic. Every request URL starts with
     * it, so no request may be sent before that assignment.
     */
    String IPClinique = "";
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    /**
     * Sent as a query parameter by the survey, theme and isFindSatisf requests, and written into
     * every posted Satisfaction.
     */
    String type="medecin";
    /**
     * Replaced by the getEnquete response. isFindSatisf reads its id again to reload answers after
     * a send.
     */
    Enquete enquete=new Enquete();
    /**
     * Filled from the type-list response and copied into typeSatisfactionDAO.
     */
    ArrayList<TypeSatisfaction> typeSatisfactions=new ArrayList<>();
    private RequestQueue requestQueue;

    /**
     * Built lazily on the application context, so the queue does not keep a reference to the
     * activity. The same queue serves every request until onDestroy.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        // After the queue is stopped and set to null, any later getRequestQueue call would build a
        // new one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

//request
// getEnquete
public void getEnquete() {
    // First link of the loading chain. It asks for the survey in state "deploye" for this type,
    // and on success starts both the type-list request and the earlier-answers request.
    String url = IPClinique + REST.ENQUETE_BY_ETAT+"etat=deploye&type="+type;
    Log.d(TAG,url);

    final Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            enquete = gson.fromJson(response, new TypeToken<Enquete>() {
            }.getType());
            Log.d(TAG, enquete.toString());
            // If the parsed survey has no designation, nothing else is loaded: no answers, no
            // themes and no tabs.
            if(enquete.getDesignation()!=null){
            txtEnqete.setText(OtherFunction.fromHtml(enquete.getDesignation()));
                // The type list and the answers are fetched in parallel. Only the answers callback
                // goes on to load themes. parseInt throws if the survey id is not numeric.
                getListTypeSatisfaction();
            getListSatisfaction(Integer.parseInt(enquete.getIdEnquete()));
            }

        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!VolleyFunction.onErrorMessage(getActivity(), getActivity(), error)) {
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
            // The token headers are read again on each send, so a refreshed token is picked up on
            // retries.
            return TokenManager.getHeaderTokenRest();
        }
    };
    request.setTag("");
    Volley.newRequestQueue(getActivity()).stop();
    // 15000 ms timeout with one retry, so a request is attempted at most twice before the error
    // listener runs.
    request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    getRequestQueue().add(request);


}



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_satisfaction, container, false);

        rvsatisf = view.findViewById(R.id.rvsatisf);
        swipeRefreshLayoutSatisf = view.findViewById(R.id.swipeRefreshLayoutSatisf);
        toolbar=view.findViewById(R.id.toolbar);
        tabLayout=view.findViewById(R.id.tableLayout);
        suivant=view.findViewById(R.id.suivant);
        precendent=view.findViewById(R.id.precendent);
        btnFermer=view.findViewById(R.id.btnFermer);
        btnCommencer=view.findViewById(R.id.btnCommencer);
        linEnquette=view.findViewById(R.id.linEnquette);
        linSatisf=view.findViewById(R.id.linSatisf);
        txtEnqete=view.findViewById(R.id.txtEnqete);
        txtTheme=view.findViewById(R.id.txtTheme);
        txtEnqete.setMovementMethod(new ScrollingMovementMethod());

        satisfDAO=new SatisfDAO(getActivity());
        typeSatisfactionDAO=new TypeSatisfactionDAO(getActivity());
        userDAO =new UserDAO(getActivity());
        // The active user and the clinic found by its code together build IPClinique below.
        user=userDAO.getUserActive();

        cliniqueDAO=new CliniqueDAO(getActivity());
        clinique=cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        // Clears answers left over from an earlier visit before the chain reloads them from the
        // server.
        satisfDAO.deleteAllSatisf();

        IPClinique = Config.getUrlPatientMobile(user, clinique);
        // Volley delivers responses on the main thread after this method returns, so the listeners
        // registered below are in place before any tab is added.
        getEnquete();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // LAST_POSITION holds the tab that was shown before this selection (written by
                // clickTablayout and both buttons). The check below therefore validates the theme
                // being left, not the one being opened.
                int id = Integer.parseInt(com.ixsalin.clinisys.utils.OtherFunction.getPreference(getActivity(), Config.LAST_POSITION));
                Theme theme=themes.get(id);
                txtTheme.setText(theme.getDesignation());
                ArrayList<Satisf> satisfs=satisfDAO.getallSatisfByTheme(theme.getIdTheme());
                // A theme with no stored answers is not checked, so an untouched theme can be
                // left. Only a theme that is partly answered blocks the move.
                if(satisfs.size()>0) {
                    int nbrSatisf = satisfs.size();
                    ArrayList<QuestionCollection> questionCollections = theme.getQuestionCollection();
                    // A question without sub-questions counts once, and a grouped question counts
                    // once per sub-question. For example, two plain questions plus one group of
                    // four give nbrQuestion = 6, which must equal the stored answers for the
                    // theme.
                    int nbrQuestion = 0;
                    for (int i = 0; i < questionCollections.size(); i++) {
                        if (questionCollections.get(i).getQuestionCollection().isEmpty()) {
                            nbrQuestion++;
                        } else {
                            ArrayList<QuestionCollection> sousQuestions = questionCollections.get(i).getQuestionCollection();
                            for (int j = 0; j < sousQuestions.size(); j++) {
                                nbrQuestion++;
                            }
                        }
                    }

                    // Re-selecting the old tab runs this listener again with tab position equal to
                    // id. That second run skips the alert and calls clickTablayout(id) instead of
                    // looping.
                    if (nbrSatisf != nbrQuestion && tab.getPosition() != id) {
                        Alerte.getAlerte(getActivity(), false, "Vous devez sélectionner une réponse pour chaque question s'il vous plaît !");
                        tabLayout.getTabAt(id).select();
                    } else
                        clickTablayout(tab.getPosition());
                }else
                    clickTablayout(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        suivant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last tab the button is disabled to stop a double send. It is re-enabled
                // on a validation failure, on an exception, or by the AddSatisfaction callbacks.
                if (suivant.getText().toString().equalsIgnoreCase("ENVOYER"))
                    suivant.setEnabled(false);
                try {
                    int id=tabLayout.getSelectedTabPosition();
                    // Storing the current tab first means the listener fired by the tab change in
                    // clickSuivant validates this same theme, which was just checked here.
                    com.ixsalin.clinisys.utils.OtherFunction.setPreference(getActivity(),Config.LAST_POSITION,String.valueOf(id));
                    Theme theme=themes.get(id);
                    ArrayList<Satisf> satisfs=satisfDAO.getallSatisfByTheme(theme.getIdTheme());
                    if(satisfs.size()>0) {
                        int nbrSatisf=satisfs.size();
                        ArrayList<QuestionCollection> questionCollections=theme.getQuestionCollection();
                        int nbrQuestion=0;
                        for(int i=0;i<questionCollections.size();i++){
                            if(questionCollections.get(i).getQuestionCollection().isEmpty()){
                                nbrQuestion++;
                            }else{
                                ArrayList<QuestionCollection> sousQuestions=questionCollections.get(i).getQuestionCollection();
                                for(int j=0;j<sousQuestions.size();j++){
                                    nbrQuestion++;
                                }
                            }

                        }

                        // Example: a theme needing 6 answers with only 4 stored shows the alert
                        // and stays on the current tab.
                        if(nbrSatisf!=nbrQuestion){
                            Alerte.getAlerte(getActivity(), false, "Vous devez sélectionner une réponse pour chaque question s'il vous plaît !");
                            suivant.setEnabled(true);
                        }else {
                            clickSuivant(id,v);
                        }
                    }else
                        clickSuivant(id,v);

                }catch (Exception e){
                    // Any exception re-enables the button. One example is an empty tab layout,
                    // where getSelectedTabPosition returns -1 and themes.get(-1) throws.
                    e.printStackTrace();
                    suivant.setEnabled(true);
                }

            }
        });
        precendent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same answer-count check as the next button, so going back is also
                // blocked while the current theme is partly answered.
                int id=tabLayout.getSelectedTabPosition();
                com.ixsalin.clinisys.utils.OtherFunction.setPreference(getActivity(),Config.LAST_POSITION,String.valueOf(id));
                Theme theme=themes.get(id);
                ArrayList<Satisf> satisfs=satisfDAO.getallSatisfByTheme(theme.getIdTheme());
                if(satisfs.size()>0) {
                    int nbrSatisf=satisfs.size();
                    ArrayList<QuestionCollection> questionCollections=theme.getQuestionCollection();
                    int nbrQuestion=0;
                    for(int i=0;i<questionCollections.size();i++){
                        if(questionCollections.get(i).getQuestionCollection().isEmpty()){
                            nbrQuestion++;
                        }else{
                            ArrayList<QuestionCollection> sousQuestions=questionCollections.get(i).getQuestionCollection();
                            for(int j=0;j<sousQuestions.size();j++){
                                nbrQuestion++;
                            }
                        }

                    }

                    if(nbrSatisf!=nbrQuestion){
                        Alerte.getAlerte(getActivity(), false, "Vous devez sélectionner une réponse pour chaque question s'il vous plaît !");
                    }else {
                        clickPrecedent(id);
                    }
                }else
                    clickPrecedent(id);
            }
        });
        btnFermer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing switches the activity's bottom navigation, reached through its static
                // field, to the client item.
                ClientMedecinActivity.bottom_navigation.setSelectedItemId(R.id.client);
            }
        });
        btnCommencer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the survey introduction and shows the themed questions.
                OtherFunction.hideView(linEnquette);
                OtherFunction.showView(linSatisf);
            }
        });

        return view;
    }

    /**
     * Builds the question list for one theme and hands it the answers already stored for that
     * theme, so earlier choices can be shown again.
     */
    public void setAdapterQuestion(ArrayList<QuestionCollection> questionCollections,String idTheme){
        ArrayList<Satisf> satisfs=satisfDAO.getallSatisfByTheme(idTheme);
        for(int i=0;i<questionCollections.size();i++){
            ArrayList<ReponseCollection> reponseCollections=questionCollections.get(i).getReponseCollections();
            Log.d("RRRRR ",reponseCollections.toString());
            // For a grouped question whose response type designation equals "CheckBox" (case
            // ignored), each sub-question gets its own new copies of the parent's responses, so
            // checked flags are kept per sub-question. For example, 3 responses and 2
            // sub-questions make 6 new objects. The copies are built inside the j loop so that no
            // two sub-questions share them.
            if(!questionCollections.get(i).getQuestionCollection().isEmpty() && questionCollections.get(i).getTypeReponse().getDesignation().equalsIgnoreCase("CheckBox")){
                for(int j=0;j<questionCollections.get(i).getQuestionCollection().size();j++){
                    ArrayList<ReponseCollection> copies=new ArrayList<>();
                    for(ReponseCollection reponseCollection:reponseCollections){
                            copies.add(new ReponseCollection(reponseCollection.getIdReponse(), reponseCollection.getDesignation(), reponseCollection.getChecked()));

                    }
                    // This runs on every display of the theme and changes Theme objects held in
                    // themes, so sub-question lists are rebuilt each time from the parent's
                    // current checked values.
                    questionCollections.get(i).getQuestionCollection().get(j).setReponseCollections(copies);
                }
            }

        }



       QuestionGlobalAdapter questionGlobalAdapter=new QuestionGlobalAdapter(questionCollections,getActivity(),idTheme,satisfs);
        // Vertical, non-reversed list.
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        rvsatisf.setLayoutManager(layoutManager);
        rvsatisf.setItemAnimator(new DefaultItemAnimator());
        rvsatisf.setAdapter(questionGlobalAdapter);
    }
    public void setTableLayout(){
        // Resets LAST_POSITION to 0 first, because the tab listener reads it as an index into the
        // pruned list.
        com.ixsalin.clinisys.utils.OtherFunction.setPreference(getActivity(),Config.LAST_POSITION,String.valueOf(0));

        // Drops every theme that already has stored answers, which at this point came from the
        // server. For example, themes A, B and C with answers in B give tabs A and C.
        // Iterator.remove is used to delete while iterating.
        Iterator<Theme> themeIterator=themes.iterator();
        while (themeIterator.hasNext()) {
            Theme theme=themeIterator.next();
            ArrayList<Satisf> satisfsz=satisfDAO.getallSatisfByTheme(theme.getIdTheme());
            if(satisfsz.size()>0){
                themeIterator.remove();
            }
        }
        // After pruning, all answers are cleared, so the local table then holds only answers given
        // in this session, which clickSuivant later posts.
        satisfDAO.deleteAllSatisf();
        tabLayout.removeAllTabs();
        for(int i=0;i<themes.size();i++){
            tabLayout.addTab(tabLayout.newTab().setText(themes.get(i).getDesignation()));
        }
    }

    /**
     * Moves to the next theme, or sends every stored answer once the move would pass the last tab.
     */
    public void clickSuivant(int tabPosition,View view){
        int position = tabPosition + 1;
        // With 3 themes, tab 1 gives position 2, the last one, so the button becomes "ENVOYER".
        // Tab 2 gives position 3 and falls to the send branch.
        if (position <= themes.size() - 1) {
            // Selecting the tab also runs the tab listener, which validates the theme stored in
            // LAST_POSITION and calls clickTablayout.
            tabLayout.getTabAt(position).select();
            setAdapterQuestion(themes.get(position).getQuestionCollection(),
                    themes.get(position).getIdTheme());
            if (position == themes.size() - 1) {
                suivant.setText("ENVOYER");
                Drawable img = ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_done_24);
                suivant.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            } else {
                suivant.setText("SUIVANT");
                Drawable img = ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_navigate_next_24);
                suivant.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            }
            txtTheme.setText(themes.get(position).getDesignation());
            if (position == 0)
                OtherFunction.hideWidth(precendent);
            else
                OtherFunction.showWidth(precendent, getActivity());
        } else {
            // Gathers the answers of all themes, not only the current one.
            ArrayList<Satisf> satisfs = new ArrayList<>(satisfDAO.getallSatisf());
            if (satisfs.size() > 0) {
                ArrayList<Satisfaction> satisfactions = new ArrayList<>();
                for (Satisf satisf : satisfs) {
                    Satisfaction satisfaction = new Satisfaction();
                    Theme theme = Theme.getTheme(themes, satisf.getIdTheme());
                    for (QuestionCollection questionCollection : theme.getQuestionCollection()) {
                        // A Satisf with question set is matched against sub-questions: the parent
                        // id becomes the global id and the sub-question id becomes the question
                        // id. break leaves only the inner loop, so the outer loop keeps scanning
                        // the other questions.
                        if (satisf.getQuestion() != null) {
                            if (!questionCollection.getQuestionCollection().isEmpty()) {
                                for (QuestionCollection sousQuestion : questionCollection.getQuestionCollection()) {
                                    if (sousQuestion.getIdQuestion().equals(satisf.getQuestion())) {
                                        satisfaction.setIdQuestionGlobal(questionCollection.getIdQuestion());
                                        satisfaction.setIdQuestion(satisf.getQuestion());
                                        break;
                                    }
                                }
                            }
                        } else if (satisf.getQuestionGlobal() != null)
                            if (questionCollection.getQuestionCollection().isEmpty()
                                    && questionCollection.getIdQuestion().equals(satisf.getQuestionGlobal())) {
                                satisfaction.setIdQuestionGlobal(satisf.getQuestionGlobal());
                                satisfaction.setIdQuestion(satisf.getQuestionGlobal());
                                break;
                            }
                    }
                    // The type string picks the field to fill: "checkbox" fills idReponse, "smily"
                    // fills idRepSatisf, and any other type sends the response as text.
                    if (satisf.getType().equalsIgnoreCase("checkbox"))
                        satisfaction.setIdReponse(satisf.getReponse());
                    else if (satisf.getType().equalsIgnoreCase("smily"))
                        satisfaction.setIdRepSatisf(satisf.getReponse());
                    else
                        satisfaction.setReponseTexte(satisf.getReponse());
                    // The survey id comes from the matched theme, not from the enquete field.
                    satisfaction.setIdEnquete(theme.getIdEnquete());
                    satisfaction.setIdUser(user.getUserName());
                    satisfaction.setType(type);
                    satisfactions.add(satisfaction);
                }

                Log.d("***theme***", "" + gson.toJson(satisfactions));
                // The clicked button is passed so AddSatisfaction can disable it during the POST.
                AddSatisfaction(satisfactions, view);
            } else {
                // With no stored answers nothing is sent and only a thank-you alert is shown.
                Alerte.getAlerte(getActivity(), false, "Merci d'avoir répondu au questionnaire !");
            }
        }
    }

    public void clickPrecedent(int tabPosition){
        // On tab 0, position becomes -1 and nothing happens.
        int position=tabPosition-1;
        if(position>=0){
            // Selecting the tab runs the tab listener, whose clickTablayout call updates the next
            // button's label; this method does not set it itself.
            tabLayout.getTabAt(position).select();
            setAdapterQuestion(themes.get(position).getQuestionCollection(),
                    themes.get(position).getIdTheme());
            if(position==0)
                OtherFunction.hideWidth(precendent);
            else
                OtherFunction.showWidth(precendent,getActivity());
            txtTheme.setText(themes.get(position).getDesignation());
        }
    }
    /**
     * Shows the questions for a tab, updates both buttons for that position, and records the
     * position as the tab that the next listener call will treat as the one being left.
     */
    public void clickTablayout(int tabPosition){
        setAdapterQuestion(themes.get(tabPosition).getQuestionCollection(),
                themes.get(tabPosition).getIdTheme());
        if (tabPosition == 0)
            OtherFunction.hideWidth(precendent);
        else
            OtherFunction.showWidth(precendent,getActivity());
        if (tabPosition == themes.size() - 1) {
            suivant.setText("ENVOYER");
            Drawable img = ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_done_24);
            suivant.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        } else {
            suivant.setText("SUIVANT");
            Drawable img = ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_navigate_next_24);
            suivant.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        }
        com.ixsalin.clinisys.utils.OtherFunction.setPreference(getActivity(), Config.LAST_POSITION, String.valueOf(tabPosition));
    }

    //getListSatisfaction
 public void getListSatisfaction(int idEnquete) {
        // Second link of the chain. It loads this user's earlier answers for the survey, stores
        // them as Satisf rows, and then loads the themes.
        String url = IPClinique + REST.LIST_SATISFACTION+"?idEnquete="+idEnquete+"&userName="+user.getUserName();
        Log.d(TAG,url);

        final Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<Satisfaction> satisfactions = gson.fromJson(response, new TypeToken<List<Satisfaction>>() {
                }.getType());
                ArrayList<Satisf>satisfs=new ArrayList<>();
                for (Satisfaction satisfaction : satisfactions){
                    Satisf satisf=new Satisf();
                    // When the question id equals the global id, the answer is stored as question.
                    // Otherwise the global id is stored as questionGlobal.
                    if(satisfaction.getIdQuestion().equalsIgnoreCase(satisfaction.getIdQuestionGlobal()))
                        satisf.setQuestion(satisfaction.getIdQuestion());
                    else
                        satisf.setQuestionGlobal(satisfaction.getIdQuestionGlobal());
                    // The type is set by the first non-null response field, checked in this order:
                    // idReponse, idRepSatisf, reponseTexte. If all three are null, type and
                    // response stay unset.
                    if(satisfaction.getIdReponse()!=null){
                        satisf.setType("checkbox");
                        satisf.setReponse(satisfaction.getIdReponse());
                    }else if(satisfaction.getIdRepSatisf()!=null){
                        satisf.setType("smily");
                        satisf.setReponse(satisfaction.getIdRepSatisf());
                    }else if(satisfaction.getReponseTexte()!=null){
                        satisf.setType("input");
                        satisf.setReponse(satisfaction.getReponseTexte());
                    }
                    satisf.setIdTheme(satisfaction.getIdTheme());
                    satisfs.add(satisf);
                }
                // Replaces the local table rather than adding to it. setTableLayout then uses
                // these rows to hide themes that are already answered.
                satisfDAO.deleteAllSatisf();
                satisfDAO.addListSatisf(satisfs);
                getListThemes(idEnquete);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!VolleyFunction.onErrorMessage(getActivity(), getActivity(), error)) {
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
                return TokenManager.getHeaderTokenRest();
            }
        };
        request.setTag("");
        Volley.newRequestQueue(getActivity()).stop();
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);


    }
    // getListThemes
 public void getListThemes(int idEnquete) {
     // Last link of the chain. A spinner shows while themes load, and on success the tabs are
     // rebuilt.
     swipeRefreshLayoutSatisf.setRefreshing(true);
        String url = IPClinique + REST.LIST_THEMES+"type="+type+"&idEnquete="+idEnquete;
        Log.d(TAG2,url);

        final Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                themes = gson.fromJson(response, new TypeToken<ArrayList<Theme>>() {
                }.getType());
                Log.d(TAG2, themes.toString());
                Log.d(TAG2, gson.toJson(themes));
                setTableLayout();
                // On both success and error the spinner stops and pull-to-refresh is disabled, so
                // the list cannot be reloaded by swiping.
                swipeRefreshLayoutSatisf.setRefreshing(false);
                swipeRefreshLayoutSatisf.setEnabled(false);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayoutSatisf.setRefreshing(false);
                swipeRefreshLayoutSatisf.setEnabled(false);
                if (!VolleyFunction.onErrorMessage(getActivity(), getActivity(), error)) {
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
                return TokenManager.getHeaderTokenRest();
            }
        };
        request.setTag("");
        Volley.newRequestQueue(getActivity()).stop();
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);

    }
    //getListTypeSatisfaction
 public void getListTypeSatisfaction() {
        // Loads the satisfaction types and replaces the local type table with them. Nothing in the
        // chain waits for this request.
        String url = IPClinique + REST.LIST_TYPE_SATISFACTION;
        Log.d(TAG3,url);

        final Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                typeSatisfactions = gson.fromJson(response, new TypeToken<ArrayList<TypeSatisfaction>>() {
                }.getType());
                Log.d(TAG3, typeSatisfactions.toString());
                typeSatisfactionDAO.deleteAllTypeSatisf();
                typeSatisfactionDAO.addListTypeSatisfaction(typeSatisfactions);

                // Reads the stored types back only to log them.
                Log.d("testttt222", "" + gson.toJson(typeSatisfactionDAO.getalltypesatisfaction()));


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!VolleyFunction.onErrorMessage(getActivity(), getActivity(), error)) {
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
                return TokenManager.getHeaderTokenRest();
            }
        };
        request.setTag("");
        Volley.newRequestQueue(getActivity()).stop();
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);

    }



    // isFindSatisf
 public void isFindSatisf() {
        // Asks the server whether this user already answered for this type. It runs after a
        // successful send.
        String url = IPClinique + REST.IS_FIND_SATISF+"username="+user.getUserName()+"&type="+type;
        Log.d("UrlLOg",url);

        final Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Boolean isFindSatisf = gson.fromJson(response, new TypeToken<Boolean>() {
                }.getType());
                // If the answer is true, the satisfaction entry is removed from the bottom
                // navigation. The Boolean is unboxed here.
                if(isFindSatisf)
                    ClientMedecinActivity.bottom_navigation.getMenu().removeItem(R.id.satisfaction);
                // Clears local answers and reloads them from the server, which restarts the chain
                // up to setTableLayout and prunes the themes just sent, then switches to the
                // client screen.
                satisfDAO.deleteAllSatisf();
                getListSatisfaction(Integer.parseInt(enquete.getIdEnquete()));
                ClientMedecinActivity.bottom_navigation.setSelectedItemId(R.id.client);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!VolleyFunction.onErrorMessage(getActivity(), getActivity(), error)) {
                    Alerte.getAlerte(getActivity(), false, "Une erreur est survenue !");
                }
            }
        }) {
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String  parsed;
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
                return TokenManager.getHeaderTokenRest();
            }
        };
        request.setTag("");
        Volley.newRequestQueue(getActivity()).stop();
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);

    }
 /**
  * Posts all answers as one JSON array. The view passed in stays disabled until either callback
  * runs.
  */
 public void AddSatisfaction(ArrayList<Satisfaction> satisfactions, View view) {
     	view.setEnabled(false);
        // Serialized once here. getBody sends these same bytes on each attempt.
        String reg = gson.toJson(satisfactions);
        Log.d("REG_ADD",reg);
        String url = IPClinique + REST.ADD_SATISFACTION;
        Log.d("UrlLOg",url);
        Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG1, response);
                Alerte.getAlerte(getActivity(), true, "Envoie effectué avec succès !");
                view.setEnabled(true);
                // After a successful post, isFindSatisf refreshes the navigation and the local
                // state.
                isFindSatisf();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.setEnabled(true);
                if (!VolleyFunction.onErrorMessage(getActivity(), getActivity(), error)) {
                    Alerte.getAlerte(getActivity(), false, "Une erreur est survenue !");
                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // The body stays null when reg is null or cannot be encoded, so the request goes
                // out without content.
                byte[] body = null;

                try {
					if(reg != null)
						body = reg.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    VolleyLog.e(reg, "utf-8");

                    body = null;
                }

                return body;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
                // The result is the HTTP status code as text, not the response body; that code is
                // what TAG1 logs. A null response gives an empty string.
                String result = "";
                if(networkResponse != null)
                    result = String.valueOf(networkResponse.statusCode);
                Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(networkResponse);
                return Response.success(result, cacheEntry);
            }

            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }
        };
        // The POST is not cached.
        request.setShouldCache(false);

        // Zero retries, so the answers are never posted a second time by Volley after a timeout.
        RetryPolicy policy = new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);

        getRequestQueue().add(request);
    }
}
