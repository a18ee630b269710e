/*
 * Builds a pharmacy order for the patient file open in DossierActivity, submits it, and shows the
 * orders placed on a chosen date. onCreateView loads the patient, fills the pharmacy list and
 * selects its first entry, binds adapters and starts loading doctors, then wires the article and
 * doctor autocompletes; both search through web services 700 ms after the last keystroke. Picked
 * articles go into the static articleCommandeeList shown by lvMedicament. Saving goes vérifier →
 * alert → enregister, which sends the lines through the web-service call chosen by the selected
 * pharmacy's type code. Two expandable panels toggle between order entry and the order list.
 */
package com.ixsalin.clinisys.fragment;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.ArticleAdapter;
import com.ixsalin.clinisys.adapter.ArticleCommandeePharmacieAdapter;
import com.ixsalin.clinisys.adapter.CommandePharmacieAdapter;
import com.ixsalin.clinisys.adapter.MedecinAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.CommandePHweb;
import com.ixsalin.clinisys.service.InfoPatient;
import com.ixsalin.clinisys.service.Listcodelibelleqte;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.Pharmacie;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.service.Vtraitement;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import com.ixsalin.clinisys.utils.ErrorLogger;
import net.cachapa.expandablelayout.ExpandableLayout;

public class PharmacieFragment extends Fragment {
    LinearLayout mainLayout, Lbutton;
    /**
     * Static, so it outlives one fragment instance. getListPharmacie sets it to the first pharmacy
     * and changerPharmacie replaces it. Its type code picks the submit call in enregister, and its
     * codeDep picks the article search in getListArticle.
     */
    public static Pharmacie pharmacieSelected = new Pharmacie();
    /**
     * Static order lines. The same list object is handed to ArticleCommandeePharmacieAdapter, so
     * it is emptied with clear() rather than reassigned. It is cleared in onCreateView, after a
     * successful submit and on every pharmacy change.
     */
    public static ArrayList<Vtraitement> articleCommandeeList = new ArrayList<>();
    ExpandableLayout expandableCommande, expandableListe;
    TextView txtTitle, txtTitreVlist;
    public static AutoCompleteTextView autoCompleteArticle;
    AutoCompleteTextView autoCompleteMedecin;
    Button btnEnregistrer;
    ListView lvMedicament, lv;
    View view, viewTrait;
    CommandePharmacieAdapter commandePharmacieAdapter;
    ArticleCommandeePharmacieAdapter articleCommandeePharmacieAdapter;
    ArticleAdapter articleAdapter;
    ImageView btnMenu, imgCommande, imgListCmd;
    TextView txtListCmd;
    View btnDate;
    Handler handler = new Handler();
    int postion = 0;
    EditText edtdateCmde;
    String lastChar = "";
    long startTime = 0;
    Calendar calendar;
    MedecinAdapter medecinAdapter;
    /**
     * True only after a doctor is picked from the dropdown or set by BigAfficheListeMedecin. Any
     * text change in the doctor field resets it to false, and vérifier refuses to save while it is
     * false.
     */
    Boolean medecinSelectionFromPopUp = false;
    /**
     * Set to true when the user touches the matching field and set to false before code calls
     * setText on it. The debounced searches run only while the flag allows them, so text written
     * by code does not start a web-service search.
     */
    public static Boolean autoCompleteArticleIsSelected, autoCompleteMedecinIsSelected;
    /**
     * The doctor whose code is sent with the order. It starts as an empty Medecin until a doctor
     * is loaded or picked.
     */
    Medecin medecinSelected = new Medecin();
    /**
     * isEtage is passed to getTraitementInterne as the string "true" or "false". isNuit is
     * computed in getListPharmacie; it chooses the night call for type "PC" and is passed to the
     * external-order call.
     */
    Boolean isEtage = false, isNuit = false;
    Client client = new Client();
    ClientDAO clientDAO;
    Boolean test = false;
    ArrayList<Pharmacie> pharmacieList = new ArrayList<>();
    /**
     * Suggestions for the article autocomplete. getListArticle makes this field point at a new
     * list, so getLVArticle must rebuild the adapter after each search.
     */
    ArrayList<Vtraitement> articleList = new ArrayList<>(), articleListTop = new ArrayList<>();
    ArrayList<Medecin> medecinList = new ArrayList<>();
    ArrayList<CommandePHweb> commandePHwebList = new ArrayList<>();
     DatePickerDialog datePickerDialog;
    /**
     * Back-key state: true for 3 seconds after a back press that showed the quit toast.
     */
    Boolean exit=false;
    InfoPatient infoPatient = new InfoPatient();
    /**
     * Filled by the authentication dialog in alert. user's name is sent as the author of the order
     * in enregister.
     */
    Authentification authentification=new Authentification();
    User user= new User();

