/*
 * Shows a list of strings in a RecyclerView, one row per string, with the same string written into
 * each of the row's five text views. The constructor stores the one list it receives in both list
 * fields, so the displayed list and the search list are the same object, and a change made through
 * either field shows in the other. getFilter hands out a single filter, created on first use,
 * whose performFiltering records the length of each non-empty search text in previousLength.
 * publishResults has an empty body.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;

import java.util.ArrayList;

/**
 * RecyclerView adapter over a list of strings. It implements Filterable; getFilter() creates its
 * filter on first use.
 */
public class ComparatifAdapter  extends RecyclerView.Adapter<ComparatifAdapter.MyViewHolder> implements Filterable{

    private Context context;
    SuiviFilter suiviFilter;
    /**
     * Length of the last non-empty search text, compared with the next one to see whether the text
     * got shorter. It starts at 0, so the first search never takes the restore branch.
     */
    private int previousLength = 0;
    ArrayList<String> commandeSuivisRecherche, comparatifSuivis ;

    public ComparatifAdapter(ArrayList<String> comparatifSuivis, Context context){
        super();
        this.comparatifSuivis=comparatifSuivis;
        // Points to the same list as comparatifSuivis rather than to a copy.
        this.commandeSuivisRecherche=comparatifSuivis;
        this.context=context;
    }

    @NonNull
    @Override
    public ComparatifAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.ligne_list_comparatif_item, parent, false);
        return new ComparatifAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ComparatifAdapter.MyViewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount() - 1, and getItemCount() reads
        // this same list.
        String comparatif_Suivi =comparatifSuivis.get(position);
        holder.txtdesignation_famille.setText(comparatif_Suivi );
        holder.txtcode_Demande.setText(comparatif_Suivi );
        holder.txtcode_Famille.setText(comparatif_Suivi );
        holder.txtdesignation_demande_Analyse.setText(comparatif_Suivi );
        holder.txtvaleur.setText(comparatif_Suivi );
    }

    @Override
    public int getItemCount() {
        try
        {
            // If the list is null, size() throws and the catch reports an empty adapter instead of
            // letting layout fail.
            return comparatifSuivis.size();
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes when an item before it is inserted
        // or removed.
        return position;
    }

    public ArrayList<String> getItems() {
        return comparatifSuivis;
    }

    @Override
    public Filter getFilter() {
        // Created once and then reused, so every caller shares the same previousLength state.
        if (suiviFilter == null) {
            suiviFilter = new SuiviFilter();
        }
        return suiviFilter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        View separator;
        private TextView txtdesignation_famille,txtcode_Demande,txtcode_Famille,txtdesignation_demande_Analyse,txtvaleur;
        LinearLayout linTitle;

        private MyViewHolder(View itemView)
        {
            super(itemView);
            txtdesignation_famille =itemView.findViewById(R.id.txtdesignation_famille);
            txtcode_Demande =itemView.findViewById(R.id.txtcode_Demande);
            txtcode_Famille =itemView.findViewById(R.id.txtcode_Famille);
            txtdesignation_demande_Analyse =itemView.findViewById(R.id.txtdesignation_demande_Analyse);
            txtvaleur =itemView.findViewById(R.id.txtvaleur);
            separator = itemView.findViewById(R.id.separator);
        }

    }

    public class SuiviFilter extends Filter
    {
        private SuiviFilter()
        {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // constraint must be non-null, because toString() is called on it unconditionally.
            final String searchText = constraint.toString();
            final FilterResults results = new FilterResults();
            if (searchText.length() > 0) {
                // restore the full list when the search text got shorter
                if (previousLength > constraint.length())
                {
                    // The copy is taken before clear(). Both fields refer to one list, so clearing
                    // first would also empty the source and addAll would add nothing.
                    ArrayList<String> source = new ArrayList<>(commandeSuivisRecherche);
                    comparatifSuivis.clear();
                    comparatifSuivis.addAll(source);
                }
                // Recorded after the comparison so that the next call compares against this text.
                // For example, "abc" followed by "ab" gives 3 > 2 and takes the restore branch.
                previousLength = constraint.length();
            }
            else {
                // Empty text returns the whole list. For non-empty text the results keep their
                // default count and null values.
                results.count = commandeSuivisRecherche.size();
                results.values = commandeSuivisRecherche;
            }

            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

        }
    }
}
