/*
 * Shows the possible answers (ReponseCollection) to one question as single-choice rows and saves
 * the chosen answer through SatisfDAO. The question is identified by idQuestionGlobal or, when
 * that is empty, by idQuestion; idTheme groups the saved answers. Binding marks a row checked when
 * a saved "checkbox" answer matches it. A tap on either the radio button or the row unchecks every
 * answer and checks the tapped one. It then updates or inserts the saved record, reloads the
 * theme's saved answers and redraws the whole list.
 */
package com.ixsalin.clinisys.medecin.adapter;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.dao.SatisfDAO;
import com.ixsalin.clinisys.medecin.R;
import com.ixsalin.clinisys.medecin.model.ReponseCollection;
import com.ixsalin.clinisys.medecin.model.Satisf;

import java.util.ArrayList;

public class CheckBoxAdapter extends RecyclerView.Adapter<CheckBoxAdapter.MyViewHolder> {
    /**
     * The checked flag lives on these answer objects, so it survives rebinding and is shared with
     * whoever holds the list from getItems.
     */
    ArrayList<ReponseCollection> reponses = new ArrayList<>();
    /**
     * Saved answers for the theme; each tap replaces this list with getallSatisfByTheme(idTheme).
     */
    ArrayList<Satisf> satisfs = new ArrayList<>();

    SatisfDAO satisfDAO;
    Context context;
    /**
     * The two question ids must be non-null because isEmpty is called on them. An empty
     * idQuestionGlobal switches matching and saving over to idQuestion.
     */
    String idQuestionGlobal,idQuestion,idTheme;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtReponse;
        private RadioButton radioButton;
        private LinearLayout linCheck;

