/*
 * Fills a ListView with sections described by Dossier entries, each row showing a title, an
 * HTML-rendered description and an icon. getView reuses rows through a ViewHolder stored as the
 * row tag, greys rows whose entry is not refreshed, and wires a long press on the description.
 * That long press works only for users whose nature or group marks them as doctor or
 * administrator. It maps the section title to an EvenementCode and calls
 * DossierActivity.addEvenement, or calls DossierActivity.ModifierMotifs for the Motifs section. It
 * relies on the static DossierActivity.user and FirstDossierFragment.context being set before any
 * long press.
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
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.fragment.FirstDossierFragment;
import com.ixsalin.clinisys.param.EvenementCode;
import com.ixsalin.clinisys.service.Dossier;

import java.util.ArrayList;

import com.ixsalin.clinisys.utils.ErrorLogger;

public class DossierAdapter extends ArrayAdapter<Dossier> {


    int Resource;
    /**
     * Shared across getView calls. Each call reassigns it before use, so it only holds the most
     * recently bound row's holder.
     */
    ViewHolder holder;
    LayoutInflater vi;
    Context context;
    private ArrayList<Dossier> dossierList;

    public DossierAdapter(Context context, int resource, ArrayList<Dossier> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        dossierList = objects;
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Any exception while binding is logged through ErrorLogger, and convertView is returned
        // as it stands.
        try {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = vi.inflate(Resource, null);

                ViewHolder.setTitre(holder, convertView.findViewById(R.id.titre));
                ViewHolder.setDescription(holder, convertView.findViewById(R.id.description));
                ViewHolder.setIcon(holder, convertView.findViewById(R.id.icon));

                // The tag keeps the holder, so recycled rows skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ViewHolder.getTitre(holder).setText(dossierList.get(position).getTitre());
            ViewHolder.getDescription(holder).setText(Html.fromHtml(dossierList.get(position).getDescription()));
            ViewHolder.getIcon(holder).setImageResource(dossierList.get(position).getIcon());

            // The description view's id stores the row position, which the long press reads back.
            ViewHolder.getDescription(holder).setId(position);
            // a long press lets doctors and administrators add an event for the section
            ViewHolder.getDescription(holder).setOnLongClickListener(  view -> {

                // Allows users whose nature equals "Médecin" or "Administrateur" ignoring case, or
                // whose lowercased group contains "medecin" or "admin". Anyone else falls through
                // and gets false.
                if (DossierActivity.user.getNature_user_DS().equalsIgnoreCase("Médecin") || DossierActivity.user.getNature_user_DS().equalsIgnoreCase("Administrateur")
                        || DossierActivity.user.getGrp().toLowerCase().contains("medecin") || DossierActivity.user.getGrp().toLowerCase().contains("admin")) {

                    String code = "";
                    int pos = view.getId();
                    String titre = dossierList.get(pos).getTitre();

                    // Each title is compared with a string resource and given the code paired with
                    // it here. For example, a title equal to R.string.Facturation_V2 yields
                    // HISTOIRE_MALADIE.
                    if (titre.equalsIgnoreCase(context.getString(R.string.Facturation_V2))) {

                        code = EvenementCode.HISTOIRE_MALADIE;


                    } else if (titre.equalsIgnoreCase(context.getString(R.string.Observation2))) {

                        code = EvenementCode.TRAITEMENT_HABITUEL;


                    } else if (titre.equalsIgnoreCase(context.getString(R.string.Antecedent))) {

                        code = EvenementCode.EXAMEN_CLINIQUE;

                    } else if (titre.equalsIgnoreCase(context.getString(R.string.Radiologie_Imagerie))) {

                        code = EvenementCode.AVIS_SPECIALISE;

                    } else if (titre.equalsIgnoreCase(context.getString(R.string.Prescription))) {

                        code = EvenementCode.EVOLUTION;
                    } else if (titre.equalsIgnoreCase(context.getString(R.string.Examen))) {

                        code = EvenementCode.CONCLUSION;

                    } else {

                        // Unmatched titles add no event. Only the Motifs title triggers the motif
                        // edit, and this branch returns before addEvenement runs.
                        if (titre.equalsIgnoreCase(context.getString(R.string.Motifs))) {
                            DossierActivity.ModifierMotifs();
                        }

                        return false;
                    }

                    // Records the event with the section title and chosen code, using the
                    // fragment's static context.
                    DossierActivity.addEvenement(titre, code, FirstDossierFragment.context);


                }


                // Every path returns false, so the long press is never marked as consumed.
                return false;
            });

            // Refreshed entries get a transparent background and the others the fixed grey, which
            // marks rows not yet refreshed.
            if (dossierList.get(position).getRefreshed()) {

                convertView.setBackgroundColor(Color.TRANSPARENT);

            } else {
                convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
            }


        } catch (Exception e) {
            ErrorLogger.log(e);
        }



        return convertView;
    }

    /**
     * Row holder whose private fields are reached only through static getters and setters that
     * take the holder as an argument.
     */
    public static class ViewHolder {

        private TextView Titre;
        private TextView Description;

        private ImageView Icon;

        public static TextView getDescription(ViewHolder holder) {
            return holder.Description;
        }

        public static ImageView getIcon(ViewHolder holder) {
            return holder.Icon;
        }

        public static TextView getTitre(ViewHolder holder) {
            return holder.Titre;
        }


        public static void setTitre(ViewHolder holder, TextView textView) {
            holder.Titre = textView;
        }


        public static void setDescription(ViewHolder holder, TextView textView) {
            holder.Description = textView;
        }


        public static void setIcon(ViewHolder holder, ImageView imageView) {
            holder.Icon = imageView;
        }
    }
}
