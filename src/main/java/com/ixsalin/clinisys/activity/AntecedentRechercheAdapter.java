/*
 * Shows antecedents as code and designation rows in a RecyclerView, narrows them with a text
 * filter and hands the tapped row back to the calling search screen. Two lists are kept: the full
 * source list given to the constructor, and the displayed list that the filter replaces on each
 * query. Binding, item count and the click lookup all read the displayed list. A tapped row
 * becomes the activity result unless the search screen reports its code as already present, in
 * which case an alert is shown and the screen stays open.
 */
package com.ixsalin.clinisys.activity;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.view.LayoutInflater;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Antecedent;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AntecedentRechercheAdapter extends RecyclerView.Adapter<AntecedentRechercheAdapter.MyViewHolder> implements Filterable {

    /**
     * Rows currently shown. It starts as the constructor's list and is swapped for the filter
     * output in publishResults, so positions index into this list, not the full one.
     */
    private List<Antecedent> Listeantecedent;
    /**
     * Full source list that every query searches; it is not reassigned after construction.
     */
    private List<Antecedent> ListeantecedentRecherche;
    RechercheAntecedentActivity Rech;
    private Activity activity;
    private int previousLength = 0;
    /**
     * Created lazily by getFilter and reused for every later call.
     */
    private AntecedentFilter antecedentFilter;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtcode, txtDesignation;

        public MyViewHolder(View view) {
            super(view);
            txtcode = (TextView) view.findViewById(R.id.code_antecedents_item_docinfo);
            txtDesignation = (TextView) view.findViewById(R.id.libelle_item_docinfo);
        }
    }


    public AntecedentRechercheAdapter(List<Antecedent> Listeantecedent, RechercheAntecedentActivity Rech) {

        this.Listeantecedent = Listeantecedent;
        // Both fields start as the same list object, so before any filtering the displayed rows
        // are the whole source.
        this.ListeantecedentRecherche = Listeantecedent;
        this.Rech = Rech;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.antecedents_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        Antecedent antecedent = Listeantecedent.get(position);
        holder.txtcode.setText(antecedent.getcodeAntecdent());
        holder.txtDesignation.setText(antecedent.getdesignation());

        // Even positions get the light tint and odd positions white, so rows 0, 1 and 2 are
        // tinted, white and tinted. The stripe follows the position in the filtered list.
        if(position%2==1) {
            holder.itemView.setBackgroundColor(Color.WHITE);

        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }
        // The view id carries the bind position, so the click handler can look the row up again in
        // the displayed list.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Remember the selected item from the list
                int id = v.getId();
                try {


                    Antecedent antecedent = Listeantecedent.get(id);
                    Log.d("AAAAAAAAAAAAAAA", antecedent.toString());
                      // The search activity decides whether this code is already present. If it
                      // is, only an alert is shown and the screen stays open.
                      boolean find= Rech.findByCode(antecedent.getcodeAntecdent());
                        if(find){
                           Alerte.getAlerte(Rech,Boolean.FALSE,"Ce code existe déja !!");
                        }else{

                            // The result carries the chosen antecedent under antecedentselect plus
                            // a mode of 10, and then the search activity closes.
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("antecedentselect", antecedent);
                            returnIntent.putExtra("mode", "10");
                            Rech.setResult(Activity.RESULT_OK, returnIntent);
                            Rech.finish();
                        }
                    // Keyboard hiding is posted 500 ms later and runs on both branches.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            KeyboardUtil.hideSoftKeyboard(Rech);
                        }
                    }, 500);
                } catch (Exception e) {e.printStackTrace();
                }
            }
        });

    }

    @Override
    public Filter getFilter() {
        if (antecedentFilter == null) {
            antecedentFilter= new AntecedentFilter();
        }
        return antecedentFilter;

    }

    public class AntecedentFilter extends Filter {

        private AntecedentFilter() {
        }

        @Override
        public Filter.FilterResults performFiltering(CharSequence constraint) {

            // Under the Filter contract this runs off the UI thread. Each row's code and
            // designation are lowercased with the default locale, and the row is kept if either
            // contains the query text.
            String filterString = constraint.toString();

            Filter.FilterResults results = new Filter.FilterResults();
            List<Antecedent> filtredCategorieList = null;

            int count;
            // For a query of "ab", a row with code AB12 matches because its lowercased code "ab12"
            // contains it. An empty query skips the loop and returns the source list object
            // itself.
            if (filterString.length() > 0) {
                // every query filters the full list, so a changed query can find rows an earlier one dropped
                previousLength = constraint.length();
                filtredCategorieList = new ArrayList<Antecedent>();
                for (int i = 0; i < ListeantecedentRecherche.size(); i++) {
                    if (ListeantecedentRecherche.get(i).getcodeAntecdent().toLowerCase(Locale.getDefault()).contains(filterString) || ListeantecedentRecherche.get(i).getdesignation().toLowerCase(Locale.getDefault()).contains(filterString)) {


                        filtredCategorieList.add(ListeantecedentRecherche.get(i));

                    }

                }

                count = filtredCategorieList.size();

                results.count = count;

            } else {
                count = ListeantecedentRecherche.size();
                results.count = count;
                filtredCategorieList = ListeantecedentRecherche;
            }

            results.values = filtredCategorieList;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint,
                                      Filter.FilterResults results) {
            try {
                // Runs on the UI thread. Replacing the displayed list and notifying redraws every
                // row, which also rebinds view ids to the new positions.
                Listeantecedent = (ArrayList<Antecedent>) results.values;
                notifyDataSetChanged();
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }

        }

    }

    @Override
    public int getItemCount() {


        // Counts the displayed, filtered list rather than the source list.
        return Listeantecedent.size();

    }
}
