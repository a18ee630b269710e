/*
 * Binds surgical-block reservation records to list rows. The constructor caches the inflater, the
 * layout id, the backing list and a 50 dip icon size converted to pixels. getView then reuses or
 * inflates a row, keeps its child views in a ViewHolder stored as the view tag, and fills them
 * with labelled, HTML-styled text chosen by the device language. The row's status icon follows the
 * reservation state. The transfer icon and text are sized, tinted and filled according to the
 * transfer flag, or collapsed.
 */
package com.ixsalin.clinisys.adapter;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.Bloc;
import com.ixsalin.clinisys.utils.DateFunction;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

public class BlocAdapter extends ArrayAdapter<Bloc> {

    Context context;
    int Resource;
    /**
     * Holder of the row currently being bound. getView reassigns it on every call, so it only has
     * meaning during one bind.
     */
    ViewHolder holder;
    LayoutInflater vi;
    ArrayList<Bloc> blocList;
    float dip = 50f;
    /**
     * Pixel size of the transfer icon, converted from dip using the display density: at a density
     * of 2.0, 50 dip becomes 100 px.
     */
    float px;

    public static class ViewHolder {

        public TextView acte, chirurgien, dateacte, kc, heureDebut, heureFin, txtTransfert;
        public ImageView icon, iconTransfert;
        /**
         * The icon drawable the inflated layout started with, kept so that a recycled row switched
         * to the not-completed icon can be put back.
         */
        public Drawable defaultIcon;

    }

    public BlocAdapter(Context context, int resource, ArrayList<Bloc> blocList) {
        super(context, resource, blocList);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        this.blocList = blocList;
        this.context = context;
        Resources r = context.getResources();
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // A recycled row already carries its ViewHolder as its tag, so the findViewById
            // lookups run only once per inflated row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                // The row is inflated without a parent, so the root's XML layout parameters are
                // not applied at this point.
                convertView = vi.inflate(Resource, null);
                holder.txtTransfert = (TextView) convertView.findViewById(R.id.txtTransfert);
                holder.iconTransfert = (ImageView) convertView.findViewById(R.id.iconTransfert);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.defaultIcon = holder.icon.getDrawable();
                holder.acte = (TextView) convertView.findViewById(R.id.acte);
                holder.chirurgien = (TextView) convertView.findViewById(R.id.chirurgien);
                holder.dateacte = (TextView) convertView.findViewById(R.id.dateacte);
                holder.heureDebut = (TextView) convertView.findViewById(R.id.heure_debut);
                holder.heureFin = (TextView) convertView.findViewById(R.id.heure_fin);
                holder.kc = (TextView) convertView.findViewById(R.id.kc);
                convertView.setTag(holder);
            }


