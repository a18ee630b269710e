/*
 * Binds each ConsigneAudio to a row showing its file name joined with its id, a date and an hour
 * both taken from its one date field, and a state label with a matching icon. The views are looked
 * up once per inflated row and cached in a ViewHolder stored as the row's tag, then reused when
 * the list recycles that row. Each call resets the label and icon before choosing them, so a
 * recycled row shows only the current item's state.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.ConsigneAudio;
import com.ixsalin.clinisys.utils.DateFunction;

import java.util.ArrayList;

import com.ixsalin.clinisys.utils.ErrorLogger;

public class ConsigneAudioAdapter extends ArrayAdapter<ConsigneAudio>
{
    Context context;
    /**
     * Scratch label, rebuilt on every getView call. It is kept as a field but only matters within
     * a single call.
     */
    String etat = "";
    /**
     * Holder of the row being bound, reassigned on every getView call.
     */
    ViewHolder holder;
    int Resource;
    LayoutInflater vi;
    ArrayList<ConsigneAudio> consigneAudioList;

    public ConsigneAudioAdapter(Context context, int resource, ArrayList<ConsigneAudio> consigneAudioList)
    {
        super(context, resource, consigneAudioList);
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        this.consigneAudioList = consigneAudioList;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        try
        {
            if (convertView == null)
            {
                holder = new ViewHolder();
                // Inflated without a parent, so the layout's own root layout params are not
                // applied against the list.
                convertView = vi.inflate(Resource, null);
                holder.nomCons = (TextView) convertView.findViewById(R.id.nom_cons);
                holder.heureCons = (TextView) convertView.findViewById(R.id.heure_cons);
                holder.dateCons = (TextView) convertView.findViewById(R.id.date_cons);
                holder.etatCons = (TextView) convertView.findViewById(R.id.etat_cons);
                holder.iconCons = (ImageView) convertView.findViewById(R.id.icon_audio_cons);

                convertView.setTag(holder);
            }
            else
                holder = (ViewHolder)convertView.getTag();

            // The name and id are joined by a hyphen. For example, file "note.3gp" with id 12
            // shows "note.3gp-12".
            holder.nomCons.setText(consigneAudioList.get(position).getAudioFileName()+"-"+consigneAudioList.get(position).getId());
            // The date and the hour both come from the same getDateConsigne value, through
            // DateFunction. The label is parsed as HTML to make the prefix bold.
            holder.dateCons.setText(Html.fromHtml("<b>Date : </b>" + DateFunction.getDate(consigneAudioList.get(position).getDateConsigne())));
            holder.heureCons.setText(Html.fromHtml("<b>Heure : </b>" + DateFunction.getHeure(consigneAudioList.get(position).getDateConsigne())));

            // This is the label for any state other than NL, NF, F or S. In that case no icon is
            // shown. Comparisons here are case-sensitive.
            etat = "Non Exécuter";
            // Cleared first so that a recycled row whose state matches none of the branches does
            // not keep the icon from its previous item.
            holder.iconCons.setImageDrawable(null);
            if(consigneAudioList.get(position).getEtat().equals("NL"))
            {
                holder.iconCons.setImageResource(R.drawable.ic_cons_non_lue);
                etat = "Non Lu";
            }
            else if(consigneAudioList.get(position).getEtat().equals("NF"))
            {
                holder.iconCons.setImageResource(R.drawable.ic_cons_ecoute);
                // The listener's name is inserted into the HTML, so it shows in bold and any
                // markup inside it is parsed.
                etat = "Ecoutée par <b>"+consigneAudioList.get(position).getUserEcoute()+"</b>";
            }
            else if(consigneAudioList.get(position).getEtat().equals("F"))
            {
                holder.iconCons.setImageResource(R.drawable.ic_cons_fini);
                etat = "Exécutée";
            }
            else if(consigneAudioList.get(position).getEtat().equals("S"))
            {
                holder.iconCons.setImageResource(R.drawable.ic_cons_supprimee);
                etat = "Supprimée";
            }

            // The state label is parsed as HTML together with its bold prefix, which also renders
            // the bold name of the NF case.
            holder.etatCons.setText(Html.fromHtml( "<b>Etat : </b>" +etat));

        }
        catch (Exception e) {ErrorLogger.log(e);}

        // Exceptions are logged, and the row is returned as far as it was bound.
        return  convertView;
    }


    public static class ViewHolder
    {
        public TextView nomCons;
        public TextView dateCons;
        public TextView heureCons;
        public TextView etatCons;
        public ImageView iconCons;
    }
}
