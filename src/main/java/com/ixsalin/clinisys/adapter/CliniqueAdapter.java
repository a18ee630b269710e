package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Clinique;

import java.util.ArrayList;

/**
 * Clinic list of MainActivity. MainActivity puts the favourite clinics first, then the
 * "Autres Cliniques: " separator row, then the other clinics; the separator is drawn as a header
 * and the rows above it as favourites.
 */
public class CliniqueAdapter extends ArrayAdapter<Clinique> {
    static final String SEPARATOR = "Autres Cliniques: ";
    Context context;
    int Resource;
    ViewHolder holder;
    LayoutInflater vi;
    ArrayList<Clinique> cliniquesList;

    public static class ViewHolder {
        public TextView nomCli;
    }

    public CliniqueAdapter(Context context, int Resource, ArrayList<Clinique> objects) {
        super(context, Resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Resource = Resource;
        // The list is kept by reference, like MainActivity's position lookups on click.
        this.cliniquesList = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cliniquesList.size();
    }

    @Override
    public Clinique getItem(int position) {
        return cliniquesList.get(position);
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
            holder.nomCli = (TextView) convertView.findViewById(R.id.txtNomCli);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Clinique clinique = cliniquesList.get(position);
        holder.nomCli.setText(clinique.getNomCli());
        // Each branch sets both colours and the style, because a recycled row keeps the last ones.
        if (SEPARATOR.equals(clinique.getNomCli())) {
            convertView.setBackgroundColor(Color.parseColor("#CFD8DC"));
            holder.nomCli.setTextColor(Color.parseColor("#37474F"));
            holder.nomCli.setTypeface(null, Typeface.BOLD);
        } else if (position < separatorPosition()) {
            convertView.setBackgroundColor(Color.parseColor("#EFF8FB"));
            holder.nomCli.setTextColor(Color.parseColor("#1565C0"));
            holder.nomCli.setTypeface(null, Typeface.BOLD);
        } else {
            convertView.setBackgroundColor(Color.WHITE);
            holder.nomCli.setTextColor(Color.BLACK);
            holder.nomCli.setTypeface(null, Typeface.NORMAL);
        }
        return convertView;
    }

    /**
     * Index of the separator row, or -1 when the list has none (no favourites), so that no row
     * is drawn as a favourite.
     */
    int separatorPosition() {
        for (int i = 0; i < cliniquesList.size(); i++) {
            if (SEPARATOR.equals(cliniquesList.get(i).getNomCli()))
                return i;
        }
        return -1;
    }
}
