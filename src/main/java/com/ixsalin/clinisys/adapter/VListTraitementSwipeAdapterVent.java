/*
 * Binds VListTraitement rows of the ventilation screen to swipeable list items and routes each
 * row's buttons to web-service checks, confirmation dialogs and the VentilationFragment. getView
 * decides per row whether it shows as stopped or active, using the row's stop hour and the
 * fragment's current hour. A stopped row has red text and an annuler button; an active row has
 * arret and update buttons chosen by type, plus a truncated observation or posology. arret,
 * annuler and supprimer each check the patient's discharge flag, confirm with a dialog and check
 * the local user block, then call the fragment's startActivityForResult with request code 100, 200
 * or 300. arret_traitement, annuler_arret and delete make the matching web-service call and
 * refresh the list, and the fragment's vListTraitementSelected decides which single row getView
 * keeps swiped open.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.fragment.VentilationFragment;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.PlanifFunction;
import com.ixsalin.clinisys.utils.StringFunction;
import com.daimajia.swipe.SwipeLayout;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Extends the swipe library's array adapter so each row's SwipeLayout is registered with the
 * library, while getView does all of the row binding itself.
 */
public class VListTraitementSwipeAdapterVent<T> extends ArraySwipeAdapter<VListTraitement> {
    /**
     * Holder of the row currently being bound; it is reassigned on every getView call and only
     * read within that same call.
     */
    ViewHolder holder;
    /**
     * Rows actually displayed, the same list handed to the superclass; the position in getView and
     * in every button handler indexes into it.
     */
    private ArrayList<VListTraitement> vListTraitementList;
    /**
     * Wider list used only to look up posology text and to ask PlanifFunction whether a planning
     * may be deleted.
     */
    private ArrayList<VListTraitement> vListTraitementListAll;
    /**
     * Zero-size params let a hidden button collapse completely, because View.INVISIBLE alone would
     * still reserve its width in the row.
     */
    LayoutParams layoutParamsHide = new LayoutParams(0, 0);
    /**
     * Restores a hidden button to its natural width, filling the row height.
     */
    LayoutParams layoutParamsShow = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    Context context;
    int resource;
    LayoutInflater vi;
    int requestCodeValid = 0;
    int requestCodeAjout = 1;
    Handler handler = new Handler();
    Clinique clinique = new Clinique();
    /**
     * Placeholder that the constructor replaces with the caller's fragment. The adapter reads
     * heureActuelle and heureDebutFeuille from it and writes vListTraitementSelected and
     * vListTraitementListSelected into it, so it must be the live fragment.
     */
    VentilationFragment ventilationFragment=new VentilationFragment();
    /**
     * Records a stop at the fragment's current hour through ReaWSService.ajoutimageArret, using
     * the file number, sheet date and user name held statically by DossierActivity. Only a reply
     * of "true", in any case, counts as success; any other reply text becomes the error alert and
     * the row is left unchanged.
     */
    public void arret_traitement(int position, VListTraitement vListTraitement) {
       String result = ReaWSService.ajoutimageArret(DossierActivity.numDoss, DossierActivity.dateFeuille, ventilationFragment.heureActuelle, vListTraitement.getType(), vListTraitement.getNumTraitement(), DossierActivity.user.getUserName());
        // Logged before the reply is checked, so the entry appears even when the stop fails.
        MessageLog.MessageDebug(new Exception().getStackTrace(),vListTraitement.getDesignation() +" a arréter");
        if (result.equalsIgnoreCase("true")) {
            Alerte.getAlerte(context, true, "Arrêt traitement effectué avec Succés!");

            // Copying the stop into the row locally lets the next getView show it as stopped
            // without reloading from the server.
            vListTraitement.setHeureArret(ventilationFragment.heureActuelle);
            vListTraitement.setDateArret(DateFunction.getStringToDate(DossierActivity.dateFeuille));
            // Selecting this position keeps the row swiped open after the refresh, because getView
            // opens only the selected row.
            ventilationFragment.vListTraitementSelected = position;
            notifyDataSetChanged();
            ventilationFragment.annulerVlistraitementActionVent(context);
        } else {
            Alerte.getAlerte(context, false, result);
        }
    }
    /**
     * Both lists are kept by reference, so changes made to them by the caller, by delete or by
     * annuler_arret show up after notifyDataSetChanged. The inflater is fetched once here for
     * getView.
     */
    public VListTraitementSwipeAdapterVent(Context context, int resource, ArrayList<VListTraitement> vListTraitementList, ArrayList<VListTraitement> vListTraitementListAll,VentilationFragment ventilationFragment) {
        super(context, resource, vListTraitementList);
        this.vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        this.vListTraitementList = vListTraitementList;
        this.vListTraitementListAll = vListTraitementListAll;
        this.context = context;
        this.ventilationFragment = ventilationFragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View v;


        // A row is inflated only when there is no recycled view; its children are looked up once
        // and kept in a holder stored as the view's tag, which the else branch reads back.
        if (convertView == null) {
            holder = new ViewHolder();
            v = vi.inflate(resource, null);
            ViewHolder.setPosition(holder, (TextView) v.findViewById(R.id.position));
            ViewHolder.setTxtDesc(holder, (TextView) v.findViewById(R.id.txtDesc));
            ViewHolder.setDelete(holder, (ImageView) v.findViewById(R.id.delete));
            ViewHolder.setArret(holder, (Button) v.findViewById(R.id.arret));
            ViewHolder.setUpdate(holder, (Button) v.findViewById(R.id.update));
            ViewHolder.setAnnuler(holder, (Button) v.findViewById(R.id.annuler));
            ViewHolder.setIconArret(holder, (ImageView) v.findViewById(R.id.iconArret));
            ViewHolder.setSwipeLayout(holder, (SwipeLayout) v.findViewById(R.id.swipeLayout));

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) convertView.getTag();
        }


