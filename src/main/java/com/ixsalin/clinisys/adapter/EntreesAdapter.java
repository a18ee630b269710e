/*
 * Shows Traitement entries in a list, one row per entry with its designation rendered from HTML on
 * a striped background. getView inflates the row resource given to the constructor only when there
 * is no row to reuse. It keeps the designation view in a ViewHolder stored as the row tag and
 * fetches it back for recycled rows.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Traitement;

import java.util.ArrayList;

public class EntreesAdapter extends ArrayAdapter<Traitement> {


    int Resource;
    /**
     * Reassigned on every getView call before use.
     */
    ViewHolder holder;
    LayoutInflater vi;
    ArrayList<Traitement> perfusionlist;


    public EntreesAdapter(Context context, int resource, ArrayList<Traitement> objects) {

        super(context, resource, objects);


        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        perfusionlist = objects;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(Resource, null);
            holder.textDesignation = convertView.findViewById(R.id.designation);
            // Storing the holder in the tag lets recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Odd positions are white and even ones the fixed grey, so row 0 is grey and row 1 white.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }

        // Html.fromHtml turns markup in the designation into styled text instead of showing the
        // tags.
        holder.textDesignation.setText(Html.fromHtml(perfusionlist.get(position).getDesignation()));




        return convertView;

    }


    public static class ViewHolder {
        public TextView textDesignation;


    }
}
