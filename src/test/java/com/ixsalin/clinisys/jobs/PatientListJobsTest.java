/*
 * Robolectric tests that drive the app through AppHarness as a person would: launch it, tap the
 * clinic, log in, for the nurse pick a floor, then act on the patient list or the doctor portal.
 * The helper until polls AppHarness.idle, next turns the next started intent into a real activity,
 * and loggedIn and nurseList chain these with tapped. Results are read back from screen texts, the
 * list's views, the local DAOs and the server's JSON records through record. Started intents are
 * drained after the list opens, so each later check sees only what the test itself triggered.
 */
package com.ixsalin.clinisys.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.AppHarness;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.ClientActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.AccordDemandeActivity;
import com.ixsalin.clinisys.activity.LoadingActivity;
import com.ixsalin.clinisys.activity.SelectEtageActivity;
import com.ixsalin.clinisys.adapter.ClientAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.DossierDAO;
import com.ixsalin.clinisys.service.AlertTraitement;
import com.ixsalin.clinisys.service.AlerteTraitementPK;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Dossier;
import com.ixsalin.clinisys.medecin.activity.ClientMedecinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** J09 browse my floor's patients, J10 open a file, J11 jump to the care due, J12 grant accords, J13 pre-load. */
@RunWith(RobolectricTestRunner.class)
public class PatientListJobsTest {

