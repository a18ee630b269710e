/*
 * Feeds a RecyclerView with FeuilleRS entries grouped under section titles, each row showing a
 * designation and a spinner of hour values. Rows with the same title share one heading: only the
 * first row of a run of equal titles, compared case-insensitively, shows it. Pressing a row's
 * delete control gathers the designation, treatment number, date and currently selected hour and
 * hands them to the owning fragment's annulerPlanification. The adapter itself never changes its
 * list.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.fragment.AnnulerPlanificationFragment;
import com.ixsalin.clinisys.service.FeuilleRS;
import com.ixsalin.clinisys.utils.OtherFunction;

import java.util.ArrayList;

public class AnnulerPlanificationAdapter extends RecyclerView.Adapter<AnnulerPlanificationAdapter.MyViewHolder>  {

    /**
     * Held by reference as passed in, so edits made elsewhere show only after the adapter is
     * notified.
     */
    private ArrayList<FeuilleRS> feuilleRS = null;
    private Context context;
    /**
     * Receives the cancel requests built by the delete buttons.
     */
    AnnulerPlanificationFragment fragment;


    public class MyViewHolder extends RecyclerView.ViewHolder  {

        public TextView txt_Titre, txtDesignation;
        public LinearLayout lin_Section, rowFG;
        public View btnDelete;
        View itemView;

        Spinner spnHeure;

        public MyViewHolder(View view) {
            super(view);
            itemView =view;
            txt_Titre = (TextView) itemView.findViewById(R.id.pSLTitre);
            txtDesignation = (TextView) itemView.findViewById(R.id.pSLDesignation);
            spnHeure = (Spinner) itemView.findViewById(R.id.spnHeure);
            lin_Section = (LinearLayout) itemView.findViewById(R.id.llSection);
            rowFG = (LinearLayout) itemView.findViewById(R.id.rowFG);
            btnDelete = (View) itemView.findViewById(R.id.btnDelete);
        }
    }

    public AnnulerPlanificationAdapter(Context context, ArrayList<FeuilleRS> feuilleRS, AnnulerPlanificationFragment fragment) {
        this.feuilleRS = feuilleRS;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(@NonNull AnnulerPlanificationAdapter.MyViewHolder holder, int position) {
        // Rows are never recycled, so title views hidden for a repeated title are never carried
        // into a row that needs its heading; the else branch does not make them visible again.
        holder.setIsRecyclable(false);
        FeuilleRS feuilleRSModel = feuilleRS.get(position);
        // Title of the previous row, or empty for row 0. Example: titles A, A, B give headings on
        // rows 0 and 2 only, because row 1 matches row 0.
        String res = position > 0 ? feuilleRS.get(position - 1).getTitre() : "";
        if (res.equalsIgnoreCase(feuilleRSModel.getTitre())) {
            OtherFunction.hideView(holder.txt_Titre);
            OtherFunction.hideView(holder.lin_Section);
        } else {
            holder.txt_Titre.setText(feuilleRS.get(position).getTitre());
        }
        holder.txtDesignation.setText(feuilleRS.get(position).getDesignation());

        // The spinner shows each hour value's toString, and its current selection is what the
        // delete handler sends.
        ArrayAdapter heureAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, feuilleRS.get(position).getListHeurePrise());
        holder.spnHeure.setAdapter(heureAdapter);

        // Odd positions are white and even positions use the pale turquoise color resource, so row
        // 0 is turquoise.
        holder.rowFG.setBackgroundColor(position % 2 == 1 ?
                Color.WHITE : context.getResources().getColor(R.color.paleturquoise));

        // The position is stored as the button's view id so the click handler can find its entry.
        holder.btnDelete.setId(position);
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                final int id = view.getId();
                String designation = feuilleRS.get(id).getDesignation();
                String numTraitement = feuilleRS.get(id).getNumTraitement();
                String date = feuilleRS.get(id).getDate();
                String heure = holder.spnHeure.getSelectedItem().toString();
                fragment.annulerPlanification(designation, numTraitement, date, heure);
            }
        });

    }

    @Override
    public AnnulerPlanificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rs_sejour_liste_item, viewGroup, false);
        return new AnnulerPlanificationAdapter.MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // size() throws NullPointerException when the list passed in was null; returning 0 then
        // shows an empty list.
        try {
            return feuilleRS.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Unlike getItemCount, this throws when the list is null.
     */
    public int getCount() {
        return feuilleRS.size();
    }

    public FeuilleRS getItem(int i)
    {
        return feuilleRS.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<FeuilleRS> getItems()
    {
        return this.feuilleRS;
    }
}
