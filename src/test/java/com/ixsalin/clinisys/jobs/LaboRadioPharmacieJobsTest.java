/*
 * Robolectric tests that drive the patient file as a nurse would, through AppHarness: log in, open
 * one patient, use the tabs and the treatment menu, then check toasts, on-screen texts and the
 * records the harness server stored. The private helpers at the bottom carry the gestures. open()
 * gets past the login and the optional floor choice, pick() runs the exam search screen and hands
 * its result back to the file, and order() saves a pharmacy order and re-enters the password. The
 * tests share the server's live record lists: last() reads the newest record of a kind, and some
 * tests change seed records in place.
 */
package com.ixsalin.clinisys.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixsalin.clinisys.AppHarness;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.ComparatifLaboDatatble;
import com.ixsalin.clinisys.activity.LaboPopActivity;
import com.ixsalin.clinisys.activity.LoginActivity;
import com.ixsalin.clinisys.activity.RadioPopActivity;
import com.ixsalin.clinisys.dao.RadioDAO;
import com.ixsalin.clinisys.param.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** J41 pharmacy orders, J42–J44 laboratory, J45–J48 radiology and explorations, from the patient file. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w800dp-h1280dp")
public class LaboRadioPharmacieJobsTest {

    @Test
    public void j41OrderFromThePharmacyAfterReLogin() throws Exception {
        // the central pharmacy open at this hour: a day-time order goes to it
        for (JsonElement d : AppHarness.server().records("depot")) {
            // Gives the depot whose codeDep is "99" the hours "0-24" and blanks the hours of every
            // other depot, so the default order below is expected with etage "99". The server's
            // seed records are changed in place.
            d.getAsJsonObject().addProperty("heures", "99".equals(d.getAsJsonObject().get("codeDep").getAsString()) ? "0-24" : "");
        }
        Activity file = open();
        menu(file, R.id.item_pharmacie);
        assertTrue(AppHarness.texts(file).contains("Pharmacie centrale"));
        // A null pharmacy makes order() keep the screen's current pharmacy and go straight to
        // adding the article.
        order(file, null, "parac", "Paracetamol 1g inj");
        assertEquals("Commandes Pharmacie centrale effectuées avec succès", ShadowToast.getTextOfLatestToast());
        // last() returns the most recently appended "commande" record, so it is this order only if
        // nothing else was stored since the password was validated.
        JsonObject stored = last("commande");
        assertEquals("Paracetamol 1g inj", text(stored, "desart"));
        assertEquals("centrale", text(stored, "kind"));
        assertEquals("99", text(stored, "etage"));
        assertEquals("24000101", text(stored, "numdoss"));
        assertEquals("infirmier", text(stored, "utilis"));
        // an order whose only line is given quantity 0 orders nothing
        addArticle(file, "parac", "Paracetamol 1g inj");
        // Types 0 into the field that shows "1", the new line's quantity, and asserts that such a
        // field was found.
        assertTrue(AppHarness.type(file, "1", "0"));
        AppHarness.tap(file, "Enregistrer");
        AppHarness.type(file, "Mot de passe", "inf123");
        AppHarness.tap(file, "Valider");
        assertEquals("Commandes Pharmacie centrale non effectuées", ShadowToast.getTextOfLatestToast().trim());
        // Afficher opens the order list here, and the line refused above is still shown in it.
        AppHarness.tap(file, "Afficher");
        assertTrue(AppHarness.texts(file).contains("Paracetamol 1g inj"));
        // a later day, as the date picker sets it: the list closed and opened again shows no order
        ((TextView) file.findViewById(R.id.edtdateCmde)).setText("01/01/2100");
        AppHarness.tap(file, "Afficher");
        // The first tap closes the list opened earlier and the second reopens it for 01/01/2100,
        // where no order exists.
        AppHarness.tap(file, "Afficher");
        assertFalse(AppHarness.texts(file).contains("Paracetamol 1g inj"));
    }

