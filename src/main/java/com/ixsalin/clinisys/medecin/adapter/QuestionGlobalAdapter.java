/*
 * Binds one row per global survey question, with its text, a saved answer and an answer area that
 * depends on the question. The typed answer is prefilled from the first Satisf in satisfs whose
 * questionGlobal matches the question id. If the question has sub-questions, they go to a nested
 * QuestionAdapter. If not, the response type picks a CheckBoxAdapter, a SmilyAdapter or the
 * free-text field. Text typed in the field is written through SatisfDAO one second after the last
 * change: empty text deletes the record, and other text updates it or adds one. The adapter fields
 * below are overwritten on each bind and keep only the last bound row's values.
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

public class QuestionGlobalAdapter extends RecyclerView.Adapter<QuestionGlobalAdapter.MyViewHolder> {

    ArrayList<QuestionCollection> questions;
    /**
     * Rebuilt on every CheckBox bind from new ReponseCollection objects. The CheckBoxAdapter is
     * therefore given these objects rather than the question's own.
     */
    ArrayList<ReponseCollection> reponseCollections;
    Context context;
    QuestionAdapter questionAdapter;
    CheckBoxAdapter checkBoxAdapter;
    SmilyAdapter smilyAdapter;
    SatisfDAO satisfDAO;
    TypeSatisfactionDAO typeSatisfactionDAO;
    /**
     * Reloaded from TypeSatisfactionDAO on every Smily bind, so each smily row gets a freshly
     * loaded list.
     */
    ArrayList<TypeSatisfaction> typeSatisfactions;
    String idTheme;
    /**
     * Saved answers for the theme, used to prefill rows. The same list reference is handed to
     * every nested adapter.
     */
    ArrayList<Satisf> satisfs;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtQuestion ;
        private RecyclerView rvList ;
        private LinearLayout linRv, linInput ;
        private TextInputEditText edtRep ;
        /**
         * Kept on the holder so the next bind can detach it before reusing the field.
         */
        private TextWatcher textWatcher ;

        private MyViewHolder(View view) {
            super(view);
            txtQuestion = view.findViewById(R.id.txtQuestion) ;
            rvList = view.findViewById(R.id.rvList) ;
            linRv = view.findViewById(R.id.linRv) ;
            linInput = view.findViewById(R.id.linInput) ;
            edtRep = view.findViewById(R.id.edtRep) ;
        }
    }

    public QuestionGlobalAdapter(ArrayList<QuestionCollection> items, Context context, String idTheme, ArrayList<Satisf> satisfs) {
        questions = items;
        this.context = context ;
        this.idTheme = idTheme ;
        this.satisfs = satisfs ;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A new DAO is made on every bind. The text watcher below takes the DAO current at the
        // time the text changed.
        satisfDAO = new SatisfDAO(context) ;
        // The old watcher is still tied to the previous row's position. If it stayed attached, the
        // setText("") below would make it delete that row's saved answer one second later.
        if (holder.textWatcher != null) {
            holder.edtRep.removeTextChangedListener(holder.textWatcher);
        }
        // Cleared first so a recycled field shows nothing when no saved Satisf matches this
        // question.
        holder.edtRep.setText("");
        holder.txtQuestion.setText(questions.get(position).getDesignation());

        String typeRep = questions.get(position).getTypeReponse().getDesignation() ;

        // Entries with a null questionGlobal are skipped. Ids are compared ignoring case, and the
        // first match wins.
        for (Satisf satisf: satisfs) {
            if (satisf.getQuestionGlobal()!= null && satisf.getQuestionGlobal().equalsIgnoreCase(questions.get(position).getIdQuestion())) {
                holder.edtRep.setText(satisf.getReponse());
                break ;
            }
        }

        // Sub-questions take precedence over the response type, which is passed down to
        // QuestionAdapter instead.
        if (questions.get(position).getQuestionCollection().isEmpty()) {
            if (typeRep.equalsIgnoreCase("CheckBox")) {
                OtherFunction.showView(holder.linRv);
                OtherFunction.hideView(holder.linInput);

                reponseCollections = new ArrayList<>() ;
                ArrayList<ReponseCollection> collections = questions.get(position).getReponseCollections() ;

                for (ReponseCollection reponse : collections) {
                    ReponseCollection collection = new ReponseCollection(reponse.getIdReponse(), reponse.getDesignation(), reponse.getChecked());
                    reponseCollections.add(collection) ;
                }

                // The empty last id makes CheckBoxAdapter key its records on this global question
                // id.
                checkBoxAdapter = new CheckBoxAdapter(reponseCollections, context, idTheme, questions.get(position).getIdQuestion(), "", satisfs) ;
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.rvList.setLayoutManager(mLayoutManager);
                holder.rvList.setItemAnimator(new DefaultItemAnimator());
                holder. rvList.setAdapter(checkBoxAdapter);
            } else {
                if (typeRep.equalsIgnoreCase("Smily")) {

                    typeSatisfactionDAO = new TypeSatisfactionDAO(context) ;
                    typeSatisfactions = typeSatisfactionDAO.getalltypesatisfaction();

                    OtherFunction.showView(holder.linRv);
                    OtherFunction.hideView(holder.linInput);

                    // One column per satisfaction type, so all choices sit on one row; with 4
                    // types that gives 4 columns. Math.max keeps the span at 1 for an empty list,
                    // since GridLayoutManager rejects a span below 1.
                    GridLayoutManager mLayoutManager = new GridLayoutManager(context, Math.max(1, typeSatisfactions.size())) ;
                    holder.rvList.setLayoutManager(mLayoutManager);
                    // The empty idQuestion makes SmilyAdapter save under idQuestionGlobal.
                    smilyAdapter = new SmilyAdapter(typeSatisfactions, context, idTheme, questions.get(position).getIdQuestion(), "", satisfs) ;
                    holder. rvList.setAdapter(smilyAdapter);

                } else {
                    // Any response type other than CheckBox or Smily falls back to the free-text
                    // field.
                    OtherFunction.showView(holder.linInput);
                    OtherFunction.hideView(holder.linRv);
                }
            }
        } else {

            OtherFunction.showView(holder.linRv);
            OtherFunction.hideView(holder.linInput);

            questionAdapter = new QuestionAdapter(questions.get(position).getQuestionCollection(), context, typeRep, idTheme, satisfs) ;
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.rvList.setLayoutManager(mLayoutManager);
            holder.rvList.setItemAnimator(new DefaultItemAnimator());
            holder.rvList.setAdapter(questionAdapter);
        }

        holder.edtRep.setTag(position);

        // Saves the typed answer once the user has stopped typing for DELAY milliseconds
        holder.textWatcher = new TextWatcher() {

            boolean isTyping = false;
            Timer timer ;
            final long DELAY = 1000;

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
                final String text = s.toString();
                // The text and the current DAO are captured now, because the TimerTask runs later
                // on the Timer's own thread.
                final SatisfDAO dao = satisfDAO;
                // Each edit cancels the pending save. If "ab" then "abc" are typed within 1000 ms,
                // only "abc" is saved, one second after the last keystroke.
                if (timer != null) {
                    timer.cancel();
                }
                // A cancelled java.util.Timer cannot schedule again, so every edit needs a new
                // Timer.
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                isTyping = false;
                                if (text.length() != 0) {
                                    Satisf satisf = dao.getListSatisfByIdQuestionGlobal(questions.get(position).getIdQuestion());
                                    // A returned Satisf with a null questionGlobal counts as no
                                    // saved record. In that case a new record of type "input" is
                                    // added.
                                    if (satisf.getQuestionGlobal() != null) {
                                        dao.updateSatisfByIdQuestionGlobal(satisf.getQuestionGlobal(), text);
                                    } else {
                                        Satisf newObject = new Satisf();
                                        newObject.setIdTheme(idTheme);
                                        newObject.setQuestionGlobal(questions.get(position).getIdQuestion());
                                        newObject.setType("input");
                                        newObject.setReponse(text);
                                        dao.addSatisf(newObject);
                                    }
                                } else {
                                    // Clearing the field removes the stored answer instead of
                                    // saving an empty string.
                                    dao.deleteSatisfByIdQuestionGlobal(questions.get(position).getIdQuestion());
                                }
                            }
                        },
                        DELAY);
                    }

        };
        // Attached only after both setText calls, so the prefill does not schedule a save.
        holder.edtRep.addTextChangedListener(holder.textWatcher);

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null questions list throws inside the try and is reported as 0 rows.
        try {
            return questions.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public ArrayList<QuestionCollection> getItems() {
        // Returns the list passed to the constructor itself, not a copy.
        return questions ;
    }
}
