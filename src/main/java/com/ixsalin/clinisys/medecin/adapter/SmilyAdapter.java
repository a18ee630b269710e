/*
 * Shows the satisfaction choices for one question as tappable images and records the one the user
 * taps. On bind, a choice is flagged clicked when a saved "smily" Satisf for this question has a
 * response equal to the choice's idSatisf. The row then gets its label, an image and tint chosen
 * by imageName, and a background chosen by the clicked flag. A tap clears every flag and sets the
 * tapped one. It then writes the choice through SatisfDAO, keyed on idQuestionGlobal when that is
 * non-empty and otherwise on idQuestion, and reloads satisfs before redrawing. When both ids are
 * empty, a tap changes only the flags.
 */
package com.ixsalin.clinisys.medecin.adapter;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.view.LayoutInflater;

import com.google.gson.Gson;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.SatisfDAO;
import com.ixsalin.clinisys.medecin.model.Satisf;
import com.ixsalin.clinisys.medecin.model.TypeSatisfaction;

import java.util.ArrayList;

public class SmilyAdapter extends RecyclerView.Adapter<SmilyAdapter.MyViewHolder> {

    /**
     * The clicked flags live on these objects, so setClicked changes the objects the caller passed
     * in.
     */
    ArrayList<TypeSatisfaction> typeSatisfactions;
    Gson gson = new Gson() ;
    Context context ;
    SatisfDAO satisfDAO ;
    /**
     * Exactly one of these two ids decides how records are keyed. An empty string means that key
     * is not used.
     */
    String idQuestionGlobal ;
    String idQuestion ;
    String idTheme ;
    ArrayList<Satisf> satisfs ;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtSatisf ;
        private ImageView imgSatisf ;
        private LinearLayout linSatisf ;

