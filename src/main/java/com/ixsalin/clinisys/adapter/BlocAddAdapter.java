/*
 * Binds performed and not-performed intervention records to list rows, reusing recycled rows
 * through a ViewHolder kept in the view tag. Each bind writes the state, intervention, surgeon,
 * code, block, room and formatted date. It shows a search icon when the record has observation
 * text. It also attaches a click listener that opens RadioPopActivity with that observation, the
 * record's exam code and patient details read from DossierActivity's static fields.
 */
package com.ixsalin.clinisys.adapter;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.RadioPopActivity;
import com.ixsalin.clinisys.service.RealiseNonRealise;
import com.ixsalin.clinisys.utils.DateFunction;

import java.util.ArrayList;

public class BlocAddAdapter extends ArrayAdapter<RealiseNonRealise> {

    Context context;
    int Resource;
    ViewHolder holder;
    LayoutInflater vi;
    ArrayList<RealiseNonRealise> realises;
    float dip = 50f;
    float px;

    public static class ViewHolder {

        public TextView txtEtat, txtActe, chirurgien, txtkope, txtBloc, txtSalle, txtDate;
        public ImageView compterendu;

    }

    public BlocAddAdapter(Context context, int resource, ArrayList<RealiseNonRealise> blocList) {
        super(context, resource, blocList);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        this.realises = blocList;
        this.context = context;
        Resources r = context.getResources();
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // A new row is inflated and its child views are looked up once; recycled rows take the
        // cached holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(Resource, null);
            holder.txtEtat = (TextView) convertView.findViewById(R.id.txtEtatchampre);
            holder.txtActe = (TextView) convertView.findViewById(R.id.actechampre);
            holder.chirurgien = (TextView) convertView.findViewById(R.id.chirurgien);
            holder.txtkope = (TextView) convertView.findViewById(R.id.kopechampre);
            holder.txtBloc = (TextView) convertView.findViewById(R.id.Blocchampre);
            holder.txtSalle = (TextView) convertView.findViewById(R.id.salleichampre);
            holder.txtDate = (TextView) convertView.findViewById(R.id.dateichampre);
            holder.compterendu = (ImageView) convertView.findViewById(R.id.voir_compte_rendu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtEtat.setText(realises.get(position).getEtat());
        holder.txtActe.setText(realises.get(position).getIntervention());
        holder.chirurgien.setText(realises.get(position).getChirigien());
        holder.txtkope.setText(realises.get(position).getKope());
        holder.txtBloc.setText(realises.get(position).getBloc());
        holder.txtSalle.setText(realises.get(position).getSalle());
        // The intervention date is passed through DateFunction.getDate, while the other fields are
        // shown as the record holds them.
        holder.txtDate.setText(DateFunction.getDate(realises.get(position).getDateInterv()));
        // An empty observation clears the icon with resource id 0, so a recycled row does not keep
        // the search icon of an earlier record. A null observation throws here, since nothing in
        // this method catches it.
        if (realises.get(position).getObserv().equalsIgnoreCase("")) {
            holder.compterendu.setImageResource(0);
        } else {
            holder.compterendu.setImageResource(R.mipmap.ic_search);

        }
        // A new listener replaces the old one on each bind and captures the final position, so a
        // recycled row always opens the record it currently shows.
        holder.compterendu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener stays attached even when the icon is cleared, so the empty check is
                // repeated here to make a tap on such a row do nothing.
                if (!realises.get(position).getObserv().equalsIgnoreCase("")) {
                    try {
                        Intent i = new Intent(context, RadioPopActivity.class);
                        i.putExtra("observ", realises.get(position).getObserv());
                        i.putExtra("numDoss", DossierActivity.numDoss);

                        i.putExtra("nomCli", DossierActivity.nomCli);
                        i.putExtra("idenCli", DossierActivity.idenCli);
                        i.putExtra("age", DossierActivity.age);
                        i.putExtra("nature", DossierActivity.nature);
                        i.putExtra("Icon", DossierActivity.Icon);
                        i.putExtra("codeExamen", realises.get(position).getCodeExamen());
                        i.putExtra("codCli", DossierActivity.codCli);

                        // Needed because the context passed in may not be an Activity; starting an
                        // activity from a non-Activity context without this flag throws.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(i);

                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }
                }
            }
        });
        return convertView;
    }
}
