package com.ixsalin.clinisys.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.DemandeAccord;

import java.util.List;

/**
 * The doctor's pending agreement requests of every patient (AccordDemandeActivity). Each row
 * names the patient, looked up in the local client table of the clinic codCli, and its check box
 * is the request's accordVerbal, which DemandeAccord's accorded-list builder reads on "Valider".
 */
public class AccordDemandeAdapter extends RecyclerView.Adapter<AccordDemandeAdapter.MyViewHolder> {

    private List<DemandeAccord> demandeAccords;
    private Activity activity;
    private String codCli;
    private ClientDAO clientDAO;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox accord;
        public TextView txtDesignation, txtDetail;

        public MyViewHolder(View view) {
            super(view);
            accord = view.findViewById(R.id.chkAccord);
            txtDesignation = view.findViewById(R.id.txtDesignation);
            txtDetail = view.findViewById(R.id.txtDetail);
        }
    }

    public AccordDemandeAdapter(List<DemandeAccord> demandeAccords, Activity activity, String codCli) {
        this.demandeAccords = demandeAccords;
        this.activity = activity;
        this.codCli = codCli;
        this.clientDAO = new ClientDAO(activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_ligne_med_accord, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final DemandeAccord demande = demandeAccords.get(position);
        Client client = clientDAO.getClientByNumDossAndCodCli(demande.getNumdoss(), codCli);
        // A patient not stored locally shows only the dossier number.
        String patient = client.getNomClient() == null ? "" : client.getnomClientTrim() + " ";
        holder.txtDesignation.setText(Html.fromHtml("<b>" + demande.getType() + ":</b> " + demande.getDesignation()));
        holder.txtDetail.setText(Html.fromHtml("<b>Patient:</b> " + patient + "(" + demande.getNumdoss() + ")  <b>Par:</b> " + demande.getUserCreate()));
        // The listener is removed first, so that binding a recycled row does not write its old
        // state into this request.
        holder.accord.setOnCheckedChangeListener(null);
        holder.accord.setChecked(Boolean.TRUE.equals(demande.getAccordVerbal()));
        holder.accord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                demande.setAccordVerbal(isChecked);
            }
        });
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }
    }

    @Override
    public int getItemCount() {
        return demandeAccords.size();
    }
}
