/*
 * Shows a list of Extrait records in a RecyclerView, one card per record built from the
 * extrait_card_style layout. onCreateViewHolder inflates a card, and MyViewHolder caches its three
 * text views and its row container. onBindViewHolder then fills those views from the record at
 * that position and tints the row. The constructor's list is held as is, so the adapter shows
 * whatever that list holds once the caller notifies it of changes.
 */
package com.ixsalin.clinisys.medecin.adapter;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.view.LayoutInflater;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.medecin.helper.OtherFunction;
import com.ixsalin.clinisys.medecin.model.Extrait;

import java.util.ArrayList;

public class ExtraitAdapter extends RecyclerView.Adapter<ExtraitAdapter.MyViewHolder> {

    //=================================== Properties ======================================
    ArrayList<Extrait> extraits ;
    Context context;
    //=================================== Constructer ===================================
    public ExtraitAdapter(ArrayList<Extrait> extraits, Context context) {
        this.extraits = extraits;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list makes size() throw; the exception is caught here, so the adapter reports
        // zero rows instead of failing.
        try{
            return extraits.size();
        }
        catch (Exception e){
            return 0;
        }
    }
    @Override
    public long getItemId(int position) {
        // The id is the row position, so a record gets a different id when rows are added or
        // removed before it.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.extrait_card_style, parent, false);
        return new MyViewHolder(view);


    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Each label is wrapped in a blue bold font tag and passed with its value to
        // OtherFunction.fromHtml. The name line puts the first name before the last name.
        MyViewHolder.getTxtNumDoss(holder).setText(OtherFunction.fromHtml("<font color='#2770B0'><b> N° Dossier : </b></font>" + extraits.get(position).getNumDoss()));
        MyViewHolder.getTxtNomCli(holder).setText(OtherFunction.fromHtml("<font color='#2770B0'><b> Nom et Prénom : </b></font>" + extraits.get(position).getPrenom() + " " + extraits.get(position).getNomCli()));
        // Only a pending amount of exactly 0.000 selects the available amount. For example,
        // enAttente 0.000 with adisposition 150.000 shows À disposition : 150.000, while enAttente
        // 20.500 shows En Attente : 20.500.
        if ((extraits.get(position).getEnAttente().equalsIgnoreCase("0.000"))) {
            MyViewHolder.getTxtMnt(holder).setText(OtherFunction.fromHtml("<font color='#2770B0'><b> À disposition : </b></font>" + extraits.get(position).getAdisposition()));
        } else {
            MyViewHolder.getTxtMnt(holder).setText(OtherFunction.fromHtml("<font color='#2770B0'><b> En Attente : </b></font>" + extraits.get(position).getEnAttente()));
        }
        // Alternate row background colors
        // Odd positions are white and even positions light blue, e.g. row 0 blue, row 1 white, row
        // 2 blue.
        MyViewHolder.getRowFG(holder).setBackgroundColor(position % 2 == 1 ? Color.WHITE : Color.parseColor("#EFF8FD"));
    }


    /**
     * Returns the adapter's own list, not a copy, so changes made to it change what the adapter
     * shows.
     */
    public ArrayList<Extrait> getItems() {
        return this.extraits;
    }

    /**
     * Looks up each card's views once, when the card is inflated. The static getters let the
     * adapter reach the private fields.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView txtNumDoss ;
        private TextView txtNomCli;
        private TextView txtMnt;
        private LinearLayout rowFG;

        private MyViewHolder(View view) {
            super(view);
            txtNumDoss = view.findViewById(R.id.txt_num_doss);
            txtNomCli = view.findViewById(R.id.txt_nom_cli);
            txtMnt = view.findViewById(R.id.txt_mnt);
            rowFG = view.findViewById(R.id.rowFG);
        }

        public static LinearLayout getRowFG(MyViewHolder holder) {
            return holder.rowFG;
        }

        public static TextView getTxtMnt(MyViewHolder holder) {
            return holder. txtMnt;
        }

        public static TextView getTxtNomCli(MyViewHolder holder) {
            return holder.txtNomCli;
        }

        public static TextView getTxtNumDoss(MyViewHolder holder) {
            return holder.txtNumDoss;
        }
    }
}
