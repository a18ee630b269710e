/*
 * Shows the doctors attached to one dossier (numDoss) in a RecyclerView and, from a row's button,
 * opens a dialog that lists that doctor's passages fetched from DossierSoinWSService and lets the
 * user record a new one. onBindViewHolder styles each row from its type and wires the button: the
 * click fetches ListPassage first, then alert_action builds the dialog around that list. Inside
 * the dialog, the three radio buttons refetch with a filter ("passage", "supprimee" or "") and
 * swap a new PassageAdapter into the inner list. The date and time pickers share the static
 * calendar field and write their result into the most recently opened dialog's date field. Closing
 * the dialog refetches and flips radio buttons held statically by DossierActivity, and may drop
 * the doctor from this list.
 */
package com.ixsalin.clinisys.adapter;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.model.ListMedecinPassager;
import com.ixsalin.clinisys.medecin.model.PassageMedecin;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import com.ixsalin.clinisys.utils.ErrorLogger;

public class MedecinPassageAdapter extends RecyclerView.Adapter<MedecinPassageAdapter.MyViewHolder> {

    Context context;
    String numDoss;
    RecyclerView listViewPassage;
    LayoutInflater vi;
    MedecinPassageAdapter.ViewHolder holder;
    /**
     * Static, so it is shared by every instance: alert_action resets it to now, the date listener
     * replaces it and the time listener sets its hour and minute.
     */
    public static Calendar calendar;
    DatePickerDialog datePickerDialog;
    User user;
    Button btnValider;
    /**
     * Only passed through unchanged to ajoutPassageMedecin on submit.
     */
    String numcha;
    RadioGroup radioGroup;
    RadioButton radioTous;
    RadioButton radioSupp;
    RadioButton radioPassag;
    /**
     * Label above the date column; its text follows the selected filter (creation, deletion or
     * plain date).
     */
    TextView dateAlerte ;

