/*
 * Lists Labo requests, each row showing the request code, treating doctor, request date, a
 * true/false icon from the PDF content field and possibly a realisation date. Count and item
 * lookup read labosList, the same list object given to the ArrayAdapter base. getView recycles
 * rows through a ViewHolder stored in the view tag and picks Arabic or French labels from the
 * current locale's language. A final date check then decides whether the realisation date is
 * visible.
 */
package com.ixsalin.clinisys.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Labo;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.OtherFunction;

import java.util.ArrayList;

public class LaboAdapter extends ArrayAdapter<Labo> {
    Context context;
    int Resource;
    /**
     * Shared across calls and overwritten by each getView, so it only means something while a
     * single row is being bound.
     */
    ViewHolder holder;
    LayoutInflater vi;
    ArrayList<Labo> labosList;

    public static class ViewHolder {
        public TextView codeDemande;
        public TextView medecinTraitant;
        public TextView dateDemande;
        public ImageView contenuePDF;
        public TextView dateRealisation;

    }

    public LaboAdapter(Context context, int Resource,
                       ArrayList<Labo> objects) {
        super(context, Resource, objects);
        vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Resource = Resource;
        this.labosList = objects;
        this.context = context;
    }

    /**
     * Reads the list reference passed to the constructor, the same object the base holds, so both
     * count the same items.
     */
    @Override
    public int getCount() {
        return labosList.size();
    }

    @Override
    public Labo getItem(int position) {
        return labosList.get(position);
    }

    /**
     * The position itself is the id, so ids shift whenever items are inserted or removed before
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflation and view lookups happen only for a new row; a reused row hands back its holder
        // through getTag, which works because every row is tagged here when first created.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(Resource, null);
            holder.contenuePDF = (ImageView) convertView.findViewById(R.id.iBtnStatutImage);
            holder.codeDemande = (TextView) convertView.findViewById(R.id.iTvNumeroDossier);
            holder.dateDemande = (TextView) convertView.findViewById(R.id.iTvDateDemande);
            holder.medecinTraitant = (TextView) convertView.findViewById(R.id.iTvMedecinTraitant);
            holder.dateRealisation = (TextView) convertView.findViewById(R.id.iTvDateRealisation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the language code is compared, so any "ar" locale, whatever its region, gets the
        // Arabic labels and every other language gets the French ones.
        String lang    = context.getResources().getConfiguration().locale.getLanguage();
        switch (lang) {
            case "ar":
                // Uses contains, not equals, so any PDF content string holding "true" anywhere,
                // such as "true" or "istrue", selects the check icon.
                if (labosList.get(position).getContenuePDF().contains("true")) {
                    holder.contenuePDF.setImageResource(R.drawable.ic_true);
                } else {
                    holder.contenuePDF.setImageResource(R.drawable.ic_false);
                }

                Log.d("testLabo",labosList.get(position).toString());

                // Each value is appended after a bold label and the whole string goes through
                // Html.fromHtml, so any markup inside the doctor name, code or date is rendered as
                // well.
                holder.medecinTraitant.setText(Html.fromHtml("<b>الطبيب </b>  " + labosList.get(position).getMedecinTraitant()));
                holder.dateRealisation.setText(Html.fromHtml("<b> تاريخ الطلب </b>  " + DateFunction.getDate(labosList.get(position).getDateRealisation())));
                holder.codeDemande.setText(Html.fromHtml("<b>الإختبار</b>  " + labosList.get(position).getCodeDemande()));
                holder.dateDemande.setText(Html.fromHtml("<b> تاريخ الطلب </b>  " + DateFunction.getDate(labosList.get(position).getDateDemande())));

                break;
            default:
                // In the French branch the realisation date is filled and shown only for entries
                // whose PDF value holds "true", and hidden otherwise; the Arabic branch always
                // fills it.
                if (labosList.get(position).getContenuePDF().contains("true")) {
                    holder.contenuePDF.setImageResource(R.drawable.ic_true);
                    OtherFunction.showView(holder.dateRealisation);
                    holder.dateRealisation.setText(Html.fromHtml("<b>Date Réalisation:</b> " + DateFunction.getDate(labosList.get(position).getDateRealisation())));

                } else {
                    holder.contenuePDF.setImageResource(R.drawable.ic_false);
                    OtherFunction.hideView(holder.dateRealisation);
                }

                holder.medecinTraitant.setText(Html.fromHtml("<b>Médecin:</b> " + labosList.get(position).getMedecinTraitant()));
                holder.codeDemande.setText(Html.fromHtml("<b>Examen:</b> " + labosList.get(position).getCodeDemande()));
                holder.dateDemande.setText(Html.fromHtml("<b>Date Demande:</b> " + DateFunction.getDate(labosList.get(position).getDateDemande())));
                break;
        }
        // Runs after the language switch and overrides its visibility. A formatted realisation
        // date containing "1900" hides the view even for a "true" entry, and any other date shows
        // it, including French rows whose PDF value lacks "true".
        if (DateFunction.getDate(labosList.get(position).getDateRealisation()).contains("1900")) {
            OtherFunction.hideView(holder.dateRealisation);
        } else {
            OtherFunction.showView(holder.dateRealisation);
        }
        return convertView;
    }
}
