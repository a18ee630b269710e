package com.ixsalin.clinisys.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonElement;
import com.ixsalin.clinisys.AppHarness;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.SelectEtageActivity;
import com.ixsalin.clinisys.adapter.VListTraitementSwipeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * J27–J33 and J35: planning care from the nurse menu of a patient's file (PlanificationFragment and
 * VentilationFragment), each item then read back from the planning lists and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanningJobsTest {

    /** The nurse logs in, picks the floor, then taps the patient's name; the file it opens. */
    static DossierActivity open(String floor, String patient) throws Exception {
        // the storage permission the list asks for through Dexter, granted once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Activity screen = AppHarness.login("infirmier", "inf123");
        for (int i = 0; i < 20 && !(screen instanceof SelectEtageActivity); i++) {
            // the login's background work may outlast idle()'s quiet time on a busy machine
            AppHarness.idle();
            screen = AppHarness.follow(screen);
        }
        click(screen, floor);
        AppHarness.tap(screen, "Valider");
        Activity list = AppHarness.follow(screen);
        String[] w = patient.split(" ", 2);
        if (find(list.getWindow().getDecorView(), patient) == null) {
            patient = w[1] + " " + w[0];
        }
        click(list, patient);
        return (DossierActivity) AppHarness.follow(list);
    }

    /** Taps the view showing this text where it answers the tap itself (a row's radio button or name). */
    static void click(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        assertTrue(text + " not in " + AppHarness.texts(screen), v != null);
        v.performClick();
        AppHarness.idle();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void nurseMenu(DossierActivity file, int item) {
        MenuItem entry = null;
        // the file loads its stay in the background: a person waits until the menu offers the item
        for (int i = 0; i < 10 && (entry == null || !entry.isVisible()); i++) {
            AppHarness.idle();
            file.findViewById(R.id.btnTrait).performClick();
            AppHarness.idle();
            entry = ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(item);
        }
        assertTrue(entry.getTitle() + " hidden", entry.isVisible());
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        AppHarness.idle();
    }

    /** The planning screen of the patient's file, opened from the nurse menu. */
    static View planning(DossierActivity file) {
        nurseMenu(file, R.id.item_planification);
        return file.getFragmentManager().findFragmentByTag("PlanificationFragment").getView();
    }

    /** A finger down and up on the view. */
    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHarness.idle();
    }

    /** The screen the host started for a result, then the taps on it, then its answer back to the host. */
    static Activity answer(Activity host, String... taps) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertTrue("nothing asked of another screen", asked != null);
        Activity screen = Robolectric.buildActivity(Class.forName(asked.intent.getComponent().getClassName())
                .asSubclass(Activity.class), asked.intent).setup().get();
        AppHarness.idle();
        for (String tap : taps) {
            assertTrue(tap + " not in " + AppHarness.texts(screen), AppHarness.tap(screen, tap));
        }
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppHarness.idle();
        return screen;
    }

    /** J27's moves: Traitements +, a drug searched and picked, a start hour, Valider, the nurse's password. */
    static void prescribe(DossierActivity file, View planning, String search, String hour, String... timesAndDays) throws Exception {
        planning.findViewById(R.id.addTrait).performClick();
        AppHarness.idle();
        pick(planning, R.id.spnDesignationTrait, search);
        if (timesAndDays.length > 0) { // the grid's cell ("2 fois\ntoutes les 12h") and the days
            assertTrue(AppHarness.tap(file, timesAndDays[0]));
            assertTrue(AppHarness.type(file, "Pendant (jours)", timesAndDays[1]));
        }
        touch(planning.findViewById(R.id.spnHeureDebutTrait));
        answer(file, hour);
        planning.findViewById(R.id.btnValiderTrait).performClick();
        AppHarness.idle();
        AppHarness.type(file, "Mot de passe", "inf123");
        AppHarness.tap(file, "Valider");
    }

    /** The row of a planning list that shows this treatment, swiped open to show its actions. */
    static View row(View planning, int list, String designation) {
        View row = find(planning.findViewById(list), designation);
        assertTrue(designation + " not listed", row != null);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ((SwipeLayout) row).open(false, true);
        AppHarness.idle();
        return row;
    }

    /** The texts the list shows. */
    static List<String> listed(View planning, int list) {
        List<String> out = new ArrayList<>();
        collect(planning.findViewById(list), out);
        return out;
    }

    /** The texts of the section bars shown in the cancel list. */
    private static void sections(View v, List<String> out) {
        if (v.getId() == R.id.pSLTitre && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sections(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Picks the spinner's item that shows this text. */
    static void spin(View planning, int id, String item) {
        android.widget.Spinner sp = planning.findViewById(id);
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            if (String.valueOf(sp.getAdapter().getItem(i)).contains(item)) {
                sp.setSelection(i);
                AppHarness.idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    @Test
    public void j27PlanAMedicationTreatment() throws Exception {
        DossierActivity file = open("Chirurgie", "Hela Sassi");
        View planning = planning(file);
        prescribe(file, planning, "amox", "9", "2 fois\ntoutes les 12h", "3");
        assertEquals("Prescription ajoutée avec Succés!", toast());
        assertTrue(listed(planning, R.id.lvPrescTrait).contains("Amoxicilline 1g"));
        JsonElement stored = stored("traitement", "24000105", "AMOX1G");
        assertEquals("9", stored.getAsJsonObject().get("heureDebut").getAsString());
        assertEquals("M01", stored.getAsJsonObject().get("codeMedecin").getAsString());
        assertEquals("3", text(stored, "dureEnJour")); // J14's summary: "(3) jours"
        // twice a day from 9: a dose at 9 and one at 21 on the sheet
        List<String> hours = new ArrayList<>();
        for (JsonElement row : AppHarness.server().records("feuilleRS")) {
            if (text(row, "numTraitement").equals(text(stored, "numTraitement"))) {
                hours.add(text(row, "heurePrise"));
            }
        }
        assertEquals(List.of("9", "21"), hours);
        // J25: on today's sheet it joins her other treatment under the one header
        nurseMenu(file, R.id.item_histo_feuille_soin);
        Activity sheet = AppHarness.follow(file);
        AppHarness.settle(sheet);
        assertEquals(AppHarness.texts(sheet).toString(), 1, Collections.frequency(AppHarness.texts(sheet), "Traitement"));
    }

    @Test
    public void j28PlanASyringePump() throws Exception {
        DossierActivity file = open("Chirurgie", "Leila Ben Ali");
        View planning = planning(file);
        planning.findViewById(R.id.addPousse).performClick();
        AppHarness.idle();
        pick(planning, R.id.spnDesignationPousse, "para");
        // the route PSE shows the pump's volume and speed
        android.widget.Spinner route = planning.findViewById(R.id.spnVoiePousse);
        for (int i = 0; i < route.getAdapter().getCount(); i++) {
            if ("PSE".equals(((com.ixsalin.clinisys.service.VoieAdministration) route.getAdapter().getItem(i)).getDesignation())) {
                route.setSelection(i);
            }
        }
        AppHarness.idle();
        assertEquals(View.VISIBLE, planning.findViewById(R.id.linPSEPousse).getVisibility());
        assertEquals("Prescription ajoutée avec Succés!", savePump(file, planning, "3 fois\ntoutes les 8h", "11"));
        assertTrue(listed(planning, R.id.lvPrescPousse).contains("Paracetamol 1g"));
        assertEquals("PS", stored("traitement", "24000102", "PARA1G").getAsJsonObject().get("typeDetail").getAsString());
        // its edit: twice a day from 11, the pump's rows at 11 and 23 only
        find(row(planning, R.id.lvPrescPousse, "Paracetamol 1g"), "Modifier").performClick();
        AppHarness.idle();
        assertEquals("Prescription modifiée avec Succés!", savePump(file, planning, "2 fois\ntoutes les 12h", "11"));
        assertEquals(List.of("11 Pousse Seringue Eléctrique", "23 Pousse Seringue Eléctrique"), doses("24000102", "PARA1G", "titre"));
    }

    /** On the pump form: the cell, then the start hour (the cell sets it to now), saved with the PIN; the toast. */
    static String savePump(DossierActivity file, View planning, String cell, String hour) throws Exception {
        assertTrue(AppHarness.tap(file, cell));
        touch(planning.findViewById(R.id.spnHeureDebutPousse));
        answer(file, hour);
        planning.findViewById(R.id.btnValiderPousse).performClick();
        AppHarness.idle();
        answer(file, "1", "2", "3", "4");
        return toast();
    }

    /** The patient's sheet rows of this code: each row's hour and its field ("11 Pousse Seringue Eléctrique"). */
    static List<String> doses(String numDoss, String code, String field) {
        List<String> doses = new ArrayList<>();
        for (JsonElement e : AppHarness.server().records("feuilleRS")) {
            if (text(e, "codePosologie").equals(code) && text(e, "numDoss").equals(numDoss)) {
                doses.add(text(e, "heurePrise") + " " + text(e, field));
            }
        }
        return doses;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn, so a label's wrapping shows
    public void j29To32PlanSurveillanceAerosolTransfusionAndDiet() throws Exception {
        DossierActivity file = open("Chirurgie", "Amine Trabelsi");
        View planning = planning(file);
        // J29: a surveillance parameter at another hour than this one, as a person picks them: the
        // picker by its label, the hour picker that the start-hour spinner opens on a touch
        planning.findViewById(R.id.addSurv).performClick();
        AppHarness.idle();
        assertTrue(AppHarness.tap(file, "Désignation"));
        assertTrue(AppHarness.tap(file, "Pouls"));
        String hour = String.valueOf((java.time.LocalTime.now().getHour() + 3) % 24);
        assertTrue(AppHarness.tap(file, "Heure Début :"));
        answer(file, hour, "Valider");
        assertTrue(AppHarness.tap(file, "Enregistrer"));
        assertEquals("Planification effectuée avec Succés!", toast());
        List<String> surveillances = listed(planning, R.id.lvPrescSurv);
        assertTrue(surveillances.toString(), surveillances.get(surveillances.indexOf("Pouls") + 1).trim().startsWith("à " + hour + "H"));
        // the hours added to his pulse are stored as his, under its name
        JsonElement added = AppHarness.server().records("feuilleRS").get(AppHarness.server().records("feuilleRS").size() - 1);
        assertEquals("24000101 Pouls", text(added, "numDoss") + " " + text(added, "designation"));
        // J30: an aerosol at 12 H
        planning.findViewById(R.id.addAerosol).performClick();
        AppHarness.idle();
        spin(planning, R.id.spnAddAerosol, "Ventoline");
        touch(planning.findViewById(R.id.spnHeureDebutAddAerosol));
        answer(file, "12");
        planning.findViewById(R.id.btnValiderAddAerosol).performClick();
        AppHarness.idle();
        assertTrue(listed(planning, R.id.lvAerosol).contains("Ventoline aerosol"));
        // J31: two units of packed cells
        planning.findViewById(R.id.addSang).performClick();
        AppHarness.idle();
        AppHarness.type(file, "Quantité", "2");
        assertTrue(AppHarness.tap(file, "Valider")); // the one the shown form offers: the hidden forms' show nothing
        assertTrue(listed(planning, R.id.lvSang).toString(), listed(planning, R.id.lvSang).toString().contains("Transfus.Sang C 2"));
        // J32: a salt-free diet at lunch (the meal chip)
        planning.findViewById(R.id.addReg).performClick();
        AppHarness.idle();
        assertTrue(AppHarness.tap(file, "Régime")); // each picker by its label
        assertTrue(AppHarness.texts(file).toString(), AppHarness.tap(file, "Regime sans sel"));
        assertTrue(AppHarness.tap(file, "Repas"));
        assertTrue(AppHarness.texts(file).toString(), AppHarness.tap(file, "Dejeuner"));
        assertTrue(find(planning.findViewById(R.id.chipsRepas), "Dejeuner") != null);
        assertTrue(AppHarness.tap(file, "Valider"));
        assertTrue(listed(planning, R.id.lvReg).contains("Regime sans sel"));
        assertEquals("Dejeuner", text(stored("traitement", "24000101", ""), "repas"));
        // J25: what was planned shows on today's care sheet; J34: under its own section when cancelling
        nurseMenu(file, R.id.item_histo_feuille_soin);
        Activity sheet = AppHarness.follow(file);
        AppHarness.settle(sheet);
        assertTrue(AppHarness.texts(sheet).toString(), AppHarness.texts(sheet).containsAll(List.of("Pouls", "Regime sans sel")));
        // each kind under its own header
        assertTrue(AppHarness.texts(sheet).toString(), AppHarness.texts(sheet).containsAll(List.of("Surveillance", "Aérosol", "Transfusion Sanguine", "Régime")));
        // the diet's header, its hour labels given no room, is as high as the others: one line
        assertEquals(((View) find(sheet.getWindow().getDecorView(), "Surveillance").getParent()).getHeight(),
                ((View) find(sheet.getWindow().getDecorView(), "Régime").getParent()).getHeight());
        sheet.finish();
        nurseMenu(file, R.id.item_annuler_planification);
        List<String> sections = new ArrayList<>();
        sections(file.findViewById(R.id.rv_annuler_planificationAdapter), sections);
        assertTrue(sections.toString(), !sections.isEmpty() && !sections.contains(""));
    }

    @Test
    public void aSurveillanceAlreadyOnTheSheetIsPlannedAgainWhileATreatmentRowIsOpen() throws Exception {
        DossierActivity file = open("Chirurgie", "Amine Trabelsi");
        View planning = planning(file);
        row(planning, R.id.lvPrescTrait, "Paracetamol 1g"); // swiped open, none of its actions taken
        planning.findViewById(R.id.addSurv).performClick();
        AppHarness.idle();
        spin(planning, R.id.spnDesignation, "Temperature");
        planning.findViewById(R.id.btnValider).performClick();
        AppHarness.idle();
        assertEquals("Planification effectuée avec Succés!", toast());
        // the hours are added to his temperature's planning, not to the open row's
        JsonElement added = AppHarness.server().records("feuilleRS").get(AppHarness.server().records("feuilleRS").size() - 1);
        assertEquals("6 Temperature", text(added, "numTraitement") + " " + text(added, "designation"));
    }

    @Test
    public void j33StopCancelTheStopEditAndDeleteAPlannedTreatment() throws Exception {
        DossierActivity file = open("Chirurgie", "Leila Ben Ali");
        View planning = planning(file);
        // her sheet's one treatment is listed
        assertTrue(listed(planning, R.id.lvPrescTrait).toString(), listed(planning, R.id.lvPrescTrait).contains("Amoxicilline 1g"));
        prescribe(file, planning, "hepa", "10");

        action(file, row(planning, R.id.lvPrescTrait, "Heparine 5000 UI"), "Arrêter");
        assertEquals("Arrêt traitement effectué avec Succés!", toast());
        assertFalse(text(sheet("24000102", "HEPA5"), "heureArret").isEmpty());

        action(file, row(planning, R.id.lvPrescTrait, "Heparine 5000 UI"), "Annuler");
        assertEquals("", text(sheet("24000102", "HEPA5"), "heureArret"));

        sheet("24000102", "AMOX1G").addProperty("heureRealisation", "10:05"); // the seed's Amoxicilline: its dose at 10 given
        find(row(planning, R.id.lvPrescTrait, "Amoxicilline 1g"), "Modifier").performClick();
        AppHarness.idle();
        ((TextView) planning.findViewById(R.id.spnDose)).setText("2");
        ((TextView) planning.findViewById(R.id.edtseptime)).setText(NurseCareJobsTest.sheetDay(2, "dd/MM/yyyy")); // its end
        assertTrue(AppHarness.tap(file, "2 fois\ntoutes les 12h"));
        planning.findViewById(R.id.btnValiderTrait).performClick();
        AppHarness.idle();
        answer(file, "1", "2", "3", "4");
        assertEquals("Prescription modifiée avec Succés!", toast());
        assertEquals("2", stored("traitement", "24000102", "AMOX1G").getAsJsonObject().get("quantite").getAsString());
        assertEquals("3", text(stored("traitement", "24000102", "AMOX1G"), "dureEnJour")); // from the day before to 2 days after
        // the new dose on its planning row and on the sheet
        assertTrue(listed(planning, R.id.lvPrescTrait).toString(), listed(planning, R.id.lvPrescTrait).get(
                listed(planning, R.id.lvPrescTrait).indexOf("Amoxicilline 1g") + 1).startsWith("2 "));
        assertEquals("2", text(sheet("24000102", "AMOX1G"), "quantite"));
        // twice a day from 10: the dose given stays as it was, one more at 22
        assertEquals(List.of("10 10:05", "22 "), doses("24000102", "AMOX1G", "heureRealisation"));

        View row = row(planning, R.id.lvPrescTrait, "Heparine 5000 UI");
        VListTraitementSwipeAdapter.ViewHolder.getDelete((VListTraitementSwipeAdapter.ViewHolder) row.getTag()).performClick();
        AppHarness.idle();
        AppHarness.tap(file, "Oui");
        answer(file, "1", "2", "3", "4");
        assertFalse(listed(planning, R.id.lvPrescTrait).contains("Heparine 5000 UI"));
        assertEquals(null, sheet("24000102", "HEPA5"));

        // a surveillance's planning deleted: its reading already taken stays on the sheet
        planning.findViewById(R.id.addSurv).performClick();
        AppHarness.idle();
        spin(planning, R.id.spnDesignation, "Temperature");
        planning.findViewById(R.id.btnValider).performClick();
        AppHarness.idle();
        sheet("24000102", "SUR003").addProperty("heureRealisation", "12:02");
        row = row(planning, R.id.lvPrescSurv, "Temperature");
        VListTraitementSwipeAdapter.ViewHolder.getDelete((VListTraitementSwipeAdapter.ViewHolder) row.getTag()).performClick();
        AppHarness.idle();
        AppHarness.tap(file, "Oui");
        answer(file, "1", "2", "3", "4");
        assertEquals("12:02", text(sheet("24000102", "SUR003"), "heureRealisation"));
    }

    @Test
    public void j35PlanVentilationThenStopIt() throws Exception {
        DossierActivity file = open("Reanimation", "Youssef Gharbi");
        nurseMenu(file, R.id.item_ventilation);
        View vent = file.getFragmentManager().findFragmentByTag("VentilationFragment").getView();
        vent.findViewById(R.id.imgaddvent).performClick();
        AppHarness.idle();
        AutoCompleteTextView nature = vent.findViewById(R.id.txt_nature);
        nature.setText("Sous Respirateur");
        nature.getOnItemClickListener().onItemClick(null, null, 1, 0);
        // the respirator's position and type, each picker opened by its label
        for (String tap : new String[] {"Position", "DV (Décubitus Ventral)", "Type", "VNI"}) {
            assertTrue(tap + " not in " + AppHarness.texts(file), AppHarness.tap(file, tap));
        }
        touch(vent.findViewById(R.id.spn_heureDebutVent));
        answer(file, "10");
        vent.findViewById(R.id.btn_actionEnregistrerVent).performClick();
        AppHarness.idle();
        answer(file, "1", "2", "3", "4");
        assertEquals("Planification effectué avec Succés!", toast());
        // the respirator's items, by their names in the catalogue
        assertTrue(listed(vent, R.id.listTraitementVent).contains("Ventilation mecanique"));
        JsonElement respirator = stored("traitement", "24000103", "VEN023");
        assertEquals("DV VNI", text(respirator, "position") + " " + text(respirator, "typeVentilation"));

        // J33's stop, from the ventilation list (VListTraitementSwipeAdapterVent)
        action(file, row(vent, R.id.listTraitementVent, "Ventilation mecanique"), "Arrêter");
        assertFalse(text(sheet("24000103", "VEN023"), "heureArret").isEmpty());
    }

    @Test
    public void aTreatmentWithoutDoseOrAnEntryWithoutNameIsRefused() throws Exception {
        DossierActivity file = open("Chirurgie", "Ridha Jlassi");
        View planning = planning(file);
        int treatments = AppHarness.server().records("traitement").size();
        planning.findViewById(R.id.addTrait).performClick();
        AppHarness.idle();
        ((TextView) planning.findViewById(R.id.spnDose)).setText("");
        planning.findViewById(R.id.btnValiderTrait).performClick();
        AppHarness.idle();
        assertEquals("Veuillez saisir la dose !", toast());

        planning.findViewById(R.id.addSurv).performClick();
        AppHarness.idle();
        planning.findViewById(R.id.btnValider).performClick();
        AppHarness.idle();
        assertEquals("Veuillez ajouter une entrée !", toast());
        assertEquals(treatments, AppHarness.server().records("traitement").size());
    }

    @Test
    public void aWrongPinLeavesTheTreatmentRunning() throws Exception {
        DossierActivity file = open("Chirurgie", "Amine Trabelsi");
        View planning = planning(file);
        prescribe(file, planning, "hepa", "9");
        action(file, row(planning, R.id.lvPrescTrait, "Heparine 5000 UI"), "Arrêter", "9", "9", "9", "9");
        assertEquals("", text(sheet("24000101", "HEPA5"), "heureArret"));
    }

    /** Taps the row's action, confirms, then types the PIN on the screen it asks. */
    static void action(DossierActivity file, View row, String action, String... pin) throws Exception {
        find(row, action).performClick();
        AppHarness.idle();
        AppHarness.tap(file, "Oui");
        answer(file, pin.length > 0 ? pin : new String[] {"1", "2", "3", "4"});
    }

    /** A drug searched in the field as a person types, then the first proposal picked. */
    static void pick(View planning, int field, String search) throws Exception {
        AutoCompleteTextView drug = planning.findViewById(field);
        touch(drug);
        drug.setText(search);
        Thread.sleep(900); // the search waits 700 ms after the last key
        AppHarness.idle();
        drug.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AppHarness.idle();
    }

    /** The stored record of this kind for the file and code (null when none). */
    static JsonElement stored(String kind, String numDoss, String code) {
        JsonElement found = null;
        for (JsonElement e : AppHarness.server().records(kind)) {
            if (numDoss.equals(text(e, "numDoss")) && (code.isEmpty() || code.equals(text(e, "codePosologie")))) {
                found = e;
            }
        }
        return found;
    }

    static com.google.gson.JsonObject sheet(String numDoss, String code) {
        JsonElement e = stored("feuilleRS", numDoss, code);
        return e == null ? null : e.getAsJsonObject();
    }

    private static String text(JsonElement e, String field) {
        JsonElement v = e.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
