package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.fragment.AddExplorationFragment;
import com.ixsalin.clinisys.service.ExamenExploration;

import java.util.ArrayList;

/**
 * The exams chosen for an exploration request (AddExplorationFragment). Rows are removed straight
 * from the list given, which is the fragment's own list, so the request sends what is shown.
 */
public class AddExamenAdapter extends RecyclerView.Adapter<AddExamenAdapter.MyViewHolder> {

    private ArrayList<ExamenExploration> examenExplorations;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDesignation, txtcode;
        public View btnSupprimer;

        public MyViewHolder(View view) {
            super(view);
            txtcode = view.findViewById(R.id.code);
            txtDesignation = view.findViewById(R.id.designation);
            btnSupprimer = view.findViewById(R.id.item_action_delete);
        }
    }

    public AddExamenAdapter(Context context, ArrayList<ExamenExploration> examenExplorations) {
        this.context = context;
        this.examenExplorations = examenExplorations;
    }

    /**
     * Shows the list given, which becomes the one rows are removed from.
     */
    public void updateList(ArrayList<ExamenExploration> examenExplorations) {
        this.examenExplorations = examenExplorations;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ligne_demande_radio, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ExamenExploration exam = examenExplorations.get(position);
        holder.txtcode.setText(exam.getCodexam());
        holder.txtDesignation.setText(exam.getDesexam());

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
                int pos = v.getId();
                examenExplorations.remove(pos);
                // A full refresh rewrites the ids of the rows that moved up.
                notifyDataSetChanged();
                // The list container is hidden again once the last exam is removed.
                AddExplorationFragment.visibilityLinear();
            }
        });
    }

    @Override
    public int getItemCount() {
        return examenExplorations.size();
    }
}
