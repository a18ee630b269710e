/*
 * Builds fixed lists of PropPlanification entries, one static method per measurement, each entry
 * pairing a label string with an Android color int. Every method creates a new ArrayList and new
 * entries on each call, passes one typeDonnees string as the first constructor argument of all its
 * entries, and returns them in insertion order. getPropositionDefault, getPropositionGAD and
 * getPropositionTA mix single digits with symbol and word labels, while the other methods return
 * runs of numeric values, several of them colored by value band. There is no shared state and no
 * required order of calls, so a caller may change a returned list without affecting any later
 * call.
 */
package com.ixsalin.clinisys.utils;

import android.graphics.Color;

import com.ixsalin.clinisys.service.PropPlanification;

import java.util.ArrayList;

/**
 * Has no fields, so each method's result depends only on its own body. A list's position numbers
 * are part of its content: inserting or removing one entry shifts the index of every entry after
 * it.
 */
public class GetPropPlanification {

    /**
     * Returns 19 entries tagged "Default". Read in groups of five, each group is one symbol or
     * word, three gray digits, then one more entry: R,1,2,3,<< then X,4,5,6,Valider then
     * //,7,8,9,Clavier, and a last group of only four: /,"",0,. For example "Valider" is at index
     * 9 and "Clavier" at index 14.
     */
    public static ArrayList<PropPlanification> getPropositionDefault() {

        ArrayList<PropPlanification> lstProposition = new ArrayList<>();

        // One String object is passed to every entry, so editing this literal changes the tag of
        // the whole list at once.
        String typeDonnees = "Default";

        lstProposition.add(new PropPlanification(typeDonnees, "R", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "1", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "2", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "3", Color.GRAY));
        // Color.rgb(243, 156, 18) yields an opaque int (alpha 255). The same triple marks 80 to 89
        // in getPropositionPouls and 38 to 38.9 in getPropositionTempérature.
        lstProposition.add(new PropPlanification(typeDonnees, "<<", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "X", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "4", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "5", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "6", Color.GRAY));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so an
        // edit that breaks this literal's format makes every call of this method fail.
        lstProposition.add(new PropPlanification(typeDonnees, "Valider", Color.parseColor("#009688")));
        lstProposition.add(new PropPlanification(typeDonnees, "//", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "7", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "8", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "9", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "Clavier", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "/", Color.BLACK));
        // An entry with an empty label still holds a position; removing it would move "0" from
        // index 17 to 16 and "." from 18 to 17.
        lstProposition.add(new PropPlanification(typeDonnees, "", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "0", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, ".", Color.GRAY));

        return lstProposition;


    }


    /**
     * Returns 12 black entries: "Clavier" at index 0, then 27 through 37 in steps of one. A value
     * v therefore sits at index v - 26, so 27 is at index 1 and 37 at index 11.
     */
    public static ArrayList<PropPlanification> getPropositionETC02() {

        ArrayList<PropPlanification> lstProposition = new ArrayList<>();

        String typeDonnees = "Frequence respiratoire (cycle/mn)";

        lstProposition.add(new PropPlanification(typeDonnees, "Clavier", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "27", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "28", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "29", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "30", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "31", Color.BLACK));

        lstProposition.add(new PropPlanification(typeDonnees, "32", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "33", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "34", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "35", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "36", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "37", Color.BLACK));

        return lstProposition;


    }


    /**
     * Returns 18 entries. Indices 0 to 14 match getPropositionTA entry for entry, with "" where
     * getPropositionDefault has R, X and // (indices 0, 5 and 10). The last three are "", "." and
     * "0", so "." comes before "0" here, the reverse of the default list.
     */
    public static ArrayList<PropPlanification> getPropositionGAD() {

        ArrayList<PropPlanification> lstProposition = new ArrayList<>();

        String typeDonnees = "G.A.D (gr/L)";

        lstProposition.add(new PropPlanification(typeDonnees, "", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "1", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "2", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "3", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "<<", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "4", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "5", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "6", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "Valider", Color.parseColor("#009688")));
        lstProposition.add(new PropPlanification(typeDonnees, "", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "7", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "8", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "9", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "Clavier", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "", Color.BLACK));
        // This "." is black, while the "." in getPropositionDefault is gray.
        lstProposition.add(new PropPlanification(typeDonnees, ".", Color.BLACK));
        // Valid indices here run from 0 to 17, one fewer than in getPropositionDefault.
        lstProposition.add(new PropPlanification(typeDonnees, "0", Color.GRAY));


        return lstProposition;


    }


