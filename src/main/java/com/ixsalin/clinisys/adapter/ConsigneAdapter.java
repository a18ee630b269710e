/*
 * Binds each Consigne in a list to a row showing its creator, its details with a timestamp, a
 * state icon and four action buttons, which are visible only on a selected row. A long press on
 * the description selects the row, and its buttons then execute, delete, edit or cancel it.
 * Execute and delete go through updateConsigne, which posts a web-service call to the main looper
 * and changes the local state only if the call succeeds. Selection is held in each Consigne's
 * selected flag, and clearFocus resets every flag before a new row is chosen. The holder field is
 * rewritten by each getView call and read by showButton and hideButton, so those helpers must run
 * inside getView after the holder is assigned.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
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
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.fragment.ConsigneFragment;
import com.ixsalin.clinisys.service.Consigne;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;

import com.ixsalin.clinisys.utils.ErrorLogger;

public class ConsigneAdapter extends ArrayAdapter<Consigne>
{
    /**
     * Holder of the row currently being bound, not of any fixed row. It is only meaningful during
     * a getView call.
     */
    private ViewHolder holder;
    private Animation shake;
    private Handler mainHandler;
    private ArrayList<Consigne> consigneList;
    private ConsigneFragment consigneFragment;
    /**
     * Shared by every row. WRAP_CONTENT gives each button its natural size, while the 0 by 0
     * params below collapse the button so it takes no space.
     */
    private LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0,0);
    private LayoutInflater vi;
    private Context context;
    private int Resource;

    public ConsigneAdapter(Context context, int resource, ArrayList<Consigne> consigneList, ConsigneFragment consigneFragment)
    {
        super(context, resource, consigneList);
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        this.consigneList = consigneList;
        this.context = context;
        this.consigneFragment = consigneFragment;
        // One Animation instance, reused for the button line of a selected row and for a row after
        // a successful update.
        shake= AnimationUtils.loadAnimation(context, R.anim.shake);
        // Handler on the main looper. updateConsigne posts through it, so the list changes and
        // notifyDataSetChanged run on the UI thread.
        mainHandler = new Handler(context.getMainLooper());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        try
        {
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = vi.inflate(Resource, null);
                ViewHolder.setTitre(holder, (TextView) convertView.findViewById(R.id.titre_cons));
                ViewHolder.setDescription(holder, (TextView) convertView.findViewById(R.id.description_cons));
                ViewHolder.setIconCons(holder, (TextView) convertView.findViewById(R.id.icon_cons));
                ViewHolder.setLineButton(holder, (LinearLayout) convertView.findViewById(R.id.line_button));
                holder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
                ViewHolder.setParentLayout(holder, (LinearLayout) convertView.findViewById(R.id.parent_layout));
                ViewHolder.setBtnSupprimer(holder, (Button)convertView.findViewById(R.id.btn_supprimer));
                ViewHolder.setBtnModifier(holder, (Button)convertView.findViewById(R.id.btn_modifier));
                ViewHolder.setBtnExecuter(holder, (Button)convertView.findViewById(R.id.btn_executer));
                ViewHolder.setBtnAnnuler(holder, (Button)convertView.findViewById(R.id.btn_annuler));
                // The holder is stored as the tag so that a recycled row skips the findViewById
                // lookups above.
                convertView.setTag(holder);
            }
            else
                holder = (ViewHolder)convertView.getTag();

            // The creator name is wrapped in <b> and parsed as HTML, so any markup inside the name
            // is interpreted as well.
            ViewHolder.getTitre(holder).setText(Html.fromHtml("<b>"+consigneList.get(position).getUserCreate()+"</b>"));
            // The details come first, then a line break and the task date in small green text. A
            // null date makes toString throw, which the outer catch logs.
            ViewHolder.getDescription(holder).setText(Html.fromHtml(consigneList.get(position).getDetails() + "<br>" +
                    "<FONT COLOR='#298A08' > <small>"+ consigneList.get(position).getDateHeurtache().toString() +"</small></FONT>"));
            setupIcon(holder,position);
            // Every row is either shown or hidden here, because a recycled view may still carry
            // the expanded params of a previously selected row.
            if(consigneList.get(position).getSelected())
                showButton();
            else
                hideButton();

            ViewHolder.getDescription(holder).setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // Rows in state F, S or Sp, compared case-insensitively, ignore the long
                    // press. Any other state can be selected.
                    if(!consigneList.get(position).getEtat().equalsIgnoreCase("F") && !consigneList.get(position).getEtat().equalsIgnoreCase("S") && !consigneList.get(position).getEtat().equalsIgnoreCase("Sp"))
                    {
                        // If the patient is authorized to leave, only an alert is shown and no row
                        // is selected.
                        if(DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss))
                            Alerte.getAlerte(context, false, "Ce patient est autorisé de sortir");
                        else
                        {
                            // All flags are cleared before this one is set, so after the refresh
                            // only this row shows its buttons.
                            clearFocus();
                            consigneList.get(position).setSelected(true);
                            notifyDataSetChanged();
                            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            // Short 30 ms vibration as feedback that the row was selected.
                            vibrator.vibrate(30);
                            if(position == consigneList.size() -1)
                                consigneFragment.scrollToBottom();
                        }
                    }
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });

            // Captured so the click handlers can animate this row after an update. The position is
            // captured too, as a final parameter.
            final View rowView = convertView;
            ViewHolder.getBtnExecuter(holder).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Writes state F, the one state setupIcon draws right-aligned on the executed
                    // background.
                    updateConsigne(position,"F",rowView);
                }
            });

            ViewHolder.getBtnSupprimer(holder).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Writes state Sp, one of the states the long press afterwards refuses.
                    updateConsigne(position,"Sp",rowView);
                }
            });

            ViewHolder.getBtnModifier(holder).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Edit makes no service call. It passes the item and its position to the
                    // fragment, sets isAjout to false and records the item as consigneSelected.
                    clearFocus();
                    consigneFragment.select(consigneList.get(position), position);
                    consigneFragment.isAjout = false;
                    consigneFragment.consigneSelected = consigneList.get(position);
                }
            });

            ViewHolder.getBtnAnnuler(holder).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reverses the edit handler: flags are cleared, the fragment deselects the
                    // position, and isAjout is set back to true.
                    clearFocus();
                    consigneFragment.deSelect(position);
                    notifyDataSetChanged();
                    consigneFragment.isAjout = true;
                }
            });

        }
        catch (Exception e){ ErrorLogger.log(e);}

        // Any exception during binding is logged, and the view is returned as far as it was bound.
        // If inflation itself failed, convertView is null here.
        return  convertView;
    }

    private void setupIcon(ViewHolder holder, int position)
    {

        // Only state F, in any case because of toUpperCase, gets the executed background and right
        // alignment. Every other state, including S and Sp, is left-aligned on the waiting
        // background.
        if(consigneList.get(position).getEtat().toUpperCase().equals("F"))
        {
            holder.layout.setBackgroundResource(R.drawable.background_cons_exec);
            ViewHolder.getParentLayout(holder).setGravity(Gravity.RIGHT);
            ViewHolder.getLineButton(holder).setGravity(Gravity.RIGHT);
        }
        else
        {
            holder.layout.setBackgroundResource(R.drawable.background_cons_att);

            ViewHolder.getParentLayout(holder).setGravity(Gravity.LEFT);
            ViewHolder.getLineButton(holder).setGravity(Gravity.LEFT);
        }

        // Sets the icon glyph and colour per state, matched case-insensitively. AF and NL share
        // one icon, and S and Sp share another. A state that matches no branch leaves the icon
        // text and colour as they were from earlier binding.
        if(consigneList.get(position).getEtat().equalsIgnoreCase("AF") || consigneList.get(position).getEtat().equalsIgnoreCase("NL"))
        {
            ViewHolder.getIconCons(holder).setText("\ue811");
            ViewHolder.getIconCons(holder).setTextColor(Color.parseColor("#327c9d"));
        }

        else if (consigneList.get(position).getEtat().equalsIgnoreCase("F"))
        {
            ViewHolder.getIconCons(holder).setText("\ue812");
            ViewHolder.getIconCons(holder).setTextColor(Color.parseColor("#4CAF50"));
        }
        else if (consigneList.get(position).getEtat().equalsIgnoreCase("S") || consigneList.get(position).getEtat().equalsIgnoreCase("Sp"))
        {
            ViewHolder.getIconCons(holder).setText("\ue80f");
            ViewHolder.getIconCons(holder).setTextColor(Color.parseColor("#E64A19"));
        }
        else if (consigneList.get(position).getEtat().equalsIgnoreCase("REC"))
        {
            ViewHolder.getIconCons(holder).setText("\ue81c");
            ViewHolder.getIconCons(holder).setTextColor(Color.parseColor("#F57C00"));
        }
        else if (consigneList.get(position).getEtat().equalsIgnoreCase("RC"))
        {
            ViewHolder.getIconCons(holder).setText("\ue91a");
            ViewHolder.getIconCons(holder).setTextColor(Color.parseColor("#AFB42B"));
        }
        else if (consigneList.get(position).getEtat().equalsIgnoreCase("AR"))
        {
            ViewHolder.getIconCons(holder).setText("\ue917");
            ViewHolder.getIconCons(holder).setTextColor(Color.parseColor("#CDDC39"));
        }

    }

    private void updateConsigne(final int position, final String etat, final View convertView)
    {
        // The service call and the list update run inside the posted Runnable, so the click
        // handler returns first and the work runs on a later turn of the main thread.
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The authorization is checked again here, so the patient's status when the button
                // is clicked decides whether the update proceeds.
                if(DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss))
                    Alerte.getAlerte(context, false, "Ce patient est autorisé de sortir");
                else
                {
                    String idCons = consigneList.get(position).getId();
                    // The user name of the fragment's user is sent with the update.
                    String infToken = consigneFragment.user.getUserName();

                    // The local state changes only when the service returns true. When it returns
                    // false, the list stays unchanged and an alert is shown.
                    if (WebServiceMedecinEventsService.UpdatePlanificationTacheInfirmier(idCons,etat, "", infToken))
                    {
                        // Writes the new state locally. clearFocus then removes the selection, and
                        // notifyDataSetChanged rebinds every row, so setupIcon draws the new state
                        // and the buttons collapse.
                        consigneList.get(position).setEtat(etat);
                        clearFocus();
                        notifyDataSetChanged();
                        // Shakes the view that was captured when this row's listeners were bound.
                        convertView.startAnimation(shake);
                    }
                    else
                        Alerte.getAlerte(context, false, "Action non effectuée !");
                }
            }
        });
    }

    private void hideButton()
    {
        // Collapses the button line and every button to 0 by 0. It acts on the holder field, so it
        // only affects the row that getView is binding.
        ViewHolder.getLineButton(holder).setLayoutParams(layoutParamsHide);
        ViewHolder.getBtnSupprimer(holder).setLayoutParams(layoutParamsHide);
        ViewHolder.getBtnModifier(holder).setLayoutParams(layoutParamsHide);
        ViewHolder.getBtnExecuter(holder).setLayoutParams(layoutParamsHide);
        ViewHolder.getBtnAnnuler(holder).setLayoutParams(layoutParamsHide);
    }

    private void showButton()
    {
        ViewHolder.getLineButton(holder).setLayoutParams(layoutParamsShow);
        ViewHolder.getBtnSupprimer(holder).setLayoutParams(layoutParamsShow);
        ViewHolder.getBtnModifier(holder).setLayoutParams(layoutParamsShow);
        ViewHolder.getBtnExecuter(holder).setLayoutParams(layoutParamsShow);
        ViewHolder.getBtnAnnuler(holder).setLayoutParams(layoutParamsShow);
        // The shake plays each time a selected row is bound, including on every
        // notifyDataSetChanged refresh.
        ViewHolder.getLineButton(holder).startAnimation(shake);
    }

    private void clearFocus()
    {
        // Resets the selected flag of every item. Callers then either set one flag or simply
        // refresh.
        for (int i = 0; i < consigneList.size(); i ++)
            consigneList.get(i).setSelected(false);
    }

    /**
     * Its accessors are static and take the holder as an argument. layout is the only field that
     * getView and setupIcon access directly.
     */
    public static class ViewHolder
    {
        private TextView Titre;
        private TextView Description;
        private Button btnSupprimer;
        private Button btnModifier;
        private Button btnExecuter;
        private Button btnAnnuler;
        private TextView iconCons;
        public LinearLayout layout;
        private LinearLayout lineButton;
        private LinearLayout parent_layout;

        public static TextView getDescription(ViewHolder holder) {
            return holder.Description;
        }

        public static TextView getTitre(ViewHolder holder) {
            return holder.Titre;
        }

        public static LinearLayout getLineButton(ViewHolder holder) {
            return holder.lineButton;
        }

        public static LinearLayout getParentLayout(ViewHolder holder) {
            return holder.parent_layout;
        }

        public static Button getBtnAnnuler(ViewHolder holder) {
            return holder.btnAnnuler;
        }

        public static Button getBtnExecuter(ViewHolder holder) {
            return holder.btnExecuter;
        }

        public static Button getBtnModifier(ViewHolder holder) {
            return holder.btnModifier;
        }

        public static Button getBtnSupprimer(ViewHolder holder) {
            return holder.btnSupprimer;
        }

        public static TextView getIconCons(ViewHolder holder) {
            return holder.iconCons;
        }

        public static void setDescription(ViewHolder holder, TextView description) {
            holder.Description = description;
        }

        public static void setTitre(ViewHolder holder, TextView titre) {
            holder.Titre = titre;
        }

        public static void setBtnAnnuler(ViewHolder holder, Button btnAnnuler) {
            holder.btnAnnuler = btnAnnuler;
        }

        public static void setBtnExecuter(ViewHolder holder, Button btnExecuter) {
            holder.btnExecuter = btnExecuter;
        }

        public static void setBtnModifier(ViewHolder holder, Button btnModifier) {
            holder.btnModifier = btnModifier;
        }

        public static void setBtnSupprimer(ViewHolder holder, Button btnSupprimer) {
            holder.btnSupprimer = btnSupprimer;
        }

        public static void setIconCons(ViewHolder holder, TextView iconCons) {
            holder.iconCons = iconCons;
        }

        public static void setLineButton(ViewHolder holder, LinearLayout lineButton) {
            holder.lineButton = lineButton;
        }

        public static void setParentLayout(ViewHolder holder, LinearLayout parent_layout) {
            holder.parent_layout = parent_layout;
        }
    }

}
