/*
 * Backs a swipeable list of a patient's treatments on a planning screen. getView fills each row
 * with the treatment's label and either its dosage text or a red "stopped" notice, and shows only
 * the swipe buttons that fit the row's state and type. The stop, cancel-stop and delete buttons
 * first check whether the patient is cleared to leave, then ask for confirmation and run a
 * user-lock check before handing the row to the fragment's startActivityForResult with codes 100,
 * 200 and 300; the edit button opens one of the fragment's forms. arret_traitement, annuler_arret
 * and delete run the web-service call for an action and patch the list afterwards. Much state is
 * shared through static fields of PlanificationFragment and DossierActivity, above all the
 * selected row index, which decides which row is drawn with its swipe panel open.
 */
package com.ixsalin.clinisys.adapter;

import com.daimajia.swipe.adapters.ArraySwipeAdapter;

import com.tooltip.Tooltip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.fragment.PlanificationFragment;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Prescription;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.PlanifFunction;
import com.ixsalin.clinisys.utils.StringFunction;
import com.daimajia.swipe.SwipeLayout;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Rows are built from vListTraitementList, which is also the list the base adapter counts;
 * vListTraitementListAll is read only as a lookup source for dosage text and for the delete check.
 */
public class VListTraitementSwipeAdapter<T> extends ArraySwipeAdapter<VListTraitement> {
    LayoutInflater vi;
    int resource;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it only refers to
     * the current row during that call; the click listeners capture the position instead of this
     * field.
     */
    ViewHolder holder;
    Context context;
    private ArrayList<VListTraitement> vListTraitementList;
    /**
     * Zero-size params applied to hidden buttons: INVISIBLE alone keeps a view's space in the
     * layout, so shrinking the button to 0 by 0 lets the remaining swipe buttons close up.
     */
    LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(
            0, // width
            0 // height
    );
    /**
     * Gives a button its natural width across the full row height when it is shown again; recycled
     * rows may still carry the zero-size params from an earlier binding.
     */
    LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, // width
            LinearLayout.LayoutParams.MATCH_PARENT // height
    );

    int requestCodeValid = 0;

    int requestCodeAjout = 1;

    Handler handler = new Handler();
    Clinique clinique = new Clinique();
    /**
     * Replaced by the constructor with the fragment passed in; the confirmation dialogs call
     * startActivityForResult on this reference.
     */
    PlanificationFragment planificationFragment = new PlanificationFragment();

    /**
     * Caches the views of one inflated row so findViewById runs once per row view rather than on
     * every bind; it is stored as the row's tag and read back when the view is recycled. Access
     * goes through static getters and setters that take the holder as an argument.
     */
    public static class ViewHolder {
        private TextView position;
        private TextView txtDesc;
        private ImageView delete;
        private Button arret;
        private Button update;
        private Button annuler;
        private ImageView iconArret;
        private ImageView consigne;
        private SwipeLayout swipeLayout;

        public static Button getAnnuler(ViewHolder holder) {
            return holder.annuler;
        }

        public static Button getArret(ViewHolder holder) {
            return holder.arret;
        }

        public static ImageView getConsigne(ViewHolder holder) {
            return holder.consigne;
        }

        public static ImageView getDelete(ViewHolder holder) {
            return holder.delete;
        }

        public static ImageView getIconArret(ViewHolder holder) {
            return holder.iconArret;
        }

        public static TextView getPosition(ViewHolder holder) {
            return holder.position;
        }

        public static SwipeLayout getSwipeLayout(ViewHolder holder) {
            return holder.swipeLayout;
        }

        public static TextView getTxtDesc(ViewHolder holder) {
            return holder.txtDesc;
        }

        public static Button getUpdate(ViewHolder holder) {
            return holder.update;
        }

        public static void setAnnuler(ViewHolder holder, Button annuler) {
            holder.annuler = annuler;
        }

        public static void setArret(ViewHolder holder, Button arret) {
            holder.arret = arret;
        }

        public static void setConsigne(ViewHolder holder, ImageView consigne) {
            holder.consigne = consigne;
        }

        public static void setDelete(ViewHolder holder, ImageView delete) {
            holder.delete = delete;
        }

        public static void setIconArret(ViewHolder holder, ImageView iconArret) {
            holder.iconArret = iconArret;
        }

        public static void setPosition(ViewHolder holder, TextView position) {
            holder.position = position;
        }

        public static void setSwipeLayout(ViewHolder holder, SwipeLayout swipeLayout) {
            holder.swipeLayout = swipeLayout;
        }

        public static void setTxtDesc(ViewHolder holder, TextView txtDesc) {
            holder.txtDesc = txtDesc;
        }

        public static void setUpdate(ViewHolder holder, Button update) {
            holder.update = update;
        }
    }

    /**
     * Returns the adapter's own list object, not a copy, so changes the caller makes to it show up
     * in the rows after notifyDataSetChanged.
     */
    static public ArrayList getVListTraitementList(VListTraitementSwipeAdapter adapter) {
        return adapter.vListTraitementList;
    }

    /**
     * Same as above for the full list used for dosage lookups and the delete check.
     */
    static public ArrayList getVListTraitementListAll(VListTraitementSwipeAdapter adapter) {
        return adapter.vListTraitementListAll;
    }

    /**
     * Full treatment list, used to look up dosage text by posology code and treatment number and
     * to decide whether a treatment may be deleted.
     */
    private ArrayList<VListTraitement> vListTraitementListAll;

    /**
     * The row list is also passed to the base adapter, so the item count and the rows drawn come
     * from the same list object; the fragment reference is kept for the dialog hand-offs.
     */
    public VListTraitementSwipeAdapter(Context context, int resource, ArrayList<VListTraitement> vListTraitementList, ArrayList<VListTraitement> vListTraitementListAll, PlanificationFragment planificationFragment) {
        super(context, resource, vListTraitementList);
        vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        this.vListTraitementList = vListTraitementList;
        this.vListTraitementListAll = vListTraitementListAll;
        this.context = context;
        this.planificationFragment = planificationFragment;
    }

    /**
     * Static entry point used by the edit button; it only forwards to the private update for the
     * given row index.
     */
    static public void refreshItem(VListTraitementSwipeAdapter adapter, final int index) {
        adapter.update(index);
    }

    /**
     * Opens the edit form that matches the row. If the patient is cleared to leave or the
     * treatment is already stopped it only shows an alert. Otherwise it records the row as
     * selected in the fragment, loads form state through the fragment's static helpers and shows
     * the form. notifyDataSetChanged runs before the form is shown, so the newly selected row is
     * redrawn with its swipe panel open.
     */
    private void update(int vListTraitementSelected) {
        Log.d("TAG55", "update: " + vListTraitementList.get(vListTraitementSelected));
        // Checked first so that no form is opened for a patient cleared to leave.
        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
            Alerte.getAlerte(context, false, "Ce patient est autorisé de sortir");
        } else {
            Boolean heureArret = false;
            Calendar dateArret = Calendar.getInstance();
            Calendar currentDate = Calendar.getInstance();
            // A stop time counts only when the hour string is non-empty; with a null or empty hour
            // heureArret stays false and the row is always editable. A non-numeric hour makes
            // parseInt throw.
            if (vListTraitementList.get(vListTraitementSelected).getHeureArret() != null && vListTraitementList.get(vListTraitementSelected).getHeureArret().length() > 0) {
                String currentDateArret = vListTraitementList.get(vListTraitementSelected).getDateArret();
                // Stop hours earlier than the sheet's start hour take their date from
                // DateFunction.setUpDate instead of the stored date. For example, with a start
                // hour of 7, a stop hour of 3 goes through setUpDate, while a stop hour of 10 uses
                // the stored date as is.
                if (Integer.parseInt(vListTraitementList.get(vListTraitementSelected).getHeureArret()) < Integer.parseInt(PlanificationFragment.heureDebutFeuille)) {
                    String date = vListTraitementList.get(vListTraitementSelected).getDateArret();
                    currentDateArret = DateFunction.setUpDate(date);
                }
                // Only the hour and minutes of the resulting calendar are overwritten; the day
                // comes from the stored or adjusted stop date.
                dateArret = DateFunction.getDateCalender(currentDateArret);
                dateArret.set(Calendar.HOUR_OF_DAY, Integer.valueOf(vListTraitementList.get(vListTraitementSelected).getHeureArret()));
                dateArret.set(Calendar.MINUTE, 0);
                dateArret.set(Calendar.MINUTE, 0);
                // The current moment keeps today's date from Calendar.getInstance() but takes its
                // hour from the web service, with minutes set to 0, so the comparison is driven by
                // date and hour.
                currentDate.set(Calendar.HOUR_OF_DAY, Integer.valueOf(DossierSoinWSService.GetHour()));
                currentDate.set(Calendar.MINUTE, 0);
                currentDate.set(Calendar.MINUTE, 0);
                heureArret = true;
            }
            // A row counts as stopped when its stop moment is at or before the current one. For
            // example, a stop at 10h today with the current hour at 11 compares as positive, so
            // editing is refused.
            if (currentDate.compareTo(dateArret) >= 0 && heureArret) {
                Alerte.getAlerte(context, false, " Traitement arrêté ");
            } else {
                // Code type "0" rows are edited through a prescription form filled from the web
                // service; "E" rows get the aerosol form; every other code type gets the general
                // prescription form.
                if (vListTraitementList.get(vListTraitementSelected).getCodeType().equalsIgnoreCase("0")) {

                    PlanificationFragment.vListTraitementSelected = vListTraitementSelected;

                    // The title chooses between the dosage form and the syringe-pump form; a title
                    // other than the two tested leaves the screen unchanged even when
                    // prescriptions were loaded.
                    String requestType = vListTraitementList.get(vListTraitementSelected).getTitre();
                    ArrayList<Prescription> prescriptionList = ReaWSService.GetDetailPrescriptionbyNumTraitment(vListTraitementList.get(vListTraitementSelected).getNumTraitement());
                    // Only the first prescription returned fills the form; an empty result shows a
                    // loading-error alert instead.
                    if (prescriptionList.size() > 0) {
                        if (requestType.equalsIgnoreCase("Traitement")) {
                            PlanificationFragment.getButtonTrait(false);
                            PlanificationFragment.getDesignationPosologie(false, PlanificationFragment.modeType, context);
                            PlanificationFragment.getDetailModifPosologie(prescriptionList.get(0));


                            notifyDataSetChanged();

                            PlanificationFragment.showModifPrescriptionPosologie();

                        } else if (requestType.equalsIgnoreCase("Pousse Seringue Eléctrique")) {
                            PlanificationFragment.getButtonPousse(false);
                            PlanificationFragment.getDesignationPousse(false, PlanificationFragment.modeType, context);
                            PlanificationFragment.getDetailModifPousse(prescriptionList.get(0));


                            notifyDataSetChanged();
                            PlanificationFragment.showModifPousse();

                        }

                    } else {
                        Alerte.getAlerte(context, false, "erreur chargement prescription");
                    }
                } else if (vListTraitementList.get(vListTraitementSelected).getCodeType().equalsIgnoreCase("E")) {
                    Log.d("TAGfe5", "update: 6");
                    PlanificationFragment.vListTraitementSelected = vListTraitementSelected;

                    // Planning mode is on only when PlanifFunction.countvListTraitement finds
                    // exactly one entry for this designation and treatment number; zero or several
                    // matches turn it off.
                    int countPlanification = PlanifFunction.countvListTraitement(PlanificationFragment.vListTraitement, vListTraitementList.get(vListTraitementSelected).getDesignation(), vListTraitementList.get(vListTraitementSelected).getNumTraitement());
                    Boolean modePlanification = countPlanification == 1 ? true : false;
                    PlanificationFragment.getPlanification(modePlanification, context);

                    PlanificationFragment.getButtonAerosol(false);
                    PlanificationFragment.getHeureDebutAddAerosol(false, context);
                    PlanificationFragment.getAerosol(false, context);
                    PlanificationFragment.getPlanificationAddAerosol(false, context);
                    notifyDataSetChanged();
                    PlanificationFragment.showAddAerosol();
                } else {
                    // The general form follows the same selection and planning-mode steps as the
                    // aerosol form, then loads designation, start hour, observation and quantity.
                    PlanificationFragment.vListTraitementSelected = vListTraitementSelected;

                    int countPlanification = PlanifFunction.countvListTraitement(PlanificationFragment.vListTraitement, vListTraitementList.get(vListTraitementSelected).getDesignation(), vListTraitementList.get(vListTraitementSelected).getNumTraitement());
                    Boolean modePlanification = countPlanification == 1 ? true : false;
                    PlanificationFragment.getPlanification(modePlanification, context);

                    PlanificationFragment.getButton(false);
                    PlanificationFragment.getDesignation(false, PlanificationFragment.modeType, context);
                    PlanificationFragment.getHeureDebut(false, context);
                    PlanificationFragment.getObservation();
                    PlanificationFragment.getQuantiteEntre();
                    notifyDataSetChanged();


                    PlanificationFragment.showPrescription();
                }
            }

        }


    }

    /**
     * Tells the swipe library which child view in the row layout is the SwipeLayout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Binds one row. It reuses or builds the view holder, writes the designation, then picks one
     * of three states to choose text, colour and which buttons show: stopped, stop time set but
     * not yet reached, or no stop time. It then attaches the tooltips and action listeners, and
     * opens the swipe panel only on the selected row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A null convertView means a fresh inflate; the holder is filled once and kept as the
        // view's tag for later reuse.
        if (v == null) {

            holder = new ViewHolder();
            v = vi.inflate(resource, null);
            ViewHolder.setPosition(holder, (TextView) v.findViewById(R.id.position));
            ViewHolder.setTxtDesc(holder, (TextView) v.findViewById(R.id.Txt_desc));
            ViewHolder.setDelete(holder, (ImageView) v.findViewById(R.id.delete));
            ViewHolder.setArret(holder, (Button) v.findViewById(R.id.arret));
            ViewHolder.setUpdate(holder, (Button) v.findViewById(R.id.update));
            ViewHolder.setAnnuler(holder, (Button) v.findViewById(R.id.annuler));
            ViewHolder.setIconArret(holder, (ImageView) v.findViewById(R.id.icon_arret));
            ViewHolder.setConsigne(holder, (ImageView) v.findViewById(R.id.consigne));
            ViewHolder.setSwipeLayout(holder, (SwipeLayout) v.findViewById(R.id.swipe));
            v.setTag(holder);

        } else {

            // Recycled view: the holder saved as its tag at inflate time is read back instead of
            // searching the views again.
            holder = (ViewHolder) v.getTag();
        }


        ViewHolder.getPosition(holder).setText(vListTraitementList.get(position).getDesignation());
        // The stop check follows the same rule as update, but the current hour comes from
        // PlanificationFragment.heureActuelle rather than from the web service.
        if ((vListTraitementList.get(position).getHeureArret() != null && vListTraitementList.get(position).getHeureArret().length() > 0)) {
            Boolean arreteHierAarret = false;
            // For this clinic code, the shared sheet start hour is overwritten with 7 before any
            // comparison, which also changes the value that update and the description tooltip
            // read afterwards.
            if (DossierActivity.clinique.codCli.equalsIgnoreCase("MOCK01")) {
                PlanificationFragment.heureDebutFeuille = "7";
            }
            Calendar dateArret;
            Calendar currentDate;
            // Same rule as in update: a stop hour before the sheet start takes its date from
            // DateFunction.setUpDate and is flagged, so the red text is built from that date too.
            if (Integer.parseInt(vListTraitementList.get(position).getHeureArret()) < Integer.parseInt(PlanificationFragment.heureDebutFeuille)) {
                arreteHierAarret = true;
                String currentDateArret = vListTraitementList.get(position).getDateArret();
                if (Integer.parseInt(vListTraitementList.get(position).getHeureArret()) < Integer.parseInt(PlanificationFragment.heureDebutFeuille)) {
                    String date = vListTraitementList.get(position).getDateArret();
                    currentDateArret = DateFunction.setUpDate(date);
                }
                dateArret = DateFunction.getDateCalender(currentDateArret);
            } else {
                dateArret = DateFunction.getDateCalender(vListTraitementList.get(position).getDateArret());
            }
            dateArret.set(Calendar.HOUR_OF_DAY, Integer.valueOf(vListTraitementList.get(position).getHeureArret()));
            dateArret.set(Calendar.MINUTE, 0);
            dateArret.set(Calendar.MINUTE, 0);
            // The current moment keeps today's date and replaces only the hour with heureActuelle
            // and the minutes with 0.
            currentDate = Calendar.getInstance();
            currentDate.set(Calendar.HOUR_OF_DAY, Integer.valueOf(PlanificationFragment.heureActuelle));
            currentDate.set(Calendar.MINUTE, 0);
            currentDate.set(Calendar.MINUTE, 0);
            // Stopped row: the stop icon and the cancel button show, while stop and edit are
            // hidden and collapsed, so cancelling the stop and deleting are the only actions left.
            if (currentDate.compareTo(dateArret) >= 0) {
                MessageLog.MessageInfo(new Exception().getStackTrace(), vListTraitementList.get(position).toString());
                OtherFunction.showViewArret(ViewHolder.getIconArret(holder));
                ViewHolder.getAnnuler(holder).setVisibility(View.VISIBLE);
                ViewHolder.getAnnuler(holder).setLayoutParams(layoutParamsShow);
                ViewHolder.getArret(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getUpdate(holder).setVisibility(View.INVISIBLE);

                // Rows titled "Régime" show no text; other rows show the stop date and hour, for
                // example " arrêté le <date> à 14H".
                if (!vListTraitementList.get(position).getTitre().equalsIgnoreCase("Régime")) {
                    if (arreteHierAarret)
                        ViewHolder.getTxtDesc(holder).setText(" arrêté le " + DateFunction.getDate(DateFunction.setUpDate(vListTraitementList.get(position).getDateArret())) + " à " + vListTraitementList.get(position).getHeureArret() + "H");
                    else
                        ViewHolder.getTxtDesc(holder).setText(" arrêté le " + DateFunction.getDate(vListTraitementList.get(position).getDateArret()) + " à " + vListTraitementList.get(position).getHeureArret() + "H");

                } else {
                    ViewHolder.getTxtDesc(holder).setText("");
                }
                // Set in every stopped case because a recycled view may still hold the black
                // colour of an active row, just as the active branches set black back.
                ViewHolder.getTxtDesc(holder).setTextColor(Color.RED);
                ViewHolder.getArret(holder).setLayoutParams(layoutParamsHide);
                ViewHolder.getUpdate(holder).setLayoutParams(layoutParamsHide);
            } else {
                // Type "R" rows never offer the stop button; types "TS" and "R" never offer the
                // edit button.
                if (vListTraitementList.get(position).getType().equalsIgnoreCase("R")) {
                    ViewHolder.getArret(holder).setVisibility(View.INVISIBLE);
                    ViewHolder.getArret(holder).setLayoutParams(layoutParamsHide);
                } else {
                    ViewHolder.getArret(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getArret(holder).setLayoutParams(layoutParamsShow);
                }

                if (vListTraitementList.get(position).getType().equalsIgnoreCase("TS") || vListTraitementList.get(position).getType().equalsIgnoreCase("R")) {
                    ViewHolder.getUpdate(holder).setVisibility(View.INVISIBLE);
                    ViewHolder.getUpdate(holder).setLayoutParams(layoutParamsHide);
                } else {
                    ViewHolder.getUpdate(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getUpdate(holder).setLayoutParams(layoutParamsShow);
                }

                // The active state also clears anything left from a stopped binding of the same
                // recycled view: the stop icon is hidden and the cancel button collapsed.
                OtherFunction.hideViewArret(ViewHolder.getIconArret(holder));
                ViewHolder.getAnnuler(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getAnnuler(holder).setLayoutParams(layoutParamsHide);

                if (!vListTraitementList.get(position).getTitre().equalsIgnoreCase("Régime")) {

                    // Code type "0" rows show their observation, passed to
                    // StringFunction.subString with 35; other rows show the posology text looked
                    // up in the full list, passed with 40.
                    if (vListTraitementList.get(position).getCodeType().equalsIgnoreCase("0")) {
                        ViewHolder.getTxtDesc(holder).setText(StringFunction.subString(vListTraitementList.get(position).getObservation(), 35));
                    } else {
                        String presc = PlanifFunction.getPosologie(vListTraitementListAll, vListTraitementList.get(position).getCodePosologie(), vListTraitementList.get(position).getNumTraitement());
                        ViewHolder.getTxtDesc(holder).setText(StringFunction.subString(presc, 40));
                    }

                    ViewHolder.getTxtDesc(holder).setTextColor(Color.BLACK);
                } else {
                    ViewHolder.getTxtDesc(holder).setText("");
                }

            }
        } else {
            // No stop time at all: the same button and text rules apply as for an active row whose
            // stop time is still ahead.
            if (vListTraitementList.get(position).getType().equalsIgnoreCase("R")) {
                ViewHolder.getArret(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getArret(holder).setLayoutParams(layoutParamsHide);
            } else {
                ViewHolder.getArret(holder).setVisibility(View.VISIBLE);
                ViewHolder.getArret(holder).setLayoutParams(layoutParamsShow);
            }

            if (vListTraitementList.get(position).getType().equalsIgnoreCase("TS") || vListTraitementList.get(position).getType().equalsIgnoreCase("R")) {
                ViewHolder.getUpdate(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getUpdate(holder).setLayoutParams(layoutParamsHide);
            } else {
                ViewHolder.getUpdate(holder).setVisibility(View.VISIBLE);
                ViewHolder.getUpdate(holder).setLayoutParams(layoutParamsShow);
            }

            OtherFunction.hideViewArret(ViewHolder.getIconArret(holder));
            ViewHolder.getAnnuler(holder).setVisibility(View.INVISIBLE);
            ViewHolder.getAnnuler(holder).setLayoutParams(layoutParamsHide);

            if (!vListTraitementList.get(position).getTitre().equalsIgnoreCase("Régime")) {
                if (vListTraitementList.get(position).getCodeType().equalsIgnoreCase("0")) {
                    ViewHolder.getTxtDesc(holder).setText(StringFunction.subString(vListTraitementList.get(position).getObservation(), 35));
                } else {
                    String presc = PlanifFunction.getPosologie(vListTraitementListAll, vListTraitementList.get(position).getCodePosologie(), vListTraitementList.get(position).getNumTraitement());
                    ViewHolder.getTxtDesc(holder).setText(StringFunction.subString(presc, 40));
                }
                ViewHolder.getTxtDesc(holder).setTextColor(Color.BLACK);

            } else {
                ViewHolder.getTxtDesc(holder).setText("");
            }

        }

        // Aerosol rows always show their observation, overriding the text chosen above, including
        // the stop notice; the colour set earlier is kept.
        if (vListTraitementList.get(position).getTitre().equalsIgnoreCase("Aérosol")) {
            ViewHolder.getTxtDesc(holder).setText(StringFunction.subString(vListTraitementList.get(position).getObservation(), 35));
        }

        // The instruction icon shows only when the row has a non-empty instruction.
        if (vListTraitementList.get(position).getConsigne() == null || vListTraitementList.get(position).getConsigne().length() == 0) {
            OtherFunction.hideViewConsigne(ViewHolder.getConsigne(holder));
        } else {
            OtherFunction.showViewConsigne(ViewHolder.getConsigne(holder));
        }

        // Listeners are replaced on every bind, so a recycled view's click always reads the row at
        // the current position.
        ViewHolder.getConsigne(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String consigne = vListTraitementList.get(position).getConsigne();
                Tooltip.Builder tooltip = new Tooltip.Builder(view);
                tooltip.setCancelable(true);
                tooltip.setDismissOnClick(false);
                tooltip.setCornerRadius(10.f);
                tooltip.setMargin(-15f);
                tooltip.setBackgroundColor(Color.parseColor("#2770B0"));
                tooltip.setTextColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                tooltip.setGravity(Gravity.TOP);
                tooltip.setTextSize(16);
                tooltip.setText(String.valueOf(consigne));
                tooltip.show();
            }
        });

        // Tapping the description shows its full text without the length cut: the stop notice if
        // stopped, otherwise the observation for code type "0" or the looked-up posology. It
        // repeats the stop-time logic of getView, so the two must be changed together.
        ViewHolder.getTxtDesc(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String toolTipText = "";
                Boolean arreteHierAarret = false;
                // With no stop hour, the text falls back to observation or posology, just as for a
                // stop that is still in the future.
                if (vListTraitementList.get(position).getHeureArret() != null && vListTraitementList.get(position).getHeureArret().length() > 0) {

                    Calendar dateArret;
                    Calendar currentDate;


                    if (Integer.valueOf(vListTraitementList.get(position).getHeureArret()) < Integer.valueOf(PlanificationFragment.heureDebutFeuille)) {
                        arreteHierAarret = true;
                        String currentDateArret = vListTraitementList.get(position).getDateArret();
                        if (Integer.valueOf(vListTraitementList.get(position).getHeureArret()) < Integer.valueOf(PlanificationFragment.heureDebutFeuille)) {
                            String date = vListTraitementList.get(position).getDateArret();
                            currentDateArret = DateFunction.setUpDate(date);
                        }
                        dateArret = DateFunction.getDateCalender(currentDateArret);
                    } else {
                        dateArret = DateFunction.getDateCalender(vListTraitementList.get(position).getDateArret());
                    }
                    dateArret.set(Calendar.HOUR_OF_DAY, Integer.valueOf(vListTraitementList.get(position).getHeureArret()));
                    dateArret.set(Calendar.MINUTE, 0);
                    dateArret.set(Calendar.MINUTE, 0);
                    currentDate = Calendar.getInstance();
                    currentDate.set(Calendar.HOUR_OF_DAY, Integer.valueOf(planificationFragment.heureActuelle));
                    currentDate.set(Calendar.MINUTE, 0);
                    currentDate.set(Calendar.MINUTE, 0);
                    if (currentDate.compareTo(dateArret) >= 0) {
                        if (arreteHierAarret)
                            toolTipText = " arrêté le " + DateFunction.getDate(DateFunction.setUpDate(vListTraitementList.get(position).getDateArret())) + " à " + vListTraitementList.get(position).getHeureArret() + "H";
                        else
                            toolTipText = " arrêté le " + DateFunction.getDate(vListTraitementList.get(position).getDateArret()) + " à " + vListTraitementList.get(position).getHeureArret() + "H";
                    } else {
                        if (vListTraitementList.get(position).getCodeType().equalsIgnoreCase("0")) {
                            toolTipText = vListTraitementList.get(position).getObservation();
                        } else {
                            toolTipText = PlanifFunction.getPosologie(vListTraitementListAll, vListTraitementList.get(position).getCodePosologie(), vListTraitementList.get(position).getNumTraitement());
                        }
                    }
                } else {
                    if (vListTraitementList.get(position).getCodeType().equalsIgnoreCase("0")) {
                        toolTipText = vListTraitementList.get(position).getObservation();
                    } else {
                        toolTipText = PlanifFunction.getPosologie(vListTraitementListAll, vListTraitementList.get(position).getCodePosologie(), vListTraitementList.get(position).getNumTraitement());
                    }
                }

                // The description tooltip takes its colours from resources, while the instruction
                // tooltip above uses fixed colours and a larger text size.
                Tooltip.Builder tooltip = new Tooltip.Builder(view);
                tooltip.setCancelable(true);
                tooltip.setDismissOnClick(false);
                tooltip.setCornerRadius(10.f);
                tooltip.setMargin(-15f);
                tooltip.setBackgroundColor(context.getResources().getColor(R.color.colorTooltipText));
                tooltip.setTextColor(ColorStateList.valueOf(context.getResources().getColor(R.color.colorToogleText)));
                tooltip.setGravity(Gravity.TOP);
                tooltip.setTextSize(13);
                tooltip.setText(toolTipText);
                tooltip.show();
            }
        });

        // The swipe listener is attached only when the view is first inflated, so recycled views
        // do not collect extra listeners.
        if (convertView == null) ViewHolder.getSwipeLayout(holder).addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

                // Opening any row's panel copies the whole row list, not just that row, into the
                // fragment's shared selection list.
                PlanificationFragment.vListTraitementListSelected.clear();
                PlanificationFragment.vListTraitementListSelected.addAll(vListTraitementList);
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

        // Each action button's id is set to the row position before its listener is replaced.
        ViewHolder.getArret(holder).setId(position);
        ViewHolder.getArret(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                arret(position);
            }
        });

        ViewHolder.getDelete(holder).setId(position);
        ViewHolder.getDelete(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                supprimer(position);
            }
        });

        ViewHolder.getAnnuler(holder).setId(position);
        ViewHolder.getAnnuler(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                annuler(position);
            }
        });

        ViewHolder.getUpdate(holder).setId(position);
        ViewHolder.getUpdate(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                refreshItem(VListTraitementSwipeAdapter.this, position);
            }
        });


        // Keeps the panel open only on the row the fragment marks as selected; update and
        // arret_traitement set that index and then call notifyDataSetChanged, which opens the
        // panel here.
        if (PlanificationFragment.vListTraitementSelected == position) {
            ViewHolder.getSwipeLayout(holder).open();
        } else {
            ViewHolder.getSwipeLayout(holder).close();
        }


        return v;

    }

    /**
     * Sends the stop to the web service for the current sheet date and hour; only the string
     * "true", in any case, counts as success, and any other reply is shown as the error text.
     */
    public void arret_traitement(int vListTraitementSelected, VListTraitement vListTraitement) {
        String result = ReaWSService.ajoutimageArret(DossierActivity.numDoss, DossierActivity.dateFeuille,
                PlanificationFragment.heureActuelle, vListTraitement.getType(), vListTraitement.getNumTraitement(), DossierActivity.user.getUserName());
        MessageLog.MessageDebug(new Exception().getStackTrace(), vListTraitement.getDesignation() + " a arréter");
        if (result.equalsIgnoreCase("true")) {

            Alerte.getAlerte(this.context, true, "Arrêt traitement effectué avec Succés!");
            // On success the row is patched locally with the current hour and sheet date, so the
            // next redraw puts it in the stopped state without reloading the list.
            vListTraitement.setHeureArret(PlanificationFragment.heureActuelle);
            vListTraitement.setDateArret(DateFunction.getStringToDate(DossierActivity.dateFeuille));
            PlanificationFragment.vListTraitementSelected = vListTraitementSelected;
            this.notifyDataSetChanged();
            // Runs only on success, after the redraw has been requested.
            PlanificationFragment.annulerVlistraitementAction(this.context);

        } else {
            Alerte.getAlerte(this.context, false, result);
        }
    }

    /**
     * Stop button handler: after the discharge check and a Yes/No dialog, it refuses rows that are
     * already stopped, then runs the lock check and passes the row to the fragment with request
     * code 100.
     */
    public void arret(int vListTraitementSelected) {

        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
            Alerte.getAlerte(context, false, "Ce patient est autorisé de sortir");
        } else {

            new AlertDialog.Builder(context)
                    .setTitle("Confirmation")
                    .setMessage("Voulez vous arrêter " + vListTraitementList.get(vListTraitementSelected).getDesignation() + " ?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Oui", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                            Boolean heureArret = false;
                            Calendar dateArret = Calendar.getInstance();
                            Calendar currentDate = Calendar.getInstance();

                            // Same stop-time rule as in update, written as one conditional; with
                            // an empty hour both calendars hold the current time, and heureArret
                            // staying false prevents a refusal.
                            if (vListTraitementList.get(vListTraitementSelected).getHeureArret() != null && vListTraitementList.get(vListTraitementSelected).getHeureArret().length() != 0) {

                                dateArret = DateFunction.getDateCalender(Integer.valueOf(vListTraitementList.get(vListTraitementSelected).getHeureArret()) < Integer.valueOf(PlanificationFragment.heureDebutFeuille) ? DateFunction.setUpDate(vListTraitementList.get(vListTraitementSelected).getDateArret()) : vListTraitementList.get(vListTraitementSelected).getDateArret());
                                dateArret.set(Calendar.HOUR_OF_DAY, Integer.valueOf(vListTraitementList.get(vListTraitementSelected).getHeureArret()));
                                dateArret.set(Calendar.MINUTE, 0);
                                dateArret.set(Calendar.MINUTE, 0);
                                currentDate.set(Calendar.HOUR_OF_DAY, Integer.valueOf(DossierSoinWSService.GetHour()));
                                currentDate.set(Calendar.MINUTE, 0);
                                currentDate.set(Calendar.MINUTE, 0);
                                heureArret = true;
                            }
                            MessageLog.MessageInfo(new Exception().getStackTrace(), "Arret currentDate : " + currentDate.toString() + "\n datearret : " + dateArret.toString() + " \n");
                            if (currentDate.compareTo(dateArret) >= 0 && heureArret) {
                                Alerte.getAlerte(context, false, " Traitement arrêté ");
                            } else {
                                // Lock check: the user found by clinic code stays blocked while
                                // dateBlockage plus Config.TEMPS_BLOCAGE is still ahead of now in
                                // seconds. For example, blocked at 1000 with a lock time of 600,
                                // the user is still blocked at 1500 (1600 > 1500) and released at
                                // 1700.
                                UserDAO userDAO = new UserDAO(context);
                                final User user = userDAO.getUserByCodeCli(DossierActivity.codCli);
                                Long now = System.currentTimeMillis() / 1000;

                                // The unlock moment is converted to milliseconds and passed as a
                                // string to DateFunction.getDate for the toast text.
                                String dateBlocage = DateFunction.getDate((user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000 + "");
                                if (user.getBlocked() && (user.getDateBlockage() + Config.TEMPS_BLOCAGE > now)) {
                                    Toast.makeText(context, "Vous êtes bloqué jusqu'à " + dateBlocage, Toast.LENGTH_LONG).show();
                                } else {
                                    // Once the lock time has passed, the block flag and timestamp
                                    // are cleared and saved before the action goes on, so the next
                                    // check starts from an unblocked user.
                                    user.setBlocked(false);
                                    user.setDateBlockage(0L);
                                    userDAO.updateUser(user);
                                    planificationFragment.startActivityForResult(vListTraitementSelected, vListTraitementList.get(vListTraitementSelected), 100, vListTraitementList);
                                }
                            }
                        }
                    })


                    // A null listener allows the button to dismiss the dialog and take no further action.
                    .setNegativeButton("Non", null)
                    .show();
        }
    }

    /**
     * Cancel-stop handler: discharge check, confirmation and lock check, then the row goes to the
     * fragment with request code 200; unlike arret, it does not test the row's stop time itself.
     */
    public void annuler(int vListTraitementSelected) {

        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
            Alerte.getAlerte(context, false, "Ce patient est autorisé de sortir");
        } else {
            new AlertDialog.Builder(context)
                    .setTitle("Confirmation")
                    .setMessage("Voulez vous annuler l'arrêt " + vListTraitementList.get(vListTraitementSelected).getDesignation() + " ?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Oui", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                            UserDAO userDAO = new UserDAO(context);
                            final User user = userDAO.getUserByCodeCli(DossierActivity.codCli);
                            Long now = System.currentTimeMillis() / 1000;
                            String dateBlocage = DateFunction.getDate((user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000 + "");
                            if (user.getBlocked() && (user.getDateBlockage() + Config.TEMPS_BLOCAGE > now)) {
                                Toast.makeText(context, "Vous êtes bloqué jusqu'à " + dateBlocage, Toast.LENGTH_LONG).show();
                            } else {
                                user.setBlocked(false);
                                user.setDateBlockage(0L);
                                userDAO.updateUser(user);
                                planificationFragment.startActivityForResult(vListTraitementSelected, vListTraitementList.get(vListTraitementSelected), 200, vListTraitementList);
                            }

                        }
                    })


                    // A null listener allows the button to dismiss the dialog and take no further action.
                    .setNegativeButton("Non", null)
                    .show();
        }
    }

    /**
     * Delete handler: it is refused with an alert when PlanifFunction.deletePlanification returns
     * true for this treatment number in the full list; otherwise confirmation and the lock check
     * lead to the fragment with request code 300.
     */
    public void supprimer(int vListTraitementSelected) {


        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
            Alerte.getAlerte(context, false, "Ce patient est autorisé de sortir");
        } else {
            Boolean deletePlanification = PlanifFunction.deletePlanification(vListTraitementListAll, vListTraitementList.get(vListTraitementSelected).getNumTraitement());
            if (deletePlanification) {
                Alerte.getAlerte(getContext(), false, "Vous ne pouvez pas supprimer ce traitement !");
            } else {
                new AlertDialog.Builder(context)
                        .setTitle("Confirmation")
                        .setMessage("Voulez vous supprimer " + vListTraitementList.get(vListTraitementSelected).getDesignation() + " ?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Oui", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                UserDAO userDAO = new UserDAO(context);
                                final User user = userDAO.getUserByCodeCli(DossierActivity.codCli);
                                Long now = System.currentTimeMillis() / 1000;

                                String dateBlocage = DateFunction.getDate((user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000 + "");
                                if (user.getBlocked() && (user.getDateBlockage() + Config.TEMPS_BLOCAGE > now)) {
                                    Toast.makeText(context, "Vous êtes bloqué jusqu'à " + dateBlocage, Toast.LENGTH_LONG).show();
                                } else {
                                    user.setBlocked(false);
                                    user.setDateBlockage(0L);
                                    userDAO.updateUser(user);
                                    planificationFragment.startActivityForResult(vListTraitementSelected, vListTraitementList.get(vListTraitementSelected), 300, vListTraitementList);
                                }
                            }
                        })


                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton("Non", null)
                        .show();
            }
        }
    }

    /**
     * Sends the cancel-stop to the web service. On success it finds the row by treatment number in
     * the list passed in and clears its stop hour and date, which returns the row to an active
     * state on the next redraw. The fragment reset and the redraw run whether or not the call
     * succeeded.
     */
    public void annuler_arret(int vListTraitementSelected, VListTraitement vListTraitement, ArrayList<VListTraitement> vListTraitementList) {
        String result = ReaWSService.annulerImageArret(DossierActivity.numDoss, vListTraitement.getNumTraitement(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille);
        if (result.equalsIgnoreCase("true")) {
            Alerte.getAlerte(getContext(), true, "L'action est effectuée avec succès");

            // A negative position means no row has that number, and the list is then left as is.
            int pos = VListTraitement.findpos(vListTraitementList, vListTraitement.getNumTraitement());
            if (pos >= 0) {
                vListTraitementList.get(pos).setHeureArret(null);
                vListTraitementList.get(pos).setDateArret(null);
            }
        } else {
            Alerte.getAlerte(getContext(), false, result);

        }
        PlanificationFragment.annulerVlistraitementAction(this.context);
        this.notifyDataSetChanged();
        MessageLog.MessageDebug(new Exception().getStackTrace(), vListTraitement.getDesignation() + " a annulé");
    }

    /**
     * Deletes on the web service, using the treatment call for type "0" and the planning call for
     * any other type. On success the matching row is removed from the list passed in; the rows
     * drawn change only when that is the adapter's own list object.
     */
    public void delete(int vListTraitementSelected, VListTraitement vListTraitement, ArrayList<VListTraitement> vListTraitementList) {
        String result;
        if (vListTraitement.getType().equalsIgnoreCase("0")) {
            result = ReaWSService.SupprimerTraitement(vListTraitement.getNumTraitement(), DossierActivity.dateFeuille, DossierActivity.user.getUserName());
        } else {
            result = ReaWSService.SupprimerPlanification(vListTraitement.getNumTraitement(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille);
        }
        Log.d("aaaaaLog", vListTraitementList + "");
        if (result.equalsIgnoreCase("true")) {
            Alerte.getAlerte(getContext(), true, "L'action est effectuée avec succès");
            int pos = VListTraitement.findpos(vListTraitementList, vListTraitement.getNumTraitement());
            if (pos >= 0)
                vListTraitementList.remove(pos);
        } else {
            Alerte.getAlerte(getContext(), false, result);
        }
        // Runs after success and failure alike, so the fragment state is reset and the rows
        // redrawn after every attempt.
        PlanificationFragment.annulerVlistraitementAction(this.context);
        this.notifyDataSetChanged();
        MessageLog.MessageDebug(new Exception().getStackTrace(), vListTraitement.getDesignation() + " a annulé");
    }
}
