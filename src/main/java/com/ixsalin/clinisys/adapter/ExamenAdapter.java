/*
 * Shows exams in a RecyclerView, filters them by text and returns the tapped exam as the result of
 * RechercheExamenActivity. ExamenFilter matches each query against the constructor's list by code
 * or designation and hands the matches to publishResults, which makes them the displayed list.
 * Binding, the click handler and the accessor methods all read that displayed list. A tap hides
 * the keyboard, sets the exam as the RESULT_OK extra and finishes the activity, with no check for
 * codes already present.
 */
package com.ixsalin.clinisys.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.RechercheExamenActivity;
import com.ixsalin.clinisys.service.ExamenExploration;
import com.ixsalin.clinisys.utils.KeyboardUtil;

import com.ixsalin.clinisys.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.Locale;

public class ExamenAdapter extends RecyclerView.Adapter<ExamenAdapter.MyViewHolder> implements Filterable {
    /**
     * examenExplorations is the list that is displayed. examenExplorationsRecherche holds the
     * constructor's list; every query searches it, and an empty query shows it again. Both start
     * as the same list object.
     */
    private ArrayList<ExamenExploration> examenExplorations,examenExplorationsRecherche;
    private Context context;
    /**
     * Activity whose result is set and which is finished on a tap; the keyboard is also hidden
     * through it.
     */
    private RechercheExamenActivity rechercheExamenActivity;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private ExamenFilter examenFilter;
    /**
     * Length of the last non-empty query. Every query is matched against the full list.
     */
    private int previousLength;

    public ExamenAdapter(Context activity, RechercheExamenActivity rechercheExamenActivity,
            ArrayList<ExamenExploration> listExamen) {
        this.examenExplorations = listExamen;
        this.examenExplorationsRecherche = listExamen;

        this.context = activity;
        this.rechercheExamenActivity = rechercheExamenActivity;
        this.previousLength =0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtCode, txtExamen;
        LinearLayout linRow;
        View itemView;

        public MyViewHolder(View view) {
            super(view);
            txtCode = (TextView) view.findViewById(R.id.txt_code);
            txtExamen = (TextView) view.findViewById(R.id.txt_examen);
            linRow = (LinearLayout) view.findViewById(R.id.lin_rowExam);
            itemView = view;
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recherche_examen_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Reads from the displayed list, so positions follow the current filter.
        final ExamenExploration exam = examenExplorations.get(position);
        holder.txtCode.setText(exam.getCodexam());
        holder.txtExamen.setText(exam.getDesexam());
        // Even positions get a fixed tint and odd positions white, so rows alternate.
        holder.itemView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#EFF8FB") : Color.WHITE);
        // The position is kept as the view id so the click handler can look up the row's exam.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // Unlike the other exam adapters, this one hides the keyboard at once, before
                // finishing, and has no try block, so a failing lookup is not caught here.
                KeyboardUtil.hideSoftKeyboard(rechercheExamenActivity);
                Intent intent = new Intent();
                // Indexes the list displayed at tap time by the stored position.
                intent.putExtra("examenExploration", examenExplorations.get(id));
                rechercheExamenActivity.setResult(Activity.RESULT_OK, intent);
                rechercheExamenActivity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return examenExplorations.size();
    }

    /**
     * Returns the displayed list itself, so it holds only the matches after a search, and changes
     * made by the caller affect this adapter.
     */
    public ArrayList<ExamenExploration> getItems() {
        return examenExplorations;
    }

    /**
     * Gives the same value as getItemCount.
     */
    public int getCount() {
        return examenExplorations.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when a search reorders or shortens the
        // displayed list.
        return position;
    }

    /**
     * The position indexes the displayed list, not the constructor's full list.
     */
    public ExamenExploration getItem(int position) {
    
        return examenExplorations.get(position);
    
    }

    /**
     * A Custom Filter for Searching a particular item from the List
     */
    @Override
    public Filter getFilter() {
        if (examenFilter == null) {
            examenFilter = new ExamenFilter();
        }
        return examenFilter;
    }

    /**
     * A Custom Filter for Searching a particular item from the List
     */
    public class ExamenFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Lowercased with the default locale, as are the code and designation below, so
            // matching ignores case.
            String filterString = constraint.toString().toLowerCase(Locale.getDefault());
            FilterResults results = new FilterResults();

            final ArrayList<ExamenExploration> nlist = new ArrayList<ExamenExploration>();
            if (filterString.length() > 0) {
                // The full list is always searched, so any edit of the query gives the right
                // matches.
                previousLength = constraint.length();
                for (int i = 0; i < examenExplorationsRecherche.size(); i++) {
                    ExamenExploration examen = examenExplorationsRecherche.get(i);
                    // A match needs the query inside the code or the designation; for example,
                    // "ec" matches the code "ECH2" because "ech2" contains "ec".
                    if (examen.getCodexam().toLowerCase(Locale.getDefault()).contains(filterString)
                            || examen.getDesexam().toLowerCase(Locale.getDefault())
                                    .contains(filterString)) {
                        nlist.add(examen);
                    }
                }
                results.count = nlist.size();
                results.values = nlist;
            } else {
                // the full list is shown again, so the next search starts from it
                previousLength = 0;
                results.count = examenExplorationsRecherche.size();
                // An empty query yields the constructor's list object itself, which restores every
                // exam.
                results.values = examenExplorationsRecherche;
            }
            return results;
        }


        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

            try {
                // The cast expects an ArrayList; if it fails, the error is logged and the previous
                // rows stay displayed.
                examenExplorations = (ArrayList<ExamenExploration>) results.values;
                notifyDataSetChanged();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

    }
}