    @Test
    public void j42LabReportShownAndDownloaded() throws Exception {
        Activity file = open();
        tab(file, R.id.btnLabo);
        AppHarness.tap(file, "Examen: NFS");
        Activity report = AppHarness.follow(file);
        assertEquals(LaboPopActivity.class, report.getClass());
        assertTrue(AppHarness.texts(report).toString(), AppHarness.texts(report).contains("[image NFS_24000101_1.png]"));
        // The saved file name is the client code followed by the shown image name without its
        // extension: "CLI01" + "NFS_24000101_1".
        File saved = new File(Config.PATHIMAGE + "CLI01NFS_24000101_1");
        assertTrue(saved.exists() && saved.length() > 0);
    }

    @Test
    public void j43CompareLabResultsOverTime() throws Exception {
        Activity file = open();
        tab(file, R.id.btnLabo);
        AppHarness.tap(file, "Comparatif");
        Activity table = AppHarness.follow(file);
        assertEquals(ComparatifLaboDatatble.class, table.getClass());
        List<String> cells = AppHarness.texts(table);
        // sheetDay formats a day relative to today, so the expected column headers follow the seed
        // results taken three days and one day ago.
        String first = NurseCareJobsTest.sheetDay(-3, "dd/MM/yyyy") + " 14h";
        String second = NurseCareJobsTest.sheetDay(-1, "dd/MM/yyyy") + " 09h";
        // The list of all cells is the failure message, so a miss shows what the table did hold.
        assertTrue(cells.toString(), cells.contains(first) && cells.contains("12.8") && cells.contains("11200"));
        assertTrue(cells.toString(), cells.contains(second) && cells.contains("11.9") && cells.contains("8400"));
        // one row per analysis, a column per date
        assertEquals(cells.toString(), 1, java.util.Collections.frequency(cells, "Hemoglobine  g/dl"));
    }

    @Test
    public void j44RequestLabExams() throws Exception {
        Activity file = open();
        tab(file, R.id.btnLabo);
        tab(file, R.id.btnAction);
        // The labo action tab and the radiology action tab use the same add-button id.
        pick(file, R.id.btn_add_req_lab, "Glycemie");
        pick(file, R.id.btn_add_req_lab, "Proteine C reactive");
        AppHarness.type(file, "Notes", "Controle glycemique");
        AppHarness.tap(file, "Enregistrer");
        assertEquals("L'action est effectuée avec succès", ShadowToast.getTextOfLatestToast());
        JsonObject stored = last("labo");
        assertEquals("24000101", text(stored, "numDossier"));
        assertEquals("Controle glycemique", text(stored, "observation"));
        // Only the GLY code is checked in the stored exam list; both codes are checked on screen
        // after the save.
        assertTrue(stored.get("exams").toString().contains("GLY"));
        assertTrue(AppHarness.texts(file).containsAll(List.of("Examen: GLY", "Examen: CRP")));
    }

    @Test
    public void j45RadiologyReportReadAndKeptOffline() throws Exception {
        Activity file = open();
        tab(file, R.id.btnRadio);
        assertTrue(AppHarness.tap(file, "Compte rendu")); // the row's report word
        Activity report = AppHarness.follow(file);
        assertEquals(RadioPopActivity.class, report.getClass());
        // settle waits for the report's asynchronous loading before its texts are read.
        AppHarness.settle(report);
        assertTrue(AppHarness.texts(report).toString(), String.join("\n", AppHarness.texts(report)).contains("Vesicule lithiasique"));
        // Reads the report back from the local database by observation "CR1" and client "CLI01",
        // which shows it was kept on the tablet.
        assertTrue(new RadioDAO(report).getRadioByObservAndCodCli("CR1", "CLI01").getWordHtml().contains("Vesicule lithiasique"));
    }