    /**
     * Returns 62 entries: every integer from 60 to 120, with "Clavier" inserted after 63. Colors
     * follow value bands: 60 to 69 black, 70 to 79 Color.rgb(3,167,23), 80 to 89
     * Color.rgb(243,156,18), 90 to 120 Color.RED. Because of the inserted entry, v is at index v -
     * 60 for v up to 63 and at v - 59 from 64 on; for example 63 is at index 3, 64 at index 5 and
     * 120 at index 61.
     */
    public static ArrayList<PropPlanification> getPropositionPouls() {

        ArrayList<PropPlanification> lstProposition = new ArrayList<>();

        String typeDonnees = "Pouls (B/M)";

        lstProposition.add(new PropPlanification(typeDonnees, "60", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "61", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "62", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "63", Color.BLACK));
        // Sitting at index 4, this entry pushes each later value one index past its plain offset
        // from 60.
        lstProposition.add(new PropPlanification(typeDonnees, "Clavier", Color.BLACK));

        lstProposition.add(new PropPlanification(typeDonnees, "64", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "65", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "66", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "67", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "68", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "69", Color.BLACK));

        // Start of the Color.rgb(3,167,23) band, which covers exactly the ten values 70 to 79; in
        // getPropositionTempérature the same triple covers 37 to 37.9.
        lstProposition.add(new PropPlanification(typeDonnees, "70", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "71", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "72", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "73", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "74", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "75", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "76", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "77", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "78", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "79", Color.rgb(3,167,23)));

        // The Color.rgb(243,156,18) band covers exactly 80 to 89, the same int as "<<" in the
        // keypad-style lists.
        lstProposition.add(new PropPlanification(typeDonnees, "80", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "81", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "82", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "83", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "84", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "85", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "86", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "87", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "88", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "89", Color.rgb(243, 156, 18)));

        // From here every entry is Color.RED up to the last one, 120, with no further band change.
        lstProposition.add(new PropPlanification(typeDonnees, "90", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "91", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "92", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "93", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "94", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "95", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "96", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "97", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "98", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "99", Color.RED));

        lstProposition.add(new PropPlanification(typeDonnees, "100", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "101", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "102", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "103", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "104", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "105", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "106", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "107", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "108", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "109", Color.RED));

        lstProposition.add(new PropPlanification(typeDonnees, "110", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "111", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "112", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "113", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "114", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "115", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "116", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "117", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "118", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "119", Color.RED));

        // 120 is the only entry of its decade and the last in the list, at index 61.
        lstProposition.add(new PropPlanification(typeDonnees, "120", Color.RED));


        return lstProposition;


    }

    /**
     * Returns 11 black entries: 91 to 94, then "Clavier" at index 4, then 95 to 100. As in
     * getPropositionPouls, the inserted entry offsets later values by one: 94 is at index 3, 95 at
     * index 5 and 100 at index 10.
     */
    public static ArrayList<PropPlanification> getPropositionSP02() {

        ArrayList<PropPlanification> lstProposition = new ArrayList<>();

        String typeDonnees = "Saturation en O2 (%)";

        lstProposition.add(new PropPlanification(typeDonnees, "91", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "92", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "93", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "94", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "Clavier", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "95", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "96", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "97", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "98", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "99", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "100", Color.BLACK));


        return lstProposition;


    }


