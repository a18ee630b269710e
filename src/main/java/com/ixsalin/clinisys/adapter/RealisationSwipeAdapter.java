package com.ixsalin.clinisys.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.fragment.RealisationFragment;
import com.ixsalin.clinisys.service.PlanificationNonRealise;
import com.ixsalin.clinisys.service.PropPlanification;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.GetPropPlanification;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;

import java.util.ArrayList;

/**
 * Care items planned at the hour shown by RealisationFragment. A pending item (realisation true)
 * takes its value from the proposal grid of the fragment or, after "Clavier", from the keyboard;
 * the focused item is the one the grid writes to. A long press on a realised item cancels its
 * realisation, after which the fragment reloads the hour.
 */
public class RealisationSwipeAdapter extends ArrayAdapter<PlanificationNonRealise> {
    /**
     * Shown while the hour is reloaded after a cancellation; RealisationFragment's reload
     * dismisses it once the items are fetched.
     */
    public static ProgressDialog nDialog;

    Activity activity;
    int resource;
    LayoutInflater vi;
    ArrayList<PlanificationNonRealise> planificationNonRealiseList;
    RealisationFragment realisationFragment;
    /**
     * Value field of the focused item's row, the one showKeybord opens the keyboard on.
     */
    EditText focusedQuantite;

    public static class ViewHolder {
        public TextView txtHeure, txtDesignation, txtPosologie;
        public EditText txtQuantite;
        public TextWatcher watcher;
    }

    /**
     * The list is the fragment's own list, held by reference: the values typed here are the ones
     * the fragment validates and sends.
     */
    public RealisationSwipeAdapter(Activity activity, int resource, ArrayList<PlanificationNonRealise> planificationNonRealiseList, RealisationFragment realisationFragment) {
        super(activity, resource, planificationNonRealiseList);
        vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.resource = resource;
        this.planificationNonRealiseList = planificationNonRealiseList;
        this.realisationFragment = realisationFragment;
    }

    /**
     * Fills the fragment's proposal grid with the values that suit the item at position (its
     * designation names the measure: blood pressure, temperature, pulse, …; other items get the
     * digit pad) and shows the grid.
     */
    public void getPropClavier(int position) {
        String designation = planificationNonRealiseList.get(position).getDesignation();
        ArrayList<PropPlanification> propositions;
        if ("T.A (mm/hg)".equalsIgnoreCase(designation)) {
            propositions = GetPropPlanification.getPropositionTA();
        } else if ("G.A.D (gr/L)".equalsIgnoreCase(designation)) {
            propositions = GetPropPlanification.getPropositionGAD();
        } else if ("Température (°C)".equalsIgnoreCase(designation)) {
            propositions = GetPropPlanification.getPropositionTempérature();
        } else if ("Pouls (B/M)".equalsIgnoreCase(designation)) {
            propositions = GetPropPlanification.getPropositionPouls();
        } else if ("Saturation en O2 (%)".equalsIgnoreCase(designation)) {
            propositions = GetPropPlanification.getPropositionSP02();
        } else if ("Frequence respiratoire (cycle/mn)".equalsIgnoreCase(designation)) {
            propositions = GetPropPlanification.getPropositionETC02();
        } else {
            propositions = GetPropPlanification.getPropositionDefault();
        }
        // The grid's click handler reads its values back through propAdapter.
        realisationFragment.propAdapter = new PropAdapter(activity, R.layout.grid_view_propositions, propositions);
        realisationFragment.gvProp.setAdapter(realisationFragment.propAdapter);
        realisationFragment.gvProp.setVisibility(View.VISIBLE);
        realisationFragment.ligne.setVisibility(View.VISIBLE);
        notifyDataSetChanged();
    }

