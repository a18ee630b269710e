/*
 * Robolectric tests drive the app's curve and dialysis screens end to end against the harness's
 * server. The curve helper opens a patient file on the Chirurgie floor, waits for its summary
 * rows, taps one and follows to the screen that tap starts. Three chart readers turn the chart's
 * data into strings of y values, formatter labels or x labels, so that each check compares one
 * string. The dialysis helper logs in, walks to the floor picker, validates a floor and selects
 * the drawer entry that reaches the dialysis list, and the list and sheet tests build on it.
 */
package com.ixsalin.clinisys.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.ixsalin.clinisys.AppHarness;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.webservice.ReaWSService;
import com.ixsalin.clinisys.activity.ClientActivity;
import com.ixsalin.clinisys.activity.CourbeActivity;
import com.ixsalin.clinisys.activity.CourbeSortieActivity;
import com.ixsalin.clinisys.activity.CourbeTraitementActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.FicheDialyseActivity;
import com.ixsalin.clinisys.activity.ListPatientDialyseActivity;
import com.ixsalin.clinisys.activity.SelectEtageActivity;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.model.Dialyse;
import com.ixsalin.clinisys.service.Dossier;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J55–J57 the curves opened from the file's summary rows, J58–J59 the dialysis list and session sheet. */
@RunWith(RobolectricTestRunner.class)
public class CurvesDialysisJobsTest {
    /**
     * Summary text captured by the last curve() call, so a test can check what the row showed
     * before the tap; each call overwrites it.
     */
    private static String summary;