    /** Runs the app's work until done holds (background calls may take a while on a busy machine). */
    private static void until(BooleanSupplier done) {
        // At most 100 rounds, ending early once done holds; if it never holds the loop just
        // returns, and the caller's next assertion is what fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppHarness.idle();
        }
    }

    /** The screen this one opened (past the storage permission request the list makes), created as Android would. */
    private static Activity next(Activity screen) throws ClassNotFoundException {
        // peek does not consume the intent, so the getNextStartedActivity call below still returns
        // it.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Dexter's permission screens are skipped one by one until a screen of the app, or
        // nothing, is left.
        while (next != null && next.getComponent().getClassName().startsWith("com.karumi.dexter")) {
            next = shadowOf(screen).getNextStartedActivity();
        }
        // When only Dexter screens were started, or none within until's rounds, the same screen
        // comes back, so a caller's class check is what fails.
        if (next == null) {
            return screen;
        }
        // Built from the started intent so its extras reach the new screen; setup runs create,
        // start and resume as Android would.
        Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Lets the new screen's background work run before the caller reads it.
        AppHarness.idle();
        return started;
    }

    /** A person's way to a user's list: the clinic, the login, and for a nurse without a floor the floor screen. */
    static Activity loggedIn(String user, String password) throws ClassNotFoundException {
        // The launch screen lists clinics; tapping one leads to the login screen.
        Activity login = next(tapped(AppHarness.launch(), "Clinique des Oliviers"));
        AppHarness.type(login, "Utilisateur", user);
        AppHarness.type(login, "Mot de passe", password);
        // Connexion leads to the nurse's list or, for a doctor, straight to the portal.
        return next(tapped(login, "Connexion"));
    }

    /** The nurse's list of floor "Chirurgie" (E1), chosen on the floor screen the list sends her to. */
    static Activity nurseList() throws ClassNotFoundException {
        // The nurse's account has no floor, so the list it reaches starts the floor screen.
        Activity list = loggedIn("infirmier", "inf123");
        Activity floors = next(list);
        assertEquals(SelectEtageActivity.class, floors.getClass());
        // Valider is only tapped once the floors have loaded, or it would validate an empty
        // choice.
        until(() -> AppHarness.texts(floors).contains("Chirurgie"));
        list = next(tapped(floors, "Valider"));
        // A final copy for the lambda, since list was reassigned above.
        Activity shown = list;
        until(() -> AppHarness.texts(shown).contains("Leila Ben Ali"));
        // the storage permission request the list makes on its start
        while (shadowOf(list).getNextStartedActivity() != null) {
            continue;
        }
        return list;
    }

    /**
     * Depth-first in child order: the first TextView whose whole text equals text, or null when
     * none matches.
     */
    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof test in the condition ends the loop at once for views that hold no
        // children.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fails with the screen's texts when nothing shows the text; returns the screen so a call can
     * be passed straight to next().
     */
    private static Activity tapped(Activity screen, String text) {
        assertTrue(text + " not on " + AppHarness.texts(screen), AppHarness.tap(screen, text));
        return screen;
    }

    @Test
    public void j09BrowseThePatientsOfMyFloor() throws Exception {
        Activity list = nurseList();
        assertEquals(ClientActivity.class, list.getClass());
        assertFalse(list.isFinishing());
        java.util.List<String> texts = AppHarness.texts(list);
        assertTrue(texts.toString(), texts.contains("Amine Trabelsi"));
        // Youssef Gharbi is a Reanimation patient, so the Chirurgie list must not show him.
        assertFalse(texts.toString(), texts.contains("Youssef Gharbi"));
        // the total beside the service shows the rows of the floor
        int rows = ((ListView) list.findViewById(R.id.listview)).getCount();
        assertEquals(String.valueOf(rows), ((android.widget.TextView) list.findViewById(R.id.btn_nbre)).getText().toString());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Dernière sauvegarde")));
        // search from the toolbar
        ((Toolbar) list.findViewById(R.id.lay_toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        AppHarness.idle();
        AppHarness.type(list, "Rechercher", "leila");
        // Filtering runs in the background, so the test waits for the single matching row.
        until(() -> ((ListView) list.findViewById(R.id.listview)).getCount() == 1);
        assertFalse(AppHarness.texts(list).contains("Amine Trabelsi"));
        assertTrue(AppHarness.texts(list).contains("Leila Ben Ali"));
        // another query of the same length searches the whole floor again
        AppHarness.type(list, "Rechercher", "amine");
        // Had the filter narrowed the previous result, Amine would never appear and until would
        // run out its rounds.
        until(() -> AppHarness.texts(list).contains("Amine Trabelsi"));
        assertTrue(AppHarness.texts(list).toString(), AppHarness.texts(list).contains("Amine Trabelsi"));
        assertFalse(AppHarness.texts(list).contains("Leila Ben Ali"));
    }

    @Test
    public void j10OpenAPatientsFileFromARow() throws Exception {
        Activity list = nurseList();
        // A tap on the name reaches the row's own click handling.
        find(list.getWindow().getDecorView(), "Leila Ben Ali").performClick();
        Activity file = next(list);
        assertEquals(DossierActivity.class, file.getClass());
        // 24000102 is Leila's file; mode client marks the file opened from a row, against shortcut
        // from the alert icon.
        assertEquals("24000102", file.getIntent().getStringExtra("numDoss"));
        assertEquals("client", file.getIntent().getStringExtra("mode"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn
    public void j11JumpToTheCareDueFromTheAlertIcon() throws Exception {
        // a dose due since the sheet opened (8), not given yet; Amine's 8 h dose was given
        NurseCareJobsTest.plan("24000105", "1111", "Ceftriaxone 1g", "8");
        Activity list = nurseList();
        ListView rows = list.findViewById(R.id.listview);
        // Climbs from the name to the ListView's direct child, so the findViewById calls below
        // search this row only.
        android.view.View row = (android.view.View) find(rows, "Hela Sassi").getParent();
        while (row.getParent() != rows) {
            row = (android.view.View) row.getParent();
        }
        // A width above zero means the icon is shown and laid out; the message prints the screen's
        // texts.
        assertTrue(AppHarness.texts(list).toString(), row.findViewById(R.id.iconAlerteTraitement).getWidth() > 0);
        // its word reads at the size the adapter gives it: 10 px high, bold, it fits the width
        android.graphics.Paint word = new android.graphics.Paint();
        word.setTextSize(10);
        word.setFakeBoldText(true);
        assertTrue(word.measureText(row.findViewById(R.id.iconAlerteTraitement).getContentDescription().toString())
                <= row.findViewById(R.id.iconAlerteTraitement).getWidth());
        row.findViewById(R.id.iconAlerteTraitement).performClick();
        // The click starts the file directly, so its intent is read here instead of through
        // next().
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals("24000105", started.getStringExtra("numDoss"));
        assertEquals("shortcut", started.getStringExtra("mode"));
        // 8 is the due dose hour planned before the list opened.
        assertEquals("8", started.getStringExtra("heure"));
        // The first row's icon is either hidden (width 0) or leads to another hour than 8, since
        // that row's 8 h dose was given.
        android.view.View amine = rows.getChildAt(0).findViewById(R.id.iconAlerteTraitement);
        amine.performClick();
        assertTrue(amine.getWidth() == 0 || !"8".equals(shadowOf(list).getNextStartedActivity().getStringExtra("heure")));
    }

    @Test
    public void j09TheDoctorPortalListsEveryFloor() throws Exception {
        // A doctor lands on the portal directly, with no floor screen.
        Activity portal = loggedIn("medecin", "med123");
        assertEquals(ClientMedecinActivity.class, portal.getClass());
        // the satisfaction survey prompt the portal shows on its start, put off
        until(() -> AppHarness.texts(portal).contains("Me rappeler plus tard"));
        tapped(portal, "Me rappeler plus tard");
        tapped(portal, "Patients");
        // The portal lists patients from more than one floor, Amine among them.
        until(() -> AppHarness.texts(portal).contains("Nadia Mansour"));
        assertTrue(AppHarness.texts(portal).toString(), AppHarness.texts(portal).contains("Amine Trabelsi"));
    }

    @Test
    public void j12GrantThePendingAccordRequests() throws Exception {
        Activity portal = loggedIn("medecin2", "med456");
        until(() -> AppHarness.texts(portal).contains("Me rappeler plus tard"));
        tapped(portal, "Me rappeler plus tard");
        tapped(portal, "Patients");
        // a nurse's tablet asks a lab exam for her patient, without her verbal accord (J70); she pulls her list
        assertTrue(AppHarness.askLab("24000103"));
        assertTrue(AppHarness.pull(portal));
        until(() -> AppHarness.texts(portal).contains("Demandes d'accord en attente"));
        // Drains the intents the pull started so next() below takes the accord screen.
        while (shadowOf(portal).getNextStartedActivity() != null) {
            continue;
        }
        Activity accords = next(tapped(portal, "Demandes d'accord en attente"));
        assertEquals(AccordDemandeActivity.class, accords.getClass());
        until(() -> AppHarness.texts(accords).contains("Labo: GDS"));
        assertTrue(AppHarness.texts(accords).contains("Patient: Youssef Gharbi (24000103) Par: infirmier"));
        // nothing ticked: the app asks for a choice
        tapped(accords, "Accorder");
        assertEquals("Veuillez cocher les demandes à accorder", ShadowToast.getTextOfLatestToast());
        // the boxes of the first, third and last rows (each tap leaves one box fewer unticked)
        tapped(accords, "☐#1");
        tapped(accords, "☐#2");
        assertTrue(AppHarness.texts(accords).toString(), AppHarness.texts(accords).contains("Labo: GLY")); // the last row
        tapped(accords, "☐#2");
        tapped(accords, "Accorder");
        // Granted rows leave the list once the server answers; the test waits for both to go.
        until(() -> !AppHarness.texts(accords).contains("Labo: GDS")
                && !AppHarness.texts(accords).contains("Prescription: Heparine 5000 UI"));
        assertFalse(AppHarness.texts(accords).contains("Labo: GLY"));
        // Each granted request now holds accordVerbal true on the server, while the unticked radio
        // exam stays false and stays listed.
        assertEquals("true", record("labo", "numAdmission", "2").get("accordVerbal").getAsString());
        assertEquals("true", record("traitement", "numTraitement", "4").get("accordVerbal").getAsString());
        assertEquals("false", record("radio", "numeroExamen", "2").get("accordVerbal").getAsString());
        assertTrue(AppHarness.texts(accords).contains("RADIO: Scanner cerebral"));
    }

    /**
     * Returns the first record of that kind whose key field reads value, and fails naming kind and
     * value when none does.
     */
    private static com.google.gson.JsonObject record(String kind, String key, String value) {
        for (com.google.gson.JsonElement r : AppHarness.server().records(kind)) {
            if (value.equals(r.getAsJsonObject().get(key).getAsString())) {
                return r.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + kind + " " + value);
    }

    @Test
    public void j13PreloadEveryPatientForOfflineUse() throws Exception {
        // The list opened first so the session and the local database exist.
        Activity list = nurseList();
        // Leila's clinical examination, an event of her file, is kept under its own title
        com.google.gson.JsonObject exam = record("evenement", "IDEvenement", "1").deepCopy();
        exam.addProperty("numdoss", "24000102");
        exam.getAsJsonObject("code").addProperty("code", "11");
        AppHarness.server().records("evenement").add(exam);
        // The loading screen takes the clinic code and the server's address to fetch every
        // patient.
        Intent intent = new Intent(list, LoadingActivity.class)
                .putExtra("codCli", "CLI01").putExtra("urlCli", AppHarness.server().baseUrl());
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        DossierDAO dossiers = new DossierDAO(loading);
        // Pre-loading runs in the background, so the test waits until Leila's sheets reach the
        // local database.
        until(() -> dossiers.getDossiersListByNumDossAndCodCli("24000102", "CLI01").size() > 0);
        assertTrue(dossiers.getDossiersListByNumDossAndCodCli("24000102", "CLI01").toString().contains("Appendicectomie"));
        assertTrue(dossiers.getDossiersListByNumDossAndCodCli("24000102", "CLI01").toString().contains("titre=Examen Clinique"));
    }

    @Test
    public void aPullToRefreshPurgesThePatientsNoLongerListed() throws Exception {
        Activity list = nurseList();
        // Removing 24000106 from the server means the refresh must drop it locally too.
        AppHarness.server().records("client").remove(record("client", "numDoss", "24000106"));
        Client gone = new Client();
        gone.setNumDoss("23999999");
        gone.setNomClient("Patient Sorti");
        gone.setCodCli("CLI01");
        ArrayList<Client> cached = new ArrayList<>();
        cached.add(gone);
        ClientDAO clients = new ClientDAO(list);
        // A cached patient the server never lists, with a sheet of its own, to see both purged.
        clients.addListClient(cached);
        Dossier sheet = new Dossier();
        sheet.setNumDoss("23999999");
        sheet.setCodCli("CLI01");
        sheet.setTitre("Motifs d'hospitalisation");
        DossierDAO dossiers = new DossierDAO(list);
        dossiers.addDossier(sheet);
        SwipeRefreshLayout pull = list.findViewById(R.id.swipe_ly);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        // Waits until the refreshed list holds 24000101 and no longer holds the cached patient.
        until(() -> clients.getAllClientByCodCli("CLI01").toString().contains("24000101")
                && !clients.getAllClientByCodCli("CLI01").toString().contains("23999999"));
        assertFalse(clients.getAllClientByCodCli("CLI01").toString().contains("23999999"));
        assertEquals(0, dossiers.getDossiersListByNumDossAndCodCli("23999999", "CLI01").size());
        assertTrue(clients.getAllClientByCodCli("CLI01").toString().contains("24000102"));
        // Ridha left too: the total counts the rows now listed
        until(() -> !AppHarness.texts(list).contains("Ridha Jlassi"));
        assertEquals(String.valueOf(((ListView) list.findViewById(R.id.listview)).getCount()),
                ((android.widget.TextView) list.findViewById(R.id.btn_nbre)).getText().toString());
    }

    @Test
    public void theAlertShowsTheEarliestCareHourAndHowLateItIs() {
        // The hours go in out of order, 14 then 8, so getAlerteHeure must find the earliest, 8,
        // when the hour is 9.
        ArrayList<AlertTraitement> alerts = new ArrayList<>();
        for (String hour : new String[] {"14", "8"}) {
            AlerteTraitementPK pk = new AlerteTraitementPK();
            pk.setHeurePrise(hour);
            AlertTraitement alert = new AlertTraitement();
            alert.setAlerteTraitementPK(pk);
            alerts.add(alert);
        }
        assertEquals("8", Client.getAlerteHeure(alerts, "9"));
        // Colour by the current hour against 8: green at 8, yellow at 9, red at 12, and 0 when
        // there are no alerts.
        assertEquals(Color.parseColor("#388E3C"), Client.getAlerte(alerts, "8"));
        assertEquals(Color.parseColor("#FFEB3B"), Client.getAlerte(alerts, "9"));
        assertEquals(Color.parseColor("#F44336"), Client.getAlerte(alerts, "12"));
        assertEquals(0, Client.getAlerte(new ArrayList<>(), "8"));
        // an hour that is no number keeps the current hour
        alerts.get(0).getAlerteTraitementPK().setHeurePrise("08:00");
        // With one hour reading 08:00, the result falls back to the current hour 9 even though 8
        // remains.
        assertEquals("9", Client.getAlerteHeure(alerts, "9"));
    }

    @Test
    public void anAuditedPatientsAlertOpensTheFileInClientMode() throws Exception {
        Activity list = nurseList();
        ClientAdapter adapter = (ClientAdapter) ((ListView) list.findViewById(R.id.listview)).getAdapter();
        // The first row's client, flagged audited by hand before the icon's intent is built.
        Client audited = adapter.getItem(0);
        audited.setAudit(true);
        adapter.getDossierIntent(audited, "shortcut", "8", list.findViewById(R.id.listview));
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(audited.getNumDoss(), started.getStringExtra("numDoss"));
        // Asked for shortcut mode, an audited patient's file still opens in client mode on the
        // same file number.
        assertEquals("client", started.getStringExtra("mode"));
    }
}
