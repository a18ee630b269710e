/*
 * Feeds a RecyclerView with SuiviDialyse entries. Each row is inflated from ligne_suivi_dialyse,
 * and its nine text views are looked up once when the view holder is created. On each bind, nine
 * fields of the entry at that position are copied into those text views.
 */
package com.ixsalin.clinisys.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.model.SuiviDialyse;

import java.util.List;

public class SuiviDialyseAdapter extends RecyclerView.Adapter<SuiviDialyseAdapter.ViewHolder> {

    /**
     * The list is held by reference, so getItemCount follows the caller's edits, but the
     * RecyclerView redraws only after a notify call.
     */
    private List<SuiviDialyse> suiviDialyses;

    public SuiviDialyseAdapter(List<SuiviDialyse> suiviDialyses) {
        this.suiviDialyses = suiviDialyses;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the row the parent's layout
        // params while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ligne_suivi_dialyse,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The RecyclerView supplies a position between 0 and getItemCount() minus one.
        SuiviDialyse suiviDialyse = suiviDialyses.get(position);
        holder.bind(suiviDialyse);
    }

    @Override
    public int getItemCount() {
        return suiviDialyses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView heureSuiviTextView;
        TextView taTextView;
        TextView poulsTextView;
        TextView heparineTextView;
        TextView debitPompeTextView;
        TextView ufHeureTextView;
        TextView pvTextView;
        TextView ptmTextView;
        TextView userCreateTextView;

        /**
         * Lookups run once per holder, so rebinding a recycled holder costs only the setText
         * calls.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            heureSuiviTextView = itemView.findViewById(R.id.heureSuivi);
            taTextView = itemView.findViewById(R.id.txtTA);
            poulsTextView = itemView.findViewById(R.id.txtPouls);
            heparineTextView = itemView.findViewById(R.id.txtHeprine);
            debitPompeTextView = itemView.findViewById(R.id.txtDebitPompe);
            ufHeureTextView = itemView.findViewById(R.id.txtUFHeure);
            pvTextView = itemView.findViewById(R.id.txtPV);
            ptmTextView = itemView.findViewById(R.id.txtPTM);
            userCreateTextView = itemView.findViewById(R.id.userCreate);
        }

        /**
         * Every text view is overwritten on each bind, so no text from the holder's previous entry
         * stays on screen.
         */
        public void bind(SuiviDialyse suiviDialyse) {
            heureSuiviTextView.setText(suiviDialyse.getHeureSuivi());
            taTextView.setText(suiviDialyse.getTa());
            poulsTextView.setText(suiviDialyse.getPouls());
            heparineTextView.setText(suiviDialyse.getHeparine());
            debitPompeTextView.setText(suiviDialyse.getDebitPompe());
            ufHeureTextView.setText(suiviDialyse.getUfHeure());
            pvTextView.setText(suiviDialyse.getPV());
            ptmTextView.setText(suiviDialyse.getPtm());
            userCreateTextView.setText(suiviDialyse.getUserCreate());
        }
    }
}