        private MyViewHolder(View view) {
            super(view);
            txtSatisf = view.findViewById(R.id.txtSatisf) ;
            imgSatisf = view.findViewById(R.id.imgSatisf) ;
            linSatisf = view.findViewById(R.id.linSatisf) ;
        }
    }

    public SmilyAdapter(ArrayList<TypeSatisfaction> items, Context context, String idTheme, String idQuestionGlobal, String idQuestion, ArrayList<Satisf> satisfs) {
        typeSatisfactions = items;
        this.context = context ;
        this.idQuestionGlobal = idQuestionGlobal ;
        this.idQuestion = idQuestion ;
        this.idTheme = idTheme ;
        this.satisfs = satisfs ;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smily, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Bind only ever sets a flag to true. Clearing happens in the click handler, which resets
        // every choice before marking one.
        for (Satisf satisf: satisfs) {
            if (satisf.getType().equalsIgnoreCase("smily")) {
                // A non-empty idQuestionGlobal takes precedence, and idQuestion is then ignored.
                if (!idQuestionGlobal.isEmpty()) {
                    // The stored response is the chosen choice's idSatisf, compared ignoring case.
                    // The first match ends the search.
                    if (satisf.getQuestionGlobal()!= null && satisf.getQuestionGlobal().equalsIgnoreCase(idQuestionGlobal) && satisf.getReponse().equalsIgnoreCase(typeSatisfactions.get(position).getIdSatisf())) {
                        typeSatisfactions.get(position).setClicked(true);
                        break ;
                    }
                } else {
                    if (!idQuestion.isEmpty()) {
                        if (satisf.getQuestion()!= null && satisf.getQuestion().equalsIgnoreCase(idQuestion) && satisf.getReponse().equalsIgnoreCase(typeSatisfactions.get(position).getIdSatisf())) {
                            typeSatisfactions.get(position).setClicked(true);
                            break ;
                        }
                    }
                }
            }
        }

        holder.txtSatisf.setText(typeSatisfactions.get(position).getDesignation());
        // An unknown or null imageName falls back to the helpers' default values.
        holder.imgSatisf.setImageResource(getImageViewNom(typeSatisfactions.get(position).getImageName()));
        holder.imgSatisf.setColorFilter(context.getResources().getColor(getColorImageView(typeSatisfactions.get(position).getImageName())));

        int bcolor ;

        // Background color resource: selected or not selected
        if (typeSatisfactions.get(position).getClicked() == true) {
            bcolor = 2131100798 ;
        } else {
            bcolor = 2131100833 ;
        }

        holder.imgSatisf.setBackgroundColor(context.getResources().getColor(bcolor));
        // The view id carries the position into the click handler. Tapping the third choice gives
        // id 2, so typeSatisfactions.get(2) is marked.
        holder.linSatisf.setId(position);


        holder.linSatisf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickedPosition = v.getId() ;

                // All flags are reset first so that only one choice stays selected.
                for (TypeSatisfaction type : typeSatisfactions) {
                    type.setClicked(false);
                }

                typeSatisfactions.get(clickedPosition).setClicked(true);


                satisfDAO =  new SatisfDAO(context) ;
                Satisf satisfTest ;

                if (!idQuestionGlobal.isEmpty()) {
                    satisfTest = satisfDAO.getListSatisfByIdQuestionGlobal(idQuestionGlobal) ;
                    // A record with a null questionGlobal means none is stored yet, so a new
                    // "smily" record is added instead.
                    if (satisfTest.getQuestionGlobal() != null) {
                        satisfDAO.updateSatisfByIdQuestionGlobal(satisfTest.getQuestionGlobal(), typeSatisfactions.get(clickedPosition).getIdSatisf());
                    } else {
                        Satisf newObject = new Satisf() ;
                        newObject.setIdTheme(idTheme);
                        newObject.setQuestionGlobal(idQuestionGlobal);
                        newObject.setType("smily");
                        newObject.setReponse(typeSatisfactions.get(clickedPosition).getIdSatisf());
                        satisfDAO.addSatisf(newObject) ;
                    }
                } else {

                    if (!idQuestion.isEmpty()) {
                        Satisf sat = satisfDAO.getListSatisfByIdQuestion(idQuestion) ;
                        // The same existence check, keyed on the sub-question id instead.
                        if (sat.getQuestion() != null) {
                            satisfDAO.updateSatisfByIdQuestion(idQuestion, typeSatisfactions.get(clickedPosition).getIdSatisf()) ;
                        } else {
                            Satisf newObject = new Satisf() ;
                            newObject.setIdTheme(idTheme);
                            newObject.setQuestion(idQuestion);
                            newObject.setType("smily");
                            newObject.setReponse(typeSatisfactions.get(clickedPosition).getIdSatisf());
                            satisfDAO.addSatisf(newObject) ;
                        }
                    }
                }

                // Reloaded from the database so later binds see the choice just saved. Only this
                // adapter's field is reassigned.
                satisfs = satisfDAO.getallSatisfByTheme(idTheme);

                // A full refresh is needed because the previously selected choice also changes its
                // background.
                notifyDataSetChanged() ;
            }
        });

    }

    // Maps a satisfaction image name to its tint color resource
    public static int getColorImageView(String designation){
        int color ;

        try {
            switch (designation) {
                case "very_satisfied":
                    color = 2131100520 ;
                    break;
                case "satisfied":
                    color = 2131100613 ;
                    break;
                case "very_dissatisfied":
                    color = 2131100655 ;
                    break;
                case "dissatisfied":
                    color = 2131100684 ;
                    break;
                default:
                    color = 2131100520 ;
                    break;
            }
        } catch (Exception e) {
            color = 2131100520 ;
        }

        return color ;
    }

    // Maps a satisfaction image name to its drawable resource
    public static int getImageViewNom(String designation){
        int drawableId ;

        try {
            switch (designation) {
                case "very_satisfied":
                    drawableId = 2131231306 ;
                    break;
                case "satisfied":
                    drawableId = 2131231262 ;
                    break;
                case "very_dissatisfied":
                    drawableId = 2131231305 ;
                    break;
                case "dissatisfied":
                    drawableId = 2131230965 ;
                    break;
                default:
                    drawableId = 2131231306 ;
                    break;
            }
        } catch (Exception e) {
            drawableId = 2131231306 ;
        }

        return drawableId ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as 0 choices.
        try {
            return typeSatisfactions.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public ArrayList<TypeSatisfaction> getItems() {
        return typeSatisfactions ;
    }
}