    public PharmacieFragment() {

    }



    /**
     * Inflates the layout and binds views, then loads the patient record, the pharmacies, the
     * adapters and the doctors, and registers every listener before returning the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pharmacie, container, false);
        expandableCommande = (ExpandableLayout) view.findViewById(R.id.expandableCommande);
        expandableListe = (ExpandableLayout) view.findViewById(R.id.expandableListe);

        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        Lbutton = (LinearLayout) view.findViewById(R.id.Lbutton);
        viewTrait = view.findViewById(R.id.viewTrait);

        lvMedicament = (ListView) view.findViewById(R.id.lvMedicament);
        lvMedicament.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        lv = (ListView) view.findViewById(R.id.lv);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        autoCompleteMedecin = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteMedecin);

        btnMenu = (ImageView) view.findViewById(R.id.btnMenu);

        imgCommande = (ImageView) view.findViewById(R.id.imgCommande);
        imgListCmd = (ImageView) view.findViewById(R.id.imgListCmd);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitreVlist = (TextView) view.findViewById(R.id.txtTitreVlist);
        txtListCmd = (TextView) view.findViewById(R.id.txtListCmd);
        edtdateCmde = (EditText) view.findViewById(R.id.edtdateCmde);
        btnDate = view.findViewById(R.id.btnDate);

        btnEnregistrer = (Button) view.findViewById(R.id.btnEnregistrer);

        autoCompleteArticle = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteArticle);
        autoCompleteArticle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        clientDAO = new ClientDAO(getActivity());
        // Reads the patient locally by DossierActivity.numDoss and codCli. The floor code on this
        // record feeds the pharmacy list and several submit calls.
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
        edtdateCmde.setText(DateFunction.getCurrentDate());
        calendar = Calendar.getInstance();

        // When the local record has no floor code, the floor and service come from the web
        // service. This has to happen before getListPharmacie, which builds a pharmacy entry from
        // client.getEtage() and client.getService().
        if (client.getEtage() == null || client.getEtage().length() == 0) {
            infoPatient = DossierSoinWSService.GetClientByNumDoss(DossierActivity.numDoss);
            client.setEtage(infoPatient.getCodeEtage());
            client.setService(infoPatient.getEtage());
        }

        // The static order list may still hold lines from an earlier instance, so it is emptied
        // first. The pharmacy is selected before the article adapters are bound, and the doctor
        // list is loaded off the UI thread.
        articleCommandeeList.clear();
        getListPharmacie();
        getLVArticle();
        getLvArticleCommande();
        new BigAfficheListeMedecin().execute();
        // animation

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
        view.findViewById(R.id.btnSearch).startAnimation(animation);

        // hide keyboard

        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    mainLayout.requestFocus();
                    // Touching the background clears row selection in the order list, redraws it
                    // and hides the keyboard. Returning false lets the touch continue to other
                    // handlers.
                    articleCommandeePharmacieAdapter.notifyDataSetChanged();
                    OtherFunction.hideSoftKeyboard(mainLayout, getActivity());
                    clearFocus();
                    MessageLog.MessageInfo(new Exception().getStackTrace(),
                            articleCommandeeList.toString());
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                return false;

            }
        });

        // click listener
        imgCommande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandable();
            }
        });
        imgListCmd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandable();
            }
        });
        txtTitreVlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandable();
            }
        });

        viewTrait.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                getExpandable();
                return false;
            }
        });
        txtListCmd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandable();
            }
        });
        btnEnregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vérifier();
            }
        });

        // Marks the article field as user-driven, so afterTextChanged schedules a search even when
        // the text is empty. Returning false keeps normal touch handling.
        autoCompleteArticle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                autoCompleteArticleIsSelected = true;
                return false;
            }
        });
        autoCompleteMedecin.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When doctors are loaded, the dropdown opens 1000 ms after the touch, but only if
                // the article field is empty at that moment.
                autoCompleteMedecinIsSelected = true;
                if (medecinList.size() > 0) {
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if(autoCompleteArticle.getText().toString().equals("")) {
                                autoCompleteMedecin.showDropDown();
                            }
                        }

                    }, 1000);

                }
                return false;
            }
        });
        // Debounces doctor searches. Each change cancels the pending Timer and schedules a new one
        // for 700 ms later, so only a pause ends in a search. Example: keys at 0, 200 and 400 ms
        // give one search, about 1100 ms in.
        autoCompleteMedecin.addTextChangedListener(new TextWatcher() {
            private Timer timer = new Timer();
            {
                // The instance initializer cancels the first Timer at once. Timer.cancel may be
                // called again on it, so the first keystroke's cancel is harmless.
                timer.cancel();
            }
            private final long DELAY = 700;
            private Handler mTimerHandler = new Handler();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The search text is captured and lowercased at keystroke time. The delayed task
                // uses this value, not the field's later text.
                final String search = autoCompleteMedecin.getText().toString().toLowerCase(Locale.getDefault());
                try {
                    timer.cancel();
                    timer = new Timer();
                    final Timer current = timer;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The task cancels its own Timer after its single run so that Timer's
                            // thread ends. The UI work is posted through mTimerHandler, which was
                            // created on the UI thread, because TimerTask runs on the Timer
                            // thread.
                            current.cancel();
                            mTimerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Searches only while the user is driving the field. The code
                                    // paths that set the text first set this flag to false.
                                    if (autoCompleteMedecinIsSelected) {
                                        getSpinnerMedecin(search);
                                        autoCompleteMedecin.showDropDown();
                                    }
                                }
                            });
                        }

                    }, DELAY);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change, including one made by setText, marks the doctor as not
                // confirmed. This is why onItemClick and onPostExecute set
                // medecinSelectionFromPopUp back to true after their setText call.
                medecinSelectionFromPopUp = false;
                autoCompleteMedecin.setBackgroundColor(Color.parseColor("#FFF8F9"));

            }
        });

        // Same 700 ms debounce as the doctor field, driven from afterTextChanged. A timer is
        // scheduled when the text is non-empty or the field was touched, but the posted work
        // searches only for non-empty text.
        autoCompleteArticle.addTextChangedListener(new TextWatcher() {
            private Timer timer = new Timer();
            {
                timer.cancel();
            }
            private final long DELAY = 700;
            private Handler mTimerHandler = new Handler();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String search = autoCompleteArticle.getText().toString().toLowerCase(Locale.getDefault());
                try {
                    if (search.length() > 0 || autoCompleteArticleIsSelected) {
                        timer.cancel();
                        timer = new Timer();
                        final Timer current = timer;
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                current.cancel();
                                mTimerHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                            if (search.length() > 0) {
                                                // getListArticle replaces articleList, so
                                                // getLVArticle rebinds the adapter before the
                                                // dropdown is shown.
                                                getListArticle(search);
                                                getLVArticle();
                                                autoCompleteArticle.showDropDown();
                                            }
                                    }
                                });
                            }

                        }, DELAY);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // position is used as an index into articleList. An article already in the order, matched
        // by name ignoring case, is refused with an alert.
        autoCompleteArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (findArticle(articleCommandeeList,
                        articleList.get(position).getDesart()) == false) {
                    // The flag is cleared before setText(""), so the resulting afterTextChanged
                    // sees empty text and a false flag and schedules nothing.
                    autoCompleteArticleIsSelected = false;
                    autoCompleteArticle.setText("");
                    addLvMedicament(position);

                } else {
                    autoCompleteArticle.setText("");
                    Alerte.getAlerte(getActivity(), false, "Médicament déjà commandé");
                }
            }
        });

        autoCompleteMedecin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // setText fires afterTextChanged, which resets medecinSelectionFromPopUp. The flag
                // and the background color are therefore set after it, marking the doctor as
                // confirmed.
                autoCompleteMedecin.setText(medecinList.get(position).getNomMed());
                medecinSelected = medecinList.get(position);
                autoCompleteMedecinIsSelected = false;
                medecinSelectionFromPopUp = true;
                autoCompleteMedecin.setBackgroundColor(Color.parseColor("#F2FAF2"));

            }
        });

        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title and the menu button both open the order panel and the pharmacy menu
                // anchored on btnMenu. The work is posted to handler, so it runs on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showCommande();
                                getPopupMenu(getActivity(), btnMenu, txtTitle);
                            }
                        });
                    }
                }).start();

            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showCommande();
                                getPopupMenu(getActivity(), btnMenu, txtTitle);

                            }
                        });
                    }
                }).start();

            }
        });

        // BACK BUTTON

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // A back-key event while exit is false shows a toast, sets exit and clears it 3 seconds
        // later. One that arrives while exit is true returns false and is left to default
        // handling. Every other key event is consumed by returning true.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (exit) {
                        return false;
                    } else {
                        Toast.makeText(getActivity(), "Appuyer une autre fois pour Quitter", Toast.LENGTH_SHORT).show();
                        exit=true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                exit=false;
                            }
                        }, 3 * 1000);
                    }

                }
                return true;
            }
        });


        // Both the date field and its button open the picker.
        edtdateCmde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatePharmacie(v);
            }
        });
        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatePharmacie(v);
            }
        });

        return view;
    }



    /**
     * Opens a date picker initialised from calendar. Choosing a date updates calendar, writes the
     * formatted date into edtdateCmde and reloads the order list for that date. The host activity
     * must be an androidx FragmentActivity, because of the cast used to show the dialog.
     */
    public void getDatePharmacie(View v) {

        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);
                edtdateCmde.setText(PlanificationFragment.getDateString(calendar));
                new BigAfficheListeCommandePharmacie().execute();

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setCancelText("Annuler");
        // Cancelling leaves calendar, the date field and the list unchanged.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        // The minimum date is the current day, so earlier dates cannot be chosen in the picker.
        datePickerDialog.setMinDate(Calendar.getInstance());
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choisir Date");
        datePickerDialog.show(((androidx.fragment.app.FragmentActivity) getActivity()).getSupportFragmentManager(), "DatePickerDialog");
    }

    /**
     * Expands the order-entry panel, collapses the list and swaps the two header icons to match.
     */
    public void showCommande() {
        imgCommande.setImageResource(R.drawable.ic_add_white_24dp);
        imgListCmd.setImageResource(R.drawable.ic_list_white_24dp);
        expandableCommande.setExpanded(true);
        expandableListe.setExpanded(false);
    }

    /**
     * Expands the list panel and reloads the orders for the date in edtdateCmde on every opening.
     */
    public void showList() {
        imgCommande.setImageResource(R.drawable.ic_list_white_24dp);
        imgListCmd.setImageResource(R.drawable.ic_add_white_24dp);
        expandableListe.setExpanded(true);
        expandableCommande.setExpanded(false);
        new BigAfficheListeCommandePharmacie().execute();
    }

    /**
     * showList runs when expandableCommande.isExpanded() returns true. Otherwise showCommande runs.
     */
    public void getExpandable() {
        if (expandableCommande.isExpanded())
            showList();
        else
            showCommande();
    }

    /**
     * Turns suggestion i into an order line with a starting quantity of 1. It is accepted when its
     * stock quantity is above 0 or the selected pharmacy type is "PEX". Example: an article with
     * quantity 0 at a "PC" pharmacy gets "Stock indisponible". The new row becomes the only
     * selected row, is scrolled into view, and the save button changes text color.
     */
    public void addLvMedicament(int i) {
        Vtraitement ligne = new Vtraitement(articleList.get(i));
        if (ligne.getQuantite() > 0 || pharmacieSelected.getTypePhar().equalsIgnoreCase("PEX") == true) {
            ligne.setQuantiteCommand(1);
            articleCommandeeList.add(ligne);
            clearFocus();
            articleCommandeeList.get(articleCommandeeList.size() - 1).setSelected(true);
            articleCommandeePharmacieAdapter.notifyDataSetChanged();
            lvMedicament.setSelection(articleCommandeeList.size() - 1);
            btnEnregistrer.setTextColor(Color.parseColor("#3276b1"));
        } else {
            Alerte.getAlerte(getActivity(), false, "Stock indisponible");
        }
    }

    /**
     * A new adapter is built each time because articleList may now be a different list object.
     */
    public void getLVArticle() {
        articleAdapter = new ArticleAdapter(getActivity(), R.layout.row_article,

                articleList);
        autoCompleteArticle.setAdapter(articleAdapter);
    }

    /**
     * Rebinds the order list to articleCommandeeList after it has been cleared or refilled.
     */
    public void getLvArticleCommande() {
        articleCommandeePharmacieAdapter = new ArticleCommandeePharmacieAdapter(getActivity(),
                R.layout.row_art_commande_pharmacie, articleCommandeeList);
        lvMedicament.setAdapter(articleCommandeePharmacieAdapter);
    }

    // find article where name = name
    public static Boolean findArticle(ArrayList<Vtraitement> articles, String articleName) {
        try {
            for (int i = 0; i < articles.size(); i++) {
                if (articles.get(i).getDesart().equalsIgnoreCase(articleName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    // clear the focus
    public static void clearFocus() {
        try {
            for (int i = 0; i < articleCommandeeList.size(); i++) {
                articleCommandeeList.get(i).setSelected(false);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Compares trimmed names ignoring case and returns the first matching index, or -1 when there
     * is no match or an exception occurs. Example: "ABC " matches "abc".
     */
    public static int shearchMedecinPosition(ArrayList<Medecin> medecinList, String nomMedecin) {
        try {
            for (int i = 0; i < medecinList.size(); i++) {
                if (medecinList.get(i).getNomMed().trim().equalsIgnoreCase(nomMedecin.trim())) {
                    return i;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return -1;
    }

    /**
     * Asks for credentials in a dialog whose user field is prefilled from DossierActivity.user.
     * Valider checks them through the web service, copies the returned name and password into
     * user, and calls enregister only when both are non-empty. Any exception shows "Erreur de
     * Saisie !".
     */
    private void alert() {
        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        final View alertDialogView = layoutInflater.inflate(R.layout.dialog_authentification, null);
        android.app.AlertDialog.Builder builder;
        builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setView(alertDialogView);
        builder.setTitle("Authentification");
        builder.setIcon(R.drawable.ic_lock_open_black_24dp);

        EditText etUser=(EditText) alertDialogView.findViewById(R.id.etUser);
        etUser.setText(DossierActivity.user.getUserName());

        builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    EditText etUser=(EditText) alertDialogView.findViewById(R.id.etUser);
                    EditText etPassWord=(EditText) alertDialogView.findViewById(R.id.etPassWord);

                    authentification=DossierSoinWSService.GetAuthentification(etUser.getText().toString(),etPassWord.getText().toString());
                    user.setUserName(authentification.getUserName());
                    user.setPassWord(authentification.getPassWord());
                    if(!user.getUserName().equals("") && !user.getPassWord().equals(""))
                        enregister();


                }catch (Exception e){
                    Alerte.getAlerte(getActivity(),false,"Erreur de Saisie !");
                    MessageLog.CatchMessage(new Exception().getStackTrace(),e);
                }

            }
        });

        builder.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }

        });

        builder.show();
    }

    // method verif
    public void vérifier() {
        if (shearchMedecinPosition(medecinList, autoCompleteMedecin.getText().toString()) >= 0
                && medecinSelectionFromPopUp) {
            if (articleCommandeeList.size() > 0) {
                if(DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss))
                {
                    Alerte.getAlerte(getActivity(), false, "Ce patient est autorisé de sortir");
                }else{
                    alert();
                }
            } else {
                Alerte.getAlerte(getActivity(), false, "Merci d'ajouter un article");
            }
        } else {
            Alerte.getAlerte(getActivity(), false, "Merci de choisir un médecin");
        }
    }

    // method enregister commande pharmacie
    public void enregister() {
        String msg = "";
        mainLayout.requestFocus();
        OtherFunction.hideSoftKeyboard(mainLayout, getActivity());
        clearFocus();
        ArrayList<Listcodelibelleqte> articlesList = new ArrayList<Listcodelibelleqte>();
        // Lines with quantity 0 are left out. Each sent line carries the article code, the label,
        // the quantity and an empty numTr.
        for (int i = 0; i < articleCommandeeList.size(); i++) {
            if (articleCommandeeList.get(i).getQuantiteCommand() > 0) {
                Listcodelibelleqte article = new Listcodelibelleqte();
                article.setCod(articleCommandeeList.get(i).getCodart());
                article.setLibelle(articleCommandeeList.get(i).getDesart());
                article.setNumTr("");
                article.setQte(articleCommandeeList.get(i).getQuantiteCommand());
                articlesList.add(article);
            }
        }

        // The type code picks the call. "PC" uses the night or central call according to isNuit,
        // with the pharmacy's codeDep. "PS" and "PET" pass the patient floor, "APE" uses the
        // reserve call with codeDep, and "PEX" passes the floor and isNuit. Any other code makes
        // no call, so msg stays empty.
        switch (pharmacieSelected.getTypePhar()) {
            case "PC":
                if (isNuit) {
                    msg = WebServiceMedecinEventsService.ajoutCommandePharmacieNuit(client.getNumDoss(),
                            articlesList, pharmacieSelected.getCodeDep(), user.getUserName(), DossierActivity.dateFeuille,
                            medecinSelected.getCodMed());
                } else
                    msg = WebServiceMedecinEventsService.ajoutCommandePharmacieCentrale(client.getNumDoss(),
                            articlesList, pharmacieSelected.getCodeDep(), user.getUserName(), DossierActivity.dateFeuille,
                            medecinSelected.getCodMed());
                break;
            case "PS":
                msg = WebServiceMedecinEventsService.ajoutCommandePharmacieStupefiant(client.getNumDoss(),
                        articlesList, client.getEtage(), user.getUserName(), DossierActivity.dateFeuille,
                        medecinSelected.getCodMed());
                break;
            case "PET":
                msg = WebServiceMedecinEventsService.ajoutCommandePharmacieReserve(client.getNumDoss(),
                        articlesList, client.getEtage(), user.getUserName(), DossierActivity.dateFeuille,
                        medecinSelected.getCodMed());
                break;
            case "APE":
                msg = WebServiceMedecinEventsService.ajoutCommandePharmacieReserve(client.getNumDoss(),
                        articlesList, pharmacieSelected.getCodeDep(), user.getUserName(), DossierActivity.dateFeuille,
                        medecinSelected.getCodMed());
                break;
            case "PEX":
                msg = WebServiceMedecinEventsService.ajoutCommandePharmacieExterne(client.getNumDoss(),
                        articlesList, client.getEtage(), user.getUserName(), DossierActivity.dateFeuille,
                        medecinSelected.getCodMed(), isNuit);
                break;
        }

        // The reply is compared to "succes" and "echec" ignoring case, and any other text is shown
        // as it is. Arabic locales get separate messages.
        Locale current = getActivity().getResources().getConfiguration().locale;
        if (msg.equalsIgnoreCase("succes")) {
            switch (current.getLanguage()) {
                case "ar":
                    Alerte.getAlerte(getActivity(), true, "??? ??????? ????? ");
                    break;
                default:
                    Alerte.getAlerte(getActivity(), true,
                            "Commandes " + pharmacieSelected.getLibelle() + " effectuées avec succès");
            }

            // After a success the order is emptied, the list is rebound and the save button
            // returns to its idle text color.
            articleCommandeeList.clear();
            getLvArticleCommande();
            btnEnregistrer.setTextColor(Color.parseColor("#BBDEFB"));

        } else {
            if (msg.equalsIgnoreCase("echec")) {
                switch (current.getLanguage()) {
                    case "ar":
                        Alerte.getAlerte(getActivity(), false, "????? ?? ???  ");
                        break;
                    default:
                        Alerte.getAlerte(getActivity(), false,
                                "Commandes " + pharmacieSelected.getLibelle() + " non effectuées ");
                }

            } else {
                Alerte.getAlerte(getActivity(), false, msg);
            }
        }

    }

    /**
     * Builds the pharmacy list in a fixed order: the floor's available pharmacy from
     * pharmacieDispo, then the fixed entries with types "PEX", "PS" and "PET", then the other
     * floor pharmacies. The first entry becomes selected. isNuit is false only when its codeDep
     * equals "99" ignoring case. If a call throws, the error is logged and the earlier selection
     * stays.
     */
    public void getListPharmacie() {
        try {
            pharmacieList.clear();
            pharmacieList.add(WebServiceMedecinEventsService.pharmacieDispo(client.getEtage()));

            pharmacieList.add(new Pharmacie("Ex", "Externe", "Ex", "PEX"));
            pharmacieList.add(new Pharmacie("Stup", "Stupéfiant", "Stup", "PS"));
            pharmacieList
                    .add(new Pharmacie(client.getEtage(), client.getService(), client.getEtage(), "PET"));
            pharmacieList.addAll(WebServiceMedecinEventsService.autrePharmacieEtage());
            if (pharmacieList.size() > 0) {
                pharmacieSelected = pharmacieList.get(0);
                isNuit=pharmacieSelected.getCodeDep().equalsIgnoreCase("99") ?false:true;
                txtTitle.setText(pharmacieList.get(0).getLibelle());
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }

    /**
     * Adds one menu item per pharmacy, titled with its label, after the items from the menu
     * resource. A click is posted to the UI thread. If order lines exist, a confirmation must be
     * accepted before changerPharmacie runs; otherwise it runs at once.
     */
    public void getPopupMenu(final Context mContext, View view, final TextView txtTitle) {
        PopupMenu popup;
        popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.activity_edit_centre_hospitalier, popup.getMenu());
        for (int i = 0; i < pharmacieList.size(); i++) {
            popup.getMenu().add(pharmacieList.get(i).getLibelle());
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    if (articleCommandeeList.size() > 0) {
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("Confirmation")
                                                .setMessage("Voulez vous quitter sans enregistrer la commande "
                                                        + pharmacieSelected.getLibelle() + " ?")
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        new Thread(new Runnable() {
                                                            public void run() {
                                                                handler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        changerPharmacie(item);
                                                                    }
                                                                });
                                                            }
                                                        }).start();

                                                    }
                                                }).setNegativeButton("Non", null).show();
                                    } else {

                                        changerPharmacie(item);
                                    }
                                } catch (Exception e) {
                                    ErrorLogger.log(e);
                                }
                            }

                        });
                    }
                }).start();

                return true;
            }
        });

        popup.show();

    }

    /**
     * Selects the pharmacy whose label equals the item title ignoring case; with duplicate labels
     * the last match wins. The pending order is dropped, the articles are reloaded with an empty
     * search for the new pharmacy, and the dropdown is shown. isNuit keeps the value set in
     * getListPharmacie.
     */
    public void changerPharmacie(MenuItem item) {
        txtTitle.setText(item.getTitle());
        for (int i = 0; i < pharmacieList.size(); i++) {
            if (pharmacieList.get(i).getLibelle().equalsIgnoreCase(item.getTitle().toString())) {
                pharmacieSelected = pharmacieList.get(i);
            }
        }
        articleCommandeeList.clear();
        getLvArticleCommande();
        getListArticle("");
        getLVArticle();
        autoCompleteArticle.showDropDown();

    }

    // big methode get med
    public class BigAfficheListeMedecin extends AsyncTask<Void, Integer, Void> {
        ArrayList<Medecin> loadedList;

        @Override
        public Void doInBackground(Void... params) {
            try {
                ArrayList<Medecin> list = (DossierSoinWSService.getListMedecinLikeNomMed(client.getMedecin()));
                int position = shearchMedecinPosition(list, client.getMedecin());
                if (position >= 0) {
                    // The patient's doctor is inserted again at index 0 and selected. Example: [A,
                    // B, C] with doctor B becomes [B, A, B, C].
                    list.add(0, list.get(position));
                    medecinSelected = list.get(0);
                }
                // The list and adapter are handed over and attached in onPostExecute.
                loadedList = list;

            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            try {
                // When loading failed, loadedList is null and the earlier list and adapter stay in
                // place.
                if (loadedList != null) {
                    medecinList = loadedList;
                    medecinAdapter = new MedecinAdapter(getActivity(), R.layout.row_medecin, medecinList);
                }
                autoCompleteMedecin.setAdapter(medecinAdapter);
                // The flag is cleared before setText so the watcher does not search.
                // medecinSelectionFromPopUp is set last because setText resets it.
                autoCompleteMedecinIsSelected = false;
                autoCompleteMedecin.setText(medecinSelected.getNomMed().toString());
                autoCompleteMedecin.setBackgroundColor(Color.parseColor("#F2FAF2"));
                autoCompleteMedecin.dismissDropDown();
                medecinSelectionFromPopUp = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // methode get spinner MEDecin
    public void getSpinnerMedecin(final String medecin) {
        try {
            medecinList.clear();
            medecinList = DossierSoinWSService.getListMedecinLikeNomMed(medecin);
            int position = shearchMedecinPosition(medecinList, client.getMedecin());
            if (position >= 0) {
                medecinList.add(0, medecinList.get(position));
            }
            medecinAdapter = new MedecinAdapter(getActivity(), R.layout.row_medecin, medecinList);
            autoCompleteMedecin.setAdapter(medecinAdapter);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }

    //get Liste article
    public void getListArticle(final String article) {
        try {
            articleList.clear();
            if (pharmacieSelected.getCodeDep().equalsIgnoreCase("EX")) {
                articleList = WebServiceMedecinEventsService.getTraitementExterne(article);

            } else {
                if (pharmacieSelected.getCodeDep().equalsIgnoreCase("Stup")) {
                    articleList = WebServiceMedecinEventsService.getStupifiant(article, client.getEtage());
                } else {
                    articleList = WebServiceMedecinEventsService.getTraitementInterne(article,
                            pharmacieSelected.getCodeDep(), isEtage + "");
                }
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }

    // load the pharmacy orders for the chosen date
    public class BigAfficheListeCommandePharmacie extends AsyncTask<Void, Integer, Void> {

        @Override
        public Void doInBackground(Void... params) {
            commandePHwebList = WebServiceMedecinEventsService.listeCommandePharmaciePrescrit(DossierActivity.numDoss,
                    edtdateCmde.getText().toString());

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                commandePharmacieAdapter = new CommandePharmacieAdapter(getActivity(), R.layout.row_commande_pharmacie,
                        commandePHwebList);
                lv.setAdapter(commandePharmacieAdapter);
                setListViewHeight(lv,commandePHwebList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Sets the list height to 55 pixels per row, with no density scaling. Example: 4 orders give
     * 220 px, and 0 orders give a height of 0.
     */
    public void setListViewHeight(ListView list, int size) {
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = 55 * size;
        list.setLayoutParams(params);
        list.requestLayout();
    }
}
