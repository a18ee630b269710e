package com.ixsalin.clinisys.fragment;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.PosologieAdapter;
import com.ixsalin.clinisys.adapter.VListTraitementSwipeAdapter;
import com.ixsalin.clinisys.service.Heure;
import com.ixsalin.clinisys.service.VoieAdministration;
import com.ixsalin.clinisys.service.VuFavorisPosologieMedecinpc;
import com.ixsalin.clinisys.utils.PlanifFunction;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.ReaWSService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import logging.ErrorLogger;
import net.cachapa.expandablelayout.ExpandableLayout;
import picker.DatePickerDialog;

/**
 * Fragment for the planning screen. Views and state live in static fields so the static methods
 * here can reach them without an instance; they must be assigned before any of those methods runs,
 * and a newer instance overwrites the references held for an older one.
 */
public class PlanificationFragment extends Fragment {

    public static LinearLayout container1;
    public static LinearLayout container2;
    public static LinearLayout container3;
    public static LinearLayout container4;
    public static LinearLayout container5;
    public static LinearLayout container6;
    public static LinearLayout container7;
    public static LinearLayout container8;
    public static ExpandableLayout expandableListeEntree;
    public static ExpandableLayout expandableListeSortie;
    public static ExpandableLayout expandableListeTrait;
    public static ExpandableLayout expandableListePousse;
    public static ExpandableLayout expandableListeSang;
    public static ExpandableLayout expandableListeReg;
    public static ExpandableLayout expandableListeAerosol;
    public static LinearLayout containerSang;
    public static LinearLayout containerReg;
    public static LinearLayout containerPousse;
    public static LinearLayout containerTrait;
    public static LinearLayout containerAerosol;
    public static LinearLayout containerAddAerosol;
    public static ExpandableLayout expandableListeSurv;
    public static ExpandableLayout expandableCommande;
    public static ExpandableLayout expandableRegime;
    public static ExpandableLayout expandableSang;
    public static ExpandableLayout expandableCommandeTrait;
    public static ExpandableLayout expandableCommandePousse;
    /**
     * Last date picked in any of the date pickers, used as the next picker's starting date.
     */
    public static Calendar calendar;
    public static ImageView imgSang;
    public static ImageView imgListCmdEntree;
    public static ImageView imgListCmdReg;
    public static ImageView imgListCmdSortie;
    public static ImageView imgListCmdSurv;
    public static ImageView imgListCmdAerosol;
    public static ImageView imgListCmdTrait;
    public static ImageView imgListPousse;
    public static ImageView imgListSang;
    public static SearchableSpinner spnMedecinTrait;
    public static AutoCompleteTextView spnDose;
    public static AutoCompleteTextView spnUnite;
    public static Spinner spnVoie;
    public static AutoCompleteTextView txt_a_prendre;
    public static AutoCompleteTextView spnDosePousse;
    public static Spinner spnUnitePousse;
    public static AutoCompleteTextView txt_a_prendrePousse;
    public static EditText spnHeureDebutTrait;
    public static EditText spnHeureDebutPousse;
    public static ArrayList<Heure> listHeureSelected;
    /**
     * Index of the selected list row, or -1 when none is selected.
     */
    public static int vListTraitementSelected;
    public static int planificationSelected;
    public static String heureActuelle;
    public static String modeType;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterEntree;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSotie;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSurv;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSang;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterReg;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterTrait;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterPousse;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterAerosol;
    static EditText edtQuantiteEntre;
    static EditText txt_DateFin;
    static EditText txt_DateFinPousse;
    static EditText txtPendant;
    static EditText txtPendantPousse;
    static EditText edtDateDebutTraitement;
    static EditText txtPosologie;
    static EditText txtPosologiePousse;
    static AutoCompleteTextView spnDesignationTrait;
    static AutoCompleteTextView spnDesignationPousse;
    static EditText edtVitesse;
    static EditText edtVolume;
    static EditText edtVitessePousse;
    static EditText edtVolumePousse;
    static EditText txtObservation;
    static EditText txtObservationTrait;
    static PosologieAdapter posologieAdapter;
    static ArrayList<VuFavorisPosologieMedecinpc> traitPosologieList;
    static Button btnValiderSang;
    public static LinearLayout.LayoutParams layoutParamsShow;
    public static LinearLayout.LayoutParams layoutParamsHide;
    static String dateFeuille;
    VoieAdministration voieAdministrationSelected = new VoieAdministration();
    DatePickerDialog datePickerDialog;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();