    /** Hela Sassi's file (floor Chirurgie), then the summary row with this title tapped: the curve screen. */
    private static Activity curve(String row) throws Exception {
        DossierActivity file = PlanningJobsTest.open("Chirurgie", "Hela Sassi");
        // the summary fills in as its loads come back
        for (int i = 0; i < 40 && !PatientFileJobsTest.summary(file).contains(row + ":"); i++) {
            // Polls at most 40 times with 250 ms sleeps (about 10 seconds), idling the main looper
            // after each sleep so posted load callbacks run; the loop stops early once the text
            // holds the row title followed by a colon.
            Thread.sleep(250);
            AppHarness.idle();
        }
        // Captured even if the row never appeared; the search below then ends in the
        // AssertionError that names the missing row.
        summary = PatientFileJobsTest.summary(file);
        ListView rows = file.findViewById(R.id.listview);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Matches the item's exact title, so the adapter's items must be Dossier objects.
            if (row.equals(((Dossier) rows.getAdapter().getItem(i)).getTitre())) {
                // performItemClick on a freshly built row view fires the list's item listener as a
                // real tap would; idling lets the started activity be queued so follow can return
                // it.
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                AppHarness.idle();
                return AppHarness.follow(file);
            }
        }
        // Reached only when no adapter item carries that title.
        throw new AssertionError(row + " not in " + PatientFileJobsTest.summary(file));
    }

    /** What the chart shows: per curve, its values in x order. */
    private static List<String> curves(Activity screen, int chart) {
        // getData can be null on a chart with no data; the loop guard then yields an empty list,
        // printed as "[]".
        LineData data = ((LineChart) screen.findViewById(chart)).getData();
        List<String> out = new ArrayList<>();
        for (int i = 0; data != null && i < data.getDataSets().size(); i++) {
            LineDataSet set = data.getDataSets().get(i);
            StringBuilder values = new StringBuilder();
            for (int j = 0; j < set.getEntryCount(); j++) {
                // Values are cast to int, which truncates (37.5 would read 37), and joined by
                // single spaces: readings 96, 90 and 84 give "96 90 84".
                values.append(j > 0 ? " " : "").append((int) set.getYVals().get(j).getVal());
            }
            out.add(values.toString());
        }
        return out;
    }

    /** The labels a person reads above the points of each curve (the curve's value formatter), '|' between points. */
    private static List<String> labels(Activity screen) {
        LineData data = ((LineChart) screen.findViewById(R.id.chart)).getData();
        List<String> out = new ArrayList<>();
        for (LineDataSet set : data.getDataSets()) {
            StringBuilder shown = new StringBuilder();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getYVals().get(j);
                // Calls the set's own formatter with the entry, data set index 0 and a null
                // view-port handler, so the text matches what the chart draws; a point with an
                // empty label leaves nothing between pipes, as in "[|...]".
                shown.append(j > 0 ? "|" : "").append(set.getValueFormatter().getFormattedValue(e.getVal(), e, 0, null));
            }
            out.add(shown.toString());
        }
        return out;
    }

    /** The x labels (day-hour) under the points of the first curve. */
    private static List<String> hours(Activity screen) {
        LineData data = ((LineChart) screen.findViewById(R.id.chart)).getData();
        List<String> out = new ArrayList<>();
        for (Entry e : data.getDataSets().get(0).getYVals()) {
            // Each entry's x index looks up the chart's shared x-value list; only the first data
            // set's points are read.
            out.add(data.getXVals().get(e.getXIndex()));
        }
        return out;
    }

    @Test
    public void j55VitalSignCurvesWithBloodPressureAndOfflineCopy() throws Exception {
        Activity courbe = curve("Signes Vitaux");
        // the summary's row showed the sheet's vital signs (code 1 on a floor of nature ETAGE: a "sur" file)
        assertTrue(summary, summary.contains("Signes Vitaux: ") && summary.contains("Pouls :<b> 84</b>")
                && summary.contains("Tension arterielle :<b> 12/7</b>"));
        // The vital-signs row opens CourbeActivity, and the pulse is the curve drawn first.
        assertEquals(CourbeActivity.class, courbe.getClass());
        // the pulse first, in hour order; then the blood pressure as two curves (systolic, diastolic)
        assertEquals("[96 90 84]", curves(courbe, R.id.chart).toString());
        assertEquals("[96|90|84]", labels(courbe).toString());
        // sheetDay offsets today by the given days and formats it; x labels join day and hour as
        // "dd/MM-h", for example today's 8 h reading under "dd/MM-8".
        String today = NurseCareJobsTest.sheetDay(0, "dd/MM"), yesterday = NurseCareJobsTest.sheetDay(-1, "dd/MM");
        assertEquals("[" + today + "-8, " + today + "-10, " + today + "-12]", hours(courbe).toString());
        // Tapping the temperature label swaps the chart to one reading from the previous day at 20
        // h, labelled with two decimals.
        courbe.findViewById(R.id.txtTemperature).performClick();
        assertEquals("[37.50]", labels(courbe).toString());
        assertEquals("[" + yesterday + "-20]", hours(courbe).toString());
        courbe.findViewById(R.id.txtTA).performClick();
        // Blood pressure yields two data sets; List.toString separates the sets with a comma, and
        // each set's values are space separated.
        assertEquals("[130 140 120, 80 90 70]", curves(courbe, R.id.chart).toString());

        // a pulse taken at 14 h, recorded as the realisation screen records it, joins the curve
        com.google.gson.JsonObject pulse = NurseCareJobsTest.record("feuilleRS", "numTraitement", "52").deepCopy();
        // The hour is set on the record and on both nested key objects, so the copy reads as 14 h
        // wherever it is looked up.
        for (com.google.gson.JsonObject o : new com.google.gson.JsonObject[] {pulse, pulse.getAsJsonObject("planifTacheInfirmierPK"),
                pulse.getAsJsonObject("detailsTraitementPK")}) {
            o.addProperty("heurePrise", "14");
        }
        // Quantity and realisation hour are emptied so that createRealisation supplies them.
        pulse.addProperty("quantite", "");
        pulse.addProperty("heureRealisation", "");
        AppHarness.server().records("feuilleRS").add(pulse);
        // Points the web service at the harness server before the direct call.
        ReaWSService.Connection(AppHarness.server().baseUrl());
        // Records value 77 for treatment 52 on the copied record's date at 14 h, as the nurse
        // user.
        assertTrue(ReaWSService.createRealisation("52", pulse.get("date").getAsString(), "14", "77", "infirmier"));
        // Rebuilding from the same intent reloads the data; 77 lands last because 14 h follows the
        // 8, 10 and 12 h readings.
        courbe = Robolectric.buildActivity(CourbeActivity.class, courbe.getIntent()).setup().get();
        assertEquals("[96 90 84 77]", curves(courbe, R.id.chart).toString());

        // without the server (unreachable address), the same screen draws the copy kept in the courbe table
        CliniqueDAO clinics = new CliniqueDAO(courbe);
        Clinique clinic = clinics.getCliniqueByCodeCli("CLI01");
        clinic.urlCli = "http://127.0.0.1:1";
        clinic.urlLocalCli = clinic.urlCli;
        clinics.deleteAllClinique();
        clinics.addListClinique(new ArrayList<>(Collections.singletonList(clinic)));
        // With the server unreachable, the rebuilt screen draws the same four values from the
        // local copy and shows a line starting "Enregistré: le ".
        Activity offline = Robolectric.buildActivity(CourbeActivity.class, courbe.getIntent()).setup().get();
        assertEquals("[96 90 84 77]", curves(offline, R.id.chart).toString());
        assertTrue(AppHarness.texts(offline).toString(), AppHarness.texts(offline).toString().contains("Enregistré: le "));
    }

    @Test
    public void j56TreatmentCurvesOnePerPosology() throws Exception {
        Activity courbe = curve("Traitements en cours");
        assertEquals(CourbeTraitementActivity.class, courbe.getClass());
        // One posology: its point from yesterday (2) and its point from today (1), one curve.
        assertEquals("[2 1]", curves(courbe, R.id.chart).toString());
        // the posology's name labels its latest point
        assertEquals("[|Ceftriaxone 1g]", labels(courbe).toString());
        // each point under its day
        assertEquals("[" + NurseCareJobsTest.sheetDay(-1, "dd/MM") + ", " + NurseCareJobsTest.sheetDay(0, "dd/MM") + "]", hours(courbe).toString());
    }

    @Test
    public void j57OutputCurves() throws Exception {
        Activity courbe = curve("Sorties");
        assertEquals(CourbeSortieActivity.class, courbe.getClass());
        // One output curve, yesterday's 300 then today's 450, labelled only at its latest point.
        assertEquals("[300 450]", curves(courbe, R.id.chart).toString());
        assertEquals("[|Diurese]", labels(courbe).toString());
        assertEquals("[" + NurseCareJobsTest.sheetDay(-1, "dd/MM") + ", " + NurseCareJobsTest.sheetDay(0, "dd/MM") + "]", hours(courbe).toString());
    }

    @Test
    public void aFileWithoutReadingsSaysSoAndClosesTheCurve() throws Exception {
        // Logs in first because the screens are built straight from an intent rather than reached
        // through a file.
        AppHarness.login("infirmier", "inf123");
        for (Class<? extends Activity> screen : java.util.Arrays.asList(CourbeActivity.class, CourbeTraitementActivity.class)) {
            // what the summary row of Nadia Mansour's file (no readings, no sheet rows) passes
            Intent row = new Intent().putExtra("numDoss", "24000104").putExtra("nature", "rea")
                    .putExtra("dateFeuille", "").putExtra("codCli", "CLI01");
            // The intent mirrors what the summary row passes: file number, nature "rea", an empty
            // sheet date and the clinic code.
            Activity courbe = Robolectric.buildActivity(screen, row).setup().get();
            // With no readings, each of the two screen classes finishes itself during setup and
            // posts the same toast.
            assertTrue(screen.getSimpleName(), courbe.isFinishing());
            assertEquals("Pas de données disponibles pour la courbe !", ShadowToast.getTextOfLatestToast());
        }
    }

    /** The nurse's patient list, then the side menu's "Feuille de dialyse". */
    private static ListPatientDialyseActivity dialysis() throws Exception {
        Activity floors = AppHarness.login("infirmier", "inf123");
        // Login can pass through intermediate screens; up to 20 follows are tried until the floor
        // picker is reached.
        for (int i = 0; i < 20 && !(floors instanceof SelectEtageActivity); i++) {
            AppHarness.idle();
            floors = AppHarness.follow(floors);
        }
        PlanningJobsTest.click(floors, "Chirurgie");
        AppHarness.tap(floors, "Valider");
        ClientActivity list = (ClientActivity) AppHarness.follow(floors);
        // The drawer is read by reflection from the activity's private field "result".
        Drawer drawer = ReflectionHelpers.getField(list, "result");
        for (IDrawerItem<?, ?> item : drawer.getDrawerItems()) {
            // Items match on their displayed name resolved against the activity; setSelection with
            // fireOnClick true runs the item's listener, which starts the dialysis list.
            if (item instanceof Nameable && "Feuille de dialyse".equals(((Nameable<?>) item).getName().getText(list))) {
                drawer.setSelection(item, true);
                AppHarness.idle();
                return (ListPatientDialyseActivity) AppHarness.follow(list);
            }
        }
        throw new AssertionError("no dialysis entry in the drawer");
    }

    @Test
    public void j58ListDialysisPatients() throws Exception {
        ListPatientDialyseActivity dialyses = dialysis();
        // Idling lets the list's load finish before its texts are read.
        AppHarness.idle();
        assertTrue(AppHarness.texts(dialyses).toString(), AppHarness.texts(dialyses).toString().contains("Mansour"));
    }

    /** The dialysis patients the list shows, in its order. */
    private static String names(ListPatientDialyseActivity screen) {
        // Idling first applies pending filter and search updates before the adapter is read.
        AppHarness.idle();
        ListView rows = screen.findViewById(R.id.listview);
        StringBuilder out = new StringBuilder();
        // A null adapter, or an empty one, gives "".
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            // Each name is followed by ';', so two rows read "A;B;".
            out.append(((Dialyse) rows.getAdapter().getItem(i)).getClient().getNomCli()).append(';');
        }
        return out.toString();
    }

    @Test
    public void dialysisListFiltersHospitalisedSearchesAndUsesTheDemoListForMock01() throws Exception {
        ListPatientDialyseActivity dialyses = dialysis();
        // newest session first
        assertEquals("Mansour;Karoui;", names(dialyses));
        Spinner filter = dialyses.findViewById(R.id.spinnerfiltre);
        // Positions 1 and 2 each keep one of the two patients; position 0 restores the full list
        // before the search.
        filter.setSelection(1);
        assertEquals("Mansour;", names(dialyses));
        filter.setSelection(2);
        assertEquals("Karoui;", names(dialyses));
        filter.setSelection(0);
        // the toolbar's search, typed in: the list narrows to the names that contain it
        Toolbar bar = dialyses.findViewById(R.id.toolbar);
        // Expands the toolbar's search view so its field, hinted "Rechercher", can be typed into.
        bar.getMenu().performIdentifierAction(R.id.search, 0);
        AppHarness.idle();
        assertTrue(AppHarness.type(dialyses, "Rechercher", "mans"));
        assertEquals("Mansour;", names(dialyses));
        // Replacing "mans" with "zzz" matches no name, so the list is empty.
        AppHarness.type(dialyses, "mans", "zzz");
        assertEquals("", names(dialyses));

        // a demo clinic (code MOCK01) shows the app's own demo list without asking the server
        CliniqueDAO clinics = new CliniqueDAO(dialyses);
        // Adds a clinic coded MOCK01 with unreachable URLs; a non-empty list without the server's
        // patient shows it came from the app's demo data.
        clinics.addListClinique(new ArrayList<>(Collections.singletonList(
                new Clinique("99", "Demo", "MOCK01", "http://127.0.0.1:1", "http://127.0.0.1:1"))));
        Intent demo = new Intent(dialyses, ListPatientDialyseActivity.class).putExtra("codCli", "MOCK01");
        String shown = names(Robolectric.buildActivity(ListPatientDialyseActivity.class, demo).setup().get());
        assertTrue(shown, shown.length() > 0 && !shown.contains("Mansour"));
    }

    @Test
    public void j59ReadADialysisSessionSheet() throws Exception {
        ListPatientDialyseActivity dialyses = dialysis();
        AppHarness.idle();
        ListView rows = dialyses.findViewById(R.id.listview);
        // performClick on the row view runs the row's own click listener, which opens the sheet.
        rows.getAdapter().getView(0, null, rows).performClick();
        Activity sheet = AppHarness.follow(dialyses);
        assertEquals(FicheDialyseActivity.class, sheet.getClass());
        AppHarness.idle();
        // the session's sections open on a tap on their headers
        AppHarness.tap(sheet, "Informations séance");
        AppHarness.tap(sheet, "Suivi de la dialyse");
        AppHarness.tap(sheet, "Observations");
        String seen = AppHarness.texts(sheet).toString();
        // The session dates from yesterday at 12:53.
        assertTrue(seen, seen.contains("Séance du " + NurseCareJobsTest.sheetDay(-1, "dd/MM/yyyy") + " 12:53"));
        // the session was with heparin, through the fistula (FAV)
        assertTrue(((android.widget.RadioButton) sheet.findViewById(R.id.radioHeparineAvec)).isChecked());
        assertTrue(((android.widget.RadioButton) sheet.findViewById(R.id.radioVoieDialyseFAV)).isChecked());
        assertTrue(seen, seen.contains("GAMBRO 98"));
        assertTrue(seen, seen.contains("THERANOVA"));
        assertTrue(seen, seen.contains("Sami Ben Salah"));
        assertTrue(seen, seen.contains("61") && seen.contains("14:00") && seen.contains("RAS"));
        // an outpatient's sheet too
        sheet.finish();
        assertTrue(AppHarness.tap(dialyses, "Karoui Slim"));
        Activity outpatient = AppHarness.follow(dialyses);
        AppHarness.idle();
        assertTrue(AppHarness.texts(outpatient).toString(), AppHarness.texts(outpatient).contains("23000777"));
    }
}
