package com.ixsalin.clinisys.utils;

import com.ixsalin.clinisys.service.Heure;
import com.ixsalin.clinisys.service.VListTraitement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules of the planning screens. A care sheet covers 24 hours starting at the clinic's
 * "HeureDebutFeuille" hour, so hours are ordered from that hour (with a start of 8: 8, 9, ... 23,
 * 0, ... 7). A treatment of the sheet is one VListTraitement row per planned hour, sharing its
 * numTraitement. The planning grid offers the regular rhythms: n intakes a day, one every 24/n
 * hours.
 */
public class PlanifFunction {

    /**
     * Intakes a day of each grid cell, in grid order.
     */
    private static final List<Integer> GRID = Arrays.asList(1, 2, 3, 4, 6, 8, 12, 24);

    /**
     * Position of an hour in the sheet that starts at heureDebutFeuille (0 for the first hour).
     */
    private static int positionInSheet(int heure, int heureDebutFeuille) {
        return ((heure - heureDebutFeuille) % 24 + 24) % 24;
    }

    /**
     * The grid cells as HTML: the intakes a day and the interval between two.
     */
    public static ArrayList<String> getPlanificationList() {
        ArrayList<String> list = new ArrayList<>();
        for (int n : GRID)
            list.add("<b>" + n + " fois</b><br><small>toutes les " + (24 / n) + "h</small>");
        return list;
    }

    /**
     * Intakes a day of a grid cell; 0 for no cell (-1).
     */
    public static int getNbrPlanif(int index) {
        return index >= 0 && index < GRID.size() ? GRID.get(index) : 0;
    }

    /**
     * The grid cell of a number of intakes a day, or -1 when no cell has it.
     */
    public static int getIndexPlanif(Integer nbrPlanif) {
        return nbrPlanif == null ? -1 : GRID.indexOf(nbrPlanif);
    }

    /**
     * The hours of a grid cell starting at heureDebut: n hours, 24/n apart, all selected.
     */
    public static ArrayList<Heure> getPlanificationFromGrid(int index, int heureDebut) {
        ArrayList<Heure> heures = new ArrayList<>();
        int n = getNbrPlanif(index);
        for (int k = 0; k < n; k++)
            heures.add(new Heure((heureDebut + k * (24 / n)) % 24, true, false, "", false));
        return heures;
    }

    /**
     * The 24 hours of the sheet starting at heureDebutFeuille, none selected.
     */
    public static ArrayList<Heure> createListeHeure(Integer heureDebutFeuille) {
        ArrayList<Heure> heures = new ArrayList<>();
        for (int k = 0; k < 24; k++)
            heures.add(new Heure((heureDebutFeuille + k) % 24, false, false, "", false));
        return heures;
    }

    /**
     * The index of the hour in the list, or -1.
     */
    public static int findPositionHeure(ArrayList<Heure> heures, int heure) {
        for (int i = 0; i < heures.size(); i++) {
            if (heures.get(i).getHeure() == heure)
                return i;
        }
        return -1;
    }

