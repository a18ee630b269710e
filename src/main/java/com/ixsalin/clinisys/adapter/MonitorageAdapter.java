/*
 * Shows a list of Monitorage entries in a RecyclerView, each row a label made of the designation
 * with its unit in parentheses, plus a checkbox tied to the entry's checked flag. The adapter
 * keeps the caller's list by reference, so toggling a box changes the same Monitorage objects the
 * caller holds. updateListMonitorage swaps in a new list and redraws every row.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Monitorage;

import java.util.ArrayList;
import java.util.Calendar;

public class MonitorageAdapter extends RecyclerView.Adapter<MonitorageAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Monitorage> monitorages;
    TextView txtdate;
    View btnInfo;
    private Calendar mcalendar;
    private int day, month, year;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        public TextView txtmonitorage;
        public CheckBox checkmonitorage;

        /**
         * Looks up the label and the checkbox once per inflated row, so binding never has to
         * search the view tree again.
         */
        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            txtmonitorage = (TextView) view.findViewById(R.id.txtmed);
            checkmonitorage = (CheckBox) view.findViewById(R.id.ckBoxMon);
        }
    }

    public MonitorageAdapter(Context applicationContext, ArrayList<Monitorage> monitorages) {
        this.monitorages = monitorages;
        this.context = applicationContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.monitorage_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.txtmonitorage.setText(monitorages.get(position).getDesignation() + " (" + monitorages.get(position).getUnite() + ")");
        // The box is set before the click listener is attached, and a programmatic setChecked does
        // not fire an OnClickListener, so restoring a recycled row never writes back into the
        // model.
        holder.checkmonitorage.setChecked(monitorages.get(position).getChecked());
        holder.checkmonitorage.setTag(position);
        // Only user clicks reach this listener; it copies the box's new state to the entry at the
        // position captured for this binding.
        holder.checkmonitorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.checkmonitorage.isChecked()) {
                    monitorages.get(position).setChecked(true);
                } else {
                    monitorages.get(position).setChecked(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return monitorages.size();
    }

    /**
     * Stores the new reference without copying it, and notifyDataSetChanged then rebinds all
     * visible rows against it.
     */
    public void updateListMonitorage(ArrayList<Monitorage> arrayList) {
        this.monitorages = arrayList;
        notifyDataSetChanged();
    }

}