    // Picks a date, then opens the time picker
    public void setupDateDebutTraitement() {
        Log.d("CCCCCCCC", "setupDateDebutTraitement: ");
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The picker opens on the calendar's date, which is the current date because alert_action
        // resets the calendar before the button can be used.
        datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Calendar.getInstance holds the current time and set(year, month, day)
                        // leaves its hour and minute alone, so showTimePicker offers the current
                        // time as its default.
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, monthOfYear, dayOfMonth);
                        // Replacing the static field is what lets showTimePicker read back the
                        // chosen day.
                        MedecinPassageAdapter.calendar = cal;
                        showTimePicker();
                    }
                }, year, month, day);
        // Days after today cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setTitle("Choisir Date");
        datePickerDialog.show();
    }


 private void showTimePicker() {
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int minute=calendar.get(Calendar.MINUTE);
        // The final true puts the picker in 24-hour mode, matching the HOUR_OF_DAY value written
        // below.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // The text is built by getDateTimeString, and the submit handler sends this exact
                // text to the web service.
                edtDateDebutTraitement.setText(MedecinPassageAdapter.getDateTimeString(calendar));
            }
        },hour,minute,true);
        timePickerDialog.setTitle("Choisir Heure");
        timePickerDialog.show();
    }
    /**
     * Rebound to the new dialog's field on each alert_action; the submit handler refuses an empty
     * value.
     */
    EditText edtDateDebutTraitement;
    View btnDateDebutTraitement;
    /**
     * Builds day/month/year. Calendar.MONTH is zero-based, hence the +1, and the "00" pattern pads
     * single digits, so day 7 and month index 0 give "07/01/". Any exception, such as a null
     * calendar, is logged and "" is returned.
     */
    public static String getDateString(Calendar cal) {
        String dateRet = "";
        try {
            NumberFormat formatter = new DecimalFormat("00");
            String day = formatter.format(cal.get(Calendar.DATE));
            String month = formatter.format(cal.get(Calendar.MONTH) + 1);
            String year = formatter.format(cal.get(Calendar.YEAR));
            dateRet = day + "/" + month + "/" + year;
        } catch (Exception e) {

            ErrorLogger.log(e);
        }
        return dateRet;
    }
    /**
     * Same as getDateString with " hour:minute" appended, hour taken from HOUR_OF_DAY (0–23). For
     * example, hour 9 and minute 5 print as "09:05".
     */
    public static String getDateTimeString(Calendar cal) {
        String dateRet = "";

        try {
            NumberFormat formatter = new DecimalFormat("00");
            String day = formatter.format(cal.get(Calendar.DATE));
            String month = formatter.format(cal.get(Calendar.MONTH) + 1);
            String year = formatter.format(cal.get(Calendar.YEAR));
            String hour = formatter.format(cal.get(Calendar.HOUR_OF_DAY));
            String minute = formatter.format(cal.get(Calendar.MINUTE));
            dateRet = day + "/" + month + "/" + year + " " + hour + ":" + minute;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return dateRet;
    }

    EditText edtObservation;

    public static class ViewHolder {
        public TextView txtMedecin;
        public View btnModifier;
    }


    int Resource;


    ArrayList<ListMedecinPassager> medecintList;
    ArrayList<PassageMedecin> ListPassage = new ArrayList<>();
    PassageAdapter passageAdapter;
    String type;
    /**
     * A 0×0 size collapses the details button, which is how rows hide it.
     */
    private LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);

    private LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(30, 30);


    @Override
    public MedecinPassageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each row is inflated from usercard_dossier and wrapped in MyViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.usercard_dossier, parent, false);
        return new MedecinPassageAdapter.MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
         // Re-reads the active user on every bind; its user name is sent with each new passage.
         user = new UserDAO(context).getUserActive();

        Log.d("TAGfez5", "onBindViewHolder: " + medecintList.toString());
        Log.d("TAGfez5", "onBindViewHolder position: " + position);
        // A null name, or one whose toString throws, leaves the row text empty instead of failing
        // the bind.
        try {
            holder.txtMedecin.setText(medecintList.get(position).getNomMed().toString());
        } catch (Exception e) {
            holder.txtMedecin.setText("");
        }
        // The button's view id is set to its row position.
        holder.btnModifier.setId(position);
        // Row 0 is bold with its button hidden. Other rows get back the button size captured in
        // MyViewHolder, because recycled views may still carry the hidden size from row 0.
        if(position==0) {
            holder.txtMedecin.setTypeface(null, Typeface.BOLD);
            //Hide the details button
            holder.btnModifier.setLayoutParams(layoutParamsHide);
        } else {
            holder.txtMedecin.setTypeface(null, Typeface.NORMAL);
            holder.btnModifier.setLayoutParams(holder.btnParams);
        }

        // Rows whose type is none of "supprimee", "passage" or "passageInterv" (a null type
        // included) also lose the button, even below row 0.
        if(!"supprimee".equals(medecintList.get(position).getType()) && !"passage".equals(medecintList.get(position).getType()) && !"passageInterv".equals(medecintList.get(position).getType())){
            //Hide the details button
            holder.btnModifier.setLayoutParams(layoutParamsHide);
        }



        // Only "passage" and "supprimee" get colored rows and their own icons; every other type,
        // "passageInterv" included, stays white with the passage icon.
        if("passage".equals(medecintList.get(position).getType())) {
            holder.rowFG.setBackgroundColor(Color.parseColor("#B3E5FC"));
            holder.btnModifier.setBackgroundResource(R.drawable.detailspa);
        }
        else if ("supprimee".equals(medecintList.get(position).getType())){
            holder.rowFG.setBackgroundColor(Color.parseColor("#EF9A9A"));
            holder.btnModifier.setBackgroundResource(R.drawable.detailsr);
        }
        else {
            holder.rowFG.setBackgroundColor(Color.WHITE);
            holder.btnModifier.setBackgroundResource(R.drawable.detailspa);
        }

        holder.btnModifier.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the position given to this bind. A "supprimee" doctor loads deleted
                // passages; every other type loads "passage".
                ListMedecinPassager medecin = medecintList.get(position);
                if (medecintList.get(position).getType().equals("supprimee")){
                    ListPassage = DossierSoinWSService.getPassage(numDoss, medecin.getCodMed(),"supprimee");
                }
                else {
                    ListPassage = DossierSoinWSService.getPassage(numDoss, medecin.getCodMed(),"passage");
                }
                // ListPassage must already be filled here, because alert_action shows it as the
                // dialog's first list.
                alert_action(medecin);
            }
        });

    }


    /**
     * Builds a fresh dialog on each call and points the shared view fields at its widgets, so the
     * pickers and handlers always act on the latest dialog. The calendar is reset to now for the
     * date picker.
     */
    private void alert_action(ListMedecinPassager item) {
         calendar= Calendar.getInstance();
        View alertLayout = LayoutInflater.from(context).inflate(R.layout.detailspas, null);
        AlertDialog.Builder alert_action = new AlertDialog.Builder(context);
        alert_action.setView(alertLayout);

        alert_action.setTitle("Passages m\u00e9decin");
        radioGroup = (RadioGroup) alertLayout.findViewById(R.id.segment_text);
        dateAlerte=(TextView) alertLayout.findViewById(R.id.dateAlerte);

        btnValider = (Button) alertLayout.findViewById(R.id.btnValider);
        radioTous = (RadioButton) alertLayout.findViewById(R.id.radio1);
        radioPassag = (RadioButton) alertLayout.findViewById(R.id.radio21);
        radioSupp = (RadioButton) alertLayout.findViewById(R.id.radio31);

        listViewPassage = (RecyclerView) alertLayout.findViewById(R.id.passageList);


        edtDateDebutTraitement = (EditText) alertLayout.findViewById(R.id.edtDateDebutTraitement);
        edtObservation = (EditText) alertLayout.findViewById(R.id.edtObservation);
        btnDateDebutTraitement = alertLayout.findViewById(R.id.btnDateDebutTraitement);


        // Submits the typed date and observation for this doctor. On a "true" reply the inputs are
        // cleared and the active passages are reloaded into the dialog.
        btnValider.setOnClickListener(v -> {
            Log.d("VVVVVVVV", "alert_action: " );
            if (edtDateDebutTraitement.getText().toString().equalsIgnoreCase("")){
                Alerte.getAlerte(context,false,"Veuillez saisir une date");
            }
            else {
                Log.d("YYYYYYYYYYY", "alert_action: "+numcha);
                // The reply is read as text: "true" (any case) is success, "false" is a send
                // failure, and anything else shows the generic error.
                String responses = DossierSoinWSService.ajoutPassageMedecin(numDoss,numcha, item.getCodMed(), user.getUserName(),edtDateDebutTraitement.getText().toString(),edtObservation.getText().toString());
                if (responses.equalsIgnoreCase("true")) {
                    Alerte.getAlerte(context, true, "Ajout effectu\u00e9e avec succ\u00e8s");

                    edtObservation.setText("");
                    edtDateDebutTraitement.setText("");
                    // setChecked only fires the listener when the state changes, so the explicit
                    // reload below still refreshes the list when radioPassag was already checked.
                    radioPassag.setChecked(true);

                    ListPassage= new ArrayList<>();
                    ListPassage = DossierSoinWSService.getPassage(numDoss, item.getCodMed(), "passage");
                    passageAdapter =new PassageAdapter(ListPassage, context,numDoss);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                    listViewPassage.setLayoutManager(mLayoutManager);
                    listViewPassage.setItemAnimator(new DefaultItemAnimator());
                    listViewPassage.setAdapter(passageAdapter);

                } else {
                    if (responses.equalsIgnoreCase("false"))
                        Alerte.getAlerte(context, false, "Ehec d'envoi");
                    else
                        Alerte.getAlerte(context, false, "Une erreur est survenue veuillez r\u00e9essayer !");
                }
            }

        });

        if (item.getType().equals("supprimee")) {
            dateAlerte.setText("Date suppression");
        }
        else {
            dateAlerte.setText("Date cr\u00e9ation");
        }

        btnDateDebutTraitement.setOnClickListener(v -> setupDateDebutTraitement());


        // The initial check state is set before the listeners below are attached, so it does not
        // trigger a fetch; the list shown is the one loaded by the row click.
        if ("supprimee".equals(item.getType())){
            radioTous.setChecked(false);
            radioPassag.setChecked(false);
            radioSupp.setChecked(true);
        } else {
            radioTous.setChecked(false);
            radioPassag.setChecked(true);
            radioSupp.setChecked(false);
        }



        passageAdapter =new PassageAdapter(ListPassage, context,numDoss);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        listViewPassage.setLayoutManager(mLayoutManager);
        listViewPassage.setItemAnimator(new DefaultItemAnimator());
        listViewPassage.setAdapter(passageAdapter);

        // On close, the passages are refetched. If none remain and the type check passes,
        // DossierActivity's filter moves to radioInterv and this doctor is removed from the row
        // list. Otherwise the activity's selection toggles between radioInterv and radioTous.
        alert_action.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ListPassage=DossierSoinWSService.getPassage(numDoss, item.getCodMed(),"passage");
                if (ListPassage.size()==0 && type!="t"){
                    DossierActivity.radioInterv.setChecked(true);
                    DossierActivity.radioTous.setChecked(false);
                    DossierActivity.radioSupp.setChecked(false);

                    medecintList.remove(item);

                    notifyDataSetChanged();
                }
                else {
                    if (DossierActivity.radioTous.isChecked() || DossierActivity.radioSupp.isChecked() ){
                        DossierActivity.radioInterv.setChecked(true);
                        DossierActivity.radioTous.setChecked(false);
                        DossierActivity.radioSupp.setChecked(false);
                    }
                    else  if (DossierActivity.radioInterv.isChecked()) {
                        DossierActivity.radioInterv.setChecked(false);
                        DossierActivity.radioTous.setChecked(true);
                        DossierActivity.radioSupp.setChecked(false);
                    }


                }
                dialog.cancel();

            }
        });
        // The listeners are attached after show; they still apply because they are set on the
        // dialog's own views.
        alert_action.show();


        // A RadioGroup switch fires this on uncheck as well as check, so the isChecked guard runs
        // the fetch only for the button that became checked.
        radioPassag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioPassag.isChecked()) {
                    ListPassage= new ArrayList<PassageMedecin>();
                    ListPassage = DossierSoinWSService.getPassage(numDoss, item.getCodMed(), "passage");
                    Log.d("PASSSSSS", ListPassage.toString());
                    dateAlerte.setText("Date cr\u00e9ation");
                    passageAdapter = new PassageAdapter(ListPassage, context, numDoss);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                    listViewPassage.setLayoutManager(mLayoutManager);
                    listViewPassage.setItemAnimator(new DefaultItemAnimator());
                    listViewPassage.setAdapter(passageAdapter);
                    // Refreshes the outer doctor list; the dialog's list was already replaced by
                    // setAdapter.
                    notifyDataSetChanged();
                }
            }
        });

        radioTous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioTous.isChecked()) {
                    ListPassage= new ArrayList<>();
                    // The empty filter string loads passages of every kind, shown under a plain
                    // "Date" label.
                    ListPassage = DossierSoinWSService.getPassage(numDoss, item.getCodMed(), "");
                    Log.d("TOUUSSSS ", ListPassage.toString());
                    dateAlerte.setText("Date");
                    passageAdapter = new PassageAdapter(ListPassage, context, numDoss);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                    listViewPassage.setLayoutManager(mLayoutManager);
                    listViewPassage.setItemAnimator(new DefaultItemAnimator());
                    listViewPassage.setAdapter(passageAdapter);
                    notifyDataSetChanged();
                }
            }
        });
        radioSupp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioSupp.isChecked()) {
                    ListPassage= new ArrayList<>();
                    // Deleted passages, labelled with a deletion date.
                    ListPassage = DossierSoinWSService.getPassage(numDoss, item.getCodMed(), "supprimee");
                    Log.d("SUPPP  ", ListPassage.toString());
                    dateAlerte.setText("Date suppression");
                    passageAdapter = new PassageAdapter(ListPassage, context, numDoss);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                    listViewPassage.setLayoutManager(mLayoutManager);
                    listViewPassage.setItemAnimator(new DefaultItemAnimator());
                    listViewPassage.setAdapter(passageAdapter);
                    notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Returns 0 instead of failing if reading the list size throws.
     */
    @Override
    public int getItemCount() {
        try {
            return medecintList.size();
        } catch (Exception e) {
            return 0;
        }
    }




    /**
     * Ids are row positions, so they shift when a doctor is removed.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Copies the caller's list, so removing a doctor in the close handler does not change the
     * caller's list.
     */
    public MedecinPassageAdapter(Context context, ArrayList<ListMedecinPassager> medecinPassagers, String numDoss, String numcha, String type) {
        this.medecintList = new ArrayList<>(medecinPassagers);
        this.context = context;
        this.numDoss=numDoss;
        this.numcha=numcha;
        this.type=type;

    }


    /**
     * Holds the row's name text, details button and background layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtMedecin;
        public View btnModifier;
        private ViewGroup.LayoutParams btnParams;
        private LinearLayout rowFG;


        private MyViewHolder(View view) {
            super(view);

            txtMedecin = (TextView) view.findViewById(R.id.txtmedecin);
            btnModifier = (View) view.findViewById(R.id.btnModifier);
            // Captured right after inflation, before any hiding, so it keeps the button's original
            // size for later restoring.
            btnParams = btnModifier.getLayoutParams();
            rowFG = (LinearLayout) view.findViewById(R.id.rowFG);

        }
    }



}
