/*
 * Lists Bord items in a RecyclerView, one row_bordereau row each, showing number, date, amount,
 * net to pay and payment mode as labelled HTML text. Rows alternate background colours and show an
 * extra image block for items that pass a status test. A tap reads the position back from the
 * row's view id and opens DetailBordereauActivity with that item.
 */
package com.ixsalin.clinisys.medecin.adapter;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.ixsalin.clinisys.medecin.model.Bord;

import java.util.ArrayList;

public class BordereauxAdapter extends RecyclerView.Adapter<BordereauxAdapter.MyViewHolder> {
    /**
     * Held by reference; getItems returns this same list.
     */
    ArrayList<Bord> bords;
    Context context;
    Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNumBord, txtDateVld,txtMntBord,txtNet,txtMode;
        private LinearLayout linImg,rowFG;

        private MyViewHolder(View view) {
            super(view);
            txtNumBord = (TextView) view.findViewById(R.id.txtNumBord);
            txtDateVld = (TextView) view.findViewById(R.id.txtDateVld);
            txtMntBord = (TextView) view.findViewById(R.id.txtMntBord);
            txtNet = (TextView) view.findViewById(R.id.txtNet);
            txtMode = (TextView) view.findViewById(R.id.txtMode);
            linImg = view.findViewById(R.id.linImg);
            rowFG = view.findViewById(R.id.rowFG);
        }
    }

    public BordereauxAdapter(ArrayList<Bord> bords, Context super_ctx, Activity activity) {
        this.bords = bords;
        this.context = super_ctx;
        this.activity = activity;
    }

    @Override
    public BordereauxAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bordereau, parent, false);
        return new BordereauxAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BordereauxAdapter.MyViewHolder holder,final int position) {

        // Each line is a bold label in #2770B0 followed by the value. The value is appended as-is,
        // so fromHtml also parses any markup it contains.
        holder.txtNumBord.setText(OtherFunction.fromHtml("<font color='#2770B0'><b> N° Bordereau : </b></font>"+bords.get(position).getNumBord()));
        holder.txtDateVld.setText(OtherFunction.fromHtml("<font color='#2770B0'><b> Date : </b></font>"+DateFunction.getDateFormat(bords.get(position).getDatVld())));
        holder.txtMntBord.setText(OtherFunction.fromHtml("<font color='#2770B0'><b> Montant bordereau : </b></font>"+bords.get(position).getMntBord()));
        holder.txtNet.setText(OtherFunction.fromHtml("<font color='#2770B0'><b> Net à payer : </b></font>"+bords.get(position).getNetPay()));
        holder.txtMode.setText(OtherFunction.fromHtml("<font color='#2770B0'><b> Mode règlement : </b></font>"+bords.get(position).getModeReglement()));

        // Odd positions get white and even ones #EFF8FD. Position 0 is light blue, 1 is white, 2
        // is light blue, which gives striped rows.
        if (position%2 == 1){
            holder.rowFG.setBackgroundColor(Color.WHITE);
        }else {
            holder.rowFG.setBackgroundColor(Color.parseColor("#EFF8FD"));
        }

        // linImg is shown only when getVld() is exactly "0" and getChqSignee() is exactly "1".
        // getVld() must not be null, since equals is called on it.
        if (bords.get(position).getVld().equals("0") && bords.get(position).getChqSignee().equals("1")) {
            OtherFunction.showView(holder.linImg);
        }else {
            OtherFunction.hideView(holder.linImg);
        }

        // The id goes on rowFG, the view that carries the listener, so getId in onClick returns
        // this row's position.
        holder.rowFG.setId(position);

        holder.rowFG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();

                Intent intent = new Intent(activity, DetailBordereauActivity.class);
                // Bord is passed as an extra under "bord", so it must be Serializable or
                // Parcelable. startActivity does not wait for a result.
                intent.putExtra("bord", bords.get(i));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is caught here and reported as zero rows.
        try {
            return bords.size();
        }catch (Exception ex){
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<Bord> getItems(){
        return bords;
    }
}
