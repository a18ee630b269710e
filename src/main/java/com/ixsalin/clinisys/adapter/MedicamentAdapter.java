/*
 * Shows Vtraitement items as rows of designation and quantity and filters them by a
 * case-insensitive substring of the designation. vListTraitementListAll is the full copy that
 * every filter pass searches, and vListTraitementList is what getCount, getItem and getView read.
 * ArticleFilter builds a match list in performFiltering, which Filter runs off the main thread.
 * publishResults then copies the matches into both the ArrayAdapter's own storage and
 * vListTraitementList, and notifies the view.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Vtraitement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.ixsalin.clinisys.utils.ErrorLogger;

public class MedicamentAdapter extends ArrayAdapter<Vtraitement> implements Filterable {


    /**
     * The displayed rows; filtering replaces its contents in place.
     */
    ArrayList<Vtraitement> vListTraitementList;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    Context context;
    ArticleFilter mFilter;
    /**
     * Never changed after construction, so clearing the filter always brings back the full set.
     */
    ArrayList<Vtraitement> vListTraitementListAll;
    ArrayList<Vtraitement> filteredVListTraitementList;



    /**
     * super receives the caller's list itself, which ArrayAdapter keeps as its storage, while this
     * class's two working lists are separate copies.
     */
    public MedicamentAdapter(Context context, int resource, ArrayList<Vtraitement> vListTraitementList) {
        super(context, resource, vListTraitementList);
        vi=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource=resource;
        this.vListTraitementList = new ArrayList<>(vListTraitementList);
        vListTraitementListAll= new ArrayList<>(vListTraitementList);
        filteredVListTraitementList = new ArrayList<>();
        this.context = context;
    }

    public static class ViewHolder {

        public TextView txtNomMedicament;
        public TextView textQuantite;



    }

    /**
     * Counts vListTraitementList, so publishResults must refill it for the view to see the
     * filtered rows.
     */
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

    /**
     * Reuses convertView through its tagged ViewHolder. Any exception is logged and convertView is
     * returned as it stands.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parents) {
        try {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = vi.inflate(Resource, null);
                holder.txtNomMedicament = (TextView) convertView.findViewById(R.id.txtNomMedicament);
                holder.textQuantite = (TextView) convertView.findViewById(R.id.textQuantite);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Vtraitement vTraitement = getItem(position);
            holder.txtNomMedicament.setText(vTraitement.getDesart().toString());
            holder.textQuantite.setText(String.valueOf(vTraitement.getQuantite()));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return convertView;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new MedicamentAdapter.ArticleFilter();
        }
        return mFilter;
    }

    public class ArticleFilter extends Filter {
        private ArticleFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            try {
                // A null or empty constraint returns the full list, which restores every row. A
                // constraint of "PAR", for example, keeps every item whose designation contains
                // "par" in any case.
                if (constraint != null && constraint.length() > 0) {

                    // Each pass builds its own result list.
                    ArrayList<Vtraitement> filteredVListTraitementList = new ArrayList<>();

                    Iterator<Vtraitement> it = vListTraitementListAll.iterator();
                    while (it.hasNext()) {
                        Vtraitement vTraitement = it.next();
                        // Both the designation and the constraint are lowercased, so the match
                        // ignores case.
                        if (vTraitement.getDesart().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
                            filteredVListTraitementList.add(vTraitement);
                        }
                    }


                    results.values = filteredVListTraitementList;
                    results.count = filteredVListTraitementList.size();
                } else {
                    results.values = vListTraitementListAll;
                    results.count = vListTraitementListAll.size();
                }
            } catch (Exception e) {
                // An exception leaves the results without values, which publishResults ignores.
                ErrorLogger.log(e);
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Null when performFiltering threw; the check below then leaves the rows unchanged.
            List<Vtraitement> filteredList = (List<Vtraitement>) results.values;

            try {
                // With zero matches the list is emptied.
                if (filteredList != null) {
                    clear();
                    Iterator<Vtraitement> it = filteredList.iterator();
                    while (it.hasNext()) {
                        add(it.next());
                    }

                    // Refilled as well as the ArrayAdapter storage because getCount, getItem and
                    // getView read this list.
                    vListTraitementList.clear();
                    vListTraitementList.addAll(filteredList);

                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }
}