    /**
     * The hour of a planned time: "8", "08", "8H" and "08:00" all give 8; -1 if there is none.
     */
    public static int getHeureFromString(String heurePrise) {
        if (heurePrise == null)
            return -1;
        String digits = heurePrise.trim().split("[:hH ]")[0];
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * True when a dose planned at this hour is already past when it is prescribed: the hour comes
     * before the current hour in the sheet. It is then sent as returned rather than to be given.
     */
    public static boolean getEtatPrescription(String heure, String heureDebutFeuille, String heureActuelle) {
        int debut = Integer.parseInt(heureDebutFeuille.trim());
        return positionInSheet(Integer.parseInt(heure.trim()), debut) < positionInSheet(Integer.parseInt(heureActuelle.trim()), debut);
    }

    /**
     * One row per treatment of the category, with the category stored as the row's mode type. A
     * row belongs to the category whose title (CodeType) its titre holds, the section of the care
     * sheet; a row without titre goes by its code type (CodeType's list for G entries, 3 outputs,
     * 1 monitoring, 0 treatments, PS syringe pumps, S transfusions, 2 diets; the key itself for E
     * aerosols and V ventilation).
     */
    public static ArrayList<VListTraitement> filtrevListTrai(ArrayList<VListTraitement> list, String modeType) {
        List<String> codeTypes;
        String titre;
        switch (modeType) {
            case "G":
                codeTypes = CodeType.getCodeTypeEntree();
                titre = CodeType.getTitreEntree();
                break;
            case "3":
                codeTypes = CodeType.getCodeTypeSortie();
                titre = CodeType.getTitreSortie();
                break;
            case "1":
                codeTypes = CodeType.getCodeTypeSurveillance();
                titre = CodeType.getTitreSurveillance();
                break;
            case "0":
                codeTypes = CodeType.getCodeTypeTraitement();
                titre = CodeType.getTitreTraitement();
                break;
            case "PS":
                codeTypes = CodeType.getCodeTypePousse();
                titre = CodeType.getTitrePousse();
                break;
            case "S":
                codeTypes = CodeType.getCodeTypeSanguine();
                titre = CodeType.getTitreSanguine();
                break;
            case "2":
                codeTypes = CodeType.getCodeTypeRegime();
                titre = CodeType.getTitreRegime();
                break;
            case "E":
                codeTypes = Collections.singletonList(modeType);
                titre = CodeType.getTitreAerosol();
                break;
            default:
                codeTypes = Collections.singletonList(modeType);
                titre = CodeType.getTitreVentilation();
        }
        ArrayList<VListTraitement> result = new ArrayList<>();
        ArrayList<String> seen = new ArrayList<>();
        for (VListTraitement row : list) {
            boolean inCategory = row.getTitre() == null || row.getTitre().isEmpty()
                    ? codeTypes.contains(row.getCodeType()) : row.getTitre().equalsIgnoreCase(titre);
            if (inCategory && !seen.contains(row.getNumTraitement())) {
                seen.add(row.getNumTraitement());
                row.setModeType(modeType);
                result.add(row);
            }
        }
        return result;
    }

    private static boolean sameTreatment(VListTraitement row, String designation, String numTraitement) {
        return row.getNumTraitement().equals(numTraitement) && row.getDesignation() != null && row.getDesignation().equalsIgnoreCase(designation);
    }

    /**
     * How many hours the treatment is planned at.
     */
    public static int countvListTraitement(ArrayList<VListTraitement> list, String designation, String numTraitement) {
        int count = 0;
        for (VListTraitement row : list) {
            if (sameTreatment(row, designation, numTraitement))
                count++;
        }
        return count;
    }

    /**
     * True when the treatment's hours follow a rhythm of the grid: a number of intakes the grid
     * offers, evenly spaced.
     */
    public static boolean getIsPlanificaton(ArrayList<VListTraitement> list, String designation, String numTraitement, int heureDebutFeuille) {
        ArrayList<Integer> positions = new ArrayList<>();
        for (VListTraitement row : list) {
            if (sameTreatment(row, designation, numTraitement))
                positions.add(positionInSheet(getHeureFromString(row.getHeurePrise()), heureDebutFeuille));
        }
        if (!GRID.contains(positions.size()))
            return false;
        Collections.sort(positions);
        int step = 24 / positions.size();
        for (int i = 1; i < positions.size(); i++) {
            if (positions.get(i) - positions.get(i - 1) != step)
                return false;
        }
        return true;
    }

    /**
     * The treatment's first hour in the sheet, or -1 when it has none.
     */
    public static int getHeureDebutFromListTraitement(ArrayList<VListTraitement> list, String numTraitement, Integer heureDebutFeuille) {
        int first = -1;
        for (VListTraitement row : list) {
            if (!row.getNumTraitement().equals(numTraitement))
                continue;
            int heure = getHeureFromString(row.getHeurePrise());
            if (heure >= 0 && (first < 0 || positionInSheet(heure, heureDebutFeuille) < positionInSheet(first, heureDebutFeuille)))
                first = heure;
        }
        return first;
    }

    /**
     * The treatment's hours, as selected hours with their realisation.
     */
    public static ArrayList<Heure> getHeureDebutListFromListTraitement(ArrayList<VListTraitement> list, String designation, String numTraitement) {
        ArrayList<Heure> heures = new ArrayList<>();
        for (VListTraitement row : list) {
            if (sameTreatment(row, designation, numTraitement)) {
                String realisation = row.getHeureRealisation() == null ? "" : row.getHeureRealisation();
                heures.add(new Heure(getHeureFromString(row.getHeurePrise()), true, !realisation.isEmpty(), realisation,
                        !"false".equalsIgnoreCase(row.getRetourn())));
            }
        }
        return heures;
    }

    /**
     * True when the treatment may not be deleted: one of its doses was already given.
     */
    public static boolean deletePlanification(ArrayList<VListTraitement> list, String numTraitement) {
        for (VListTraitement row : list) {
            if (row.getNumTraitement().equals(numTraitement) && row.getHeureRealisation() != null && !row.getHeureRealisation().isEmpty())
                return true;
        }
        return false;
    }

    /**
     * The dosage of a treatment: each planned hour with its quantity, e.g. "1 à 8H, 1 à 20H".
     */
    public static String getPosologie(ArrayList<VListTraitement> list, String codePosologie, String numTraitement) {
        StringBuilder posologie = new StringBuilder();
        for (VListTraitement row : list) {
            if (row.getNumTraitement().equals(numTraitement) && row.getCodePosologie().equals(codePosologie)) {
                if (posologie.length() > 0)
                    posologie.append(", ");
                posologie.append(row.getQuantite()).append(" à ").append(getHeureFromString(row.getHeurePrise())).append("H");
            }
        }
        return posologie.toString();
    }

    /**
     * The position code of a ventilation position label: "DD (Décubitus Dorsal)" gives "DD".
     */
    public static String getPosition(String label) {
        int parenthesis = label.indexOf(" (");
        return parenthesis < 0 ? label.trim() : label.substring(0, parenthesis);
    }

    /**
     * The oxygen type as sent: the label of the list ("O2 (MHC)", "VNI", ...), "" for none.
     */
    public static String getType(String label) {
        return label.trim();
    }
}
