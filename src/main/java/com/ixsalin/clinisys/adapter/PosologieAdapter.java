/*
 * Binds each VuFavorisPosologieMedecinpc to a row with a single text view showing its designation,
 * reusing rows through a ViewHolder kept in the view tag.
 */
package com.ixsalin.clinisys.adapter;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.VuFavorisPosologieMedecinpc;

import java.util.ArrayList;

public class PosologieAdapter extends ArrayAdapter<VuFavorisPosologieMedecinpc> {

    private ArrayList<VuFavorisPosologieMedecinpc> posologieList;
    private Context context;
    int Resource;
    LayoutInflater vi;
    /**
     * Holder of the row being bound, replaced on each getView call.
     */
    ViewHolder holder;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        try {
            // A new row is inflated and its text view is cached in the tag; a recycled row takes
            // its holder back from the tag.
            if (row == null) {
                holder = new ViewHolder();
                row = vi.inflate(Resource, null);
                holder.txtDesignationPosologie = (TextView) row.findViewById(R.id.txt_Posologie);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // Any exception here, such as a null designation, goes to ErrorLogger, and the row is
            // returned without its text.
            holder.txtDesignationPosologie.setText(posologieList.get(position).getDesignation().toString());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return row;
    }

    public PosologieAdapter(Context context, int resource, ArrayList<VuFavorisPosologieMedecinpc> objects) {
        super(context, resource, objects);
        this.context = context;
        // The same list is given to the superclass, so the base count and this getView read one
        // list.
        this.posologieList = objects;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
    }

    public static class ViewHolder {
        public TextView txtDesignationPosologie;
    }
}
