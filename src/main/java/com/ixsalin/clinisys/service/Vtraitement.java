/*
 * Carries one article line of a treatment as plain fields: identifiers and prices kept as text,
 * two integer quantities and several flags, with nothing parsed or checked on set. The copy
 * constructor duplicates a line field by field, and quantiteCommanderIsValide compares the
 * requested quantity against quantite. A line built with the no-arg constructor has null text
 * fields, zero quantities and false flags until its setters are called.
 */
package com.ixsalin.clinisys.service;

public class Vtraitement {



  private  String codart;
  private  String coddep;
  private  String desart;
  private  int    quantite;
  private  int    quantiteCommand;
  private  String priuni;
  private  String prittc;
  private  String nbrPce;
  private  String codtva;
  private  String marge;
  private  String tauRem;
  private  String memoArt;
  private  boolean fodec;
  private  String pvp;
  private  boolean homologue;
  private  String famArt;
  private  boolean facturable;
  /**
   * Capitalized field name; getPosologie and setPosologie are its accessors, and toString prints
   * it under the key Posologie.
   */
  private  String Posologie;
  private  String codepct;
  /**
   * The accessor pair for this flag is isSelected and setSelected, and the copy constructor
   * carries it over like every other field.
   */
  private boolean isSelected;
  /**
   * Copy constructor.
   */
  public Vtraitement(Vtraitement v) {

            // Copies all twenty fields; each is a String, int or boolean, so later setter calls on
            // either object never change the other. A null argument throws NullPointerException at
            // this first read.
            codart = v.codart;
            coddep = v.coddep;
            desart = v.desart;
            quantite = v.quantite;
            quantiteCommand = v.quantiteCommand;
            priuni = v.priuni;
            prittc = v.prittc;
            nbrPce = v.nbrPce;
            codtva = v.codtva;
            marge = v.marge;
            tauRem = v.tauRem;
            memoArt = v.memoArt;
            fodec = v.fodec;
            pvp = v.pvp;
            homologue = v.homologue;
            famArt = v.famArt;
            facturable = v.facturable;
            Posologie = v.Posologie;
            codepct = v.codepct;
            isSelected= v.isSelected;


  }
  /**
   * Leaves every field at its Java default, so quantiteCommanderIsValide returns false on a new
   * line because quantite is 0.
   */
  public Vtraitement() {

    }

  public  String getCodart() {
    return codart;
  }

  public  String getCoddep() {
    return coddep;
  }

  public  String getCodepct() {
    return codepct;
  }

  public  String getCodtva() {
    return codtva;
  }

  public  String getDesart() {
    return desart;
  }

  public  String getFamArt() {
    return famArt;
  }

  public  String getMarge() {
    return marge;
  }

  public  String getMemoArt() {
    return memoArt;
  }

  public  String getNbrPce() {
    return nbrPce;
  }

  public  String getPosologie() {
    return Posologie;
  }

  public  String getPrittc() {
    return prittc;
  }

  public  String getPriuni() {
    return priuni;
  }

  public  String getPvp() {
    return pvp;
  }

  public  int getQuantite() {
    return quantite;
  }

  public  int getQuantiteCommand() {
    try{
      return quantiteCommand;
    }catch(Exception e){
      return 0;
    }


  }

  public  String getTauRem() {
    return tauRem;
  }

  public  boolean isFacturable() {
    return facturable;
  }

  public  boolean isFodec() {
    return fodec;
  }

  public  boolean isHomologue() {
    return homologue;
  }

  public boolean isSelected() {
    return isSelected;}

  /**
   * Returns false when the requested amount exceeds quantite or when quantite is zero or negative,
   * true otherwise: quantite 5 with quantiteCommand 5 gives true, with 6 gives false, and quantite
   * 0 with quantiteCommand 0 gives false. A negative quantiteCommand is not rejected, so quantite
   * 3 with -1 gives true. The result is always a non-null Boolean.
   */
  public Boolean quantiteCommanderIsValide() {
    if(quantiteCommand>quantite || quantite<=0) {
      return false;
    }
    return true;}
  //setter
  public  void setCodart(String codart) {
    this.codart = codart;
  }

  public  void setCoddep(String coddep) {
    this.coddep = coddep;
  }

  public  void setCodepct(String codepct) {
    this.codepct = codepct;
  }

  public  void setCodtva(String codtva) {
    this.codtva = codtva;
  }

  public  void setDesart(String desart) {
    this.desart = desart;
  }

  public  void setFacturable(boolean facturable) {
    this.facturable = facturable;
  }

  public  void setFamArt(String famArt) {
    this.famArt = famArt;
  }

  public  void setFodec(boolean fodec) {
    this.fodec = fodec;
  }

  public  void setHomologue(boolean homologue) {
    this.homologue = homologue;
  }

  public  void setMarge(String marge) {
    this.marge = marge;
  }

  public  void setMemoArt(String memoArt) {
    this.memoArt = memoArt;
  }

  public  void setNbrPce(String nbrPce) {
    this.nbrPce =nbrPce;
  }

  public  void setPosologie(String posologie) {
    this.Posologie = posologie;
  }

  public  void setPrittc(String prittc) {
    this.prittc = prittc;
  }

  public  void setPriuni(String priuni) {
    this.priuni = priuni;
  }

  public  void setPvp(String pvp) {
    this.pvp = pvp;
  }

  public  void setQuantite(int quantite) {
    this.quantite = quantite;
  }

  public  void setQuantiteCommand(int quantiteCommand) {
    this.quantiteCommand = quantiteCommand;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  public  void setTauRem(String tauRem) {
    this.tauRem = tauRem;
  }

  @Override
  public String toString() {
    // Prints every field in declaration order, with null text fields shown as null.
    return "Vtraitement [codart=" + codart + ", coddep=" + coddep + ", desart=" + desart + ", quantite=" + quantite
        + ", quantiteCommand=" + quantiteCommand + ", priuni=" + priuni + ", prittc=" + prittc + ", nbrPce=" + nbrPce
        + ", codtva=" + codtva + ", marge=" + marge + ", tauRem=" + tauRem + ", memoArt=" + memoArt + ", fodec="
        + fodec + ", pvp=" + pvp + ", homologue=" + homologue + ", famArt=" + famArt + ", facturable=" + facturable
        + ", Posologie=" + Posologie + ", codepct=" + codepct + ", isSelected=" + isSelected + "]";
  }
  
  
  

}