        private MyViewHolder(View view) {
            super(view);
            txtReponse = (TextView) view.findViewById(R.id.txtReponse);
            radioButton = (RadioButton) view.findViewById(R.id.radioButton);
            linCheck = view.findViewById(R.id.linCheck);
        }
    }

    public CheckBoxAdapter(ArrayList<ReponseCollection> reponses, Context super_ctx, String idTheme, String idQuestionGlobal, String idQuestion,ArrayList<Satisf> satisfs) {
        this.reponses = reponses;
        this.context = super_ctx;
        this.idQuestionGlobal = idQuestionGlobal;
        this.idQuestion = idQuestion;
        this.idTheme = idTheme;
        this.satisfs = satisfs;
    }

    @Override
    public CheckBoxAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_check_box, parent, false);
        return new CheckBoxAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CheckBoxAdapter.MyViewHolder holder,final int position) {

        // Mark this answer as checked when a saved answer matches it
        for (Satisf s : satisfs
             ) {
            if (s.getType().equalsIgnoreCase("checkbox")){
                // When idQuestionGlobal is set, only the saved question global id is compared, and
                // idQuestion is ignored even if it is also set.
                if (!idQuestionGlobal.isEmpty()){
                    if (s.getQuestionGlobal() != null) {
                        if (s.getQuestionGlobal().equalsIgnoreCase(idQuestionGlobal) && s.getReponse().equalsIgnoreCase(reponses.get(position).getIdReponse())) {
                            // This loop only ever sets the flag to true. The click handlers are
                            // what uncheck answers, by resetting all of them before checking one.
                            reponses.get(position).setChecked(true);
                            break;
                        }
                    }
                }else if (!idQuestion.isEmpty()) {
                    if (s.getQuestion() != null) {
                        if (s.getQuestion().equalsIgnoreCase(idQuestion) && s.getReponse().equalsIgnoreCase(reponses.get(position).getIdReponse())) {
                            reponses.get(position).setChecked(true);
                            break;
                        }
                    }
                }
            }
        }

        holder.txtReponse.setText(reponses.get(position).getDesignation());
        holder.radioButton.setChecked(reponses.get(position).getChecked());
        Drawable drawableChecked = context.getResources().getDrawable(R.drawable.checkbox_checked);
        Drawable drawableNotChecked = context.getResources().getDrawable(R.drawable.checkbox_not_checked);

        // The row's frame follows the same checked flag as the radio button, so both always agree.
        if (reponses.get(position).getChecked()) {
            holder.linCheck.setBackground(drawableChecked);
        } else {
            holder.linCheck.setBackground(drawableNotChecked);
        }

        // The position is stored as the view id so the listener can find its answer with getId;
        // linCheck gets the same treatment below.
        holder.radioButton.setId(position);
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                // Unchecking every answer first leaves exactly one checked, which makes the list
                // single choice.
                for (ReponseCollection response : reponses) {
                    response.setChecked(false);
                }
                reponses.get(i).setChecked(true);

                Satisf satisf;
                satisfDAO = new SatisfDAO(context);

                if (!idQuestionGlobal.isEmpty()){
                    // The lookup returns a Satisf even when nothing is saved. A null question
                    // global id on it is read as no saved record, so a new one is inserted instead
                    // of updated.
                    if (satisfDAO.getListSatisfByIdQuestionGlobal(idQuestionGlobal).getQuestionGlobal() != null) {
                        satisfDAO.updateSatisfByIdQuestionGlobal(idQuestionGlobal, reponses.get(i).getIdReponse());
                    }else {
                        satisf = new Satisf();
                        satisf.setIdTheme(idTheme);
                        satisf.setQuestionGlobal(idQuestionGlobal);
                        // Type "checkbox" is what the bind loop filters on, so this record is
                        // recognised when the list is redrawn.
                        satisf.setType("checkbox");
                        satisf.setReponse(reponses.get(i).getIdReponse());
                        satisfDAO.addSatisf(satisf);
                    }
                }else if (!idQuestion.isEmpty()) {

                    if (satisfDAO.getListSatisfByIdQuestion(idQuestion).getQuestion() != null) {
                        satisfDAO.updateSatisfByIdQuestion(idQuestion, reponses.get(i).getIdReponse());
                    }else {
                        satisf = new Satisf();
                        satisf.setIdTheme(idTheme);
                        satisf.setQuestion(idQuestion);
                        satisf.setType("checkbox");
                        satisf.setReponse(reponses.get(i).getIdReponse());
                        satisfDAO.addSatisf(satisf);
                    }
                }
                // Reloading the theme's saved answers lets the next bind pass see the record just
                // written.
                satisfs = satisfDAO.getallSatisfByTheme(idTheme);

                // Redraws every row so the previously checked row loses its checked background.
                notifyDataSetChanged();
            }
        });

        holder.linCheck.setId(position);
        // Runs the same steps as the radio button's listener, so tapping anywhere on the row
        // selects the answer.
        holder.linCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                for (ReponseCollection response : reponses) {
                    response.setChecked(false);
                }
                reponses.get(i).setChecked(true);

                Satisf satisf;
                satisfDAO = new SatisfDAO(context);

                if (!idQuestionGlobal.isEmpty()){
                    if (satisfDAO.getListSatisfByIdQuestionGlobal(idQuestionGlobal).getQuestionGlobal() != null) {
                        satisfDAO.updateSatisfByIdQuestionGlobal(idQuestionGlobal, reponses.get(i).getIdReponse());
                    }else {
                        satisf = new Satisf();
                        satisf.setIdTheme(idTheme);
                        satisf.setQuestionGlobal(idQuestionGlobal);
                        satisf.setType("checkbox");
                        satisf.setReponse(reponses.get(i).getIdReponse());
                        satisfDAO.addSatisf(satisf);
                    }
                }else if (!idQuestion.isEmpty()) {
                    if (satisfDAO.getListSatisfByIdQuestion(idQuestion).getQuestion() != null) {
                        satisfDAO.updateSatisfByIdQuestion(idQuestion, reponses.get(i).getIdReponse());
                    }else {
                        satisf = new Satisf();
                        satisf.setIdTheme(idTheme);
                        satisf.setQuestion(idQuestion);
                        satisf.setType("checkbox");
                        satisf.setReponse(reponses.get(i).getIdReponse());
                        satisfDAO.addSatisf(satisf);
                    }
                }
                satisfs = satisfDAO.getallSatisfByTheme(idTheme);

                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null answer list is reported as zero rows.
        try {
            return reponses.size();
        }catch (Exception ex){
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<ReponseCollection> getItems(){
        return reponses;
    }

}
