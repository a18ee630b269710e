/*
 * Shows radiology exam requests as RecyclerView rows of code and designation, and lets the user
 * delete an exam or edit its observation text. Binding stripes the background and stores the row
 * position in view ids. It also wires a long press on the row that opens a dialog for the exam's
 * observation, and a delete button that removes the entry and rebinds. Both actions work on the
 * list given to the constructor, so edits and removals land in that same list, which getExamRads
 * returns. The activity is kept for the vibration and for building the dialog.
 */
package com.ixsalin.clinisys.adapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.service.ExamRad;
import com.ixsalin.clinisys.utils.Alerte;

import java.util.List;

public class DemandeExamRadioAdapter extends RecyclerView.Adapter<DemandeExamRadioAdapter.MyViewHolder>  {


    /**
     * Shared with the caller. setObserv and remove change its entries in place.
     */
    private List<ExamRad> examRads;
    /**
     * Activity used for the vibration and as the dialog's context.
     */
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  txtDesignation, txtcode;
        public View btnSupprimer;

        public MyViewHolder(View view) {
            super(view);


            txtcode = view.findViewById(R.id.code);
            txtDesignation = view.findViewById(R.id.designation);
            btnSupprimer = view.findViewById(R.id.item_action_delete);




        }
    }


    public DemandeExamRadioAdapter(List<ExamRad> examradio, Activity activity) {
        this.examRads = examradio;
        this.activity = activity;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ligne_demande_radio, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ExamRad exam = examRads.get(position);
        holder.txtcode.setText(exam.getCodexam());
        holder.txtDesignation.setText(exam.getDesexam());


        // Even positions take the fixed tint and odd ones are white.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }



        // the row position is carried by the item's view id
        holder.itemView.setId(position);
        // The handler returns false in every path, so the long press is never reported as
        // consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Index read back from the row's view id. The dialog callbacks capture it, so OK
                // edits the entry that was at this index when the dialog opened.
                int pos = v.getId();
                try {
                    Alerte.vibrate(activity);

                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    // The title shows the exam code and designation under the "Observation"
                    // heading.
                    builder.title("Observation" + " : \n" + examRads.get(pos).getCodexam()+" : "+examRads.get(pos).getDesexam());
                    builder.customView(R.layout.dialog_edittext, false);
                    builder.positiveText("OK");
                    builder.negativeText("Fermer");
                    builder.cancelable(false);
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which){

                            EditText editText = dialog.getCustomView().findViewById(R.id.edittext);

                            // An empty field leaves the stored observation unchanged, so OK cannot
                            // clear an existing observation.
                            if (editText.getText().toString().length() > 0) {
                                examRads.get(pos).setObserv(editText.getText().toString());
                            }

                            dialog.dismiss();
                        }
                    });
                    builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            dialog.dismiss();
                        }
                    });
                    // The dialog is built before it is shown, so its custom view already exists
                    // and can be prefilled.
                    MaterialDialog editDialog = builder.build();

                    // Prefills the edit field with the exam's current observation, so OK without
                    // changes keeps the same text.
                    EditText editText = editDialog.getCustomView().findViewById(R.id.edittext);
                    editText.setText(examRads.get(pos).getObserv());
                    editDialog.show();

                } catch (Exception e) {
                    // Any failure while building or showing the dialog is printed, and the long
                    // press still returns false.
                    e.printStackTrace();
                }
                return false;
            }
        });




        // The delete button carries the same index as its row and reads it back on click.
        holder.btnSupprimer.setId(position);
        holder.btnSupprimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = v.getId();
                examRads.remove(pos);

                // Rebinding every row renews the ids, so later clicks point at the entries as they
                // now sit after the shift.
                notifyDataSetChanged();






            }
        });


    }


    @Override
    public int getItemCount() {
        return examRads.size();
    }
    /**
     * Static accessor for the activity the adapter was built with.
     */
    public static Activity getActivity(DemandeExamRadioAdapter demandeExamRadioAdapter) {
        return demandeExamRadioAdapter.activity;
    }

    /**
     * Static accessor that returns the live raw-typed exam list.
     */
    public static List getExamRads(DemandeExamRadioAdapter demandeExamRadioAdapter) {
        return demandeExamRadioAdapter.examRads;
    }


}
