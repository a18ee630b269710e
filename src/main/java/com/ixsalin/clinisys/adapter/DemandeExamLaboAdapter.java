/*
 * Shows lab exam requests in a RecyclerView, one row per ExamLabo with its code and designation,
 * and lets the user delete a row. onCreateViewHolder inflates the row layout and onBindViewHolder
 * fills it and stripes the background. The delete button removes the entry from the list given to
 * the constructor and then rebinds all rows. The list is held by reference, not copied, so
 * removals show up in the caller's list and in what getExamLabos returns.
 */
package com.ixsalin.clinisys.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.ExamLabo;

import java.util.List;

public class DemandeExamLaboAdapter extends RecyclerView.Adapter<DemandeExamLaboAdapter.MyViewHolder> {

    /**
     * List backing the rows. The delete button changes it in place.
     */
    private List<ExamLabo> examLabos;
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDesignation,txtcode;
        public View btnSupprimer;

        public MyViewHolder(View view) {
            super(view);

            txtcode = view.findViewById(R.id.code);
            txtDesignation = view.findViewById(R.id.designation);
            btnSupprimer = view.findViewById(R.id.item_action_delete);




        }
    }


    public DemandeExamLaboAdapter(List<ExamLabo> examLabo, Activity activity) {
        this.examLabos = examLabo;
        this.activity = activity;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ligne_demande_lab, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ExamLabo exam = examLabos.get(position);
        holder.txtcode.setText(exam.getCodexam());
        holder.txtDesignation.setText(exam.getDesexam());


        // Odd positions are white and even ones get the fixed tint, so row 0 is tinted, row 1
        // white and row 2 tinted.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }

        // the row position is carried by the button's view id
        holder.btnSupprimer.setId(position);
        holder.btnSupprimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the row index stored in the button's id at bind time.
                int pos = v.getId();
                examLabos.remove(pos);

                // A full refresh rebinds every visible row. This rewrites each button's id to its
                // new index, since the removal shifted every later entry down by one.
                notifyDataSetChanged();






            }
        });


    }


    @Override
    public int getItemCount() {
        return examLabos.size();
    }
    /**
     * Static accessor that returns the adapter's own raw-typed list reference, so callers see the
     * list after any deletions.
     */
    public static List getExamLabos(DemandeExamLaboAdapter demandeExamLaboAdapter) {
        return demandeExamLaboAdapter.examLabos;
    }


}
