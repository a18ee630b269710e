/*
 * Fills a ListView with nurse observation entries, each row showing the nurse code, the
 * observation time and date in bold, and the observation text. Rows reuse inflated views through a
 * ViewHolder kept in the view's tag. Each row's update button is wired to pass its entry to the
 * owning ObservationFragment's modification method, and the button's visibility is set to
 * INVISIBLE on every bind. Row backgrounds alternate between two colors by position.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.fragment.ObservationFragment;
import com.ixsalin.clinisys.service.ObservationInfirmierModel;
import com.ixsalin.clinisys.utils.DateFunction;

import java.util.ArrayList;

public class ObservationSwipeAdapter extends ArrayAdapter<ObservationInfirmierModel> {
    Context context;
    ArrayList<ObservationInfirmierModel> observationInfirmierModelList;
    ObservationFragment observationFragment;
    int resource;
    LayoutInflater vi;

    /**
     * The inflater is fetched from the context once, and getView uses it with the given layout
     * resource for every new row.
     */
    public ObservationSwipeAdapter(Context context, int resource, ArrayList<ObservationInfirmierModel> observationInfirmierModelList, ObservationFragment observationFragment) {
        super(context, resource, observationInfirmierModelList);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        this.observationInfirmierModelList = observationInfirmierModelList;
        this.context = context;
        this.observationFragment = observationFragment;
    }
    LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(
            0,
            0);

    LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are cached in a ViewHolder stored as the tag; otherwise the cached holder is read
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(resource, null);
            holder.txtUser = (TextView) convertView.findViewById(R.id.txtUser);
            holder.txtHeure = (TextView) convertView.findViewById(R.id.txtHeure);
            holder.txtObservation = (TextView) convertView.findViewById(R.id.txtObservation);
            holder.btnUpdate = (ImageView) convertView.findViewById(R.id.btnUpdate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtUser.setText(this.observationInfirmierModelList.get(position).getCodeInfirmier());
        // Html.fromHtml renders the <b> tags, so the time and then the date, each formatted by
        // DateFunction, appear in bold.
        holder.txtHeure.setText(Html.fromHtml("<b>" + (DateFunction.getHeure(this.observationInfirmierModelList.get(position).getHeureObservation())) + " " + (DateFunction.getDate(this.observationInfirmierModelList.get(position).getDateObservation())) + "</b>"));
        holder.txtObservation.setText(String.valueOf(this.observationInfirmierModelList.get(position).getObservation()));
        holder.btnUpdate.setVisibility(View.INVISIBLE);
        // The listener captures this call's position, so a recycled view gets a fresh listener for
        // its new entry on every bind.
        holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                observationFragment.modification(observationInfirmierModelList.get(position));
            }
        });

        // Odd positions are white and even ones get the fixed tint, so position 0 is tinted, 1 is
        // white and 2 is tinted. The color is reset on every bind, which keeps the stripes correct
        // on recycled views.
        convertView.setBackgroundColor(position % 2 == 1 ? Color.WHITE : Color.parseColor("#EFF8FB"));

        return convertView;
    }

    /**
     * Holds the row's views and is stored in the row's tag between getView calls.
     */
    public static class ViewHolder {
        private TextView txtUser, txtHeure, txtObservation;
        private ImageView btnUpdate;
    }


}
