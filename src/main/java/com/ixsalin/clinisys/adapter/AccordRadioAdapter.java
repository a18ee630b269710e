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
import com.ixsalin.clinisys.service.Radio;
import com.ixsalin.clinisys.utils.DateFunction;

import java.util.ArrayList;

/**
 * Radiology exams of the current dossier that still wait for the doctor's verbal agreement (AccordFragment).
 * The check box of a row is accordVerbal itself, which Radio's accorded-list builder reads on "Valider".
 */
public class AccordRadioAdapter extends ArrayAdapter<Radio> {
    Context context;
    int Resource;
    ViewHolder holder;
    LayoutInflater vi;
    ArrayList<Radio> radioList;

    public static class ViewHolder {
        public CheckBox accord;
        public TextView designation;
        public TextView detail;
    }

    public AccordRadioAdapter(Context context, int Resource, ArrayList<Radio> objects) {
        super(context, Resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Resource = Resource;
        // Kept by reference: the checks are written into the caller's list.
        this.radioList = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return radioList.size();
    }

    @Override
    public Radio getItem(int position) {
        return radioList.get(position);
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
        final Radio radio = radioList.get(position);
        holder.designation.setText(Html.fromHtml("<b>Examen:</b> " + radio.getDesignationExamen()));
        holder.detail.setText(Html.fromHtml("<b>Médecin:</b> " + radio.getMedecin() + "  <b>Date:</b> " + DateFunction.getDate(radio.getDateExamen())));
        // The listener is removed first, so that showing a recycled row's state does not write it
        // into the item the row showed before.
        holder.accord.setOnCheckedChangeListener(null);
        holder.accord.setChecked(Boolean.TRUE.equals(radio.getAccordVerbal()));
        holder.accord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                radio.setAccordVerbal(isChecked);
            }
        });
        return convertView;
    }
}
