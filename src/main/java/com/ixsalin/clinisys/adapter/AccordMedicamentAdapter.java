package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Prescription;

import java.util.ArrayList;

/**
 * Prescriptions of the current sheet that still wait for the doctor's verbal agreement (AccordFragment).
 * The check box of a row is accordVerbal itself, which Prescription's accorded-list builder reads on "Valider".
 */
public class AccordMedicamentAdapter extends ArrayAdapter<Prescription> {
    Context context;
    int Resource;
    ViewHolder holder;
    LayoutInflater vi;
    ArrayList<Prescription> prescriptionList;

    public static class ViewHolder {
        public CheckBox accord;
        public TextView designation;
        public TextView detail;
    }

    public AccordMedicamentAdapter(Context context, int Resource, ArrayList<Prescription> objects) {
        super(context, Resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Resource = Resource;
        // Kept by reference: the checks are written into the caller's list.
        this.prescriptionList = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return prescriptionList.size();
    }

    @Override
    public Prescription getItem(int position) {
        return prescriptionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(Resource, null);
            holder.accord = (CheckBox) convertView.findViewById(R.id.chkAccord);
            holder.designation = (TextView) convertView.findViewById(R.id.txtDesignation);
            holder.detail = (TextView) convertView.findViewById(R.id.txtDetail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Prescription prescription = prescriptionList.get(position);
        holder.designation.setText(Html.fromHtml("<b>" + prescription.getdesignation() + "</b>"));
        holder.detail.setText(Html.fromHtml("<b>Posologie:</b> " + prescription.getposologie() + "  <b>Prescripteur:</b> " + prescription.getprescripteur()));
        // The listener is removed first, so that showing a recycled row's state does not write it
        // into the item the row showed before.
        holder.accord.setOnCheckedChangeListener(null);
        holder.accord.setChecked(Boolean.TRUE.equals(prescription.getAccordVerbal()));
        holder.accord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prescription.setAccordVerbal(isChecked);
            }
        });
        return convertView;
    }
}
