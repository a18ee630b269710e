/*
 * Holds one survey question as a mutable bean: an id, its display text, a TypeReponse, a list of
 * child questions of this same class and a list of ReponseCollection answer choices. Because the
 * child list holds QuestionCollection items, instances can form a tree of any depth. The no-arg
 * constructor leaves every field null, so callers must null-check both lists. The getters hand
 * back the stored list objects themselves, so a caller that edits a returned list edits this
 * question too.
 */
package com.ixsalin.clinisys.medecin.model;

import java.util.ArrayList;

public class QuestionCollection {

    private String idQuestion;
    private String designation ;
    private TypeReponse typeReponse;
    /**
     * Child questions of this question, each of which may hold its own children.
     */
    private ArrayList<QuestionCollection> questionCollection;
    private ArrayList<ReponseCollection> reponseCollection;

    /**
     * Keeps the list references it is given rather than copies, so later changes to those lists
     * show up here.
     */
    public QuestionCollection(String idQuestion, String designation, TypeReponse typeReponse, ArrayList<QuestionCollection> questionCollection, ArrayList<ReponseCollection> reponseCollection) {
        this.idQuestion = idQuestion;
        this.designation = designation;
        this.typeReponse = typeReponse;
        this.questionCollection = questionCollection;
        this.reponseCollection = reponseCollection;
    }

    public QuestionCollection() {
    }

    public String getDesignation() {
        return designation;
    }

    public String getIdQuestion() {
        return idQuestion;
    }

    public ArrayList<QuestionCollection> getQuestionCollection() {
        return questionCollection;
    }

    public ArrayList<ReponseCollection> getReponseCollections() {
        return reponseCollection;
    }

    public TypeReponse getTypeReponse() {
        return typeReponse;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setIdQuestion(String idQuestion) {
        this.idQuestion = idQuestion;
    }

    public void setQuestionCollection(ArrayList<QuestionCollection> questionCollection) {
        this.questionCollection = questionCollection;
    }

    public void setReponseCollections(ArrayList<ReponseCollection> reponseCollection) {
        this.reponseCollection = reponseCollection;
    }

    public void setTypeReponse(TypeReponse typeReponse) {
        this.typeReponse = typeReponse;
    }

    @Override
    public String toString() {
        // ArrayList.toString calls toString on every element, so this prints the whole subtree of
        // child questions and answers and grows with the size of the tree.
        return "QuestionCollection{" + "idQuestion='" + idQuestion + '\'' + ", designation='" + designation + '\'' + ", typeReponse=" + typeReponse + ", questionCollection=" + questionCollection + ", reponseCollections=" + reponseCollection + '}';
    }


}
