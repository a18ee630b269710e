/*
 * Renders each Consigne as a chat-style bubble with its creator in bold, its details with a
 * timestamp, a state icon, and a row of action buttons shown only for the selected item. A long
 * press on the details selects the item unless its state is F, S or Sp, or DossierSoinWSService
 * reports the patient of DossierActivity.numDoss as authorised to leave. Executer and Supprimer
 * send state F or Sp through updateConsigne, which posts a web-service call to the main looper and
 * updates the list only on success. Modifier and Annuler hand the selection back to
 * ConsignePopActivity. The holder field is shared: getView sets it before setupIcon, showButton
 * and hideButton read it, so those helpers only work during getView.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.ConsignePopActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.service.Consigne;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;

public class PopConsigneAdapter extends ArrayAdapter<Consigne> {

    /**
     * Same list that is passed to the ArrayAdapter superclass; selection and state changes made on
     * its items are what getView reads on the next redraw.
     */
    private ArrayList<Consigne> consigneList;
    private Context context;
    /**
     * Owning activity: the adapter reads its user, writes its isAjout and consigneSelected fields,
     * and calls select, deSelect and scrollToBottom on it.
     */
    private ConsignePopActivity consignePopActivity;
    private int Resource;
    /**
     * Handler on the context's main looper; updateConsigne posts its work here, so the service
     * call and the view updates run on the UI thread.
     */
    private Handler mainHandler;
    private LayoutInflater vi;
    private Animation shake;
    /**
     * Holder of the row currently being bound, overwritten on every getView call and read by
     * hideButton and showButton.
     */
    private ViewHolder holder;

    /**
     * Zero width and height collapse the button line and each button, so rows that are not
     * selected take no space for them.
     */
    private LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, (0));
    private LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    public PopConsigneAdapter(Context context, int resource, ArrayList<Consigne> objects, ConsignePopActivity pConsignePopActivity) {
        super(context, resource, objects);

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        consigneList = objects;
        this.context = context;
        consignePopActivity = pConsignePopActivity;
        // One shake animation, reused for the button line when it is shown and for a row after a
        // successful state update.
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        this.mainHandler = new Handler(context.getMainLooper());
    }

    public static class ViewHolder {
        private TextView Description;
        private TextView Titre;
        private Button btnSupprimer;
        private Button btnModifier;
        private Button btnExecuter;
        private Button btnAnnuler;

        private LinearLayout lineButton;
        private LinearLayout parent_layout;

        private TextView iconCons;

        public LinearLayout layout;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View row = convertView;
        try {
            // A new row is inflated without a parent and its views are cached in a holder stored
            // as the row tag; a recycled row reuses that tag.
            if (row == null) {
                try {
                    holder = new ViewHolder();
                    row = vi.inflate(Resource, null);
                    holder.Titre = (TextView) row.findViewById(R.id.consigne_title);
                    holder.Description = (TextView) row.findViewById(R.id.consigne_description);
                    holder.iconCons = (TextView) row.findViewById(R.id.fontAgenda);

                    holder.lineButton = (LinearLayout) row.findViewById(R.id.lineButton);

                    holder.layout = (LinearLayout) row.findViewById(R.id.msgBubble);

                    holder.parent_layout = (LinearLayout) row.findViewById(R.id.parent_layout);


                    holder.btnSupprimer = (Button) row.findViewById(R.id.btnSupprimer);
                    holder.btnModifier = (Button) row.findViewById(R.id.btnModifier);
                    holder.btnExecuter = (Button) row.findViewById(R.id.btnExecuter);
                    holder.btnAnnuler = (Button) row.findViewById(R.id.btnAnnuler);

                    row.setTag(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder = (ViewHolder) row.getTag();
            }

            holder.Titre.setText(Html.fromHtml("<b>" + consigneList.get(position).getUserCreate() + "</b>"));
            // The details are followed by a line break and the task date and time in small
            // coloured text, all parsed as HTML.
            holder.Description.setText(Html.fromHtml(consigneList.get(position).getDetails() + "<br><FONT COLOR='#298A08' > <small>" + consigneList.get(position).getDateHeurtache().toString() + "</small></FONT>"));

            setupIcon(holder, position);

            // Views are recycled, so both branches are needed: a reused row must be reset to the
            // state of the item it now shows.
            if (consigneList.get(position).getSelected()) {
                showButton();
            } else {
                hideButton();
            }

            // The listener is attached again on every bind, so it captures the current position.
            holder.Description.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Items in state F, S or Sp (case ignored) cannot be selected, and a long
                    // press on them does nothing.
                    if (!consigneList.get(position).getEtat().equalsIgnoreCase("F")
                            &&
                            !consigneList.get(position).getEtat().equalsIgnoreCase("S")
                            &&
                            !consigneList.get(position).getEtat().equalsIgnoreCase("Sp")
                    ) {
                        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                            Alerte.getAlerte(context, false, "Ce patient est autorisé de sortir");
                        } else {
                            // Clearing every flag first keeps at most one item selected, and
                            // notifyDataSetChanged then redraws all rows so the old selection
                            // loses its buttons.
                            clearFocus();
                            consigneList.get(position).setSelected(true);
                            notifyDataSetChanged();

                            // Vibrate for 30 milliseconds
                            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(30);
                            // For the last item, the activity scrolls to the bottom so the buttons
                            // that have just appeared stay visible.
                            if (position == consigneList.size() - 1)
                                consignePopActivity.scrollToBottom();
                        }
                    }
                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });

            // Final copy of the row, so the click listeners can pass it to updateConsigne for the
            // shake.
            final View rowView = row;
            //Button Executer
            holder.btnExecuter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // F is written for execution and Sp for deletion; both are among the states
                    // that block any later selection.
                    updateConsigne(position, "F", rowView);
                }
            });
            //Button Supprimer
            holder.btnSupprimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateConsigne(position, "Sp", rowView);
                }
            });
            //Button Modifier
            holder.btnModifier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFocus();
                    // For an edit, the activity gets the item and its position, isAjout false
                    // marks an edit rather than an add, and consigneSelected keeps the item being
                    // edited.
                    consignePopActivity.select(consigneList.get(position), position);
                    consignePopActivity.isAjout = false;

                    consignePopActivity.consigneSelected = (consigneList.get(position));

                }
            });
            //Button Annuler
            holder.btnAnnuler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFocus();
                    // Cancel clears every selection flag, lets the activity deselect the position,
                    // redraws, and puts the activity back into add mode.
                    consignePopActivity.deSelect(position);
                    notifyDataSetChanged();
                    consignePopActivity.isAjout = true;
                }
            });


        } catch (Exception e) {
            Log.e("CatchMessage", e.getMessage());
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return row;
    }

    /**
     * Resets the selected flag on every item; callers must call notifyDataSetChanged afterwards to
     * update the views.
     */
    private void clearFocus() {

        for (int i = 0; i < consigneList.size(); i++) {
            consigneList.get(i).setSelected(false);
        }
    }

    /**
     * State F gives the out_message background, aligned right; any other state gives in_message,
     * aligned left. Each of AF/NL, F, S/Sp, REC, RC and AR gets its own glyph and colour. No
     * branch matches other states, so iconCons is left unchanged for them.
     */
    private void setupIcon(ViewHolder holder, int position) {
        int gravity;
        if (consigneList.get(position).getEtat().toUpperCase().equals("F")) {
            holder.layout.setBackgroundResource(R.drawable.out_message_bg);
            gravity = Gravity.RIGHT;
            holder.parent_layout.setGravity(gravity);
        } else {
            holder.layout.setBackgroundResource(R.drawable.in_message_bg);
            gravity = Gravity.LEFT;
            holder.parent_layout.setGravity(gravity);
        }

        holder.lineButton.setGravity(gravity);
        holder.lineButton.setGravity(gravity);

        if (consigneList.get(position).getEtat().equalsIgnoreCase("AF") || consigneList.get(position).getEtat().equalsIgnoreCase("NL")) {
            holder.iconCons.setText("\ue811");
            holder.iconCons.setTextColor(Color.parseColor("#327c9d"));

        } else if (consigneList.get(position).getEtat().equalsIgnoreCase("F")) {
            holder.iconCons.setText("\ue812");
            holder.iconCons.setTextColor(Color.parseColor("#4CAF50"));

        } else if (consigneList.get(position).getEtat().equalsIgnoreCase("S") || consigneList.get(position).getEtat().equalsIgnoreCase("Sp")) {
            holder.iconCons.setText("\ue80f");
            holder.iconCons.setTextColor(Color.parseColor("#E64A19"));

        } else if (consigneList.get(position).getEtat().equalsIgnoreCase("REC")) {
            holder.iconCons.setText("\ue81c");
            holder.iconCons.setTextColor(Color.parseColor("#F57C00"));

        } else if (consigneList.get(position).getEtat().equalsIgnoreCase("RC")) {
            holder.iconCons.setText("\ue91a");
            holder.iconCons.setTextColor(Color.parseColor("#AFB42B"));

        } else if (consigneList.get(position).getEtat().equalsIgnoreCase("AR")) {
            holder.iconCons.setText("\ue917");
            holder.iconCons.setTextColor(Color.parseColor("#CDDC39"));

        }
    }

    /**
     * Applies the zero-size params to the button line and each button of the current holder.
     */
    private void hideButton() {
        holder.lineButton.setLayoutParams(layoutParamsHide);
        holder.btnSupprimer.setLayoutParams(layoutParamsHide);
        holder.btnModifier.setLayoutParams(layoutParamsHide);
        holder.btnExecuter.setLayoutParams(layoutParamsHide);
        holder.btnAnnuler.setLayoutParams(layoutParamsHide);
    }

    /**
     * WRAP_CONTENT restores their natural size, and the line shakes on each bind while its item is
     * selected, including redraws caused by notifyDataSetChanged.
     */
    private void showButton() {
        holder.lineButton.setLayoutParams(layoutParamsShow);
        holder.btnSupprimer.setLayoutParams(layoutParamsShow);
        holder.btnModifier.setLayoutParams(layoutParamsShow);
        holder.btnExecuter.setLayoutParams(layoutParamsShow);
        holder.btnAnnuler.setLayoutParams(layoutParamsShow);
        holder.lineButton.startAnimation(shake);

    }

    /**
     * The patient-leave check is repeated at click time. The item id, the new state, an empty
     * string and the activity user's name are then sent to UpdatePlanificationTacheInfirmier. Only
     * a true result changes the local state, clears the selection, redraws and shakes the row;
     * false shows an alert and leaves the item unchanged. Example: Executer on an AF item that
     * succeeds sets it to F, so its bubble moves right and a long press no longer selects it.
     */
    private void updateConsigne(final int position, final String etat, final View convertView) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                    Alerte.getAlerte(context, false, "Ce patient est autorisé de sortir");
                } else {
                    String id = consigneList.get(position).getId();
                    String infirmier = consignePopActivity.user.getUserName();
                    if (WebServiceMedecinEventsService.UpdatePlanificationTacheInfirmier(id, etat, "", infirmier)) {
                        consigneList.get(position).setEtat(etat);
                        clearFocus();
                        notifyDataSetChanged();
                        convertView.startAnimation(shake);
                    } else {
                        Alerte.getAlerte(context, false, "Action non effectuée !");
                    }
                }
            }
        });
    }
}