    /**
     * Returns 18 entries that differ from getPropositionGAD only at indices 15 and 16, which hold
     * "/" and "" here instead of "" and ".". No entry here is labelled ".", while "/" is present.
     */
    public static ArrayList<PropPlanification> getPropositionTA() {

        ArrayList<PropPlanification> lstProposition = new ArrayList<>();

        String typeDonnees = "T.A (mm/hg)";


        // Index 0 has an empty label, where getPropositionDefault has "R".
        lstProposition.add(new PropPlanification(typeDonnees, "", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "1", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "2", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "3", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "<<", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "4", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "5", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "6", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "Valider", Color.parseColor("#009688")));
        lstProposition.add(new PropPlanification(typeDonnees, "", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "7", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "8", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "9", Color.GRAY));
        lstProposition.add(new PropPlanification(typeDonnees, "Clavier", Color.BLACK));
        // Unlike getPropositionDefault, the "/" is followed by an empty entry and then "0", with
        // no "." after it.
        lstProposition.add(new PropPlanification(typeDonnees, "/", Color.BLACK));
        lstProposition.add(new PropPlanification(typeDonnees, "", Color.BLACK));
        // "0" is the last entry, at index 17.
        lstProposition.add(new PropPlanification(typeDonnees, "0", Color.GRAY));


        return lstProposition;


    }

    /**
     * Returns 61 entries: "Clavier" at index 0, then 35.0 to 40.9 in steps of 0.1, ten labels per
     * whole degree. Colors follow bands: 35.0 to 36.9 Color.RED, 37 to 37.9 Color.rgb(3,167,23),
     * 38 to 38.9 Color.rgb(243,156,18), 39 to 40.9 Color.RED. A value t is at index 1 + round((t -
     * 35.0) × 10); for example 37.4 gives 1 + 24 = 25, and 40.9 gives 60. The method name contains
     * "é", which Java allows; callers must use that exact spelling, and the file must be compiled
     * with the encoding it is saved in.
     */
    public static ArrayList<PropPlanification> getPropositionTempérature() {

        ArrayList<PropPlanification> lstProposition = new ArrayList<>();

        // This tag contains the non-ASCII characters "é" and "°", so its text also depends on the
        // source file being read with the right encoding.
        String typeDonnees = "Température (°C)";


        lstProposition.add(new PropPlanification(typeDonnees, "Clavier", Color.BLACK));

        // Labels are not formatted alike: the first whole degree is written "35.0", while 36, 37,
        // 38, 39 and 40 have no ".0". Code that finds entries by label must use these exact
        // strings, since "36" and "36.0" are different strings.
        lstProposition.add(new PropPlanification(typeDonnees, "35.0", Color.RED));

        lstProposition.add(new PropPlanification(typeDonnees, "35.1", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "35.2", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "35.3", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "35.4", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "35.5", Color.RED));

        lstProposition.add(new PropPlanification(typeDonnees, "35.6", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "35.7", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "35.8", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "35.9", Color.RED));

        // The color stays Color.RED across this whole-degree boundary; only the label form
        // changes, from "35.9" to "36".
        lstProposition.add(new PropPlanification(typeDonnees, "36", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "36.1", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "36.2", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "36.3", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "36.4", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "36.5", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "36.6", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "36.7", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "36.8", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "36.9", Color.RED));

        // The color changes exactly at whole-degree labels: 37 starts the Color.rgb(3,167,23) band
        // here, at index 21, and 38 starts the next band at index 31.
        lstProposition.add(new PropPlanification(typeDonnees, "37", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "37.1", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "37.2", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "37.3", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "37.4", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "37.5", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "37.6", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "37.7", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "37.8", Color.rgb(3,167,23)));
        lstProposition.add(new PropPlanification(typeDonnees, "37.9", Color.rgb(3,167,23)));

        // Start of the Color.rgb(243,156,18) band, which covers exactly 38 to 38.9.
        lstProposition.add(new PropPlanification(typeDonnees, "38", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "38.1", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "38.2", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "38.3", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "38.4", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "38.5", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "38.6", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "38.7", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "38.8", Color.rgb(243, 156, 18)));
        lstProposition.add(new PropPlanification(typeDonnees, "38.9", Color.rgb(243, 156, 18)));

        // From 39 on, every entry is Color.RED again, through the last entry, 40.9.
        lstProposition.add(new PropPlanification(typeDonnees, "39", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "39.1", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "39.2", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "39.3", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "39.4", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "39.5", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "39.6", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "39.7", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "39.8", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "39.9", Color.RED));

        lstProposition.add(new PropPlanification(typeDonnees, "40", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "40.1", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "40.2", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "40.3", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "40.4", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "40.5", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "40.6", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "40.7", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "40.8", Color.RED));
        lstProposition.add(new PropPlanification(typeDonnees, "40.9", Color.RED));


        return lstProposition;


    }


}
