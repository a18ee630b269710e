/*
 * Shows a survey's questions, one card per question. The answer widget depends on the adapter-wide
 * type: a vertical CheckBoxAdapter list for CheckBox, a grid of satisfaction types through
 * SmilyAdapter for Smily, and a text field for any other type. When a card is bound, saved answers
 * from the satisfs list prefill its text field. Text typed into the field is stored through
 * SatisfDAO one second after the last keystroke, which updates, inserts or deletes the saved
 * answer for that question. Each holder keeps its current TextWatcher, so rebinding a recycled
 * card can detach it before the text changes.
 */
package com.ixsalin.clinisys.medecin.adapter;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.view.LayoutInflater;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.SatisfDAO;
import com.ixsalin.clinisys.dao.TypeSatisfactionDAO;
import com.ixsalin.clinisys.medecin.helper.OtherFunction;
import com.ixsalin.clinisys.medecin.model.QuestionCollection;
import com.ixsalin.clinisys.medecin.model.ReponseCollection;
import com.ixsalin.clinisys.medecin.model.Satisf;
import com.ixsalin.clinisys.medecin.model.TypeSatisfaction;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.MyViewHolder> {

    //=================================== Properties ======================================
    ArrayList<QuestionCollection> questions;
    Context context;
    /**
     * Compared ignoring case with CheckBox and Smily; any other value gives the text field.
     */
    String type ;
    String idTheme ;
    /**
     * Recreated on every bind and shared by all pending save timers, which use whichever instance
     * is current when they fire.
     */
    SatisfDAO satisfDAO ;
    ArrayList<ReponseCollection> reponseCollections ;
    ArrayList<TypeSatisfaction> typeSatisfactions ;
    TypeSatisfactionDAO typeSatisfactionDAO ;
    /**
     * Answers already saved; used to prefill the text field and also passed to the nested
     * adapters.
     */
    ArrayList<Satisf> satisfs ;
    //=================================== Constructer ===================================
    public QuestionAdapter(ArrayList<QuestionCollection> questions, Context context,String type,String idTheme,ArrayList<Satisf> satisfs) {
        this.questions = questions;
        this.context = context;
        this.type = type;
        this.idTheme = idTheme;
        this.satisfs = satisfs ;
    }
    //=================================== Getters && Setters ==============================
    public ArrayList<QuestionCollection> getItems() {
        return questions;
    }
    //=================================== Override =========================================
    @Override
    public int getItemCount() {
        // A null question list makes size() throw; the exception is caught here so the adapter
        // reports zero rows.
        try{
            return questions.size();
        }
        catch (Exception e){
            return 0;
        }
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_card_style, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //========================================== fonctions =============================================
        satisfDAO = new SatisfDAO(context);
        MyViewHolder.getTxtQuestion(holder).setText(questions.get(position).getDesignation());
        //==========================================  set les reponces  =============================================
        if (holder.watcher != null) {
            // This must run before the setText calls below. If the previous binding's watcher
            // stayed attached, clearing or prefilling the field would schedule a save or delete
            // for the question the card showed before.
            MyViewHolder.getEdtRep(holder).removeTextChangedListener(holder.watcher);
        }
        // Clears text left over from a recycled card, so a question with no saved answer shows an
        // empty field.
        MyViewHolder.getEdtRep(holder).setText("");
        for (Satisf s : satisfs){
            // The first saved answer whose question id matches, ignoring case, fills the text
            // field. Entries with no question are skipped. When nothing matches, the field is left
            // empty.
            if (s.getQuestion() != null){
                if (s.getQuestion().equalsIgnoreCase(questions.get(position).getIdQuestion())){
                    MyViewHolder.getEdtRep(holder).setText(s.getReponse());
                    break;
                }
            }
        }
        //==========================================  type of question  =============================================
        if (type.equalsIgnoreCase("CheckBox")){
            OtherFunction.showView(MyViewHolder.getLinRv(holder));
            OtherFunction.hideView(MyViewHolder.getLinInput(holder));
            // Each question carries its own answer choices, which are passed with its id and the
            // theme to a new CheckBoxAdapter each time the card is bound.
            reponseCollections= questions.get(position).getReponseCollections();
            final CheckBoxAdapter checkBoxAdapter = new CheckBoxAdapter(reponseCollections,context,idTheme,"",questions.get(position).getIdQuestion(),satisfs);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            MyViewHolder.getRvList(holder).setLayoutManager(mLayoutManager);
            MyViewHolder.getRvList(holder).setItemAnimator(new DefaultItemAnimator());
            MyViewHolder.getRvList(holder).setAdapter(checkBoxAdapter);
        }else if (type.equalsIgnoreCase("Smily")){
            typeSatisfactionDAO = new TypeSatisfactionDAO(context);
            typeSatisfactions = typeSatisfactionDAO.getalltypesatisfaction();
            OtherFunction.showView(MyViewHolder.getLinRv(holder));
            OtherFunction.hideView(MyViewHolder.getLinInput(holder));
            // Uses one column per satisfaction type, with at least one because GridLayoutManager
            // rejects a span count below 1. For example, 5 types give 5 columns and 0 types give
            // 1.
            int spnColumn = Math.max(1, typeSatisfactions.size());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spnColumn);

            MyViewHolder.getRvList(holder).setLayoutManager(gridLayoutManager);
            final SmilyAdapter smilyAdapter = new SmilyAdapter(typeSatisfactions,context,idTheme,"",questions.get(position).getIdQuestion(),satisfs);
            MyViewHolder.getRvList(holder).setAdapter(smilyAdapter);
        }else {
            // The text field is shown only in this branch, but the watcher below is attached in
            // every branch.
            OtherFunction.showView(MyViewHolder.getLinInput(holder));
            OtherFunction.hideView(MyViewHolder.getLinRv(holder));
        }
        // Save the typed answer once the user stops typing
        MyViewHolder.getEdtRep(holder).setTag(position);
        // Debounces typing: each change restarts a one-second timer, so only the task from the
        // last change runs.
        holder.watcher = new TextWatcher() {
            boolean isTyping = false;
            private Timer timer = new Timer();
            private final long DELAY = 1000; // Milliseconds

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (!isTyping) {
                    isTyping = true;
                }
                // A cancelled Timer cannot take new tasks, so a fresh Timer replaces it on each
                // change. Typing abc quickly leaves only the task scheduled after c.
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the Timer's background thread, so the DAO calls happen
                                // off the main thread and read the text as it is when the second
                                // has passed.
                                isTyping = false;
                                if (s.length() != 0) {
                                    Satisf existant = satisfDAO.getListSatisfByIdQuestion(questions.get(position).getIdQuestion());
                                    // A non-null question on the looked-up Satisf means an answer
                                    // is already saved for this id, so that answer is updated.
                                    // Otherwise a new answer of type input is added with the theme
                                    // and question id.
                                    if (existant.getQuestion() != null) {
                                        satisfDAO.updateSatisfByIdQuestion(existant.getQuestion(), s.toString());
                                    } else {
                                        Satisf satisf = new Satisf();
                                        satisf.setIdTheme(idTheme);
                                        satisf.setQuestion(questions.get(position).getIdQuestion());
                                        satisf.setType("input");
                                        satisf.setReponse(s.toString());
                                        satisfDAO.addSatisf(satisf);
                                    }
                                } else {
                                    // An empty field removes the saved answer for this question
                                    // rather than storing an empty string.
                                    satisfDAO.deleteSatisfByIdQuestion(questions.get(position).getIdQuestion());
                                }
                            }
                        },
                        DELAY
                );
            }
        };
        // The watcher is attached after the prefill, so loading a saved answer does not itself
        // trigger a save.
        MyViewHolder.getEdtRep(holder).addTextChangedListener(holder.watcher);

    }

    //=================================== ViewHolder ============================================
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView txtQuestion ;
        private RecyclerView rvList;
        private LinearLayout linRv ;
        private LinearLayout linInput ;
        private TextInputEditText edtRep ;
        /**
         * Watcher currently attached to edtRep, kept so the next bind can remove it before
         * changing the text.
         */
        private TextWatcher watcher ;


        private MyViewHolder(View view) {
            super(view);
            txtQuestion = view.findViewById(R.id.txt_question);
            rvList = view.findViewById(R.id.rvList);
            linRv = view.findViewById(R.id.lin_rv);
            linInput = view.findViewById(R.id.lin_input);
            edtRep = view.findViewById(R.id.edt_rep);
        }

        public static TextInputEditText getEdtRep(MyViewHolder holder) {
            return holder.edtRep;
        }

        public static LinearLayout getLinInput(MyViewHolder holder) {
            return holder.linInput;
        }

        public static LinearLayout getLinRv(MyViewHolder holder) {
            return holder.linRv ;
        }

        public static RecyclerView getRvList(MyViewHolder holder) {
            return holder.rvList ;
        }

        public static TextView getTxtQuestion(MyViewHolder holder) {
            return holder.txtQuestion ;
        }
    }
}
