/*
 * Shows Antecedent entries in a RecyclerView, one row each with a delete button, and lets the user
 * remove entries in place. A row shows the designation, or the observation when the designation is
 * blank, and keeps the code in an invisible text view. Deleting removes the entry directly from
 * the list passed to the constructor, so the caller's list shrinks too, and then rebinds every
 * row.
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

public class AntecedentAdapter extends RecyclerView.Adapter<AntecedentAdapter.MyViewHolder>{


    private List<Antecedent> Listantecedent;
    private Activity activity ;

public AntecedentAdapter(List<Antecedent> antecedent,Activity activity) {
        this.Listantecedent = antecedent;
        this.activity = activity ;
        }

@Override
public AntecedentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_liste_antecedent_consultation_item, parent, false);
        return new AntecedentAdapter.MyViewHolder(itemView);
        }

@Override
public void onBindViewHolder(AntecedentAdapter.MyViewHolder holder, int position) {
        Antecedent antecedent = Listantecedent.get(position);
    holder.txtcode.setText(antecedent.getcodeAntecdent());
    // INVISIBLE rather than GONE, so the code still takes up its space in the row layout.
    holder.txtcode.setVisibility(View.INVISIBLE);
    // A designation of only spaces counts as blank and falls back to the observation.
    if (antecedent.getdesignation().trim().equals("")){
        holder.txtDesignation.setText(antecedent.getobservation());
    }else {
        holder.txtDesignation.setText(antecedent.getdesignation());
    }
    if(position % 2 == 1) {
        holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
        holder.itemView.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }
    // The position is stored as the button's id; the click handler uses it as the index to remove.
    holder.btnSupprimer.setId(position);
    holder.btnSupprimer.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view)
        {
            final int id = view.getId();
            Listantecedent.remove(id);
            // A full rebind renumbers every button, so after a removal each id again matches its
            // item's index.
            notifyDataSetChanged();
            }
        });
}

@Override
public int getItemCount() {
        return Listantecedent.size();
        }

    public class MyViewHolder extends RecyclerView.ViewHolder{
    public TextView txtDesignation ,txtcode ;
    public View btnSupprimer ;

    public MyViewHolder(View view){
    super(view);
    txtcode = (TextView) view.findViewById(R.id.txtcode);
    txtDesignation = (TextView) view.findViewById(R.id.atcDesignation);
    btnSupprimer = (View) view.findViewById(R.id.btnSupprimer);
    }}
}
