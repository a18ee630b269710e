/*
 * RecyclerView adapter that lists Prestation entries with their code, description and quantity.
 * Each row has a delete control that removes its entry from the list handed to the constructor and
 * redraws every row. Since the list reference is kept as given, the caller sees these removals.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Prestation;

import java.util.ArrayList;

public class PrestationAdapter extends RecyclerView.Adapter<PrestationAdapter.MyViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument.
     */
    private ArrayList<Prestation> prestations = new ArrayList<>();
    private Context context;

    @Override
    public int getItemCount() {
        return prestations.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after a removal.
        return position;
    }

    public PrestationAdapter(Context context, ArrayList<Prestation> list) {
        super();
        prestations = list;
        this.context = context;
    }

    @Override
    public PrestationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the item view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_prestation, parent, false);
        return  new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PrestationAdapter.MyViewHolder holder, int position) {
        holder.txtCode.setText(prestations.get(position).getNumSer());
        holder.txtDesc.setText(prestations.get(position).getDesSer());
        holder.txtQte.setText(prestations.get(position).getQuantite());
        // The item position is stored as the delete view's id and read back in the click handler;
        // it is written again on every bind.
        holder.btnSupp.setId(position);

        holder.btnSupp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 int id = v.getId();
                 // Removes by index: clicking the third row removes index 2 and later entries move
                 // up. notifyDataSetChanged rebinds every row, so each stored position is renewed.
                 prestations.remove(id);
                 notifyDataSetChanged();


            }
        });
    }

    /**
     * Looks up the four views once for each inflated item, so binding only sets their content.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtCode, txtDesc, txtQte;
        View btnSupp;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtCode = itemView.findViewById(R.id.txt_code);
            txtDesc = itemView.findViewById(R.id.txt_desc);
            txtQte = itemView.findViewById(R.id.txt_qte);
            btnSupp = itemView.findViewById(R.id.btnDeleteLiProduct);
        }
    }
  }