        // The TextView held as position shows the item's designation.
        ViewHolder.getPosition(holder).setText(vListTraitementList.get(position).getDesignation());

        // Only a row with a non-empty stop hour can show as stopped; rows without one take the
        // active layout in the final branch. The stop hour must be a decimal integer string, or
        // Integer.valueOf throws NumberFormatException.
        if (vListTraitementList.get(position).getHeureArret() != null && vListTraitementList.get(position).getHeureArret().length() > 0) {
            Calendar dateArret;
            Boolean arretDayBefore = false;
            // Stop hours earlier than the sheet's starting hour take their date from
            // DateFunction.setUpDate applied to the stop date, and the label later shows that
            // adjusted date. Example: with heureDebutFeuille "8", a stop hour of "5" goes through
            // setUpDate, while "14" uses the stored date as is.
            if (Integer.valueOf(vListTraitementList.get(position).getHeureArret()) < Integer.valueOf(ventilationFragment.heureDebutFeuille)) {
                dateArret = DateFunction.getDateCalender(DateFunction.setUpDate(vListTraitementList.get(position).getDateArret()));
                arretDayBefore = true;
            } else {
                dateArret = DateFunction.getDateCalender(vListTraitementList.get(position).getDateArret());
            }
            // The stop moment is the chosen date at the stop hour, with minutes set to zero.
            dateArret.set(Calendar.HOUR_OF_DAY, Integer.valueOf(vListTraitementList.get(position).getHeureArret()));
            dateArret.set(Calendar.MINUTE, 0);
            dateArret.set(Calendar.MINUTE, 0);

            // Today's date is combined with the fragment's heureActuelle rather than the device's
            // hour, so the stopped state follows the sheet's current hour.
            Calendar currentDate = Calendar.getInstance();
            currentDate.set(Calendar.HOUR_OF_DAY, Integer.valueOf(ventilationFragment.heureActuelle));
            currentDate.set(Calendar.MINUTE, 0);
            currentDate.set(Calendar.MINUTE, 0);

            // The row counts as stopped once now reaches or passes the stop moment. Example: a
            // stop at 14 on today's date with heureActuelle "16" gives a positive comparison, so
            // the row turns red and only annuler is offered; with heureActuelle "10" the row stays
            // active.
            if (currentDate.compareTo(dateArret) >= 0) {
                MessageLog.MessageInfo(new Exception().getStackTrace(),vListTraitementList.get(position).toString());

                // Stopped rows swap arret and update for annuler, collapsing the first two so
                // annuler takes their place.
                ViewHolder.getIconArret(holder).setBackgroundResource(R.drawable.iconstop);
                ViewHolder.getAnnuler(holder).setVisibility(View.VISIBLE);
                ViewHolder.getAnnuler(holder).setLayoutParams(layoutParamsShow);
                ViewHolder.getArret(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getUpdate(holder).setVisibility(View.INVISIBLE);
                if (arretDayBefore) {
                    ViewHolder.getTxtDesc(holder).setText(" arrêté le " + DateFunction.getDate(DateFunction.setUpDate(vListTraitementList.get(position).getDateArret())) + " à " + vListTraitementList.get(position).getHeureArret() + "H");
                } else {
                    ViewHolder.getTxtDesc(holder).setText(" arrêté le " + DateFunction.getDate(vListTraitementList.get(position).getDateArret()) + " à " + vListTraitementList.get(position).getHeureArret() + "H");
                }
                ViewHolder.getTxtDesc(holder).setTextColor(Color.RED);
                ViewHolder.getArret(holder).setLayoutParams(layoutParamsHide);
                ViewHolder.getUpdate(holder).setLayoutParams(layoutParamsHide);
            } else {

                // A stop that is still ahead leaves the row active; type "R" gets no arret button.
                if(vListTraitementList.get(position).getType().equalsIgnoreCase("R")) {
                    ViewHolder.getArret(holder).setVisibility(View.INVISIBLE);
                    ViewHolder.getArret(holder).setLayoutParams(layoutParamsHide);
                }else {
                    ViewHolder.getArret(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getArret(holder).setLayoutParams(layoutParamsShow);
                }
                // Types "TS" and "R" hide update here; the branch for rows without a stop hour
                // also hides it for "V".
                if (vListTraitementList.get(position).getType().equalsIgnoreCase("TS") || vListTraitementList.get(position).getType().equalsIgnoreCase("R")) {

                    ViewHolder.getUpdate(holder).setVisibility(View.INVISIBLE);
                    ViewHolder.getUpdate(holder).setLayoutParams(layoutParamsHide);

                } else {

                    ViewHolder.getUpdate(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getUpdate(holder).setLayoutParams(layoutParamsShow);
                }
                // Clears the stop icon and annuler button a recycled view may still carry, since
                // the holder's widgets keep whatever the previous row set.
                ViewHolder.getIconArret(holder).setBackgroundResource(android.R.color.transparent);
                ViewHolder.getAnnuler(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getAnnuler(holder).setLayoutParams(layoutParamsHide);
                // A codeType of "0" shows the observation cut by StringFunction.subString to 35.
                // Other rows show the posology that PlanifFunction.getPosologie finds in the full
                // list for this posology code and treatment number, cut to 40.
                if (vListTraitementList.get(position).getCodeType().equalsIgnoreCase("0")) {
                    ViewHolder.getTxtDesc(holder).setText(StringFunction.subString(vListTraitementList.get(position).getObservation(), 35));
                } else {

                    ViewHolder.getTxtDesc(holder).setText(StringFunction.subString(PlanifFunction.getPosologie(vListTraitementListAll, vListTraitementList.get(position).getCodePosologie(), vListTraitementList.get(position).getNumTraitement()), 40));
                }
                ViewHolder.getTxtDesc(holder).setTextColor(Color.BLACK);
            }

        } else {
            // Rows with no stop hour get the same active layout as a future stop, so a view
            // recycled from a stopped row is fully reset.
            if(vListTraitementList.get(position).getType().equalsIgnoreCase("R")) {
                ViewHolder.getArret(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getArret(holder).setLayoutParams(layoutParamsHide);
            }else {
                ViewHolder.getArret(holder).setVisibility(View.VISIBLE);
                ViewHolder.getArret(holder).setLayoutParams(layoutParamsShow);
            }


            if (vListTraitementList.get(position).getType().equalsIgnoreCase("TS") || vListTraitementList.get(position).getType().equalsIgnoreCase("R") ||vListTraitementList.get(position).getType().equalsIgnoreCase("V")) {

                ViewHolder.getUpdate(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getUpdate(holder).setLayoutParams(layoutParamsHide);

            } else {
                ViewHolder.getUpdate(holder).setVisibility(View.VISIBLE);
                ViewHolder.getUpdate(holder).setLayoutParams(layoutParamsShow);
            }
            ViewHolder.getIconArret(holder).setBackgroundResource(android.R.color.transparent);
            ViewHolder.getAnnuler(holder).setVisibility(View.INVISIBLE);
            ViewHolder.getAnnuler(holder).setLayoutParams(layoutParamsHide);
            if (vListTraitementList.get(position).getCodeType().equalsIgnoreCase("0")) {
                ViewHolder.getTxtDesc(holder).setText(StringFunction.subString(vListTraitementList.get(position).getObservation(), 35));
            } else {

                ViewHolder.getTxtDesc(holder).setText(StringFunction.subString(PlanifFunction.getPosologie(vListTraitementListAll, vListTraitementList.get(position).getCodePosologie(), vListTraitementList.get(position).getNumTraitement()), 40));
            }
            ViewHolder.getTxtDesc(holder).setTextColor(Color.BLACK);

        }


        // The listener is set on every bind because it captures this call's position; on a
        // recycled view an older listener would act on the row shown before. Tapping the text
        // shows the row's full, untruncated text in a tooltip.
        ViewHolder.getTxtDesc(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String message;
                // The message uses the same stop test as the row, so the tooltip matches what the
                // row displays.
                if(vListTraitementList.get(position).getHeureArret()!=null && vListTraitementList.get(position).getHeureArret().length() > 0){
                    Calendar dateArret;
                    Boolean arretDayBefore = false;
                    if (Integer.valueOf(vListTraitementList.get(position).getHeureArret()) < Integer.valueOf(ventilationFragment.heureDebutFeuille)) {
                        dateArret=DateFunction.getDateCalender(DateFunction.setUpDate(vListTraitementList.get(position).getDateArret()));
                        arretDayBefore=true;
                    } else {
                        dateArret=DateFunction.getDateCalender(vListTraitementList.get(position).getDateArret());
                    }
                    dateArret.set(Calendar.HOUR_OF_DAY,Integer.valueOf(vListTraitementList.get(position).getHeureArret()));
                    dateArret.set(Calendar.MINUTE, 0);
                    dateArret.set(Calendar.MINUTE, 0);

                    Calendar currentDate=Calendar.getInstance();
                    currentDate.set(Calendar.HOUR_OF_DAY,Integer.valueOf(ventilationFragment.heureActuelle));
                    currentDate.set(Calendar.MINUTE, 0);
                    currentDate.set(Calendar.MINUTE, 0);
                    if (currentDate.compareTo(dateArret) >= 0) {
                        if(arretDayBefore)
                            message = " arrêté le " + DateFunction.getDate(DateFunction.setUpDate(vListTraitementList.get(position).getDateArret())) + " à " + vListTraitementList.get(position).getHeureArret() + "H";
                        else
                            message = " arrêté le " + DateFunction.getDate(vListTraitementList.get(position).getDateArret()) + " à " + vListTraitementList.get(position).getHeureArret() + "H";

                    } else {
                        if (vListTraitementList.get(position).getCodeType().equalsIgnoreCase("0")) {
                            message = vListTraitementList.get(position).getObservation();
                        } else {
                            message = PlanifFunction.getPosologie(vListTraitementListAll, vListTraitementList.get(position).getCodePosologie(), vListTraitementList.get(position).getNumTraitement());
                        }
                    }
                }else{
                    if (vListTraitementList.get(position).getCodeType().equalsIgnoreCase("0")) {
                        message = vListTraitementList.get(position).getObservation();
                    } else {
                        message = PlanifFunction.getPosologie(vListTraitementListAll, vListTraitementList.get(position).getCodePosologie(), vListTraitementList.get(position).getNumTraitement());
                    }
                }

                Tooltip.Builder builder = new Tooltip.Builder(v);
                // The tooltip can be cancelled, but clicking on it does not dismiss it.
                builder.setCancelable(true);
                builder.setDismissOnClick(false);
                builder.setCornerRadius(10.0f);
                builder.setMargin(-15.0f);
                // The tooltip opens above the text.
                builder.setGravity(Gravity.TOP);
                builder.setBackgroundColor(context.getResources().getColor(R.color.menu_background_normal));
                builder.setTextColor(ColorStateList.valueOf(context.getResources().getColor(R.color.my_tooltip_background_text)));

                builder.setTextSize(13.0f);
                builder.setText(message);
                builder.show();

            }
        });


        // Swipe listeners are added, not replaced, so they are attached only when the row is first
        // inflated; adding one per bind would stack duplicates on recycled views.
        if (convertView == null) {
        ViewHolder.getSwipeLayout(holder).addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Opening any row copies the whole displayed list, not just the opened row, into
                // the fragment's vListTraitementListSelected.
                ventilationFragment.vListTraitementListSelected.clear();
                ventilationFragment.vListTraitementListSelected.addAll(vListTraitementList);
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
        }
        // Each button takes the position as its id and gets a fresh listener on every bind, for
        // the same recycling reason as the text listener.
        ViewHolder.getArret(holder).setId(position);
        ViewHolder.getArret(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arret(position);
            }
        });

        ViewHolder.getDelete(holder).setId(position);
        ViewHolder.getDelete(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supprimer(position);
            }
        });

