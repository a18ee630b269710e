/*
 * ArrayAdapter for Vtraitement articles, each row showing the article name and its quantity. It
 * keeps its own copy of the list passed in, and getCount, getItem and getItemId read that copy
 * rather than the superclass storage. The quantity view is hidden when the pharmacy currently
 * selected in PharmacieFragment has type "PEX", compared case-insensitively. Any exception while
 * binding is logged, and the row is returned as far as it was bound.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.fragment.PharmacieFragment;
import com.ixsalin.clinisys.service.Vtraitement;

import java.util.ArrayList;

import com.ixsalin.clinisys.utils.ErrorLogger;

public class ArticleAdapter extends ArrayAdapter<Vtraitement>  implements Filterable{
    LayoutInflater vi;
    /**
     * Layout resource inflated for each new row.
     */
    int Resource;
    /**
     * Shared field reassigned on every getView call; it holds only the row most recently bound.
     */
    ViewHolder holder;
    ArrayList<Vtraitement> vListTraitementList;
    Context context;

    public ArticleAdapter(Context context, int resource, ArrayList<Vtraitement> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        // Own copy of the list: later edits to the caller's list do not reach getCount, getItem or
        // getItemId.
        vListTraitementList = new ArrayList<>(objects);
        this.context = context;

    }

    @Override
    public int getCount() {
        return vListTraitementList.size();
    }

    @Override
    public Vtraitement getItem(int position) {
        return vListTraitementList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View  v = convertView;
        try {
            // A row is inflated only when no recycled view is given; its holder is stored as the
            // view's tag so reused rows skip findViewById.
            if (v == null) {
                holder = new ViewHolder();

                // Inflated without a parent, so layout params declared on the row's root are not
                // applied.
                v = vi.inflate(Resource, null);
                holder.txtNomMedicament = (TextView) v.findViewById(R.id.txtNomMedicament);
                holder.textQuantite = (TextView) v.findViewById(R.id.Quantite);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            Vtraitement p = getItem(position);
            holder.vListTraitement = getItem(position);
            holder.txtNomMedicament.setText(p.getDesart().toString());

            // If no pharmacy is selected, this throws and the catch below logs it, leaving the
            // name set but the quantity untouched.
            if(PharmacieFragment.pharmacieSelected.getTypePhar().equalsIgnoreCase("PEX")){
                holder.textQuantite.setVisibility(View.INVISIBLE);

            }else {
                holder.textQuantite.setVisibility(View.VISIBLE);
                holder.textQuantite.setText(String.valueOf(p.getQuantite()));
            }


            // Runs for both branches, so a hidden quantity view still holds the current value.
            holder.textQuantite.setText(String.valueOf(p.getQuantite()));

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return v;
    }

    /**
     * On each text change, the parsed text becomes the bound article's ordered quantity; empty or
     * non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    private void setQuantiteChangeListener(final ViewHolder holder) {

        holder.textQuantite.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                holder.vListTraitement.setQuantiteCommand(Integer.valueOf(s.toString()));

            }

            public void afterTextChanged(Editable s) {

            }
        });
    };



    /**
     * Per-row cache of views plus the article last bound to them.
     */
    public static class ViewHolder {
        public TextView txtNomMedicament;
        public TextView textQuantite;
        public Vtraitement vListTraitement;
    }
}
