/*
 * Shows dialysis patients as list rows and opens a patient's dialysis sheet on tap. getView
 * inflates a fresh row for every position and hides the row's icons, GIF and ellipse. It then
 * alternates the background color and writes the patient's name, file number and assisting
 * physician. The click listener passes to FicheDialyseActivity the clinic code from the Clinique
 * given to the constructor, along with the client's file number.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.FicheDialyseActivity;
import com.ixsalin.clinisys.model.Dialyse;
import com.ixsalin.clinisys.service.Clinique;
import com.github.pavlospt.CircleView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ClientDialyseAdapter extends ArrayAdapter<Dialyse> {

    private Context context;
    private int resource;
    private List<Dialyse> dialyses;
    private Clinique clinique;

    public ClientDialyseAdapter(Context context, int resource, List<Dialyse> dialyses, Clinique clinique) {
        super(context, resource, dialyses);
        this.context = context;
        this.resource = resource;
        this.dialyses = dialyses;
        this.clinique = clinique;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so each call does a full inflation and view lookup. Passing
        // parent with false applies the parent's layout parameters without attaching the row.
        View row = inflater.inflate(resource, parent, false);
        final CircleImageView circleImageView ;
        final TextView nom, numDoss, medacin;
        ImageView urgence, verfacture, arret, compterendu, img_search, img_copie;
        GifImageView img_gif;
        View ellipse;


        circleImageView = (CircleImageView) row.findViewById(R.id.photo);
        nom = (TextView) row.findViewById(R.id.textView_etat);
        ellipse = (CircleView)row.findViewById(R.id.ellipse1);
        numDoss = (TextView) row.findViewById(R.id.telecharge);
        urgence = (ImageView) row.findViewById(R.id.img_urgence);
        medacin = (TextView) row.findViewById(R.id.assistant);
        verfacture = (ImageView) row.findViewById(R.id.img_verfacture);
        arret = (ImageView) row.findViewById(R.id.img_arret);
        compterendu = (ImageView) row.findViewById(R.id.img_cpt_rendu);
        img_search = (ImageView) row.findViewById(R.id.img_search);
        img_copie = (ImageView) row.findViewById(R.id.img_copie);
        img_gif = (GifImageView) row.findViewById(R.id.img_gif);


        // All optional indicators are hidden unconditionally, and nothing later in this method
        // shows them again.
        img_search.setVisibility(View.GONE);
        img_copie.setVisibility(View.GONE);
        urgence.setVisibility(View.GONE);
        verfacture.setVisibility(View.GONE);
        arret.setVisibility(View.GONE);
        compterendu.setVisibility(View.GONE);
        img_gif.setVisibility(View.GONE);
        ellipse.setVisibility(View.GONE);

        // Odd positions are white and even ones get the tinted color, so position 0 is tinted, 1
        // is white and 2 is tinted.
        if(position%2==1)
            row.setBackgroundColor(Color.WHITE);
        else
            row.setBackgroundColor(Color.parseColor("#EFF8FB"));


        // The record is read once and captured as final, so the listener opens the record for the
        // position this row was built for.
        final Dialyse dialyse = dialyses.get(position);
        row.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                Intent activityDetail = new Intent(context, FicheDialyseActivity.class);
                activityDetail.putExtra("codCli", clinique.codCli);
                // This extra comes from the client object, while the row text below uses the
                // dialysis record's own file number.
                activityDetail.putExtra("numDoss", dialyse.getClient().getNumDoss());
                context.startActivity(activityDetail);
            }
        });




        // First and last name are joined by one space. By string concatenation, a null value would
        // appear as the text "null".
        nom.setText(dialyse.getClient().getNomCli() + " " + dialyse.getClient().getPrenom());
        numDoss.setText(Html.fromHtml("<b>Numéro Dossier:</b>  " + dialyse.getNumDoss()));
        medacin.setText(Html.fromHtml("<b>Médecin assistant:</b> "+dialyse.getMedecin().getNomMed()));

        return row;
    }
}