    /**
     * Switches the screen to the blood section. It hides every container except containerSang and
     * collapses every expandable except expandableSang. Views are hidden by swapping in
     * layoutParamsHide, not by changing their visibility.
     */
    public static void showSang() {
        container1.setLayoutParams(layoutParamsHide);
        container2.setLayoutParams(layoutParamsHide);
        container3.setLayoutParams(layoutParamsHide);
        container4.setLayoutParams(layoutParamsHide);
        container5.setLayoutParams(layoutParamsHide);
        container8.setLayoutParams(layoutParamsHide);
        container6.setLayoutParams(layoutParamsHide);
        container7.setLayoutParams(layoutParamsHide);
        containerAerosol.setLayoutParams(layoutParamsHide);
        containerAddAerosol.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsHide);
        containerPousse.setLayoutParams(layoutParamsHide);
        containerSang.setLayoutParams(layoutParamsShow);
        containerReg.setLayoutParams(layoutParamsHide);
        expandableSang.setExpanded(true);
        expandableRegime.setExpanded(false);
        expandableCommande.setExpanded(false);
        expandableListeEntree.setExpanded(false);
        expandableListeSortie.setExpanded(false);
        expandableListeSurv.setExpanded(false);
        expandableListeTrait.setExpanded(false);
        expandableListePousse.setExpanded(false);
        expandableCommandeTrait.setExpanded(false);
        expandableCommandePousse.setExpanded(false);
        expandableListeSang.setExpanded(false);
        expandableListeReg.setExpanded(false);
        expandableListeAerosol.setExpanded(false);
        imgSang.setImageResource(R.mipmap.ic_chevron_down_white);
        imgListCmdEntree.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        imgListCmdSortie.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        imgListCmdSurv.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        imgListCmdTrait.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        imgListPousse.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        imgListCmdReg.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        imgListCmdAerosol.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        // The blood validate button is only made visible here.
        btnValiderSang.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the aerosol list. The expanded state is read from the layout itself, and the icon
     * follows it: right arrow when collapsed, down arrow when open. The other getExpandable
     * methods follow the same rule for their own list.
     */
    public void getExpandableAerosol() {
        if (expandableListeAerosol.isExpanded()) {
            expandableListeAerosol.setExpanded(false);
            imgListCmdAerosol.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListeAerosol.setExpanded(true);
            imgListCmdAerosol.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    public void getExpandableEntree() {
        if (expandableListeEntree.isExpanded()) {
            expandableListeEntree.setExpanded(false);
            imgListCmdEntree.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListeEntree.setExpanded(true);
            imgListCmdEntree.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    public void getExpandablePousse() {
        if (expandableListePousse.isExpanded()) {
            expandableListePousse.setExpanded(false);
            imgListPousse.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListePousse.setExpanded(true);
            imgListPousse.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    public void getExpandableReg() {
        if (expandableListeReg.isExpanded()) {
            expandableListeReg.setExpanded(false);
            imgListCmdReg.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListeReg.setExpanded(true);
            imgListCmdReg.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    public void getExpandableSang() {
        if (expandableListeSang.isExpanded()) {
            expandableListeSang.setExpanded(false);
            imgListSang.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListeSang.setExpanded(true);
            imgListSang.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    public void getExpandableSortie() {
        if (expandableListeSortie.isExpanded()) {
            expandableListeSortie.setExpanded(false);
            imgListCmdSortie.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListeSortie.setExpanded(true);
            imgListCmdSortie.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    public void getExpandableSurv() {
        if (expandableListeSurv.isExpanded()) {
            expandableListeSurv.setExpanded(false);
            imgListCmdSurv.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListeSurv.setExpanded(true);
            imgListCmdSurv.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    public void getExpandableTrait() {
        if (expandableListeTrait.isExpanded()) {
            expandableListeTrait.setExpanded(false);
            imgListCmdTrait.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListeTrait.setExpanded(true);
            imgListCmdTrait.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    /**
     * Every chosen item is posted back through handler, so getModeEntree, getModeSortie and
     * getModeSurv run on the looper of the thread that built this fragment, not on the started
     * thread. That thread does nothing but post. Returning false for any other item leaves the
     * click unhandled.
     */
    public void getPopupMenu(Context context, View btnValiderSurv, final TextView txtDateSelecteSurv, final TextView txtHeureSelecteSurv) {
        PopupMenu popup = new PopupMenu(context, btnValiderSurv);
        popup.getMenuInflater().inflate(R.menu.popup_item, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Thread thread;
                switch (item.getItemId()) {
                    case R.id.menu_entree:
                        thread = new Thread(new Runnable() {
                            public void run() {
                                handler.post(new Runnable() {
                                    public void run() {
                                        getModeEntree();
                                    }
                                });
                            }
                        });
                        thread.start();
                        return true;
                    case R.id.menu_sortie:
                        thread = new Thread(new Runnable() {
                            public void run() {
                                handler.post(new Runnable() {
                                    public void run() {
                                        getModeSortie();
                                    }
                                });
                            }
                        });
                        thread.start();
                        return true;
                    case R.id.menu_surv:
                        thread = new Thread(new Runnable() {
                            public void run() {
                                handler.post(new Runnable() {
                                    public void run() {
                                        getModeSurv();
                                    }
                                });
                            }
                        });
                        thread.start();
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Force the popup to show the menu item icons
        try {
            // mPopup and setForceShowIcon are reached by reflection, not public API. If either
            // lookup fails, the error is only logged and the menu still shows, without icons.
            Field mFieldPopup = PopupMenu.class.getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
            Object mPopupMenu = mFieldPopup.get(popup);
            mPopupMenu.getClass()
                    .getDeclaredMethod("setForceShowIcon", boolean.class)
                    .invoke(mPopupMenu, true);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        // Shown after the reflection block so the icon flag is already set when the menu is drawn.
        popup.show();
    }

    public void getSpinnerDesignationPousse(String cContains) {
        try {
            // traitPosologieList is shared by both designation fields. Filling it for one replaces
            // the suggestions built for the other.
            traitPosologieList.clear();
            // If the web-service call throws, the list has already been cleared, so it stays empty
            // and the field keeps its previous adapter.
            traitPosologieList.addAll(ReaWSService.getFavorisPosologieMedecinByCodMedpc(DossierActivity.user.getCodeMed(), "0", cContains));
            posologieAdapter = new PosologieAdapter(getActivity(), R.layout.row_posologie, traitPosologieList);
            spnDesignationPousse.setAdapter(posologieAdapter);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    public void getSpinnerDesignationTrait(String cContains) {
        try {
            traitPosologieList.clear();
            traitPosologieList.addAll(ReaWSService.getFavorisPosologieMedecinByCodMedpc(DossierActivity.user.getCodeMed(), "0", cContains));
            posologieAdapter = new PosologieAdapter(getActivity(), R.layout.row_posologie, traitPosologieList);
            spnDesignationTrait.setAdapter(posologieAdapter);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Builds the readable dosage line for a treatment from the form fields. Example, assuming
     * getNbrPlanif returns 3 for the current planning, with dose "1", unit "cp", nothing to take,
     * duration "5" and start time "08:00": "1 cp   3 fois par jour  pendant  5 Jour(s) du
     * <dateFeuille> à 08:00 ". The empty volume and speed still leave their separating spaces,
     * hence the run of three spaces.
     */
    public void remplirPosologie() {
        String dose, unite, frequence, aprendre, duree, dateDebutTrt = spnHeureDebutTrait.getText().toString();
        dose = spnDose.getText().toString();
        unite = spnUnite.getText().toString();
        frequence = PlanifFunction.getNbrPlanif(planificationSelected) + " fois par jour";
        // The leading space is added even when the field is empty.
        aprendre = " " + txt_a_prendre.getText().toString();
        duree = txtPendant.getText().toString();
        String vitesse = "";
        String volume = "";
        // An empty duration adds nothing. Otherwise the days count is wrapped in " pendant  …
        // Jour(s)".
        if (duree.equals(""))
            duree = "";
        else
            duree = " pendant  " + txtPendant.getText().toString() + " Jour(s)";
        // Volume and speed appear only for the route whose designation is "PSE", compared without
        // case. For any other route they stay empty.
        if (voieAdministrationSelected.getDesignation().equalsIgnoreCase("PSE")) {
            volume = " volume  " + edtVolume.getText().toString();
            vitesse = " vitesse  " + edtVitesse.getText().toString();
        }
        dateDebutTrt = " du " + dateFeuille + " à " + dateDebutTrt;
        txtPosologie.setText(dose + " " + unite + " " + volume + " " + vitesse + " " + frequence + aprendre + duree + dateDebutTrt + " ");
    }

    /**
     * Same line as remplirPosologie, built from the push fields. It shares
     * voieAdministrationSelected and planificationSelected with the treatment form.
     */
    public void remplirPosologiePousse() {
        String dose, unite, frequence, aprendre, duree, dateDebutTrt = spnHeureDebutPousse.getText().toString();
        dose = spnDosePousse.getText().toString();
        // The unit comes from a Spinner. getSelectedItem returns null when nothing is selected, so
        // a unit must be selected before this runs.
        unite = spnUnitePousse.getSelectedItem().toString();
        frequence = PlanifFunction.getNbrPlanif(planificationSelected) + " fois par jour";
        aprendre = " " + txt_a_prendrePousse.getText().toString();
        duree = txtPendantPousse.getText().toString();
        String vitesse = "";
        String volume = "";
        if (duree.equals(""))
            duree = "";
        else
            duree = " pendant  " + txtPendantPousse.getText().toString() + " Jour(s)";
        if (voieAdministrationSelected.getDesignation().equalsIgnoreCase("PSE")) {
            volume = " volume  " + edtVolumePousse.getText().toString();
            vitesse = " vitesse  " + edtVitessePousse.getText().toString();
        }
        dateDebutTrt = " du " + dateFeuille + " à " + dateDebutTrt;
        txtPosologiePousse.setText(dose + " " + unite + " " + volume + " " + vitesse + " " + frequence + aprendre + duree + dateDebutTrt + " ");
    }

    /**
     * Opens the end-date picker. It starts on the date held in the static calendar, which must not
     * be null. A picked date replaces calendar, so the next picker of any of the three kinds opens
     * on it.
     */
    public void setupDate() {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picked day is set on a Calendar for the current moment, so it keeps the
                // current time of day. monthOfYear is zero-based, as in Calendar.
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);
                calendar = c;
                txt_DateFin.setText(getDateString(c));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be picked.
        datePickerDialog.setMinDate(Calendar.getInstance());
        datePickerDialog.prepare();
        datePickerDialog.themeDark = 0;
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.title = "Choisir Date";
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Same flow as setupDate, writing into the treatment start-date field.
     */
    public void setupDateDebutTraitement() {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);
                calendar = c;
                edtDateDebutTraitement.setText(getDateString(c));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The picker blocks days before today, but annulerVlistraitementActionPosologie resets
        // this field to dateFeuille directly, without the picker.
        datePickerDialog.setMinDate(Calendar.getInstance());
        datePickerDialog.prepare();
        datePickerDialog.themeDark = 0;
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.title = "Choisir Date";
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }


    /**
     * Same flow as setupDate, writing into the push end-date field.
     */
    public void setupDatePousse() {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);
                calendar = c;
                txt_DateFinPousse.setText(getDateString(c));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setMinDate(Calendar.getInstance());
        datePickerDialog.prepare();
        datePickerDialog.themeDark = 0;
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.title = "Choisir Date";
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Resets the order form to its default state after a cancel.
     */
    public static void annulerVlistraitementAction(Context context) {
        try {
            // Cleared first, so after the add the list holds exactly one hour: the current one.
            listHeureSelected.clear();
            // heureActuelle must be an integer string. If it is not, the NumberFormatException is
            // caught below before any other reset step has run, which leaves the hour list empty
            // and the form otherwise unchanged.
            listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
            getPlanification(true, context);
            getButton(true);
            getDesignation(true, modeType, context);
            getHeureDebut(true, context);
            // -1 means no row is selected. The adapters are notified right after so their rows
            // drop the selection.
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterReg.notifyDataSetChanged();
            vListTraitementSwipeAdapterTrait.notifyDataSetChanged();
            vListTraitementSwipeAdapterPousse.notifyDataSetChanged();
            vListTraitementSwipeAdapterAerosol.notifyDataSetChanged();
            txtObservation.setText("");
            edtQuantiteEntre.setText("");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel for the treatment form. It also resets the dosage fields to their defaults. Aerosol
     * rows are not refreshed here, unlike in annulerVlistraitementAction.
     */
    public static void annulerVlistraitementActionPosologie(Context context) {
        try {
            listHeureSelected.clear();
            // Same parse rule as annulerVlistraitementAction: a non-numeric heureActuelle stops
            // the reset here, with the hour list empty.
            listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
            getPlanificationTrait(true, context);
            getButtonTrait(true);
            getDesignationPosologie(true, modeType, context);
            getHeureDebutTrait(true, context);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterTrait.notifyDataSetChanged();
            vListTraitementSwipeAdapterPousse.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterReg.notifyDataSetChanged();
            txtObservationTrait.setText("");
            edtDateDebutTraitement.setText(dateFeuille);
            txtPosologie.setText("");
            // The dose field goes back to "1" rather than to empty. The route and doctor spinners
            // return to their first entry.
            spnDose.setText("1");
            spnUnite.setText("");
            spnVoie.setSelection(0);
            txtPendant.setText("");
            txt_a_prendre.setText("");
            spnMedecinTrait.setSelection(0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
