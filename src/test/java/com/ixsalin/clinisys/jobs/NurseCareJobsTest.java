package com.ixsalin.clinisys.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixsalin.clinisys.AppHarness;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.ClientActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.ListeTachesActivity;
import com.ixsalin.clinisys.activity.ScalingScannerActivity;
import com.ixsalin.clinisys.activity.SelectEtageActivity;
import com.ixsalin.clinisys.adapter.ClientAdapter;
import com.ixsalin.clinisys.adapter.FeuilleRSAdapter;
import com.ixsalin.clinisys.adapter.FeuilleSmallRSAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.fragment.RealisationFragment;
import com.ixsalin.clinisys.medecin.adapter.ClientMedecinAdapter;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.FeuilleAndroid;
import com.ixsalin.clinisys.service.FeuilleRS;
import com.ixsalin.clinisys.service.PropPlanification;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** J25, J26, J34, J36–J40: the care sheets, realisation and the nurse's records. */
@RunWith(RobolectricTestRunner.class)
public class NurseCareJobsTest {

    static final TimeZone ZONE = TimeZone.getDefault();

    /** The tablet's clock (and the stand-in's, in this JVM) moved on by minutes, as in a zone that much further east. */
    static void clock(int minutes) {
        TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofTotalSeconds(ZONE.getOffset(System.currentTimeMillis()) / 1000 + minutes * 60)));
    }

    @After
    public void zoneBack() {
        TimeZone.setDefault(ZONE);
    }

    /** The user logs in and opens this patient's file with what a tap on its row of the list passes. */
    static DossierActivity open(String user, String password, String numDoss, String name) throws Exception {
        Activity list = user.startsWith("medecin") ? doctorLogin(user, password) : nurseLogin(user, password);
        Client c = new Client();
        c.setNumDoss(numDoss);
        c.setNomClient(name);
        c.setIdentifiant("1" + numDoss.substring(3));
        c.setDatNai("1958-03-12T00:00:00");
        c.setSexe("true");
        c.setNature("ETAGE"); // the floor E1's nature, as the list passes it (sheet nature "sur")
        c.setCodCli("CLI01");
        c.setEtage("E1");
        c.setNumChambre("101");
        c.setAudit(false);
        ArrayList<Client> row = new ArrayList<>();
        row.add(c);
        ClientDAO clients = new ClientDAO(list);
        if (clients.getClientByNumDossAndCodCli(numDoss, "CLI01") == null) {
            clients.addListClient(row);
        }
        if (list instanceof ClientActivity) {
            new ClientAdapter(list, R.layout.client, row, (ClientActivity) list).getDossierIntent(c, "client", "0", null);
        } else {
            new ClientMedecinAdapter(list, R.layout.client, row, list).getDossierIntent(c, "client", "0", null);
        }
        return (DossierActivity) AppHarness.follow(list);
    }

    /** A nurse's login: the floor to work on when the app asks for it, then the patient list. */
    static Activity nurseLogin(String user, String password) throws Exception {
        Activity screen = AppHarness.login(user, password);
        if (screen instanceof SelectEtageActivity) {
            assertTrue(AppHarness.tap(screen, "Chirurgie"));
            assertTrue(AppHarness.tap(screen, "Valider"));
            screen = AppHarness.next(screen);
        }
        assertEquals(ClientActivity.class, screen.getClass());
        return screen;
    }

    /** A doctor's login, up to the moment the login screen opens the portal (whose list opens files). */
    static Activity doctorLogin(String user, String password) throws Exception {
        Activity main = AppHarness.launch();
        assertTrue(AppHarness.tap(main, "Clinique des Oliviers"));
        Activity login = AppHarness.follow(main);
        AppHarness.type(login, "Utilisateur", user);
        AppHarness.type(login, "Mot de passe", password);
        assertTrue(AppHarness.tap(login, "Connexion"));
        assertTrue(shadowOf(login).getNextStartedActivity() != null);
        return login;
    }

    static DossierActivity open(String numDoss) throws Exception {
        return open("infirmier", "inf123", numDoss, "Trabelsi Amine");
    }

    /** Taps the file's "Traitement" tab, then this item of the nurse menu it opens. */
    static void nurseMenu(DossierActivity file, int item) {
        file.findViewById(R.id.btnTrait).performClick();
        AppHarness.idle();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem entry = popup.getMenu().findItem(item);
        assertTrue(entry.getTitle() + " hidden", entry.isVisible());
        popup.getMenu().performIdentifierAction(item, 0);
        AppHarness.settle(file);
    }

    /** The day of the care sheet the stand-in dated its seed by, plus days (dd/MM/yyyy or the pattern), even when a test runs past its end. */
    static String sheetDay(int days, String pattern) {
        return AppHarness.server().sheetDay(days, pattern);
    }

    /** A planned dose of this patient's sheet open now, stored on the server as the planning stores one. */
    static JsonObject plan(String numDoss, String num, String drug, String hour) {
        JsonObject dose = record("feuilleRS", "numTraitement", "1").deepCopy(); // the seed's first planned dose
        dose.addProperty("date", sheetDay(0, "dd/MM/yyyy"));
        dose.getAsJsonObject("planifTacheInfirmierPK").addProperty("date", sheetDay(0, "dd/MM/yyyy"));
        dose.getAsJsonObject("detailsTraitementPK").addProperty("datePrise", sheetDay(0, "yyyy-MM-dd'T'00:00:00"));
        dose.addProperty("numDoss", numDoss);
        dose.addProperty("numTraitement", num);
        dose.addProperty("designation", drug);
        dose.addProperty("posologie", drug);
        dose.addProperty("titre", drug);
        dose.addProperty("heurePrise", hour);
        dose.addProperty("heureRealisation", "");
        dose.addProperty("quantite", "");
        dose.addProperty("utilisateur", "");
        dose.getAsJsonObject("planifTacheInfirmierPK").addProperty("heurePrise", hour);
        dose.getAsJsonObject("planifTacheInfirmierPK").addProperty("num", num);
        dose.getAsJsonObject("detailsTraitementPK").addProperty("heurePrise", hour);
        dose.getAsJsonObject("detailsTraitementPK").addProperty("num", num);
        AppHarness.server().records("feuilleRS").add(dose);
        return dose;
    }

    static JsonObject record(String kind, String field, String value) {
        for (JsonElement e : AppHarness.server().records(kind)) {
            if (e.getAsJsonObject().has(field) && value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The visible view showing this text, under root. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the row that shows this text (its own click, as a finger on the row). */
    static void tapRow(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        assertTrue("no row shows " + text + ": " + AppHarness.texts(screen), v != null);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHarness.idle();
    }

    static String hourNow() {
        return String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /** Near the hour's end, the clock goes back a quarter: a dose planned at this hour stays due while the test runs. */
    static void awayFromTheHoursEnd() {
        clock(Calendar.getInstance().get(Calendar.MINUTE) < 50 ? 0 : -15);
    }

    /** The holder bound to this row: the gravity of the first view, then the weight of each, as text. */
    static <H extends RecyclerView.ViewHolder> String layout(RecyclerView.Adapter<H> adapter, H holder, int row, int... ids) {
        adapter.onBindViewHolder(holder, row);
        StringBuilder s = new StringBuilder("gravity " + ((TextView) holder.itemView.findViewById(ids[0])).getGravity() + ", weights");
        for (int id : ids) {
            s.append(' ').append(((LinearLayout.LayoutParams) holder.itemView.findViewById(id).getLayoutParams()).weight);
        }
        return s.toString();
    }

    @Test
    public void j25ReadTheCareSheetsDayByDay() throws Exception {
        // at night (0 to 7 h, whatever the real hour), before the sheet's first hour: the day before's sheet is open
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        clock(60 * (hour < 8 ? 0 : hour < 15 ? 6 - hour : 24 - hour));
        DossierActivity file = open("infirmier", "inf123", "24000105", "Sassi Hela");
        Activity sheet = null;
        for (int i = 0; i < 3; i++) { // opened three times, closed with Back in between
            if (sheet != null) {
                AppHarness.back(sheet);
            }
            nurseMenu(file, R.id.item_histo_feuille_soin);
            sheet = AppHarness.follow(file);
            AppHarness.settle(sheet);
        }
        // the newest sheet first (the seed's: one a day of the stay, up to today's)
        assertTrue(AppHarness.texts(sheet).contains(sheetDay(0, "dd/MM/yyyy") + "-S"));
        assertTrue(AppHarness.texts(sheet).toString(), AppHarness.texts(sheet).contains("Ceftriaxone 1g"));
        // each kind under its own header; the outputs given add up in their row's total
        assertTrue(AppHarness.texts(sheet).toString(), AppHarness.texts(sheet).containsAll(List.of("Traitement", "Surveillance", "Sortie")));
        View diuresis = find(sheet.getWindow().getDecorView(), "Diurese");
        while (!(diuresis.getParent() instanceof RecyclerView)) {
            diuresis = (View) diuresis.getParent();
        }
        assertEquals("450", ((TextView) diuresis.findViewById(R.id.valhr_tot)).getText().toString());
        // a holder that showed a diet row (planned, it comes last) and is recycled for another row, or
        // one that a phone switches from the first half of the day to the second, lays it out as a new one
        RecyclerView grid = sheet.findViewById(R.id.rvFeuille);
        ArrayList<FeuilleAndroid> rows = new ArrayList<>(((FeuilleRSAdapter) grid.getAdapter()).getItems());
        FeuilleRS diet = new Gson().fromJson(new Gson().toJson(rows.get(0).getFeuilleRS().get(0)), FeuilleRS.class);
        diet.setTitre("Régime");
        rows.add(0, new FeuilleAndroid("2", "0", List.of(diet)));
        ArrayList<String> hours = new ArrayList<>();
        for (int h = 8; h < 32; h++) {
            hours.add(String.valueOf(h % 24));
        }
        int[] wide = {R.id.sec1_txtTitre, R.id.txt_titre, R.id.txt_heures1, R.id.valhr_1, R.id.valhr_tot};
        FeuilleRSAdapter day = new FeuilleRSAdapter(sheet, rows, hours);
        FeuilleRSAdapter.MyViewHolder recycled = day.onCreateViewHolder(grid, 0);
        day.onBindViewHolder(recycled, 0);
        assertEquals(layout(day, day.onCreateViewHolder(grid, 0), 1, wide), layout(day, recycled, 1, wide));
        int[] narrow = {R.id.txtTitreSec1, R.id.txtTitre, R.id.txt1, R.id.txtVal1, R.id.txtValTot, R.id.txtValTotSec1};
        FeuilleSmallRSAdapter halves = new FeuilleSmallRSAdapter(sheet, rows, hours, "first");
        FeuilleSmallRSAdapter.MyViewHolder switched = halves.onCreateViewHolder(grid, 0);
        halves.onBindViewHolder(switched, 0);
        assertEquals(layout(halves, halves.onCreateViewHolder(grid, 0), 1, narrow), layout(halves, switched, 1, narrow));
        halves.updateEtat("second");
        assertEquals(layout(halves, halves.onCreateViewHolder(grid, 0), 1, narrow), layout(halves, switched, 1, narrow));

        sheet.findViewById(R.id.btnMoins).performClick();
        AppHarness.settle(sheet);
        assertTrue(AppHarness.texts(sheet).contains(sheetDay(-1, "dd/MM/yyyy") + "-S"));
        assertTrue(AppHarness.texts(sheet).toString(), AppHarness.texts(sheet).contains("Ceftriaxone 1g"));

        // its Réalisation shortcut hands the file that tab and closes
        sheet.findViewById(R.id.menu_item_realisation).performClick();
        assertTrue(sheet.isFinishing());
        assertTrue(DossierActivity.fragment instanceof RealisationFragment);
    }

    @Test
    @Config(qualifiers = "land") // a tablet held landscape: the patient's tap opens the care sheets
    public void aPatientWithoutCareSheetsIsToldThereIsNoData() throws Exception {
        AppHarness.server().records("feuille").asList().removeIf(e -> e.getAsJsonObject().get("numeroDossier").getAsString().equals("24000102"));
        Activity sheet = AppHarness.follow(PlanningJobsTest.open("Chirurgie", "Leila Ben Ali"));
        AppHarness.settle(sheet);
        assertEquals("Pas de données disponibles ! ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.empty_icon).getVisibility());
    }

    @Test
    public void j26RecordARealisation() throws Exception {
        awayFromTheHoursEnd();
        plan("24000101", "1101", "Ceftriaxone 1g", hourNow());
        plan("24000101", "1105", "Drain", hourNow());
        plan("24000101", "1104", "Température (°C)", hourNow());
        // the same dose on the day before, not given: not on this sheet, and left as it is
        JsonObject dayBefore = plan("24000101", "1101", "Ceftriaxone 1g", hourNow());
        dayBefore.addProperty("date", sheetDay(-1, "dd/MM/yyyy"));
        DossierActivity file = open("24000101");
        nurseMenu(file, R.id.item_realisation);
        tapRow(file, "Ceftriaxone 1g");
        assertTrue(AppHarness.tap(file, "R"));
        // the selection has moved on to the drain, due at the same hour: a count typed on the keypad and validated
        for (String key : new String[] {"3", "5", "0", "Valider"}) {
            GridView keypad = file.findViewById(R.id.gvProp);
            for (int i = 0; i < keypad.getCount(); i++) {
                if (key.equals(((PropPlanification) keypad.getItemAtPosition(i)).getValue())) {
                    keypad.performItemClick(null, i, i);
                    break;
                }
            }
            AppHarness.idle();
        }
        // then to the temperature, the hour's last row: its grid gives degrees
        assertTrue(AppHarness.tap(file, "36.5"));
        // the nurse goes on to the care sheet, not to the previous or next hour
        nurseMenu(file, R.id.item_histo_feuille_soin);
        JsonObject done = record("feuilleRS", "numTraitement", "1101");
        assertEquals("R", done.get("quantite").getAsString());
        assertEquals("infirmier", done.get("utilisateur").getAsString());
        assertEquals("36.5", record("feuilleRS", "numTraitement", "1104").get("quantite").getAsString());
        assertEquals("350", record("feuilleRS", "numTraitement", "1105").get("quantite").getAsString());
        assertEquals("", dayBefore.get("quantite").getAsString());

        // the drain's realisation cancelled: the sheet shows no value for it
        nurseMenu(file, R.id.item_realisation);
        assertTrue(AppHarness.longPress(file, "Drain"));
        assertTrue(AppHarness.tap(file, "Valider"));
        AppHarness.settle(file);
        nurseMenu(file, R.id.item_histo_feuille_soin);
        Activity sheet = AppHarness.follow(file);
        AppHarness.settle(sheet);
        assertTrue(AppHarness.texts(sheet).toString(), AppHarness.texts(sheet).contains("Drain") && !AppHarness.texts(sheet).contains("350"));
    }

    @Test
    public void j26WithBraceletCheckTheScanMustMatchTheFile() throws Exception {
        awayFromTheHoursEnd();
        plan("24000101", "1103", "Vitamine K 10mg", hourNow());
        String before = AppHarness.setting("RealisationScanCodeBarre", "O");
        assertNotNull(before);
        try {
            DossierActivity file = open("24000101");
            shadowOf(file.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
            nurseMenu(file, R.id.item_realisation);
            Intent scan = shadowOf(file).getNextStartedActivityForResult().intent;
            ScalingScannerActivity scanner = Robolectric.buildActivity(ScalingScannerActivity.class, scan).setup().get();

            // the scanner view decodes a bracelet
            assertTrue(AppHarness.scan(scanner, "24000199"));
            assertTrue(!scanner.isFinishing());
            assertTrue(AppHarness.scan(scanner, "24000101"));
            assertTrue(scanner.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

            shadowOf(file).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
            AppHarness.idle();
            assertTrue(AppHarness.texts(file).containsAll(List.of(hourNow(), "Vitamine K 10mg")));
        } finally {
            AppHarness.setting("RealisationScanCodeBarre", before);
        }
    }

    @Test
    public void j34CancelOnePlannedDose() throws Exception {
        plan("24000101", "1102", "Metronidazole 500mg", "20");
        plan("24000101", "1102", "Metronidazole 500mg", "20").addProperty("date", sheetDay(1, "dd/MM/yyyy"));
        DossierActivity file = open("24000101");
        nurseMenu(file, R.id.item_annuler_planification);
        RecyclerView doses = file.findViewById(R.id.rv_annuler_planificationAdapter);
        doses.scrollToPosition(doses.getAdapter().getItemCount() - 1);
        AppHarness.idle();
        View row = find(doses, "Metronidazole 500mg");
        while (find(row, "Annuler") == null) {
            row = (View) row.getParent();
        }
        find(row, "Annuler").performClick();
        AppHarness.idle();
        assertTrue(AppHarness.tap(file, "Oui"));
        assertEquals(sheetDay(1, "dd/MM/yyyy"), record("feuilleRS", "numTraitement", "1102").get("date").getAsString()); // the next day's stays
        assertTrue(!AppHarness.texts(file).contains("Metronidazole 500mg"));
    }

    @Test
    public void j37BillANursingPrestationAfterReLogin() throws Exception {
        DossierActivity file = open("24000101");
        nurseMenu(file, R.id.item_prestation);
        bill(file, "Prestation :", "S01 | Soins infirmiers");
        boolean found = false;
        for (JsonElement e : AppHarness.server().records("bon")) {
            JsonObject b = e.getAsJsonObject();
            found |= "PN".equals(b.get("typbon").getAsString()) && "2".equals(b.get("quantite").getAsString());
        }
        assertTrue(found);
    }

    @Test
    public void j38BillAnExtraAfterReLogin() throws Exception {
        DossierActivity file = open("24000101");
        nurseMenu(file, R.id.item_dashbord);
        bill(file, "Extras :", "X01 | Kit de perfusion");
        boolean found = false;
        for (JsonElement e : AppHarness.server().records("bon")) {
            found |= "EX".equals(e.getAsJsonObject().get("typbon").getAsString());
        }
        assertTrue(found);
    }

    /** Opens the picker by its label, picks the entry, gives quantity 2, validates, logs in again. */
    static void bill(DossierActivity file, String label, String entry) {
        assertTrue(AppHarness.tap(file, label));
        assertTrue(AppHarness.tap(file, entry));
        assertTrue(AppHarness.type(file, "Quantité", "2"));
        assertTrue(AppHarness.tap(file, "Valider"));
        assertTrue(AppHarness.tap(file, "Valider"));
        assertTrue(AppHarness.type(file, "Mot de passe", "inf123"));
        assertTrue(AppHarness.tap(file, "Valider"));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp") // a tablet: the history shows under the editor
    public void j39WriteAndEditAnObservationAndSeeItsHistory() throws Exception {
        clock(Math.floorMod(5 - Calendar.getInstance().get(Calendar.MINUTE) + 30, 60) - 30); // at 5 past the hour
        DossierActivity file = open("24000101");
        nurseMenu(file, R.id.item_observation_infirmier);
        assertTrue(AppHarness.tap(file, "Ajouter")); // the editor opens
        assertTrue(AppHarness.type(file, "Observation", "Douleur EVA 3"));
        assertTrue(AppHarness.tap(file, "Enregistrer"));
        assertTrue(AppHarness.texts(file).contains("Douleur EVA 3"));
        // its hour, written with the minute unpadded ("9:5"), shows as the seed's does ("09:05 14/12/2026")
        assertTrue(AppHarness.texts(file).toString(), AppHarness.texts(file).stream().anyMatch(t -> t.matches("\\d\\d:0\\d \\d\\d/.*")));
        String numOpe = record("observationInf", "observation", "Douleur EVA 3").get("numOpe").getAsString();

        // the row's edit button (drawn invisible by the adapter) opens the observation for editing
        ListView rows = file.findViewById(R.id.lvObservation);
        View row = rows.getChildAt(rows.getCount() - 1);
        row.findViewById(R.id.btnUpdate).performClick();
        AppHarness.idle();
        assertTrue(AppHarness.type(file, "Douleur EVA 3", "Douleur EVA 1"));
        assertTrue(AppHarness.tap(file, "Enregistrer"));
        assertEquals("Douleur EVA 1", record("observationInf", "numOpe", numOpe).get("observation").getAsString());
        JsonObject trace = record("tracedt", "cle", numOpe);
        assertEquals("Douleur EVA 3", trace.get("ancVal").getAsString());

        rows.getChildAt(rows.getCount() - 1).findViewById(R.id.btnUpdate).performClick();
        AppHarness.idle();
        assertTrue(AppHarness.texts(file).contains("Ancienne valeur : Douleur EVA 3"));
    }

    /** A copy of the first record of kind whose field is value, changed by the pairs, stored. */
    static JsonObject copy(String kind, String field, String value, String... pairs) {
        JsonObject r = record(kind, field, value).deepCopy();
        for (int i = 0; i < pairs.length; i += 2) {
            r.addProperty(pairs[i], pairs[i + 1]);
        }
        AppHarness.server().records(kind).add(r);
        return r;
    }

    @Test
    public void j36GiveAccordToThePatientsPendingRequests() throws Exception {
        copy("traitement", "numTraitement", "4", "numTraitement", "1104", "numDoss", "24000102", "designation", "Tramadol 100mg");
        copy("labo", "numAdmission", "2", "numAdmission", "1105", "numDossier", "24000102");
        copy("radio", "numeroExamen", "2", "numeroExamen", "1106", "numeroDossier", "24000102");
        DossierActivity file = open("medecin2", "med456", "24000102", "Ben Ali Leila");
        nurseMenu(file, R.id.item_accord);
        assertTrue(AppHarness.texts(file).contains("Tramadol 100mg"));
        for (int list = 0; list < 3; list++) { // each list's box, the first unticked in turn
            assertTrue(AppHarness.tap(file, "☐#1"));
        }
        assertTrue(AppHarness.tap(file, "Valider"));
        assertEquals("true", record("traitement", "numTraitement", "1104").get("accordVerbal").getAsString());
        assertEquals("true", record("labo", "numAdmission", "1105").get("accordVerbal").getAsString());
        assertEquals("true", record("radio", "numeroExamen", "1106").get("accordVerbal").getAsString());
        assertTrue(!AppHarness.texts(file).contains("Tramadol 100mg"));
    }

    @Test
    public void j40ListTasksPlannedAndRealisedBetweenTwoDates() throws Exception {
        ClientActivity list = (ClientActivity) nurseLogin("infirmier", "inf123");
        // what the drawer's item 7 passes
        Intent drawer7 = new Intent(list, ListeTachesActivity.class);
        drawer7.putExtra("urlCli", new CliniqueDAO(list).getCliniqueByCodeCli("CLI01").getUrlServer(ClientActivity.user));
        JsonObject old = record("feuilleRS", "numTraitement", "2").deepCopy();
        old.addProperty("designation", "Vitamine K 10mg");
        old.addProperty("date", "01/01/1990");
        AppHarness.server().records("feuilleRS").asList().add(0, old); // the first row, out of today's span
        Activity tasks = Robolectric.buildActivity(ListeTachesActivity.class, drawer7).setup().get();
        AppHarness.idle();
        // from the day of the sheet open now (before its first hour, yesterday's), as the date picker sets it
        ((android.widget.TextView) tasks.findViewById(R.id.txtDateDeb)).setText(sheetDay(0, "dd/MM/yyyy"));
        tasks.findViewById(R.id.btn_consulter).performClick();
        AppHarness.settle(tasks);
        assertTrue(AppHarness.type(tasks, "Rechercher", "trabelsi"));
        assertTrue(AppHarness.texts(tasks).contains("Paracetamol 1g"));
        assertTrue(!AppHarness.texts(tasks).contains("Vitamine K 10mg"));
    }
    @Test
    public void emptyEntriesAndAWrongReLoginAreRefused() throws Exception {
        DossierActivity file = open("24000101");
        nurseMenu(file, R.id.item_observation_infirmier);
        assertTrue(AppHarness.tap(file, "Ajouter"));
        assertTrue(AppHarness.tap(file, "Enregistrer"));
        assertEquals("Veuillez saisir une observation !", ShadowToast.getTextOfLatestToast());

        nurseMenu(file, R.id.item_prestation);
        assertTrue(AppHarness.tap(file, "Valider"));
        assertEquals("Veuillez ajouter des prestations !", ShadowToast.getTextOfLatestToast());

        int bills = AppHarness.server().records("bon").size();
        ((android.widget.Spinner) file.findViewById(R.id.spnPrestation)).setSelection(1);
        AppHarness.idle();
        assertTrue(AppHarness.type(file, "Quantité", "1"));
        assertTrue(AppHarness.tap(file, "Valider"));
        assertTrue(AppHarness.tap(file, "Valider"));
        assertTrue(AppHarness.type(file, "Mot de passe", "faux"));
        assertTrue(AppHarness.tap(file, "Valider"));
        assertEquals(bills, AppHarness.server().records("bon").size());
    }
}
