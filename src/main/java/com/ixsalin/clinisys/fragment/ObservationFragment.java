/*
 * Lists the nursing observations of the current patient file, filters them by date, and adds or
 * edits them. onCreateView loads the active user and clinic from local DAOs and connects both web
 * services. It fetches the sheet date once and all observations of DossierActivity.numDoss into
 * the full list, then shows them. The screen switches between a list panel (container2) and a form
 * panel (container1) by giving one full size and the other zero size. The isModeAjout flag, set by
 * showAjout and cleared by modification, decides whether saving creates a new observation or
 * updates the selected one.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.ObservationSwipeAdapter;
import com.ixsalin.clinisys.adapter.TracedtAdapter;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.ObservationInfirmierModel;
import com.ixsalin.clinisys.service.Tracedt;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.KeyboardUtil;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ObservationFragment extends Fragment {
    //UI
    View view;
    ListView lvObserv, lvHisto;
    TextView txtTitle, txtTitreAjout, txtTitreList;
    EditText editObservation;
    Button btnAnnuler, btnEnregistrer;
    ImageView btnAddObserv, imgAjout, imgListe;
    LinearLayout container1, container2, Linhistorique;
    ExpandableLayout expandableAjout, expandableListe;
    //VAriables
    ArrayList<ObservationInfirmierModel> observationInfirmierModelListAll = new ArrayList<>();
    /**
     * Filtered copy bound to the adapter. It is rebuilt from the full list by getListObservation
     * or getListObservationByDate.
     */
    ArrayList<ObservationInfirmierModel> observationInfirmierModelList = new ArrayList<>();
    /**
     * Observation being edited. Its operation number identifies the row when an update is sent.
     */
    ObservationInfirmierModel observationSelected = new ObservationInfirmierModel();
    //Objects
    ObservationSwipeAdapter observationSwipeAdapter;
    CliniqueDAO cliniqueDAO;
    Clinique clinique = new Clinique();
    public User user = new User();
    UserDAO userDAO;
    /**
     * Date fetched from the server once per view creation. Every new observation is stamped with
     * it rather than with the device date.
     */
    String dateFeuille;
    View btnDate;
    Calendar calendar = Calendar.getInstance();


    DatePickerDialog datePickerDialog;
    DecimalFormat formatter = new DecimalFormat("00");

    /**
     * Zero width and height collapse a panel without changing its visibility flag.
     */
    LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);
    LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    Boolean isModeAjout = true;
     /**
      * Builds a new picker on each call, starting on the last picked date (or today on first use).
      * A picked date is kept in calendar and formatted as day/month/year with two-digit day and
      * month, e.g. 5 March 2024 gives monthOfYear 2 and "05/03/2024". Cancelling (the button
      * labelled "VIDER") filters with an empty string, which every date contains, so the full list
      * comes back.
      */
     public void setupDate() {
        datePickerDialog =DatePickerDialog.newInstance(
              new DatePickerDialog.OnDateSetListener() {
                  @Override
                  public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                      Calendar calendar = Calendar.getInstance();
                      calendar.set(year, monthOfYear, dayOfMonth);
                      ObservationFragment.this.calendar = calendar;
                      String dateFormatted = formatter.format(dayOfMonth) + "/" + formatter.format(monthOfYear + 1) + "/" + year;
                      getListObservationByDate(dateFormatted);
                  }
              },
              calendar.get(Calendar.YEAR),
              calendar.get(Calendar.MONTH),
              calendar.get(Calendar.DAY_OF_MONTH)
      );
        datePickerDialog.setCancelText("VIDER");
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                  getListObservationByDate("");
              }
          });
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));




        datePickerDialog.setTitle("Choisir Date");
        // The host activity must be an androidx FragmentActivity, otherwise this cast throws
        // ClassCastException.
        datePickerDialog.show(((androidx.fragment.app.FragmentActivity) getActivity()).getSupportFragmentManager(), "DatePickerDialog");
     }
     /**
      * Clears the date filter: copies every observation into the bound list, empties the title and
      * switches to the list panel.
      */
     public void getListObservation() {
         txtTitle.setText("");
         observationInfirmierModelList.clear();
         observationInfirmierModelList.addAll((observationInfirmierModelListAll));
         observationSwipeAdapter = new ObservationSwipeAdapter(getActivity(), R.layout.list_item_observation_infirmiere, observationInfirmierModelList, ObservationFragment.this);
         lvObserv.setAdapter(observationSwipeAdapter);
        showList();
     }
    /**
     * Keeps observations whose formatted date contains the requested text. The match is by
     * substring, so partial dates also match and "" keeps them all. The requested text becomes the
     * title.
     */
    public void getListObservationByDate(String reguestdate) {
        txtTitle.setText(reguestdate);
        observationInfirmierModelList.clear();

        for (ObservationInfirmierModel observationInfirmierModel : observationInfirmierModelListAll){

            String dateFormatted = DateFunction.getDate(observationInfirmierModel.getDateObservation()) ;
            if (dateFormatted.contains(reguestdate))
            observationInfirmierModelList.add(observationInfirmierModel);
        }
        observationSwipeAdapter = new ObservationSwipeAdapter(getActivity(), R.layout.list_item_observation_infirmiere, observationInfirmierModelList, ObservationFragment.this);
        lvObserv.setAdapter(observationSwipeAdapter);
        showList();
    }
    /**
     * showAjout must run first, because it resets the mode to add and clears the text. The later
     * lines then switch to edit mode and fill in the observation.
     */
    public void modification(ObservationInfirmierModel observation) {
        showAjout();
        txtTitreAjout.setText("Modification Observation");
        isModeAjout = false;
        editObservation.setText(observation.getObservation());
        observationSelected = observation;
        // Puts the cursor after the existing text so typing appends to it.
        int position = editObservation.getText().length();
        editObservation.setSelection(position);
        Linhistorique.setLayoutParams(layoutParamsShow);
        // Change history for this operation, fetched from the server on the calling thread each
        // time an observation is opened for editing.
        ArrayList<Tracedt> HistoriqueList = DossierSoinWSService.listeHistoriqueObservInf(observation.getNumOpe());
        TracedtAdapter adapter = new TracedtAdapter(getActivity(), R.layout.list_item_historique, HistoriqueList);
        lvHisto.setAdapter(adapter);
    }

    public ObservationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_observation, container, false);
        expandableAjout = (ExpandableLayout) view.findViewById(R.id.expandableAjout);
        expandableListe = (ExpandableLayout) view.findViewById(R.id.expandableList);
        btnAnnuler = view.findViewById(R.id.btnAnnuler);
        btnEnregistrer = view.findViewById(R.id.btnEnregistrer);
        editObservation = view.findViewById(R.id.editObservation);
        lvObserv = view.findViewById(R.id.lvObservation);
        lvHisto = view.findViewById(R.id.lv_histo);
        txtTitle = view.findViewById(R.id.txt_title);
        txtTitreAjout = view.findViewById(R.id.txtTitreAjout);
        txtTitreList = view.findViewById(R.id.txtTitreListe);
        btnAddObserv = view.findViewById(R.id.btnAddOperation);
        container1 = view.findViewById(R.id.container1);
        container2 = view.findViewById(R.id.container2);
        Linhistorique = view.findViewById(R.id.Linhistorique);
        imgAjout = view.findViewById(R.id.imgAjout);
        imgListe = view.findViewById(R.id.imgListe);
        btnDate=view.findViewById(R.id.btnDate);

        userDAO = new UserDAO(getActivity());
        cliniqueDAO = new CliniqueDAO(getActivity());
        // Active user from the local database. The clinic and its server URL are looked up from
        // the user's clinic code, and both services connect to that URL.
        user = userDAO.getUserActive();
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        DossierSoinWSService.Connection(clinique.getUrlServer(user));
        dateFeuille = DossierSoinWSService.GetDateFeuille();

        WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
        observationInfirmierModelListAll = WebServiceMedecinEventsService.getObservationInfirmierByNumDoss(DossierActivity.numDoss);
        getListObservation();
        // Returning false lets the touch continue to the form's own views after the keyboard is
        // hidden.
        container1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideSoftKeyboard(getActivity());
                return false;
            }
        });
        btnEnregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean result = false;

                try {

                    // Empty text never reaches the server; the user gets a warning alert instead.
                    if (editObservation.getText().length() > 0) {
                        if (isModeAjout) {
                            Calendar cal = Calendar.getInstance();
                            // The hour comes from the server and the minute from the device. The
                            // minute isn't padded, e.g. hour 9 and minute 5 give "9:5". A
                            // non-numeric hour throws NumberFormatException, nothing is saved
                            // and a failure alert is shown.
                            int hour = Integer.valueOf(DossierSoinWSService.GetHour());
                            ObservationInfirmierModel observation = new ObservationInfirmierModel();
                            observation.setCodeInfirmier(user.getUserName());
                            observation.setDateObservation(dateFeuille);
                            observation.setNumeroDossier(DossierActivity.numDoss);
                            observation.setObservation(String.valueOf(editObservation.getText()));
                            // The time is the server hour followed by the device minute without
                            // padding.
                            observation.setHeureObservation(String.valueOf(hour) + ":" + String.valueOf(cal.get(Calendar.MINUTE)));
                            WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
                            result = WebServiceMedecinEventsService.createObservationInfirmier(observation);
                            if (result) {
                                Alerte.getAlerte(getActivity(), result, "Observation ajoutée avec Succès!");
                                // After a successful create, the full list is fetched again and
                                // shown unfiltered, so the new row appears.
                                observationInfirmierModelListAll = WebServiceMedecinEventsService.getObservationInfirmierByNumDoss(DossierActivity.numDoss);
                                getListObservation();
                            } else {
                                Alerte.getAlerte(getActivity(), result, "Observation non ajoutée!");
                            }
                        } else {
                            // Update path: sends the new text, the current user's name and the
                            // selected operation number. On success it reloads the list the same
                            // way as a create.
                            String Text = String.valueOf(editObservation.getText());
                            String CodeUser = user.getUserName();
                            String NumOp = observationSelected.getNumOpe();
                            DossierSoinWSService.Connection(clinique.getUrlServer(user));
                            result = DossierSoinWSService.updateObservationInfermiere(Text, CodeUser, NumOp);
                            if (result) {
                                Alerte.getAlerte(getActivity(), result, "Observation modifiée avec Succès!");
                                observationInfirmierModelListAll = WebServiceMedecinEventsService.getObservationInfirmierByNumDoss(DossierActivity.numDoss);
                                getListObservation();
                            } else {
                                Alerte.getAlerte(getActivity(), result, "Observation non modifiée!");
                            }
                        }
                    } else {
                        Alerte.getAlerte(getActivity(), false, "Veuillez saisir une observation !");
                    }
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                    Alerte.getAlerte(getActivity(), false, "Observation non ajoutée!");
                }
            }
        });
        btnAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns to the list and also drops any date filter by rebuilding it from
                // the full list.
                showList();
                getListObservation();
            }
        });
        btnAddObserv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAjout();
            }
        });
        imgAjout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the list panel as it was, without reloading or clearing the filter.
                showList();
            }
        });
        // The date button and the title both open the picker.
        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupDate();
            }
        });
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupDate();
            }
        });


        try {
            // Hides the add button for users whose nature is "Médecin" in any case or whose group
            // contains "medecin". A null field throws, and that also lands in the catch that hides
            // the button.
            if (user.getNature_user_DS().equalsIgnoreCase("Médecin") || user.getGrp().toLowerCase().contains("medecin")) {
                btnAddObserv.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            btnAddObserv.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Resets the form for a new entry: clears the text, switches to add mode, hides the history
     * panel, and shows the form in place of the list.
     */
    public void showAjout (){
        txtTitreAjout.setText("Ajout Observation");
        editObservation.setText("");
        isModeAjout = true;
        Linhistorique.setLayoutParams(layoutParamsHide);
        container1.setLayoutParams(layoutParamsShow);
        container2.setLayoutParams(layoutParamsHide);

    }
    /**
     * Shows the list in place of the form and hides the keyboard. The history panel is left as it
     * is and stays hidden only because the form panel is collapsed.
     */
    public void showList (){
        container1.setLayoutParams(layoutParamsHide);
        container2.setLayoutParams(layoutParamsShow);
        KeyboardUtil.hideSoftKeyboard(getActivity());
    }
}
