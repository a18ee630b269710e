/*
 * Turns a type letter, a version option and a nature into one consigne code, and groups codes into
 * lists that pair with French display titles. A caller derives a code with
 * getCodeTypeByOptionVersionAndTypeAndNature and can test it against a getCodeType list to choose
 * its section, with the matching getTitre method giving the heading. Each list method builds a new
 * mutable ArrayList on every call, so a caller's changes do not affect later calls.
 */
package com.ixsalin.clinisys.utils;

import java.util.ArrayList;

public class CodeType {

     //E G: Entree
     // S: consigne sanguins
    //0: consigne traitement
    //1: consigne surveillance
    //2: consigne regime
    //3: consigne sortie
    //PS: consigne pouse seringue

    public static String getCodeTypeByOptionVersionAndTypeAndNature(String optionVersion, String type, String nature){
        // Comparisons ignore case, and optionVersion and type must be non-null or equalsIgnoreCase
        // throws. Under "N", nature is never read, so it may be null there.
        if(optionVersion.equalsIgnoreCase("N")){
            if(type.equalsIgnoreCase("G")){
                return "G";
            }else if(type.equalsIgnoreCase("3")){
                return "3";
            }else if(type.equalsIgnoreCase("1")){
                return "1";
            }else if(type.equalsIgnoreCase("0")){
                return "0";
            }else if(type.equalsIgnoreCase("S")){
                return "S";
            }else if(type.equalsIgnoreCase("R")){
                // Type R maps to the regime code 2 under both version branches.
                return "2";
            }else if(type.equalsIgnoreCase("E")){
                return "E";
            }
        }else {
            // Outside "N", nature decides G and 3: G with "sur" gives 4, otherwise G, and 3 with
            // "sur" gives 3, otherwise A. For example, ("V","3","pre") returns "A". Type E is not
            // recognised here and falls through to "".
            if(type.equalsIgnoreCase("G")){
                if(nature.equalsIgnoreCase("sur")){
                    return "4";
                }else {
                    return "G";
                }
            }else if(type.equalsIgnoreCase("3")){
                if(nature.equalsIgnoreCase("sur")){
                    return "3";
                }else {
                    return "A";
                }
            }else if(type.equalsIgnoreCase("1")){
                return "1";
            }else if(type.equalsIgnoreCase("0")){
                return "0";
            }else if(type.equalsIgnoreCase("S")){
                return "S";
            }else if(type.equalsIgnoreCase("R")){
                return "2";
            }
        }


        // Reached for any unmatched type, for example ("N","X",null) returns "".
        return "";
    }


    public static ArrayList<String> getCodeTypeEntree() {

        ArrayList<String> liste = new ArrayList<>();

        liste.add("G");
        // 4 is produced for type G with nature "sur", so those records still fall under entree.
        liste.add("4");
        liste.add("E");
        liste.add("F");
        liste.add("L");

        return liste;


    }

    public static ArrayList<String> getCodeTypePousse() {

        ArrayList<String> liste = new ArrayList<>();

        // PS is not among the codes the mapping method returns.
        liste.add("PS");

        return liste;


    }


    public static ArrayList<String> getCodeTypeRegime() {

        ArrayList<String> liste = new ArrayList<>();

        liste.add("2");

        return liste;


    }

    public static ArrayList<String> getCodeTypeSanguine() {

        ArrayList<String> liste = new ArrayList<>();

        liste.add("S");

        return liste;


    }

    public static ArrayList<String> getCodeTypeSortie() {

        ArrayList<String> liste = new ArrayList<>();

        liste.add("3");
        liste.add("7");
        liste.add("9");
        // A comes from type 3 without "sur", so both type 3 outcomes land in the sortie group.
        liste.add("A");
        liste.add("H");
        liste.add("J");

        return liste;


    }


    public static ArrayList<String> getCodeTypeSurveillance() {

        ArrayList<String> liste = new ArrayList<>();

        liste.add("1");
        liste.add("D");
        // J is also in the sortie list, so a J code matches both groups.
        liste.add("J");
        liste.add("N");


        return liste;


    }

    public static ArrayList<String> getCodeTypeTraitement() {

        ArrayList<String> liste = new ArrayList<>();

        liste.add("0");

        return liste;


    }



    /**
     * Titles are fixed accented literals, not resources.
     */
    public static String getTitreEntree() {

        return "Entrée";


    }
    public static String getTitrePousse() {

        return "Pousse Seringue Eléctrique";


    }
    public static String getTitreRegime() {

        return "Régime";


    }
    public static String getTitreSanguine() {

        return "Transfusion Sanguine";


    }

    public static String getTitreSortie() {

        return "Sortie";


    }


    public static String getTitreSurveillance() {

        return "Surveillance";


    }

    public static String getTitreTraitement() {

        return "Traitement";


    }

    public static String getTitreAerosol() {

        return "Aérosol";


    }

    public static String getTitreVentilation() {

        return "Ventilation Mesuré";


    }







}
