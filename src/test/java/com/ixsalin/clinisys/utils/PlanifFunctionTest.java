/*
 * Tests PlanifFunction's planning rules on a small care sheet. Treatment 1 is Paracetamol of type
 * 0 at 20, 4 and 12, with the 12 o'clock dose given; treatment 2 is of type G at 9. Hours follow
 * the sheet day that begins at the start hour, so with a start at 8 the hour 2 comes after 23.
 * Each test builds a fresh sheet, since some tests add rows to it.
 */
package com.ixsalin.clinisys.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsalin.clinisys.service.Heure;
import com.ixsalin.clinisys.service.VListTraitement;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The planning rules: a sheet starting at 8 runs 8 ... 23, 0 ... 7.
 */
public class PlanifFunctionTest {

    /**
     * Every row gets the same designation and posology code CP; an empty heureRealisation marks a
     * dose not yet given.
     */
    private static VListTraitement row(String num, String codeType, String heure, String realisation) {
        VListTraitement row = new VListTraitement();
        row.setNumTraitement(num);
        row.setDesignation("Paracetamol");
        row.setCodeType(codeType);
        row.setCodePosologie("CP");
        row.setHeurePrise(heure);
        row.setHeureRealisation(realisation);
        return row;
    }

    private static ArrayList<VListTraitement> sheet() {
        ArrayList<VListTraitement> rows = new ArrayList<>();
        rows.add(row("1", "0", "20", ""));
        rows.add(row("1", "0", "4", ""));
        rows.add(row("1", "0", "12", "12:05"));
        rows.add(row("2", "G", "9", ""));
        return rows;
    }

    @Test
    public void aGridCellGivesEvenlySpacedHoursAcrossMidnight() {
        int threeADay = PlanifFunction.getIndexPlanif(3);
        assertEquals(3, PlanifFunction.getNbrPlanif(threeADay));
        // Three doses a day are 24 / 3 = 8 hours apart, starting at 20: 20, then 28 wraps to 4,
        // then 12.
        ArrayList<Heure> heures = PlanifFunction.getPlanificationFromGrid(threeADay, 20);
        assertEquals(20, heures.get(0).getHeure());
        assertEquals(4, heures.get(1).getHeure());
        assertEquals(12, heures.get(2).getHeure());
        assertEquals(-1, PlanifFunction.getIndexPlanif(5));
    }

    @Test
    public void hoursAlreadyPastInTheSheetAreSentAsReturned() {
        // The arguments are hour, sheet start and current hour. With start 8 and now 14, 9 is
        // past, 14 itself is not, and 2 falls after midnight, so it is not past either. With now
        // 3, 23 comes before it.
        assertTrue(PlanifFunction.getEtatPrescription("9", "8", "14"));
        assertFalse(PlanifFunction.getEtatPrescription("14", "8", "14"));
        assertFalse(PlanifFunction.getEtatPrescription("2", "8", "14"));
        assertTrue(PlanifFunction.getEtatPrescription("23", "8", "3"));
    }

    @Test
    public void aTreatmentIsReadFromItsRows() {
        ArrayList<VListTraitement> rows = sheet();
        // The designation match ignores case here, and only the three rows of treatment 1 count.
        assertEquals(3, PlanifFunction.countvListTraitement(rows, "paracetamol", "1"));
        assertTrue(PlanifFunction.getIsPlanificaton(rows, "Paracetamol", "1", 8));
        // In sheet order from 8 the hours run 12, 20, 4, so the start is 12, not the first row's
        // 20.
        assertEquals(12, PlanifFunction.getHeureDebutFromListTraitement(rows, "1", 8));
        assertEquals(-1, PlanifFunction.getHeureDebutFromListTraitement(rows, "9", 8));
        assertEquals("1 à 20H, 1 à 4H, 1 à 12H", PlanifFunction.getPosologie(rows, "CP", "1"));

        rows.add(row("1", "0", "13", ""));
        // Adding 13 breaks the even 8-hour spacing, so the rows no longer form a planning.
        assertFalse(PlanifFunction.getIsPlanificaton(rows, "Paracetamol", "1", 8));
    }

    @Test
    public void eachCategoryListsEveryTreatmentOnceWithItsMode() {
        ArrayList<VListTraitement> rows = sheet();
        VListTraitement aerosol = row("3", "E", "10", "");
        aerosol.setTitre("Aérosol");
        rows.add(aerosol);

        // The three rows of treatment 1 fold into one, tagged with its category as modeType.
        ArrayList<VListTraitement> traitements = PlanifFunction.filtrevListTrai(rows, "0");
        assertEquals(1, traitements.size());
        assertEquals("0", traitements.get(0).getModeType());
        assertEquals(1, PlanifFunction.filtrevListTrai(rows, "G").size());
        assertEquals("2", PlanifFunction.filtrevListTrai(rows, "G").get(0).getNumTraitement());
        assertEquals("3", PlanifFunction.filtrevListTrai(rows, "E").get(0).getNumTraitement());
        assertEquals(0, PlanifFunction.filtrevListTrai(rows, "PS").size());
    }

    @Test
    public void aTreatmentWithAGivenDoseCannotBeDeleted() {
        // True marks the blocking case: treatment 1 has a dose with a realisation time, and
        // treatment 2 has none.
        assertTrue(PlanifFunction.deletePlanification(sheet(), "1"));
        assertFalse(PlanifFunction.deletePlanification(sheet(), "2"));
    }
}
