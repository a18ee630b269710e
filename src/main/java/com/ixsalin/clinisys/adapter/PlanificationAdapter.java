/*
 * Lists planning entries given as HTML strings, rendering each one through Html.fromHtml. The row
 * whose index equals the static PlanificationFragment.planificationSelected gets a highlighted
 * background, and every other row gets the framed one. Views are recycled with a holder kept in
 * the row's tag.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.fragment.PlanificationFragment;

import java.util.ArrayList;

public class PlanificationAdapter extends ArrayAdapter<String> {
    ArrayList<String> planificationlist;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;


    public PlanificationAdapter(Context context, int resource,ArrayList<String> planificationlist) {
        super(context, resource, planificationlist);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        this.planificationlist = planificationlist;
    }


    /**
     * The shared holder field is overwritten on every call, so it only refers to the row currently
     * being built.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(Resource, null);
            holder.txtHeure = (TextView) convertView.findViewById(R.id.txtHeure);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtHeure.setText(Html.fromHtml(planificationlist.get(position)));
        // The background is set in both branches, so a recycled row that was highlighted loses the
        // highlight when it now shows a different index.
        if (PlanificationFragment.planificationSelected == position) {
            holder.txtHeure.setBackgroundResource(R.drawable.btn_notification);
        } else {
            holder.txtHeure.setBackgroundResource(R.drawable.cadre);

        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView txtHeure;
    }
}
