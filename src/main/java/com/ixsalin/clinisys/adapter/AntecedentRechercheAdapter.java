/*
 * Read-only RecyclerView list of Antecedent entries, each row showing the code and designation on
 * alternating white and pale blue backgrounds. Unlike the consultation list, rows have no delete
 * control and the designation is shown as is, with no fallback when blank.
 */
package com.ixsalin.clinisys.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Antecedent;

import java.util.List;

public class AntecedentRechercheAdapter extends RecyclerView.Adapter<AntecedentRechercheAdapter.MyViewHolder>{

    /**
     * Held by reference; the adapter neither copies nor edits it, so callers must notify the
     * adapter after changing it.
     */
    private List<Antecedent> Listantecedent;
    private Activity activity ;

    public AntecedentRechercheAdapter(List<Antecedent> antecedent,Activity activity) {
        this.Listantecedent = antecedent;
        this.activity = activity ;
    }

    @Override
    public AntecedentRechercheAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_liste_antecedent_recherche_item, parent, false);
        return new AntecedentRechercheAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AntecedentRechercheAdapter.MyViewHolder holder, int position) {
        Antecedent antecedent = Listantecedent.get(position);
        holder.txtcode.setText(antecedent.getcodeAntecdent());
        holder.txtDesignation.setText(antecedent.getdesignation());

        // Odd positions are white and even positions pale blue, so row 0 is blue.
        if(position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }
    }

    @Override
    public int getItemCount() {
        return Listantecedent.size();
    }

    /**
     * Both text views are looked up once per inflated row, so binding does not search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView txtDesignation ,txtcode ;

        public MyViewHolder(View view){
            super(view);
            txtcode = (TextView) view.findViewById(R.id.txtcode);
            txtDesignation = (TextView) view.findViewById(R.id.atcDesignation);
        }}
}
