/*
 * Lists pharmacy orders in swipeable rows, built on the swipe library's ArraySwipeAdapter.
 * getSwipeLayoutResourceId tells the library which child view is the swipe layout. getView
 * inflates or recycles a row through a ViewHolder tag, clears its five text fields, then fills in
 * the article, quantity, order date, physician and voucher number from the order at that position.
 */
package com.ixsalin.clinisys.adapter;

import com.ixsalin.clinisys.utils.ErrorLogger;
import com.daimajia.swipe.adapters.ArraySwipeAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.CommandePHweb;
import com.ixsalin.clinisys.utils.DateFunction;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

public class CommandePharmacieAdapter<T> extends ArraySwipeAdapter<CommandePHweb> {

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, which must match the view with id swipe in the
        // row layout.
        return R.id.swipe;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they change when the list is reordered or items are removed.
        return position;
    }


    Context context;
    int resource;
    ViewHolder holder;
    LayoutInflater vi;
    ArrayList<CommandePHweb> commandePHwebList;


    public CommandePharmacieAdapter(Context context, int resource, ArrayList<CommandePHweb> commandePHwebList) {
        super(context, resource, commandePHwebList);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        this.commandePHwebList = commandePHwebList;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(resource, null);

            holder.txtArticle = (TextView) convertView.findViewById(R.id.article);
            holder.txtQuantite = (TextView) convertView.findViewById(R.id.quantite);
            holder.txtHeure = (TextView) convertView.findViewById(R.id.heuree);
            holder.txtMedecin = (TextView) convertView.findViewById(R.id.medecin);
            holder.txtNumbon = (TextView) convertView.findViewById(R.id.numBon);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The fields are cleared first so that if a getter fails below, any field not yet written
        // stays blank instead of showing a recycled row's old value.
        holder.txtArticle.setText("");
        holder.txtQuantite.setText("");
        holder.txtHeure.setText("");
        holder.txtMedecin.setText("");
        holder.txtNumbon.setText("");
        try{
            holder.txtArticle.setText(commandePHwebList.get(position).getDesart().toString());
            // Quantities drop a ".000" suffix: "2.000" becomes "2", while "2.500" is shown
            // unchanged.
            holder.txtQuantite.setText(commandePHwebList.get(position).getQte().replace(".000",""));
            holder.txtHeure.setText(DateFunction.getDate(commandePHwebList.get(position).getDateCommande()));
            holder.txtMedecin.setText(commandePHwebList.get(position).getNomMed());
            holder.txtNumbon.setText(commandePHwebList.get(position).getNumbon());

        }catch(Exception ex){
            ErrorLogger.log(ex);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView txtArticle, txtQuantite, txtHeure, txtMedecin, txtNumbon;

        public SwipeLayout swipeLayout;

    }
}
