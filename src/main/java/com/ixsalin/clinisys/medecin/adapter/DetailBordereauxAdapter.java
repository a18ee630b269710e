/*
 * Lists the FcptMed lines of one bordereau in a RecyclerView, one row_detail_bordereau row each.
 * Each row shows dossier number, date, patient label and amount as labelled HTML text. Rows
 * alternate background colours, and no click listener is set, so the list is display-only.
 */
package com.ixsalin.clinisys.medecin.adapter;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.medecin.R;
import com.ixsalin.clinisys.medecin.activity.DetailBordereauActivity;
import com.ixsalin.clinisys.medecin.helper.DateFunction;
import com.ixsalin.clinisys.medecin.helper.OtherFunction;
import com.ixsalin.clinisys.medecin.model.FcptMed;

import java.util.ArrayList;

public class DetailBordereauxAdapter extends RecyclerView.Adapter<DetailBordereauxAdapter.MyViewHolder> {
    ArrayList<FcptMed> fcptMeds;
    Context context;
    /**
     * The constructor takes a DetailBordereauActivity specifically, not any Activity.
     */
    DetailBordereauActivity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNumDoss, txtDateOp,txtCrd,txtLibOp;
        private LinearLayout rowFG;

        private MyViewHolder(View view) {
            super(view);
            txtNumDoss = (TextView) view.findViewById(R.id.txtNumDoss);
            txtDateOp = (TextView) view.findViewById(R.id.txtDateOp);
            txtCrd = (TextView) view.findViewById(R.id.txtCrd);
            txtLibOp = view.findViewById(R.id.txtLibOp);
            rowFG = view.findViewById(R.id.rowFG);
        }
    }

    public DetailBordereauxAdapter(ArrayList<FcptMed> fcptMeds, Context super_ctx, DetailBordereauActivity activity) {
        this.fcptMeds = fcptMeds;
        this.context = super_ctx;
        this.activity = activity;
    }

    @Override
    public DetailBordereauxAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_bordereau, parent, false);
        return new DetailBordereauxAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DetailBordereauxAdapter.MyViewHolder holder,final int position) {
        holder.txtNumDoss.setText(OtherFunction.fromHtml("<font color='#2770B0'><b> N° Dossier : </b></font>"+fcptMeds.get(position).getNumdoss()));
        holder.txtDateOp.setText(OtherFunction.fromHtml("<font color='#2770B0'><b> Date : </b></font>"+DateFunction.getDateFormat(fcptMeds.get(position).getDatope())));
        // The patient label is wrapped in its own black font tag, while the other values carry no
        // colour of their own.
        holder.txtLibOp.setText(OtherFunction.fromHtml("<font color='#2770B0'><b> Patient : </b></font><font color='#000000'>"+fcptMeds.get(position).getLibope()+"</font>"));
        holder.txtCrd.setText(OtherFunction.fromHtml("<font color='#2770B0'><b> Montant : </b></font>"+fcptMeds.get(position).getCredit()));

         // Same striping as the bordereau list: odd positions white, even #EFF8FD, so the first
         // row is light blue.
         if (position%2 == 1){
            holder.rowFG.setBackgroundColor(Color.WHITE);
        }else {
            holder.rowFG.setBackgroundColor(Color.parseColor("#EFF8FD"));
        }


    }

    @Override
    public int getItemCount() {
        // A null list is caught and reported as zero rows.
        try {
            return fcptMeds.size();
        }catch (Exception ex){
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it show on the next bind.
     */
    public ArrayList<FcptMed> getItems(){
        return fcptMeds;
    }
}
