/*
 * ArrayAdapter for PropPlanification items that reads directly from the list given to its
 * constructor, overriding getItem, getCount and getItemId to use that list and positions. getView
 * sets each button's text and text colour, picks a background from the value, and picks a text
 * size from the type and the value.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.PropPlanification;

import java.util.ArrayList;

/**
 * A grid of PropPlanification buttons, each showing its own text in its own color. The values
 * "Clavier" and "<<" are drawn on their own key art.
 */
public class PropAdapter extends ArrayAdapter<PropPlanification> {

    ArrayList<PropPlanification> propPlanificationList;
    Context context;
    int Resource;
    LayoutInflater vi;
    /**
     * Holder of the row being bound, replaced on each getView call.
     */
    PropAdapter.ViewHolder holder;

    public static class ViewHolder {
        public TextView btnValue;
    }

    @Override
    public PropPlanification getItem(int position) {
        return propPlanificationList.get(position);
    }

    public PropAdapter(Context context, int resource, ArrayList<PropPlanification> objects) {
        super(context, resource, objects);

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        // The list is also given to the superclass, but every override here reads this field.
        this.propPlanificationList = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return propPlanificationList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = convertView;


            // A new row is inflated and its text view is cached in the tag; a recycled row takes
            // its holder back from the tag.
            if (row == null) {

                holder = new PropAdapter.ViewHolder();
                row = vi.inflate(Resource, null);
                holder.btnValue = (TextView) row.findViewById(R.id.btn_value);

                row.setTag(holder);
            } else {
                holder = (PropAdapter.ViewHolder) row.getTag();
            }

        holder.btnValue.setText(propPlanificationList.get(position).getValue());
        holder.btnValue.setTextColor(propPlanificationList.get(position).getColor());
        // Value comparison ignores case: Clavier and << get their own drawables, and every other
        // value gets selector_btn_green, which also resets a recycled row.
        if (propPlanificationList.get(position).getValue().equalsIgnoreCase("Clavier")) {
            holder.btnValue.setBackgroundResource(R.drawable.keyboard_specialbutton);
        }else  if (propPlanificationList.get(position).getValue().equalsIgnoreCase("<<")) {
            holder.btnValue.setBackgroundResource(R.drawable.ic_backspace_black_18dp);
        }else {
            holder.btnValue.setBackgroundResource(R.drawable.selector_btn_green);
        }
        // Types Default, T.A (mm/hg) and G.A.D (gr/L) get size 30, except a Valider button, which
        // falls through and is set to 20; every other type gets 20. Example: type Default with
        // value 12 gives 30, while type Default with value Valider is set to 30 and then 20.
        if (propPlanificationList.get(position).getType().equalsIgnoreCase("Default") ||
                propPlanificationList.get(position).getType().equalsIgnoreCase("T.A (mm/hg)") ||
                propPlanificationList.get(position).getType().equalsIgnoreCase("G.A.D (gr/L)")) {

            holder.btnValue.setTextSize(30);
            // Reads back the text just set from getValue, so the comparison is on the item's
            // value.
            if (!holder.btnValue.getText().toString().equalsIgnoreCase("Valider")){
                return row;
            }
        }
        holder.btnValue.setTextSize(20);
        return row;
    }



}
