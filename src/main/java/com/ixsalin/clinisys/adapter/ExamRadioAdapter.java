/*
 * Lists radiology exams in a RecyclerView, filters them by text and returns the tapped exam as the
 * result of RechercheRadioActivity. Each query is matched against the constructor's list by code
 * or designation. publishResults makes the matches the displayed list, and binding and clicks both
 * index that list. A tap on a code that the activity's findByCode reports shows an alert. Any
 * other tap returns the exam, the activity's natureSelected and mode "1", then finishes the
 * activity.
 */
package com.ixsalin.clinisys.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.RechercheRadioActivity;
import com.ixsalin.clinisys.service.ExamRad;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.KeyboardUtil;

import com.ixsalin.clinisys.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExamRadioAdapter extends RecyclerView.Adapter<ExamRadioAdapter.MyViewHolder>
        implements Filterable {
    /**
     * examRads is the list that is displayed. examRadsRecherche holds the list given to the
     * constructor; every query searches it, and an empty query shows it again. Both start as the
     * same list object.
     */
    private List<ExamRad> examRads, examRadsRecherche;
    /**
     * Host activity: findByCode and natureSelected are read from it, and its result is set before
     * it is finished on a tap.
     */
    private RechercheRadioActivity activity;
    /**
     * Created on the first getFilter call and kept, so every later call returns the same filter.
     */
    private ExamLaboFilter examLaboFilter;
    /**
     * Length of the last non-empty query. Every query is matched against the full list.
     */
    private int previousLength = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtcode, txtDesignation;

        public MyViewHolder(View view) {
            super(view);
            txtcode = (TextView) view.findViewById(R.id.txt_codeexam);
            txtDesignation = (TextView) view.findViewById(R.id.txt_desexam);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // get data base on position
        ExamRad examRad = examRads.get(position);
        holder.txtcode.setText(examRad.getCodexam());
        holder.txtDesignation.setText(examRad.getDesexam());
        // Rows alternate by position: even rows get a fixed tint and odd rows white.
        holder.itemView
                .setBackgroundColor(position % 2 == 0 ? Color.parseColor("#EFF8FB") : Color.WHITE);
        // The view id carries the position, which the click handler uses to index the list
        // displayed when the tap happens.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                try {
                    ExamRad examRad = examRads.get(id);
                    // An exam whose code the activity already reports is refused with an alert,
                    // and the activity stays open.
                    if (activity.findByCode(examRad.getCodexam())) {
                        Alerte.getAlerte(activity, false, "Ce code existe déja !!");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("examRad", examRad);
                        // The activity's natureSelected travels with the exam, and the mode is
                        // always "1" here.
                        intent.putExtra("natureSelected", activity.natureSelected);
                        intent.putExtra("mode", "1");
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                    // The keyboard is hidden 500 ms after the tap through a Handler on the current
                    // thread, whichever branch ran.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.hideSoftKeyboard(activity);
                        }
                    }, 500);

                } catch (Exception e) {
                    // A failure in the lookup or the result setup is printed, and the tap does
                    // nothing further.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recherche_radio_item, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    public ExamRadioAdapter(List<ExamRad> examRads, RechercheRadioActivity activity) {
        this.examRads = examRads;
        this.examRadsRecherche = examRads;
        this.activity = activity;
    }

    @Override
    public Filter getFilter() {
        if (examLaboFilter == null) {
            examLaboFilter = new ExamLaboFilter();
        }
        return examLaboFilter;
    }

    @Override
    public int getItemCount() {
        // Size of the displayed list, which is the filtered one after a search.
        return examRads.size();
    }

    public class ExamLaboFilter extends Filter {

        /**
         * Filter runs this on a worker thread. The list it returns is newly built, apart from the
         * empty-query case.
         */
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Lowercased with the default locale on both sides of the comparison, so "ABC" and
            // "abc" find the same rows.
            String filterString = constraint.toString().toLowerCase(Locale.getDefault());
            FilterResults results = new FilterResults();

            final ArrayList<ExamRad> nlist = new ArrayList<ExamRad>();
            if (filterString.length() > 0) {
                // Every query is matched against the full list.
                previousLength = constraint.length();
                ExamRad examRad;
                for (int i = 0; i < examRadsRecherche.size(); i++) {
                    examRad = examRadsRecherche.get(i);
                    // The query must appear as a substring of the code or of the designation; for
                    // example, "ad" matches the designation "Radio" because "radio" contains "ad".
                    if (examRad.getCodexam().toLowerCase(Locale.getDefault())
                            .contains(filterString)
                            || examRad.getDesexam()
                                    .toLowerCase(Locale.getDefault())
                                    .contains(filterString)) {
                        nlist.add(examRad);
                    }
                }
                results.count = nlist.size();
                results.values = nlist;
            } else {
                // the full list is shown again, so the next search starts from it
                previousLength = 0;
                results.count = examRadsRecherche.size();
                // An empty query gives back the constructor's list object itself, so the displayed
                // list returns to the original.
                results.values = examRadsRecherche;
            }
            return results;
        }


        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // The cast expects an ArrayList; on failure the error is logged and the rows shown
                // stay unchanged.
                examRads = (ArrayList<ExamRad>) results.values;
                notifyDataSetChanged();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

}