            // Only the language code counts: "ar" selects Arabic labels, and any other language
            // selects French labels. Both branches fill the same six views, so a recycled row
            // never keeps text from the other language.
            String lang = context.getResources().getConfiguration().locale.getLanguage();
            switch (lang) {
                case "ar":

                    holder.acte.setText(Html.fromHtml("<font color='#2770B0' ><b><big>تدخل </big> </b></font>" + blocList.get(position).getActe()), TextView.BufferType.SPANNABLE);
                    holder.chirurgien.setText(Html.fromHtml("<font color='#2770B0'><b>الجراح </b></font>" + blocList.get(position).getChirurgien()), TextView.BufferType.SPANNABLE);
                    holder.dateacte.setText(Html.fromHtml("<font color='#2770B0'><b>تاريخ العملية </b></font>" + blocList.get(position).getDateacte()), TextView.BufferType.SPANNABLE);
                    // Start and end times go through DateFunction.getHeure before display, while
                    // the date is shown as stored.
                    holder.heureDebut.setText(Html.fromHtml("<font color='#2770B0'><b> الساعة </b></font>" + DateFunction.getHeure(blocList.get(position).getHeureDebut())), TextView.BufferType.SPANNABLE);
                    holder.heureFin.setText(Html.fromHtml("<font color='#2770B0'><b>ساعة النهاية </b></font>" + DateFunction.getHeure(blocList.get(position).getHeureFin())), TextView.BufferType.SPANNABLE);
                    holder.kc.setText(Html.fromHtml("<font color='#2770B0'><b>Kope  </b></font>" + blocList.get(position).getKc()), TextView.BufferType.SPANNABLE);

                    break;
                default:

                    holder.acte.setText(Html.fromHtml("<font color='#2770B0' ><b><big>Acte :</big> </b></font>" + blocList.get(position).getActe()), TextView.BufferType.SPANNABLE);
                    holder.chirurgien.setText(Html.fromHtml("<font color='#2770B0'><b>Chirurgien : </b></font>" + blocList.get(position).getChirurgien()), TextView.BufferType.SPANNABLE);
                    holder.dateacte.setText(Html.fromHtml("<font color='#2770B0'><b>Date : </b></font>" + blocList.get(position).getDateacte()), TextView.BufferType.SPANNABLE);
                    holder.heureDebut.setText(Html.fromHtml("<font color='#2770B0'><b>Heure Début: </b></font>" + DateFunction.getHeure(blocList.get(position).getHeureDebut())), TextView.BufferType.SPANNABLE);
                    holder.heureFin.setText(Html.fromHtml("<font color='#2770B0'><b>Heure Fin : </b></font>" + DateFunction.getHeure(blocList.get(position).getHeureFin())), TextView.BufferType.SPANNABLE);
                    holder.kc.setText(Html.fromHtml("<font color='#2770B0'><b>KC : </b></font>" + blocList.get(position).getKc()), TextView.BufferType.SPANNABLE);
                    break;
            }



            // A state other than "V" shows the not-completed icon; "V" restores the layout's icon.
            // A null state counts as a state other than "V".
            if (!"V".equals(blocList.get(position).getEtatReservationBloc())) {
                holder.icon.setImageResource(R.mipmap.not_comp);
            } else {
                holder.icon.setImageDrawable(holder.defaultIcon);
            }

            // This is the icon's own LayoutParams object, so setting its width and height changes
            // it in place. The same object is then handed to the transfer text view, so both views
            // end up px by px.
            ViewGroup.LayoutParams params1 = holder.iconTransfert.getLayoutParams();
            params1.height = (int) px;
            params1.width = (int) px;
            // "0" tints the icon gray and shows the requesting user. "1" tints it with the accept
            // color and shows the transferring user. A null value collapses the transfer row.
            if ("0".equalsIgnoreCase(blocList.get(position).getTransfertPatient())) {
                holder.iconTransfert.setColorFilter(ContextCompat.getColor(context, R.color.darkGray), android.graphics.PorterDuff.Mode.SRC_IN);
                holder.iconTransfert.setLayoutParams(params1);
                holder.txtTransfert.setLayoutParams(params1);
                holder.txtTransfert.setText(blocList.get(position).getUser_demande());

            } else if ("1".equalsIgnoreCase(blocList.get(position).getTransfertPatient())) {
                holder.iconTransfert.setColorFilter(ContextCompat.getColor(context, R.color.Color_Accept), android.graphics.PorterDuff.Mode.SRC_IN);
                holder.iconTransfert.setLayoutParams(params1);
                holder.txtTransfert.setLayoutParams(params1);
                holder.txtTransfert.setText(blocList.get(position).getUser_transfert());
            } else {
                // Neither pending nor done: collapse the transfer row
                ViewGroup.LayoutParams params = holder.iconTransfert.getLayoutParams();
                params.height = 0;
                holder.iconTransfert.setLayoutParams(params);
                holder.txtTransfert.setLayoutParams(params);
            }
        }catch(Exception ex){
            ErrorLogger.log(ex);
        }
        return convertView;
    }
}
