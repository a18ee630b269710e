/*
 * Supplies Traitement designations to an adapter view. Both the closed view and the drop-down rows
 * are plain TextViews built in code, with no inflation and no reuse of convertView. Count and
 * items come from the list given to the constructor, which the base ArrayAdapter also receives.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.service.Traitement;

import java.util.ArrayList;

public class EntreeAdapter extends ArrayAdapter<Traitement> {

    private Context context;
    private ArrayList<Traitement> perfusionList;

    public EntreeAdapter(Context context, int resource, ArrayList<Traitement> objects) {
        super(context, resource, objects);

        this.context = context;
        this.perfusionList = objects;
    }

    @Override
    public int getCount() {
        // Counts straight from the stored list, so it matches whatever that list holds at call
        // time.
        return perfusionList.size();
    }

    @Override
    public Traitement getItem(int position) {
        return perfusionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item id is the position itself.
        return position;
    }

    @Override
    public View getDropDownView(
            int position, View convertView, ViewGroup parent) {
            // A new view is made on every call: black centred text at 20 sp, 60 px tall, with 3 px
            // padding on each side.
            TextView  txt = new TextView(context);

            txt.setTextColor(Color.BLACK);
            txt.setGravity(Gravity.CENTER);
            txt.setTextSize(20.0f);
            txt.setText(perfusionList.get(position).getDesignation());
            txt.setHeight(60);
            txt.setPadding(3, 3, 3, 3);

        return txt;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
         // The closed view is also rebuilt on each call, with the same text size and padding but
         // no fixed height.
         TextView txt = new TextView(context);

        txt.setTextColor(Color.BLACK);
        txt.setText(perfusionList.get(i).getDesignation());
        txt.setTextSize(20.0f);
        txt.setGravity(4);
        txt.setPadding(3, 3, 3, 3);
        return txt;
    }


}