    /**
     * Opens the soft keyboard on the focused item's value field ("Clavier" in the grid).
     */
    public void showKeybord() {
        if (focusedQuantite == null)
            return;
        focusedQuantite.setFocusableInTouchMode(true);
        focusedQuantite.requestFocus();
        focusedQuantite.setSelection(focusedQuantite.getText().length());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(focusedQuantite, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(resource, null);
            holder.txtHeure = (TextView) v.findViewById(R.id.txtHeure);
            holder.txtDesignation = (TextView) v.findViewById(R.id.txtDesignation);
            holder.txtPosologie = (TextView) v.findViewById(R.id.txtPosologie);
            holder.txtQuantite = (EditText) v.findViewById(R.id.edtQuantite);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final PlanificationNonRealise planif = planificationNonRealiseList.get(position);

        holder.txtHeure.setText(planif.getPlanifTacheInfirmierPK().getHeurePrise());
        holder.txtDesignation.setText(planif.getDesignation());
        holder.txtPosologie.setText(planif.getPosologie());

        // The watcher of the item the row showed before is removed before the value is set.
        if (holder.watcher != null)
            holder.txtQuantite.removeTextChangedListener(holder.watcher);
        holder.txtQuantite.setText(planif.getQuantite());
        holder.txtQuantite.setEnabled(planif.getRealisation());
        // The field takes the keyboard only after showKeybord; a tap otherwise focuses the item.
        holder.txtQuantite.setFocusableInTouchMode(false);
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typed value is new: it is checked and sent again on validation.
                planif.setQuantite(s.toString());
                planif.setStatu(false);
                planif.setSend(false);
                holder.txtQuantite.setTextColor(planif.isValide() ? Color.parseColor("#009688") : Color.RED);
            }
        };
        holder.txtQuantite.addTextChangedListener(holder.watcher);

        // Realised values are black; a pending value is teal while valid and red otherwise.
        if (!planif.getRealisation()) {
            holder.txtQuantite.setTextColor(Color.BLACK);
        } else {
            holder.txtQuantite.setTextColor(planif.getQuantite().length() == 0 || planif.isValide() ? Color.parseColor("#009688") : Color.RED);
        }

        if (Boolean.TRUE.equals(planif.getIsFocused())) {
            focusedQuantite = holder.txtQuantite;
            v.setBackgroundColor(Color.parseColor("#FFF59D"));
        } else {
            if (focusedQuantite == holder.txtQuantite)
                focusedQuantite = null;
            v.setBackgroundColor(position % 2 == 1 ? Color.WHITE : Color.parseColor("#EFF8FB"));
        }
        // Once the item has lost the selection (moved on, or cleared by Valider or on the last
        // row), a value given to it is sent here, once: saveRealisation sends the selected one's.
        if (!Boolean.TRUE.equals(planif.getIsFocused()) && planif.getStatu() && planif.getSend()) {
            planif.setSend(false);
            realisationFragment.sendPlanification(planif, planif.getPlanifTacheInfirmierPK().getHeurePrise());
        }

        View.OnClickListener focusItem = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A realised item takes no value, so the focus stays where it is.
                if (planif.getRealisation()) {
                    realisationFragment.clearFocus(planificationNonRealiseList);
                    realisationFragment.focusCurrent(planificationNonRealiseList, position);
                    notifyDataSetChanged();
                }
            }
        };
        v.setOnClickListener(focusItem);
        holder.txtQuantite.setOnClickListener(focusItem);

        // Only a realised item can be cancelled, after the nurse confirms.
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (planif.getRealisation())
                    return false;
                new AlertDialog.Builder(activity)
                        .setMessage("Annuler la réalisation de " + planif.getDesignation() + " ?")
                        .setPositiveButton("Valider", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                annulerRealisation(planif);
                            }
                        })
                        .setNegativeButton("Fermer", null)
                        .show();
                return true;
            }
        });
        return v;
    }

    /**
     * Cancels the realisation on the server and reloads the hour. Nothing is cancelled once the
     * patient is authorised to leave.
     */
    void annulerRealisation(PlanificationNonRealise planif) {
        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
            Alerte.getAlerte(activity, false, "Ce patient est autorisé de sortir");
            return;
        }
        Boolean result = ReaWSService.annulerRealisation(planif.getPlanifTacheInfirmierPK().getNum(), realisationFragment.dateFeuille,
                planif.getPlanifTacheInfirmierPK().getHeurePrise(), DossierActivity.numDoss, realisationFragment.user.getUserName(), planif.getPosologie());
        if (result) {
            Alerte.getAlerte(activity, true, "L'action est effectuée avec succès");
            nDialog = ProgressDialog.show(activity, "", "Chargement...", true);
            // The fragment's reload appends the fetched items of the hour to this same list.
            planificationNonRealiseList.clear();
            realisationFragment.getAllListViewPlanification();
        } else {
            Alerte.getAlerte(activity, false, "Erreur");
        }
    }
}