        ViewHolder.getAnnuler(holder).setId(position);
        ViewHolder.getAnnuler(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                annuler(position);
            }
        });

        ViewHolder.getUpdate(holder).setId(position);
        ViewHolder.getUpdate(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update(position);
            }
        });

        // Only the fragment's selected position stays swiped open and every other row is closed,
        // which also closes a row recycled from an open one. Methods that set
        // vListTraitementSelected and then call notifyDataSetChanged rely on this.
        if (ventilationFragment.vListTraitementSelected == position) {
            ViewHolder.getSwipeLayout(holder).open();
        } else {
            ViewHolder.getSwipeLayout(holder).close();
        }
        return v;
    }

    /**
     * Tells the swipe library which child of a row is the SwipeLayout; the id is the same for
     * every position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipeLayout;
    }

    /**
     * Deletes on the server: a getType of "0" goes to SupprimerTraitement, anything else to
     * SupprimerPlanification, which takes its arguments in a different order. Only a reply of
     * "true", in any case, removes the entry; the fragment reset and the list refresh run whether
     * the call succeeded or not.
     */
    public void delete(final int position,  VListTraitement vListTraitement,ArrayList<VListTraitement> list) {
        String result = "";        if (vListTraitement.getType().equalsIgnoreCase("0"))
            result = ReaWSService.SupprimerTraitement(vListTraitement.getNumTraitement(), DossierActivity.dateFeuille, DossierActivity.user.getUserName());
        else
            result = ReaWSService.SupprimerPlanification(vListTraitement.getNumTraitement(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille);

        Log.d("aaaaaLog",""+list);

        if (result.equalsIgnoreCase("true")) {
            Alerte.getAlerte(getContext(), true, "L'action est effectuée avec succès");
            int pos = VListTraitement.findpos(list,vListTraitement.getNumTraitement());
            // The entry is found by treatment number rather than by position, so removal works on
            // whichever list the caller passes; a result below zero means no match and nothing is
            // removed.
            if (pos >= 0)
                list.remove(pos);

        } else {
            Alerte.getAlerte(getContext(), false, result);
        }

        // Resets the fragment's pending row action and redraws, so a failed delete still leaves
        // the screen in its normal state.
        ventilationFragment.annulerVlistraitementActionVent(context);
        notifyDataSetChanged();
        MessageLog.MessageDebug(new Exception().getStackTrace(),vListTraitement.getDesignation() +" a annulé");
    }

    /**
     * Plain holder of one row's widgets, read and written only through static accessors that take
     * the holder as their first argument.
     */
    public static class ViewHolder {

        private ImageView iconArret;
        private TextView txtDesc;
        private ImageView delete;
        private Button arret;
        private Button update;
        private Button annuler;
        private TextView position;
        private SwipeLayout swipeLayout;

        public static Button getAnnuler(ViewHolder holder) {
            return holder.annuler;
        }

        public static Button getArret(ViewHolder holder) {
            return holder.arret;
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

        public static void setAnnuler(ViewHolder holder, Button button) {
            holder.annuler = button;
        }

        public static void setArret(ViewHolder holder, Button button) {
            holder.arret = button;
        }

        public static void setDelete(ViewHolder holder, ImageView imageView) {
            holder.delete = imageView;
        }

        public static void setIconArret(ViewHolder holder, ImageView imageView) {
            holder.iconArret = imageView;
        }

        public static void setPosition(ViewHolder holder, TextView textView) {
            holder.position = textView;
        }

        public static void setSwipeLayout(ViewHolder holder, SwipeLayout swipeLayout) {
            holder.swipeLayout = swipeLayout;
        }

        public static void setTxtDesc(ViewHolder holder, TextView textView) {
            holder.txtDesc = textView;
        }

        public static void setUpdate(ViewHolder holder, Button button) {
            holder.update = button;
        }
    }

    /**
     * Opens editing for a row that is not stopped; a patient allowed to leave gets an alert and
     * nothing else. Unlike getView, this method takes the current hour from
     * DossierSoinWSService.GetHour, so the stop test follows the server's hour.
     */
    private void update(int position){

        if( DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)){
            Alerte.getAlerte(context, false,"Ce patient est autorisé de sortir");
        }
        else {
            Calendar currentDate=Calendar.getInstance();
            Calendar dateArret=Calendar.getInstance();
            // condition stays false when there is no stop hour; both calendars then hold the
            // present moment, and the flag keeps such rows from counting as stopped.
            Boolean condition = false;
            if(vListTraitementList.get(position).getHeureArret()
                    !=null &&  vListTraitementList.get(position).getHeureArret().length()
                    >0){
                if(Integer.valueOf(vListTraitementList.get(position).getHeureArret())
                        < Integer.valueOf(ventilationFragment.heureDebutFeuille)){
                    dateArret=DateFunction.getDateCalender(DateFunction.setUpDate(vListTraitementList.get(position).getDateArret()));
                }else dateArret=DateFunction.getDateCalender(vListTraitementList.get(position).getDateArret());

                dateArret.set(Calendar.HOUR_OF_DAY,Integer.valueOf(vListTraitementList.get(position).getHeureArret()));
                dateArret.set(Calendar.MINUTE, 0);
                dateArret.set(Calendar.MINUTE, 0);
                currentDate.set(Calendar.HOUR_OF_DAY,Integer.valueOf(DossierSoinWSService.GetHour()));
                currentDate.set(Calendar.MINUTE, 0);
                currentDate.set(Calendar.MINUTE, 0);
                condition = true;
            }



            if(currentDate.compareTo(dateArret)>=0 && condition){
                Alerte.getAlerte(context, Boolean.FALSE, " Traitement arrêté ");
            }else {
                    boolean isCode = vListTraitementList.get(position).getCodeType().equalsIgnoreCase("0");
                                        // Selected before either branch, so the row stays swiped
                                        // open after the refreshes below.
                                        ventilationFragment.vListTraitementSelected = position;
                    // Le traitement
                    if (!isCode) {
                        PlanifFunction.countvListTraitement(ventilationFragment.vListTraitement, vListTraitementList.get(position).getDesignation(), vListTraitementList.get(position).getNumTraitement());
                        Boolean isValidable =false;
                        ventilationFragment.getButtonVent(isValidable);
                        ventilationFragment.getHeureDebutVent(isValidable,context);
                        notifyDataSetChanged();

                        ventilationFragment.showVentilation();
                    }
                    // La Prescription
                    else {
                        String currentModule = vListTraitementList.get(position).getTitre();
                        // Rows with codeType "0" load prescription details from the server by
                        // treatment number. An empty result gives the loading error alert; a
                        // non-empty one updates the fragment's buttons only when the title matches
                        // one of the two listed modules.
                        if (ReaWSService.GetDetailPrescriptionbyNumTraitment(vListTraitementList.get(position).getNumTraitement()).size() > 0) {
                            if (currentModule.equalsIgnoreCase("Traitement") || currentModule.equalsIgnoreCase("Pousse Seringue Eléctrique")) {
                                Boolean isValidable =false;
                                ventilationFragment.getButtonVent(isValidable);
                                notifyDataSetChanged();


                            }

                        } else
                            Alerte.getAlerte(context, false, "erreur chargement prescription");
                    }
                }

        }
    }
    /**
     * Asks the user to confirm cancelling a row's stop and hands off to the fragment with request
     * code 200. It makes no server call itself; annuler_arret is the method in this adapter that
     * calls annulerImageArret.
     */
    public void annuler(int position) {

        if(DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)){
            Alerte.getAlerte(context, false,"Ce patient est autorisé de sortir");
        }
        else{
            new AlertDialog.Builder(context)
                    .setTitle("Confirmation")
                    .setMessage("Voulez vous annuler l'arrêt "+vListTraitementList.get(position).getDesignation()+" ?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            final UserDAO userDAO =new UserDAO(context);
                            User user=userDAO.getUserByCodeCli(DossierActivity.codCli);
                            // dateBlockage is compared with the current time in seconds, so a
                            // block lasts while dateBlockage + TEMPS_BLOCAGE is later than now.
                            // Example: dateBlockage 1000 with a TEMPS_BLOCAGE of 300 blocks until
                            // second 1300; at 1200 a toast shows the end time, and at 1300 the
                            // user goes through.
                            long timestampSecond =System.currentTimeMillis() / 1000;
                            // The block's end, converted to milliseconds, is passed as a string to
                            // DateFunction.getDate for the toast text.
                            String date  =DateFunction.getDate(""+(user.getDateBlockage() + Config.TEMPS_BLOCAGE)*1000);
                            if(user.getBlocked() && (user.getDateBlockage() + Config.TEMPS_BLOCAGE) > timestampSecond) {

                                Toast.makeText(context, "Vous êtes bloqué jusqu'à "+date, Toast.LENGTH_LONG).show();
                            }else{
                                // When no block is active, the flag and timestamp are reset and
                                // saved before the hand-off, so the stored block is cleared.
                                user.setBlocked(false);
                                user.setDateBlockage(0L);
                                userDAO.updateUser(user);
                                ventilationFragment.startActivityForResult(position,vListTraitementList.get(position), 200,vListTraitementList);
                            }
                        }})
                    .setNegativeButton("Non", null).show();
        }


    }

    /**
     * Uses the same discharge check and confirmation as annuler. Inside the confirmation it
     * repeats the stop test with the server's hour and refuses a row already stopped, then applies
     * the block check and hands off with request code 100.
     */
    public void arret(int position) {
        if(DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)){
            Alerte.getAlerte(context, false,"Ce patient est autorisé de sortir");
        }
        else {
            new AlertDialog.Builder(context)
                    .setTitle("Confirmation")
                    .setMessage("Voulez vous arrêter " + vListTraitementList.get(position).getDesignation() + " ?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Calendar currentDate = Calendar.getInstance();
                            Calendar dateArret = Calendar.getInstance();
                            Boolean condition = false;
                            if (vListTraitementList.get(position).getHeureArret()
                                    != null && vListTraitementList.get(position).getHeureArret().length()
                                    != 0) {
                                if (Integer.valueOf(vListTraitementList.get(position).getHeureArret())
                                        < Integer.valueOf(ventilationFragment.heureDebutFeuille)) {
                                    dateArret = DateFunction.getDateCalender(DateFunction.setUpDate(vListTraitementList.get(position).getDateArret()));
                                } else
                                    dateArret = DateFunction.getDateCalender(vListTraitementList.get(position).getDateArret());
                                dateArret.set(Calendar.HOUR_OF_DAY, Integer.valueOf(vListTraitementList.get(position).getHeureArret()));
                                dateArret.set(Calendar.MINUTE, 0);
                                dateArret.set(Calendar.MINUTE, 0);
                                currentDate.set(Calendar.HOUR_OF_DAY, Integer.valueOf(DossierSoinWSService.GetHour()));
                                currentDate.set(Calendar.MINUTE, 0);
                                currentDate.set(Calendar.MINUTE, 0);
                                condition = true;

                            }

                            // Logs both calendars so the outcome of the stop test can be traced.
                            MessageLog.MessageInfo(new Exception().getStackTrace(),"Arret currentDate : "+currentDate.toString()+"\n"+
                                    " datearret : "+dateArret.toString()+" \n");
                            if (currentDate.compareTo(dateArret) >= 0 && condition) {
                                Alerte.getAlerte(context, Boolean.FALSE, " Traitement arrêté ");
                            } else {

                                final UserDAO userDAO = new UserDAO(context);
                                User user = userDAO.getUserByCodeCli(DossierActivity.codCli);
                                long timestampSecond = System.currentTimeMillis() / 1000;
                                String date = DateFunction.getDate("" + (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000);
                                if (user.getBlocked() && (user.getDateBlockage() + Config.TEMPS_BLOCAGE) > timestampSecond) {

                                    Toast.makeText(context, "Vous êtes bloqué jusqu'à " + date, Toast.LENGTH_LONG).show();
                                } else {
                                    user.setBlocked(false);
                                    user.setDateBlockage(0L);
                                    userDAO.updateUser(user);
                                    ventilationFragment.startActivityForResult(position,vListTraitementList.get(position), 100,vListTraitementList);
                                }
                            }
                        }
                    })
                    .setNegativeButton("Non", null).show();

        }

    }

    /**
     * Cancels a stop on the server with annulerImageArret. On "true" it clears the stop hour and
     * date of the entry with the same treatment number, which sends that row back to getView's
     * branch for rows without a stop. The fragment reset and the refresh run in every case.
     */
    public void annuler_arret(final int position, final VListTraitement vListTraitement,final ArrayList<VListTraitement> list) {
        String result = "";


        result=ReaWSService.annulerImageArret(DossierActivity.numDoss, vListTraitement.getNumTraitement(),DossierActivity.user.getUserName(),DossierActivity.dateFeuille);
        if (result.equalsIgnoreCase("true")) {
            Alerte.getAlerte(getContext(), true, "L'action est effectuée avec succès");

            int pos = VListTraitement.findpos(list,vListTraitement.getNumTraitement());
            if (pos >= 0) {
                list.get(pos).setHeureArret(null);
                list.get(pos).setDateArret(null);
            }
        } else {
            Alerte.getAlerte(getContext(), false, result);
        }

        ventilationFragment.annulerVlistraitementActionVent(context);
        notifyDataSetChanged();

        MessageLog.MessageDebug(new Exception().getStackTrace(),vListTraitement.getDesignation() +" a annulé");
    }
    /**
     * Deletion is refused with an alert when PlanifFunction.deletePlanification returns true for
     * this treatment number in the full list. Otherwise the user confirms, passes the block check,
     * and the fragment receives request code 300.
     */
    public void supprimer(int position) {
        if(DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)){
            Alerte.getAlerte(context, false,"Ce patient est autorisé de sortir");
        }
        else {

            if (!PlanifFunction.deletePlanification(vListTraitementListAll,vListTraitementList.get(position).getNumTraitement())) {
                new AlertDialog.Builder(context)
                        .setTitle("Confirmation")
                        .setMessage("Voulez vous supprimer " + vListTraitementList.get(position).getDesignation() + " ?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                final UserDAO userDAO =new UserDAO(context);
                                User user=userDAO.getUserByCodeCli(DossierActivity.codCli);
                                long timestampSecond =System.currentTimeMillis() / 1000;
                                String date  =DateFunction.getDate(""+(user.getDateBlockage() + Config.TEMPS_BLOCAGE)*1000);
                                if(user.getBlocked() && (user.getDateBlockage() + Config.TEMPS_BLOCAGE) > timestampSecond) {

                                    Toast.makeText(context, "Vous êtes bloqué jusqu'à "+date, Toast.LENGTH_LONG).show();
                                }else{
                                    user.setBlocked(false);
                                    user.setDateBlockage(0L);
                                    userDAO.updateUser(user);
                                    ventilationFragment.startActivityForResult(position,vListTraitementList.get(position), 300,vListTraitementList);
                                }

                            }
                        })
                        .setNegativeButton("Non", null).show();
            }else   Alerte.getAlerte(getContext(), false, "Vous ne pouvez pas supprimer ce traitement !");

        }
    }


}
