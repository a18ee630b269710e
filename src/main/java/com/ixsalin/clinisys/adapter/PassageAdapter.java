/*
 * Shows a list of PassageMedecin visits in a RecyclerView and lets the user edit or delete each
 * one through dialogs that call DossierSoinWSService. The adapter works on its own copy of the
 * list it is given, and it changes that copy only after the web service answers "true", then
 * redraws all rows. Editing runs from alert_action to the date button, then
 * setupDateDebutTraitement (date picker), showTimePicker (time picker) and getDateTimeString,
 * which fills the date field. The static calendar carries the chosen value between these steps,
 * and the active user, read in onBindViewHolder, supplies the user name sent with each change.
 */
package com.ixsalin.clinisys.adapter;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.model.PassageMedecin;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import com.ixsalin.clinisys.utils.ErrorLogger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PassageAdapter extends RecyclerView.Adapter<PassageAdapter.MyViewHolder> {

    /**
     * Row views: a foreground layout that takes the status color, the visit date, the observation,
     * a deletion or creation timestamp, and the edit and delete buttons.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rowFG;
        public View btnModifier;
        public View btnSupprimer;
        public TextView txtDatePassage;
        public TextView txtObservation;
        public TextView txtDateSupp;

        private MyViewHolder(View view) {
            super(view);
            rowFG = (LinearLayout) view.findViewById(R.id.rowFG);
            txtDatePassage = (TextView) view.findViewById(R.id.txtDatePassage);
            txtObservation = (TextView) view.findViewById(R.id.txtObservation);
            txtDateSupp = (TextView) view.findViewById(R.id.txtDateSupp);
            btnSupprimer = (View) view.findViewById(R.id.btnSupprimer);
            btnModifier = (View) view.findViewById(R.id.btnModifier);
        }

    }


    LayoutInflater vi;
    /**
     * These zero-size params make the edit and delete buttons take no space on deleted rows, while
     * layoutParamsShow gives them a 50-pixel width at full row height.
     */
    private LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(
            0,
            0);
    private LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(
            50,
            LinearLayout.LayoutParams.MATCH_PARENT);
    int Resource;
    Context context;
    User user;
    boolean isSupp = false;
    /**
     * Static, so every PassageAdapter shares it. Both dialogs reset it to the current moment, and
     * the date and time pickers read it and replace it.
     */
    public static Calendar calendar;
    DatePickerDialog datePickerDialog;
    EditText edtDateDebutTraitement, edtObservation;
    View btnDateDebutTraitement;
    ArrayList<PassageMedecin> ListPassage = new ArrayList<PassageMedecin>();
    String numDoss;

    public PassageAdapter(ArrayList<PassageMedecin> passages, Context context, String numDoss) {
        // Copies the incoming list, so removals here do not shrink the caller's list. The
        // PassageMedecin objects are still shared, so edits to them are visible to the caller.
        this.ListPassage = new ArrayList<PassageMedecin>(passages);
        this.context = context;
        this.numDoss = numDoss;
    }


    @Override
    public PassageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.passage_row, parent, false);

        return new PassageAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final PassageAdapter.MyViewHolder holder, final int position) {
        // The user is reloaded on every bind, and the dialogs send this user's name, so they
        // depend on at least one row having been bound first.
        user = new UserDAO(context).getUserActive();

        try {
            if (isSupp) {
                isSupp = false;
            }


            // Values longer than 17 characters are split into date and time by DateFunction, and
            // shorter ones are shown as stored. Text from getDateTimeString is 16 characters long
            // (dd/MM/yyyy HH:mm), so a visit whose date was set through the pickers displays
            // exactly as written into the field.
            if (ListPassage.get(position).getDatPassage().length() > 17) {
                holder.txtDatePassage.setText(DateFunction.getDate(ListPassage.get(position).getDatPassage().toString()) + " " + DateFunction.getHeure(ListPassage.get(position).getDatPassage().toString()));
            } else {
                holder.txtDatePassage.setText(ListPassage.get(position).getDatPassage().toString());
            }


            holder.txtObservation.setText(ListPassage.get(position).getObservation().toString());

            // The third text shows the deletion timestamp when there is one, and the creation
            // timestamp otherwise.
            if (!ListPassage.get(position).getDateDelete().toString().equals(""))
                holder.txtDateSupp.setText(DateFunction.getDate(ListPassage.get(position).getDateDelete().toString()) + " " + DateFunction.getHeure(ListPassage.get(position).getDateDelete().toString()));
            else
                holder.txtDateSupp.setText(DateFunction.getDate(ListPassage.get(position).getDatecreate().toString()) + " " + DateFunction.getHeure(ListPassage.get(position).getDatecreate().toString()));

            holder.btnModifier.setId(position);
            // A non-blank deletion date marks the visit as deleted and collapses both buttons.
            // Because of trim, a value made only of spaces still counts as not deleted.
            holder.btnModifier.setLayoutParams(!ListPassage.get(position).getDateDelete().trim().equals("") ? layoutParamsHide : layoutParamsShow);
            holder.btnSupprimer.setLayoutParams(!ListPassage.get(position).getDateDelete().trim().equals("") ? layoutParamsHide : layoutParamsShow);

            // An empty deletion date gives the row the first background color, and a filled one
            // gives it the reddish color at the end.
            if (ListPassage.get(position).getDateDelete().equals("")) {
                holder.rowFG.setBackgroundColor(Color.parseColor("#B3E5FC"));
            } else if (ListPassage.get(position).getDateDelete() == "") {

                holder.rowFG.setBackgroundColor(Color.WHITE);
            } else
                holder.rowFG.setBackgroundColor(Color.parseColor("#EF9A9A"));

            // Both listeners look up the item at the position captured for this binding. Every
            // change ends with notifyDataSetChanged, which rebinds the rows so the captured
            // positions match the list again.
            holder.btnModifier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PassageMedecin item = ListPassage.get(position);
                    alert_action(item);
                }
            });

            holder.btnSupprimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PassageMedecin item = ListPassage.get(position);
                    alert_action_Supp(item);
                }
            });

        } catch (Exception e) {
            // Any failure while binding, such as a null field in the model, is logged and leaves
            // the row partly filled instead of breaking the list.
            ErrorLogger.log(e);

        }
    }

    /**
     * Opens the edit dialog with the visit's formatted date, time and observation filled in. The
     * fields are kept in adapter fields so the pickers can write into them later.
     */
    private void alert_action(final PassageMedecin item) {
        // The pickers therefore start from the current time, not from the visit's stored date.
        calendar = Calendar.getInstance();

        View mView = LayoutInflater.from(context).inflate(R.layout.ajout_passage_item, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(mView);
        builder.setTitle("Modification passages médecin");
        edtDateDebutTraitement = (EditText) mView.findViewById(R.id.edtDateDebutTraitement);
        edtObservation = (EditText) mView.findViewById(R.id.edtobservation);
        btnDateDebutTraitement = mView.findViewById(R.id.btnDateDebutTraitement);
        edtDateDebutTraitement.setText(DateFunction.getDate(item.getDatPassage().toString()) + " " + DateFunction.getHeure(item.getDatPassage().toString()));
        edtObservation.setText(item.getObservation());

        // The date button starts the date-then-time picker chain, which ends by overwriting the
        // date field.
        btnDateDebutTraitement.setOnClickListener(view -> setupDateDebutTraitement());

        builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                Log.d("SSSSSSSS ", item.toString());
                Log.d("VVVVVVVV", "alert_action: ");

                // An empty date field is refused with an alert and nothing is sent; the
                // observation is allowed to be empty.
                if (edtDateDebutTraitement.getText().toString().equalsIgnoreCase(""))
                    Alerte.getAlerte(context, false, "Veuillez saisir une date");
                else {
                    // The web service is called inside the click handler, and its String answer
                    // decides the outcome: "true" in any letter case means success, "false"
                    // reports a send failure, and anything else shows a generic error.
                    String res = DossierSoinWSService.tUpdatePassageFromMedecin(item.getNumero(), user.getUserName(), edtDateDebutTraitement.getText().toString(), edtObservation.getText().toString());
                    if (res.equalsIgnoreCase("true")) {
                        Alerte.getAlerte(context, true, "Modification effectuée avec succès");
                        int cpt = 0;
                        // A for-each loop cannot give the index, so cpt counts it; every entry
                        // whose numero matches the edited item receives the new date and
                        // observation text.
                        for (PassageMedecin p : ListPassage) {
                            if (p.getNumero() == item.getNumero()) {
                                Log.d("EEEE ", edtDateDebutTraitement.getText().toString());
                                Log.d("EEEE ", edtObservation.getText().toString());
                                ListPassage.get(cpt).setDatPassage(edtDateDebutTraitement.getText().toString());
                                ListPassage.get(cpt).setObservation(edtObservation.getText().toString());

                            }
                            cpt++;
                        }
                        PassageAdapter.this.notifyDataSetChanged();

                    } else if (res.equalsIgnoreCase("false"))
                        Alerte.getAlerte(context, false, "Ehec d'envoi");
                    else
                        Alerte.getAlerte(context, false, "Une erreur est survenue veuillez réessayer !");

                }


            }
        });
        builder.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });


        builder.show();

    }

    /**
     * Asks for confirmation, then asks the web service to delete the visit by numero along with
     * the user's name. Only on a "true" answer is the item removed from the local list and the
     * rows redrawn.
     */
    private void alert_action_Supp(final PassageMedecin item) {
        calendar = Calendar.getInstance();

        View mView = LayoutInflater.from(context).inflate(R.layout.item_delete, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(mView);
        builder.setTitle("Suppression passages médecin");

        builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                Log.d("SSSSSSSS ", item.toString());
                Log.d("VVVVVVVV", "alert_action_Supp: ");
                String res = DossierSoinWSService.deleteFromMedecin(item.getNumero(), user.getUserName());
                if (res.equalsIgnoreCase("true")) {
                    Alerte.getAlerte(context, true, "Suppression effectuée avec succès");
                    // item is the same object that was read from the list, so remove(Object) finds
                    // it through equals.
                    ListPassage.remove(item);
                    PassageAdapter.this.notifyDataSetChanged();
                } else if (res.equalsIgnoreCase("false"))
                    Alerte.getAlerte(context, false, "Ehec d'envoi");
                else
                    Alerte.getAlerte(context, false, "Une erreur est survenue veuillez réessayer !");

            }
        });
        builder.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });


        builder.show();

    }


    /**
     * Opens a 24-hour time picker seeded from calendar. On confirm, it sets the hour and minute on
     * calendar, keeping the date chosen just before, and writes the full date-time text into the
     * dialog's date field.
     */
    private void showTimePicker() {
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialogue = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDayNew, int minuteNew) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDayNew);
                calendar.set(Calendar.MINUTE, minuteNew);

                edtDateDebutTraitement.setText(getDateTimeString(calendar));
            }
        }, hourOfDay, minute, true);

        timePickerDialogue.setTitle("Choisir Heure");
        timePickerDialogue.show();


    }

    /**
     * Formats the date as dd/MM/yyyy with two-digit padding. Calendar.MONTH is zero-based, hence
     * the +1, so day 5 with month index 2 gives "05/03/" followed by the year. The "00" pattern
     * pads but never cuts digits, so a four-digit year stays whole.
     */
    public static String getDateString(Calendar calendar) {
        Calendar d = calendar;
        StringBuilder str_date = new StringBuilder();

        try {
            DecimalFormat formatter = new DecimalFormat("00");

            str_date.append(formatter.format(d.get(Calendar.DAY_OF_MONTH)) + "/"
                    + (formatter.format(d.get(Calendar.MONTH) + 1) + "/"
                    + formatter.format(d.get(Calendar.YEAR))));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return str_date.toString();
    }

    /**
     * Produces the same date text followed by " HH:mm" in 24-hour form; hour 9 and minute 5, for
     * example, add " 09:05".
     */
    public static String getDateTimeString(Calendar calendar) {
        Calendar d = calendar;
        StringBuilder str_date = new StringBuilder();

        try {
            DecimalFormat formatter = new DecimalFormat("00");

            str_date.append(formatter.format(d.get(Calendar.DAY_OF_MONTH)) + "/"
                    + (formatter.format(d.get(Calendar.MONTH) + 1) + "/"
                    + formatter.format(d.get(Calendar.YEAR))))
                    .append(" " + formatter.format(d.get(Calendar.HOUR_OF_DAY)))
                    .append(":" + formatter.format(d.get(Calendar.MINUTE)));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return str_date.toString();
    }

    @Override
    public int getItemCount() {
        try {
            // A null list counts as empty instead of throwing.
            return (null != ListPassage ? ListPassage.size() : 0);
        } catch (Exception e) {
            return 0;
        }

    }


    /**
     * The position serves as the id, so ids shift whenever an earlier item is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the adapter's internal copy itself, so changes made through it show up on the next
     * redraw.
     */
    public ArrayList<PassageMedecin> getItems() {
        return ListPassage;
    }


    /**
     * Opens a date picker seeded from calendar and capped at the present moment, so no future date
     * can be chosen. On selection, a fresh Calendar holding that year, month and day replaces
     * calendar; its hour and minute still hold the current time until showTimePicker lets the user
     * set them.
     */
    public void setupDateDebutTraitement() {
        Log.d("CCCCCCCC", "setupDateDebutTraitement: ");
        int cyear = calendar.get(Calendar.YEAR);
        int cmonth = calendar.get(Calendar.MONTH);
        int cday = calendar.get(Calendar.DAY_OF_MONTH);
        int chour = calendar.get(Calendar.HOUR_OF_DAY);
        int cminute = calendar.get(Calendar.MINUTE);
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int yearnumber, int monthnumber, int dayofmonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(yearnumber, monthnumber, dayofmonth);
                calendar = newDate;
                showTimePicker();
            }
        }, cyear, cmonth, cday);
        DatePicker picker = datePickerDialog.getDatePicker();
        picker.setMaxDate(System.currentTimeMillis());

        datePickerDialog.setTitle("Choisir Date");
        datePickerDialog.show();
    }
}
