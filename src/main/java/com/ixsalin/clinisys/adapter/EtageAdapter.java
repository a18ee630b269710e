/*
 * Shows Etage entries as a single-choice list of radio buttons with bold labels. selectedPosition
 * starts at the index given to the constructor, and each bind checks only the button whose
 * position matches it. Clicking a button stores its position in both selectedPosition and the
 * static SelectEtageActivity.posEtageSelected. The click then refreshes the list so the previous
 * choice gets unchecked.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.SelectEtageActivity;
import com.ixsalin.clinisys.service.Etage;

import java.util.ArrayList;

public class EtageAdapter extends ArrayAdapter<Etage> {

    ViewHolder holder;
    Context context;
    LayoutInflater vi;
    int Resource;
    ArrayList<Etage> etageList;

    /**
     * Index of the checked row. Only one row shows as checked because every bind compares against
     * this single value.
     */
    int selectedPosition = 0;


    public EtageAdapter(Context context, int resource, ArrayList<Etage> objects, int posIndex) {

        super(context, resource, objects);


        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        etageList = objects;
        this.context = context;
        selectedPosition = posIndex;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(Resource, null);

            holder.radioEtage = convertView.findViewById(R.id.radio_btn);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The label is wrapped in bold tags and parsed as HTML so it renders bold.
        holder.radioEtage.setText(Html.fromHtml("<b>" + etageList.get(position).getLibelle() + "</b>"));
        holder.radioEtage.setChecked(position == selectedPosition);
        // The tag carries the row position, since the same button may be rebound to another row
        // when views are reused.
        holder.radioEtage.setTag(position);

        holder.radioEtage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes back as an Integer from the tag and is unboxed.
                selectedPosition = (Integer) v.getTag();
                SelectEtageActivity.posEtageSelected = (Integer) v.getTag();
                // Rebinding every row clears the old check and checks only the newly selected
                // position.
                notifyDataSetChanged();
            }
        });


        return convertView;
    }


    public static class ViewHolder {
        public RadioButton radioEtage;

    }


}