    @Test
    public void j46RadiologyImagesOpenInTheWebViewer() throws Exception {
        Activity file = open();
        tab(file, R.id.btnRadio);
        assertTrue(AppHarness.tap(file, "Images")); // the row's images word
        // started() pops started intents until one has ACTION_VIEW, so screens started earlier are
        // skipped.
        Intent viewer = started(file, Intent.ACTION_VIEW);
        // The viewer address is the server's base URL, then "/viewer/", then the study UID.
        assertEquals(AppHarness.server().baseUrl() + "/viewer/1.2.40.0.1", viewer.getDataString());
        // the address shows that study
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(viewer.getDataString()).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("Echographie abdominale"));
    }

    @Test
    public void j47RequestRadiologyExams() throws Exception {
        Activity file = open();
        tab(file, R.id.btnRadio);
        tab(file, R.id.btnAction);
        pick(file, R.id.btn_add_req_lab, "Echographie abdominale");
        AppHarness.type(file, "Notes", "Douleur hypochondre droit");
        AppHarness.tap(file, "Enregistrer");
        assertEquals("L'action est effectuée avec succès", ShadowToast.getTextOfLatestToast());
        JsonObject stored = last("radio");
        assertEquals("ECHOABD", text(stored, "codeExamen"));
        assertEquals("Douleur hypochondre droit", text(stored, "observation"));
        assertEquals("24000101", text(stored, "numeroDossier"));
    }

    @Test
    public void j48RequestExplorationsAfterReLogin() throws Exception {
        Activity file = open();
        menu(file, R.id.item_exploration);
        pick(file, R.id.btnAjoutExamen, "Echographie cardiaque");
        // OK confirms the exam picked on the search screen; COM is then chosen before Valider, and
        // the stored degree reads "1".
        AppHarness.tap(file, "OK");
        AppHarness.type(file, "Observation", "Souffle systolique");
        AppHarness.tap(file, "COM");
        AppHarness.tap(file, "Valider");
        // Validation asks for the password again before anything is sent.
        AppHarness.type(file, "Mot de passe", "inf123");
        AppHarness.tap(file, "Valider");
        assertEquals("L'action est effectuée avec succès", ShadowToast.getTextOfLatestToast());
        JsonObject stored = last("exploration");
        assertEquals("ETT", text(stored, "codeExamen"));
        assertEquals("Souffle systolique", text(stored, "observ"));
        assertEquals("1", text(stored, "degre"));
        ListView done = file.findViewById(R.id.lvExploAdd);
        // The last row of the explorations list carries the numeroExamen the server assigned, so
        // the list shows the saved request.
        assertEquals(stored.get("numeroExamen").getAsString(),
                ((com.ixsalin.clinisys.service.Exploration) done.getAdapter().getItem(done.getCount() - 1)).getNumeroExamen());
    }

    /** An exam picked for one patient and left unsent is not in another patient's exploration request. */
    @Test
    public void examsPickedForOnePatientAreNotSentForAnother() throws Exception {
        Activity file = open();
        menu(file, R.id.item_exploration);
        pick(file, R.id.btnAjoutExamen, "Echographie cardiaque");
        AppHarness.tap(file, "OK");
        // Back finishes the file with the picked exam still unsent.
        AppHarness.back(file);
        assertTrue(file.isFinishing());
        // launch starts the app again; with the nurse still logged in it goes on to the patient
        // list.
        Activity list = AppHarness.follow(AppHarness.launch());
        while (shadowOf(list).getNextStartedActivity() != null) {
            // the list's permission requests
        }
        assertTrue(AppHarness.texts(list).toString(), press(list.getWindow().getDecorView(), "Leila Ben Ali"));
        Activity other = AppHarness.follow(list);
        menu(other, R.id.item_exploration);
        // The count taken before validation must still hold afterwards, since no request may be
        // sent.
        int before = AppHarness.server().records("exploration").size();
        AppHarness.type(other, "Observation", "Dyspnee");
        AppHarness.tap(other, "Valider");
        // If the first patient's exam had carried over there would be a selection, and the request
        // would go out instead of this toast.
        assertEquals("Veuillez sélectionner des articles !", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppHarness.server().records("exploration").size());
    }

    /** Each other pharmacy the menu offers orders from its own circuit (narcotics, external, floor reserves). */
    @Test
    public void pharmacyOrdersGoToTheChosenPharmacy() throws Exception {
        Activity file = open();
        menu(file, R.id.item_pharmacie);
        // Each row holds the menu title, the search text, the article, the expected kind and the
        // expected etage, for example "Pharmacie rea" gives kind "reserve" and etage "PH2".
        String[][] cases = {{"Stupéfiant", "morph", "Morphine 10mg", "stupefiant", "E1"},
                {"Externe", "omep", "Omeprazole 20mg", "externe", "E1"},
                {"Chirurgie", "amox", "Amoxicilline 1g", "reserve", "E1"},
                {"Pharmacie rea", "parac", "Paracetamol 1g inj", "reserve", "PH2"}};
        for (String[] c : cases) {
            order(file, c[0], c[1], c[2]);
            JsonObject stored = last("commande");
            // The pharmacy title is the failure message, so a failing row names itself.
            assertEquals(c[0], c[2], text(stored, "desart"));
            assertEquals(c[0], c[3], text(stored, "kind"));
            assertEquals(c[0], c[4], text(stored, "etage"));
        }
    }

    /** Mistakes the pharmacy screen checks: nothing to order, a wrong password at the re-login. */
    @Test
    public void pharmacyRefusesAnEmptyOrderAndAWrongPassword() throws Exception {
        Activity file = open();
        menu(file, R.id.item_pharmacie);
        int before = AppHarness.server().records("commande").size();
        AppHarness.tap(file, "Enregistrer");
        // With no line the save stops at this toast, before any password is asked.
        assertEquals("Merci d'ajouter un article", ShadowToast.getTextOfLatestToast());
        addArticle(file, "parac", "Paracetamol 1g inj");
        AppHarness.tap(file, "Enregistrer");
        AppHarness.type(file, "Mot de passe", "faux");
        AppHarness.tap(file, "Valider");
        // The wrong password stores nothing, and the line stays on screen for another try.
        assertEquals(before, AppHarness.server().records("commande").size());
        assertTrue(AppHarness.texts(file).contains("Paracetamol 1g inj"));
    }

    /** A request needs an observation and an exam; rows without a report say so instead of opening. */
    @Test
    public void requestsNeedNotesAndExamsAndRowsWithoutReportSaySo() throws Exception {
        Activity file = open();
        tab(file, R.id.btnRadio);
        tab(file, R.id.btnAction);
        int before = AppHarness.server().records("radio").size();
        AppHarness.tap(file, "Enregistrer");
        // The observation is checked before the exams: the first save has neither, and only the
        // observation's message shows.
        assertEquals("Vous devez saisir une observation clinique !", ShadowToast.getTextOfLatestToast());
        AppHarness.type(file, "Notes", "Controle");
        AppHarness.tap(file, "Enregistrer");
        assertEquals("Veuillez sélectionner des examens !", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppHarness.server().records("radio").size());
        // The nature "Radiologie" is chosen on the search screen's spinner before the exam is
        // tapped.
        pick(file, R.id.btn_add_req_lab, "Radiologie", "Radio du thorax");
        AppHarness.tap(file, "Enregistrer");
        // The saved request appears as a row, and its exam has no report to open.
        assertTrue(AppHarness.tap(file, "Examen: Radio du thorax"));
        assertEquals("Examen ne contient pas de Compte Rendu!", ShadowToast.getTextOfLatestToast());
        // A null next started activity means the tap opened no screen.
        assertEquals(null, shadowOf(file).getNextStartedActivity());
    }

    // ---- a person's moves on these screens ----

    /** The nurse logs in (picking her floor when asked) and taps Amine Trabelsi's name in the list. */
    private static Activity open() throws Exception {
        // login may return the login screen while it is still at work, so the code settles it and
        // then follows to the next screen.
        Activity list = AppHarness.login("infirmier", "inf123");
        if (list instanceof LoginActivity) {
            AppHarness.settle(list);
            list = AppHarness.follow(list);
        }
        // The name may be shown either way round; when neither form shows, the screen is the floor
        // choice and the test picks Chirurgie.
        if (!AppHarness.texts(list).contains("Amine Trabelsi") && !AppHarness.texts(list).contains("Trabelsi Amine")) {
            Activity floor = AppHarness.follow(list);
            AppHarness.tap(floor, "Chirurgie");
            AppHarness.tap(floor, "Valider");
            list = AppHarness.follow(floor);
        }
        while (shadowOf(list).getNextStartedActivity() != null) {
            // screens the list started before (permission requests) stay behind it
        }
        // The joined list texts are the failure message when the patient's name is not found.
        assertTrue(AppHarness.texts(list).toString(), press(list.getWindow().getDecorView(), "Amine Trabelsi")
                || press(list.getWindow().getDecorView(), "Trabelsi Amine"));
        return AppHarness.follow(list);
    }

    /** A finger on the text itself (its own click listener, not its list row's). */
    private static boolean press(View v, String text) {
        // The trimmed text must match exactly; the search is depth-first and stops at the first
        // match.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            // performClick fires the TextView's own listener, and idle runs the tasks it posted
            // before returning.
            v.performClick();
            AppHarness.idle();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (press(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger on this part of the radiology list's row (the row, the report icon, the images icon). */
    private static void tab(Activity file, int id) {
        // Clicks the view with this id, whatever it is (tab, add button or menu anchor), then runs
        // pending tasks.
        file.findViewById(id).performClick();
        AppHarness.idle();
    }

    /** The nurse's menu (the treatment tab) and one of its items. */
    private static void menu(Activity file, int item) {
        tab(file, R.id.btnTrait);
        // The treatment tab shows a popup, which is read back as the latest PopupMenu.
        choose(ShadowPopupMenu.getLatestPopupMenu(), ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(item));
    }

    private static void choose(PopupMenu popup, android.view.MenuItem item) {
        popup.dismiss(); // as a tap on the item closes the menu
        // The listener is called directly through the shadow because Robolectric draws no real
        // menu to tap.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        AppHarness.idle();
    }

    /** The add button opens the search screen; the exam tapped there comes back to the request. */
    private static void pick(Activity file, int add, String exam) throws Exception {
        pick(file, add, null, exam);
    }

    /** The same, choosing first the search screen's nature (its spinner) when given. */
    private static void pick(Activity file, int add, String nature, String exam) throws Exception {
        tab(file, add);
        // The add button starts the search screen, and follow returns it.
        Activity search = AppHarness.follow(file);
        if (nature != null) {
            android.widget.Spinner natures = search.findViewById(R.id.spinnerNature);
            for (int i = 0; i < natures.getCount(); i++) {
                if (nature.equals(natures.getItemAtPosition(i))) {
                    // Every index whose item equals the nature is selected, so with duplicates the
                    // last one wins.
                    natures.setSelection(i);
                }
            }
            AppHarness.idle();
        }
        AppHarness.tap(search, exam);
        ShadowActivity answer = shadowOf(search);
        // Tapping an exam must finish the search screen, or there is no result to pass back.
        assertTrue(search.isFinishing());
        // The search screen's result code and intent are delivered to the file by hand, with the
        // search's own intent as the request.
        shadowOf(file).receiveResult(search.getIntent(), answer.getResultCode(), answer.getResultIntent());
        AppHarness.idle();
    }

    /** Types into the article field, waits for its search and picks the first suggestion. */
    /** Types the search in the article field, waits as a person does for its suggestions (searched 700 ms after the last key), taps the article. */
    private static void addArticle(Activity file, String search, String article) {
        // type and tap return false when the field or the suggestion is missing, and the
        // assertions then fail with the screen's texts.
        assertTrue(AppHarness.type(file, "Article", search));
        assertTrue(AppHarness.texts(file).toString(), AppHarness.tap(file, article));
    }

    /** Picks the pharmacy from the title's menu (when given), one article, saves and logs in again. */
    private static void order(Activity file, String pharmacy, String search, String article) {
        if (pharmacy != null) {
            tab(file, R.id.btnMenu);
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            for (int i = 0; i < popup.getMenu().size(); i++) {
                // contentEquals compares the String with the item's CharSequence title; every item
                // with that title is chosen.
                if (pharmacy.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                    choose(popup, popup.getMenu().getItem(i));
                }
            }
        }
        addArticle(file, search, article);
        AppHarness.tap(file, "Enregistrer");
        AppHarness.type(file, "Mot de passe", "inf123");
        AppHarness.tap(file, "Valider");
    }

    private static Intent started(Activity screen, String action) {
        // Each intent read is removed from the queue, including the ones that do not match.
        for (Intent i = shadowOf(screen).getNextStartedActivity(); i != null; i = shadowOf(screen).getNextStartedActivity()) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        throw new AssertionError("nothing started with " + action);
    }

    private static JsonObject last(String kind) {
        List<JsonElement> all = new ArrayList<>();
        AppHarness.server().records(kind).forEach(all::add);
        // The list is copied so its last element can be taken by index; with no records of the
        // kind this throws IndexOutOfBoundsException.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private static String text(JsonObject record, String field) {
        // A JSON null gives a Java null; a field missing from the record makes get() return null,
        // and this call then throws NullPointerException.
        return record.get(field).isJsonNull() ? null : record.get(field).getAsString();
    }
}
