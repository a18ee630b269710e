/*
 * Adapter for the allergy search screen. It shows each antecedent's code and designation, filters
 * them by typed text and returns the tapped one to RechercheAllergieActivity. The filter always
 * searches the full list ListeantecedentRecherche and publishes its result into Listeantecedent,
 * which getItemCount and onBindViewHolder read. The constructor points both fields at the same
 * list, so they stay one object until a non-empty query is published, and an empty query makes
 * them one object again.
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

public class AllergieRechercheAdapter extends RecyclerView.Adapter<AllergieRechercheAdapter.MyViewHolder> implements Filterable {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDesignation, txtcode;


        public MyViewHolder(View view) {
            super(view);

            txtcode = (TextView) view.findViewById(R.id.txtcodeAntecedent);
            txtDesignation = (TextView) view.findViewById(R.id.txtDesignation);

        }
    }


    /**
     * Created on first request by getFilter and reused afterwards, so previousLength carries over
     * between queries.
     */
    private AntecedentFilter antecedentFilter;
    private List<Antecedent> Listeantecedent;
    private List<Antecedent> ListeantecedentRecherche;
    private Activity activity;

    RechercheAllergieActivity Rech;


    @Override
    public void onBindViewHolder(AllergieRechercheAdapter.MyViewHolder holder, int position) {
        final Antecedent antecedent = Listeantecedent.get(position);
        holder.txtcode.setText(antecedent.getcodeAntecdent());
        holder.txtDesignation.setText(antecedent.getdesignation());


        // Rows alternate colours by position: odd rows are white and even rows use the #EFF8FB
        // tint.
        if (((position % 2) == 1)) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else
            holder.itemView.setBackgroundColor(Color.parseColor("#EFF8FB"));

        // The position is stored as the row's view id so the click handler can read the index back
        // with getId.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = v.getId();
                try {
                    Antecedent antecedent = Listeantecedent.get(id);
                    Log.d("AAAAAAAAAAAAAAA", antecedent.toString());
                    // A code already present in the search activity triggers an alert instead of a
                    // result. Otherwise the antecedent and mode "12" are returned with RESULT_OK
                    // and the activity finishes.
                    if (!Rech.findByCode(antecedent.getcodeAntecdent())) {
                        Intent intent = new Intent();
                        intent.putExtra("antecedentselect", antecedent);
                        intent.putExtra("mode", "12");
                        Rech.setResult(Activity.RESULT_OK, intent);
                        Rech.finish();

                    } else {
                        Alerte.getAlerte(Rech, Boolean.FALSE, "Ce code existe déja !!");
                    }
                    // The keyboard is hidden half a second after the tap in either case.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.hideSoftKeyboard(Rech);
                        }
                    }, 500);
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.designation_recherche_allergie, parent, false);
        return new MyViewHolder(itemView);
    }


    /**
     * Both list fields start as the same object; the filter relies on this identity to tell
     * whether a filtered list has been published.
     */
    public AllergieRechercheAdapter(List<Antecedent> Listeantecedent,
                                    RechercheAllergieActivity Rech) {
        this.Listeantecedent = Listeantecedent;
        this.ListeantecedentRecherche = Listeantecedent;
        this.Rech = Rech;
    }

    @Override
    public Filter getFilter() {
        if (antecedentFilter == null) {
            antecedentFilter = new AntecedentFilter();
        }
        return antecedentFilter;
    }

    @Override
    public int getItemCount() {
        return Listeantecedent.size();
    }

    /**
     * This is the length of the last non-empty query. Each query filters the full list; a shorter
     * query, such as after deleting a character, also refills a separate displayed list first.
     * For example, going from "asth" to "ast" rebuilds that list before filtering.
     */
    private int previousLength = 0;

    public class AntecedentFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString();

            FilterResults results = new FilterResults();

            List<Antecedent> itemList;

            if (filterString.length() > 0) {

                // The identity check skips the refill while both fields still share one list,
                // since clearing it would also empty the full list being searched.
                if (previousLength > constraint.length() && Listeantecedent != ListeantecedentRecherche) {
                    Listeantecedent.clear();
                    Listeantecedent.addAll(ListeantecedentRecherche);
                }
                previousLength = constraint.length();

                itemList = new ArrayList<>();

                for (int i = 0; i < ListeantecedentRecherche.size(); i++) {
                    // Each item's code and designation are lower-cased with the default locale and
                    // tested with contains against the query as given. For example, "ast" matches
                    // the designation "Asthme".
                    if (ListeantecedentRecherche.get(i).getcodeAntecdent().toLowerCase(Locale.getDefault()).contains(filterString) || ListeantecedentRecherche.get(i).getdesignation().toLowerCase(Locale.getDefault()).contains(filterString))
                        itemList.add(ListeantecedentRecherche.get(i));

                }
                results.count = itemList.size();
            } else {
                // An empty query publishes the full list object itself, so after publishing both
                // fields refer to the same list again.
                itemList = ListeantecedentRecherche;
                results.count = ListeantecedentRecherche.size();
            }

            results.values = itemList;

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // The published list replaces the displayed one, and notifyDataSetChanged redraws
                // every row. Any failure here is only logged.
                Listeantecedent = (ArrayList<Antecedent>) results.values;
                notifyDataSetChanged();
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
    }
}
