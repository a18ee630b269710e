/*
 * Read-only RecyclerView adapter for PrestationExtra entries. Each row shows the bon number and
 * service number taken from the composite key, the quantity, the bon date formatted by
 * DateFunction.getDate2, and the user. Views are found once in MyViewHolder and filled in
 * onBindViewHolder.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.PrestationExtra;
import com.ixsalin.clinisys.utils.DateFunction;

import java.util.ArrayList;

public class PrestationExtraAdapter extends RecyclerView.Adapter<PrestationExtraAdapter.MyViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument; the list given by the caller
     * is kept as is.
     */
    private ArrayList<PrestationExtra> prestationExtras = new ArrayList<>();
    private Context context;

    @Override
    public int getItemCount() {
        return prestationExtras.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    public PrestationExtraAdapter(Context context, ArrayList<PrestationExtra> list) {
        super();
        prestationExtras = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the item view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_prestation_extra, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txtNumBon.setText(prestationExtras.get(position).getMvtextPK().getNumbon());
        // The designation view shows the service number from the composite key, not a separate
        // description.
        holder.txtDesignation.setText(prestationExtras.get(position).getMvtextPK().getNumSer());
        holder.txtQte.setText(prestationExtras.get(position).getQuantite());
        // The raw bon date is turned into display text by DateFunction.getDate2 before it is
        // shown.
        holder.txtDateBon.setText(DateFunction.getDate2(prestationExtras.get(position).getDatbon()));
        holder.txtUtilisateur.setText(prestationExtras.get(position).getUtilis());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtNumBon, txtDesignation, txtQte, txtDateBon, txtUtilisateur;
        public MyViewHolder(View itemView) {
            super(itemView);

            txtNumBon = itemView.findViewById(R.id.txt_num_bon);
            // This view is looked up by a numeric id rather than an R.id constant.
            txtDesignation = itemView.findViewById(2131363215);
            txtQte = itemView.findViewById(R.id.txt_qte);
            txtDateBon = itemView.findViewById(R.id.txt_date_bon);
            txtUtilisateur = itemView.findViewById(R.id.txt_utilisateur);


        }
    }


}
