/*
 * Drives the patient file screen end to end under Robolectric, starting as the nurse: log in,
 * reach the patient list, and open a file through the list adapter's own intent. Static helpers
 * open popup menus, pick spinner entries, walk view trees and hand activity results back, so each
 * test reads as a sequence of taps. Every save is checked against the records the harness server
 * keeps, and `stored` returns the newest matching one. Some tests first edit those server records,
 * such as deleting a care sheet or adding a bill or a visit, to reach a given state before the
 * file is opened.
 */
package com.ixsalin.clinisys.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixsalin.clinisys.AppHarness;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.activity.ClientActivity;
import com.ixsalin.clinisys.activity.DetailsDocumentActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.InfoActivity;
import com.ixsalin.clinisys.adapter.ClientAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Dossier;
import com.ixsalin.clinisys.service.Info;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;

import androidx.appcompat.app.AlertDialog;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J14–J24: the patient file, opened as the nurse's patient list opens it. */
@RunWith(RobolectricTestRunner.class)
public class PatientFileJobsTest {

    /** The nurse logs in and opens this patient's file as a tap on the list's row does. */
    static DossierActivity open(String numDoss) throws Exception {
        return open(patients(), numDoss);
    }

    /** The nurse's patient list after her login. */
    static ClientActivity patients() throws Exception {
        Activity screen = AppHarness.login("infirmier", "inf123");
        // At most 20 rounds of 250 ms, so the wait gives up after about five seconds of sleeping.
        for (int i = 0; i < 20 && !(screen instanceof ClientActivity); i++) {
            // the login's background check can outlast the harness's quiet time on a cold JVM
            Thread.sleep(250);
            AppHarness.idle();
            screen = AppHarness.follow(screen);
        }
        // If the list never showed up, this cast throws and the test fails here.
        return (ClientActivity) screen;
    }

    static DossierActivity open(ClientActivity list, String numDoss) throws Exception {
        // A dialog still on top would receive the taps meant for the file, so it is closed first.
        if (AppHarness.dialog() != null) {
            AppHarness.dialog().dismiss();
        }
        ClientDAO clients = new ClientDAO(list);
        // A client with no name means no row is stored yet for this file under client code CLI01.
        if (clients.getClientByNumDossAndCodCli(numDoss, "CLI01").getNomClient() == null) {
            // the list's own load did not store the floor's patients yet: store them as it does
            ReaWSService.Connection(AppHarness.server().baseUrl());
            clients.addListClient(ReaWSService.GetListClientForTablette("infirmier", "E1", "CLI01"));
        }
        Client c = clients.getClientByNumDossAndCodCli(numDoss, "CLI01");
        // The adapter gets an empty list because it is only used for `getDossierIntent`, the same
        // call a row tap makes to start the file screen.
        new ClientAdapter(list, R.layout.client, new ArrayList<Client>(), list).getDossierIntent(c, "client", "0", null);
        // `follow` is given the list so it returns the screen that the list just started.
        return (DossierActivity) AppHarness.follow(list);
    }

    /** Opens a header button's popup menu and picks the item with this title. */
    static void menu(DossierActivity file, int button, String title) {
        file.findViewById(button).performClick();
        AppHarness.idle();
        // The header button shows its menu as a popup, and the shadow keeps the last one shown so
        // the test can reach its items.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // `contentEquals` is used because a menu item's title is a `CharSequence` and not
            // always a `String`.
            if (title.contentEquals(item.getTitle())) {
                // An item that exists but is hidden counts as a failure, because a nurse could not
                // tap it.
                assertTrue(title + " is hidden", item.isVisible());
                popup.dismiss(); // as a tap on the item closes the menu
                // The shadow does not dispatch item clicks, so the registered listener is called
                // directly, just as a tap would call it.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                AppHarness.idle();
                return;
            }
        }
        // Reached only when no item's title matches, which also covers an empty menu.
        throw new AssertionError("no menu item " + title);
    }

    /** Picks the spinner entry that shows this text in the dialog on top. */
    static void choose(int spinner, String text) {
        Spinner s = AppHarness.dialog().findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            // Entries are compared by their `toString`, so the spinner's items must print the text
            // the user sees.
            if (text.equals(String.valueOf(s.getItemAtPosition(i)))) {
                // Setting the selection and then idling lets the spinner's selection listener run,
                // which may change the dialog's fields.
                s.setSelection(i);
                AppHarness.idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    static JsonElement stored(String kind, String field, String value) {
        JsonArray records = AppHarness.server().records(kind);
        // The search runs from the end of the list so the newest matching record wins, for example
        // the last note saved for a file.
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonElement f = records.get(i).getAsJsonObject().get(field);
            // Fields that are absent, JSON null, objects or arrays never match, and the method
            // returns null when nothing matches.
            if (f != null && f.isJsonPrimitive() && value.equals(f.getAsString())) {
                return records.get(i);
            }
        }
        return null;
    }

    /** The rows of the summary list (title: description), those below the screen's end included. */
    static String summary(DossierActivity file) {
        // Rows are read from the adapter, not from the views, so rows that would lie below the
        // screen's end count too.
        ListAdapter rows = ((ListView) file.findViewById(R.id.listview)).getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            Dossier row = (Dossier) rows.getItem(i);
            out.append(row.getTitre()).append(": ").append(row.getDescription()).append('\n');
        }
        return out.toString();
    }

    /**
     * Assumes the id is a `TextView`; any other view fails on the cast.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn
    public void j14ReadThePatientSummary() throws Exception {
        DossierActivity file = open("24000101");
        assertTrue(AppHarness.texts(file).contains("Cholecystite aigue"));
        // `toString` on the list makes this a substring match, because the diagnosis sits inside a
        // longer text.
        assertTrue(AppHarness.texts(file).toString().contains("Diabete de type 2"));
        // the header's last save reads whole
        assertEquals(0, ((TextView) file.findViewById(R.id.statutTxt)).getLayout().getEllipsisCount(0));
        // done/total of this patient's lab requests (other test classes in this JVM may add requests)
        int labs = 0, done = 0;
        for (JsonElement l : AppHarness.server().records("labo")) {
            // `String.valueOf` on a JSON string keeps its quotes, so the file number is compared
            // with the quotes included, and a missing field prints null and never matches.
            if ("\"24000101\"".equals(String.valueOf(l.getAsJsonObject().get("numDossier")))) {
                labs++;
                // A request counts as done when `contenuePDF` reads TRUE in any case; for example,
                // three requests with one of them TRUE give 1/3.
                done += "\"TRUE\"".equalsIgnoreCase(String.valueOf(l.getAsJsonObject().get("contenuePDF"))) ? 1 : 0;
            }
        }
        assertEquals(done + "/" + labs, text(file, R.id.nbrLabo));
        // Opening the file must leave a trace record on the server for this patient.
        assertNotNull(stored("trace", "numdoss", "24000101"));

        // the Dossier tab shows the summary as the file cached it
        file.findViewById(R.id.btnDossier).performClick();
        AppHarness.idle();
        // The tab swaps in a fragment registered under this tag, so finding the tag shows that the
        // tab opened.
        assertNotNull(file.getFragmentManager().findFragmentByTag("DossierFragment"));
        assertTrue(AppHarness.texts(file).contains("Cholecystite aigue"));
    }

    @Test
    public void j15AdministrativeAndStayInformation() throws Exception {
        DossierActivity file = open("24000101");
        file.findViewById(R.id.aboutBtn).performClick();
        Activity info = AppHarness.follow(file);
        assertEquals(InfoActivity.class, info.getClass());
        assertTrue(AppHarness.texts(info).toString().contains("Nationalité : Tunisienne"));
        ListAdapter rows = ((ListView) info.findViewById(R.id.listView)).getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            Info row = (Info) rows.getItem(i);
            // Title and description are joined without a separator and each row ends with '|', so
            // "Chambre :101|" only matches if the room description is exactly 101.
            shown.append(row.getTitre()).append(row.getDescription()).append('|');
        }
        assertTrue(shown.toString().contains("Chambre :101|"));
        assertTrue(shown.toString().contains("Dr Karim Haddad"));
        assertTrue(shown.toString().contains("Liste des passages : "));
        assertTrue(shown.toString().contains("23000901"));
    }

    @Test
    public void j16SwitchToAnotherStay() throws Exception {
        DossierActivity file = open("24000101");
        assertTrue(AppHarness.texts(file).toString().contains("Dossier: 24000101"));
        // each stay once: the current one, then the earlier one
        assertEquals(2, ((Spinner) file.findViewById(R.id.spnDossier)).getCount());
        // the spinner's list, then the earlier stay: that file opens, once
        Spinner stays = file.findViewById(R.id.spnDossier);
        // Tapping the text of the selected entry opens the spinner's dropdown.
        assertTrue(AppHarness.tap(file, ((TextView) stays.getSelectedView().findViewById(R.id.spinner_text)).getText().toString().trim()));
        // The entry is found by its prefix because its full text has more after the file number.
        assertTrue(AppHarness.tap(file, AppHarness.texts(file).stream().filter(t -> t.startsWith("Dossier: 23000901")).findFirst().get()));
        Activity old = AppHarness.follow(file);
        assertEquals(DossierActivity.class, old.getClass());
        // Drains the rest of the started intents; none of them may be another file screen, so a
        // second copy of the earlier stay would fail here.
        for (Intent more; (more = shadowOf(file).getNextStartedActivity()) != null; ) {
            assertFalse(more.toString(), DossierActivity.class.getName().equals(more.getComponent().getClassName()));
        }
        // `numDoss` is static and now holds the earlier stay that was opened.
        assertEquals("23000901", DossierActivity.numDoss);
        // An earlier stay hides the action button, so actions can only be taken on the current
        // stay.
        assertEquals(View.INVISIBLE, old.findViewById(R.id.btnAction).getVisibility());
        // that stay's own information: his birth date, the day he came in
        assertTrue(AppHarness.tap(old, "Informations"));
        Activity info = AppHarness.follow(old);
        assertTrue(AppHarness.texts(info).toString(), AppHarness.texts(info).toString().contains("12/03/1958")
                && AppHarness.texts(info).toString().contains("Date Admission :, 02/09/2023"));
    }

    @Test
    public void j17AddAClinicalNote() throws Exception {
        DossierActivity file = open("24000101");
        menu(file, R.id.btnAction, "Avis Spécialisé");
        assertTrue(AppHarness.type(file, "Saisir le texte", "Avis cardio favorable"));
        AppHarness.tap(file, "Ajouter");
        // The newest event stored for this file is the note just added.
        JsonElement note = stored("evenement", "numdoss", "24000101");
        assertTrue(note.toString().contains("Avis cardio favorable"));
        // The event must also carry the JSON string 06 in one of its fields.
        assertTrue(note.toString().contains("\"06\""));
        // `(?s)` lets `.` cross newlines; the row must read the title, then a bracketed line
        // ending in "- infirmier ]", then the typed text, then a line end.
        assertTrue(summary(file), summary(file).matches("(?s).*Avis Spécialisé: \\[ [^\n]* - infirmier ]\\s+Avis cardio favorable\\s*\n.*"));
    }

    @Test
    public void j18EditTheHospitalisationMotive() throws Exception {
        DossierActivity file = open("24000106");
        menu(file, R.id.btnAction, "Motifs d'hospitalisation");
        ((EditText) AppHarness.dialog().findViewById(R.id.note)).setText("Pneumopathie droite");
        AppHarness.tap(file, "Valider");
        assertEquals("Pneumopathie droite",
                stored("motifHospitalisation", "numdoss", "24000106").getAsJsonObject().get("motifhospitalisation").getAsString());
        assertTrue(summary(file), summary(file).contains("Motifs d'hospitalisation: Pneumopathie droite"));
    }

    @Test
    public void aMotiveIsSavedOnAFileThatHadNone() throws Exception {
        // a file with no motive recorded yet: the one typed is stored
        AppHarness.server().records("motifHospitalisation").asList().removeIf(e -> e.getAsJsonObject().get("numdoss").getAsString().equals("24000106"));
        // The file is opened only after the motive is removed, so the screen loads a file with no
        // motive.
        DossierActivity file = open("24000106");
        menu(file, R.id.btnAction, "Motifs d'hospitalisation");
        ((EditText) AppHarness.dialog().findViewById(R.id.note)).setText("Pneumopathie droite");
        AppHarness.tap(file, "Valider");
        // The success toast appears even though there was no earlier motive to update.
        assertEquals("Action effectuée avec succès", ShadowToast.getTextOfLatestToast());
        assertEquals("Pneumopathie droite",
                stored("motifHospitalisation", "numdoss", "24000106").getAsJsonObject().get("motifhospitalisation").getAsString());
    }

    @Test
    public void j20RecordAMovementAndJ21AnObservation() throws Exception {
        DossierActivity file = open("24000105");
        menu(file, R.id.btnTrait, "Actions");
        choose(R.id.spnActionIni, "Transfert au Bloc");
        AppHarness.tap(file, "Valider");
        assertEquals("Action effectuée avec succès", ShadowToast.getTextOfLatestToast());
        // the sheet open now goes to the bloc; another patient's sheets stay on the floor
        String moved = "";
        // Gathers the file number of every care sheet whose place is "bloc", each followed by a
        // space.
        for (JsonElement e : AppHarness.server().records("feuille")) {
            if (e.getAsJsonObject().get("emplacement").getAsString().equals("bloc")) {
                moved += e.getAsJsonObject().get("numeroDossier").getAsString() + " ";
            }
        }
        // Exactly one entry means only this patient's sheet moved; a second moved sheet would add
        // another number.
        assertEquals("24000105 ", moved);

        menu(file, R.id.btnTrait, "Actions");
        choose(R.id.spnActionIni, "Ajouter Observation");
        AppHarness.type(file, "Heure (0-23)", "10");
        AppHarness.type(file, "Observation", "Patient conscient");
        AppHarness.tap(file, "Valider");
        // The observation must be stored under `numDossier`, a field name that differs from the
        // `numdoss` used by notes.
        assertNotNull(stored("observationRea", "numDossier", "24000105"));
    }

    @Test
    public void j22AuthoriseDischargeOnDeathThenActionsAreRefused() throws Exception {
        DossierActivity file = open("24000106");
        menu(file, R.id.btnTrait, "Actions");
        choose(R.id.spnActionIni, "Autoriser la sortie du patient");
        AppHarness.tap(file, "Valider");
        // The discharge dialog is kept because the pickers open above it, and its views and
        // positive button are needed later.
        AlertDialog discharge = (AlertDialog) AppHarness.dialog();
        // the type and the doctor, each picker opened by its label
        assertTrue(AppHarness.tap(file, "Type de sortie"));
        assertTrue(AppHarness.tap(file, "Décès"));
        // Choosing the death type shows the block that holds the doctor, date and hour fields.
        assertEquals(View.VISIBLE, discharge.findViewById(R.id.linDece).getVisibility());
        assertTrue(AppHarness.tap(file, "Médecin"));
        assertTrue(AppHarness.tap(file, "Dr Karim Haddad"));
        assertTrue(AppHarness.tap(file, "Date du décès")); // the empty date and hour, tapped by their hints
        DatePickerDialog day = (DatePickerDialog) file.getSupportFragmentManager().findFragmentByTag("DatePickerDialog");
        // The listener is called directly instead of touching the calendar; month 11 is saved as
        // the twelfth month, so the month passed is zero-based.
        day.getOnDateSetListener().onDateSet(day, 2026, 11, 14);
        day.dismiss();
        AppHarness.idle();
        assertTrue(AppHarness.tap(file, "Heure du décès"));
        // The hour picker is found under the same tag as the day picker.
        TimePickerDialog hour = (TimePickerDialog) file.getSupportFragmentManager().findFragmentByTag("DatePickerDialog");
        // Hour 6, minute 45 and second 0 are expected back as 06:45:00 in the saved date.
        hour.getOnTimeSetListener().onTimeSet(hour, 6, 45, 0);
        hour.dismiss();
        AppHarness.idle();
        // Only the dialog's positive button saves; the pickers alone store nothing.
        discharge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        JsonObject patient = stored("client", "numDoss", "24000106").getAsJsonObject();
        // The flag is kept as a string, so "true" is compared as text.
        assertEquals("true", patient.get("autorisSortie").getAsString());
        assertEquals("DC", patient.get("typeSortie").getAsString());
        assertEquals("M01", patient.get("medecinDeces").getAsString());
        assertEquals("2026-12-14T06:45:00", patient.get("dateDeces").getAsString());

        menu(file, R.id.btnTrait, "Actions");
        // Once the exit is authorised, opening Actions shows this toast, which is how further
        // actions are refused.
        assertEquals("Ce patient est autorisé de sortir", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j23AddAnInterveningDoctor() throws Exception {
        // a deleted visit of this doctor and another doctor's visit: neither is among his visits
        visit("90", "M03", "Visite supprimee", "supprimee");
        visit("91", "M02", "Avis anesthesie", "passage");
        DossierActivity file = open("24000105");
        menu(file, R.id.btnTrait, "Actions");
        choose(R.id.spnActionIni, "Passage médecin intervenant");
        AppHarness.tap(file, "Valider");
        // the doctor picker, by its label: its list, then the doctor
        assertTrue(AppHarness.tap(file, "Médecin :"));
        assertTrue(AppHarness.tap(file, "Dr Hedi Jaziri"));
        AppHarness.tap(file, "Ajouter");
        assertNotNull(stored("medIntervenant", "numDoss", "24000105"));
        // the doctor's numero as the server stored it
        assertEquals(stored("medIntervenant", "numDoss", "24000105").getAsJsonObject().get("numero").getAsInt(),
                DossierSoinWSService.getListMedecinPassage("24000105", "passage").get(0).getNumero());

        // the doctor's row, then its visits: a visit recorded for him
        View row = (View) find(AppHarness.dialog().getWindow().getDecorView(), "Dr Hedi Jaziri").getParent();
        find(row, "Passages").performClick();
        AppHarness.idle();
        assertFalse(AppHarness.texts(file).contains("Visite supprimee"));
        assertFalse(AppHarness.texts(file).contains("Avis anesthesie"));
        // the date button beside the date field: the day and hour pickers, at today's date and the hour now
        assertTrue(AppHarness.tap(file, "Date"));
        assertTrue(AppHarness.tap(file, "OK"));
        assertTrue(AppHarness.tap(file, "OK"));
        // the pickers closed, the visits' dialog is on top again
        assertTrue(AppHarness.type(file, "Observation", "Avis neurologique"));
        assertTrue(AppHarness.tap(file, "Valider"));
        assertTrue(AppHarness.texts(file).toString(), AppHarness.texts(file).contains("Avis neurologique"));
        JsonElement visit = stored("passage", "numDoss", "24000105");
        // The visit is recorded under the picked doctor's code M03.
        assertEquals("M03", visit.getAsJsonObject().get("codMed").getAsString());
        assertEquals("Avis neurologique", visit.getAsJsonObject().get("observation").getAsString());
        // a visit not deleted is drawn with its edit button (the dialog's list laid out as on a screen)
        View list = null;
        // Several dialogs may still be shown; the last one that holds the visits list is kept.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            list = d.findViewById(R.id.passageList) != null ? d.findViewById(R.id.passageList) : list;
        }
        // Measuring and laying the list out at 800 by 800 gives its rows real sizes, which the
        // width checks below need.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        // The text's parent's parent is the whole visit row that holds the buttons.
        View visitRow = (View) find(list, "Avis neurologique").getParent().getParent();
        // The edit button's width is fixed at 50 in its layout parameters.
        assertEquals(50, find(visitRow, "Modifier").getLayoutParams().width);
        // the words read whole at that width
        TextView delete = (TextView) find(visitRow, "Supprimer");
        // The word has to fit in the 50 wide button after its left and right padding are taken
        // away.
        assertTrue(delete.getPaint().measureText("Supprimer") <= 50 - delete.getTotalPaddingLeft() - delete.getTotalPaddingRight());
    }

    /** A visit to Hela Sassi's file stored on the server, as the visits are kept. */
    static void visit(String numero, String codMed, String observation, String etat) {
        // Stored visit 1 is copied as a template so the new record has every field a visit has;
        // `deepCopy` leaves the template unchanged.
        JsonObject v = stored("passage", "numero", "1").getAsJsonObject().deepCopy();
        // `numero` is written as a number; `stored` still finds it by text because it compares
        // `getAsString`.
        v.addProperty("numero", Integer.parseInt(numero));
        v.addProperty("numDoss", "24000105");
        v.addProperty("codMed", codMed);
        v.addProperty("observation", observation);
        v.addProperty("etat", etat);
        AppHarness.server().records("passage").add(v);
    }

    static View find(View v, String text) {
        // Depth-first and parents before children, so the first match in tree order is returned.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The `instanceof` check in the loop condition skips children for views that are not
        // groups.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void actionsCheckTheirInputAndThePatientsState() throws Exception {
        // an hour past 23 is refused, nothing is stored
        ClientActivity list = patients();
        DossierActivity file = open(list, "24000105");
        // The count taken before the attempt proves that a refused attempt stores nothing.
        int observations = AppHarness.server().records("observationRea").size();
        menu(file, R.id.btnTrait, "Actions");
        choose(R.id.spnActionIni, "Ajouter Observation");
        AppHarness.type(file, "Heure (0-23)", "25");
        AppHarness.tap(file, "Valider");
        assertEquals("Veuillez saisir une heure valide", ShadowToast.getTextOfLatestToast());
        assertEquals(observations, AppHarness.server().records("observationRea").size());
        // nor is an hour left empty
        int toasts = ShadowToast.shownToastCount();
        menu(file, R.id.btnTrait, "Actions");
        choose(R.id.spnActionIni, "Ajouter Observation");
        AppHarness.type(file, "Observation", "Patient conscient");
        AppHarness.tap(file, "Valider");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Veuillez saisir une heure valide", ShadowToast.getTextOfLatestToast());
        assertEquals(observations, AppHarness.server().records("observationRea").size());

        // no doctor chosen
        menu(file, R.id.btnTrait, "Actions");
        choose(R.id.spnActionIni, "Passage médecin intervenant");
        AppHarness.tap(file, "Valider");
        // Adding before any doctor is picked brings up the warning below.
        AppHarness.tap(file, "Ajouter");
        assertEquals("Veuillez sélectionner un médecin !", ShadowToast.getTextOfLatestToast());

        // a patient without today's care sheet: the movement is not recorded
        AppHarness.server().records("feuille").asList().removeIf(e -> e.getAsJsonObject().get("numeroDossier").getAsString().equals("24000102"));
        // The file is opened after its care sheets were deleted, so the patient has none today.
        file = open(list, "24000102");
        menu(file, R.id.btnTrait, "Actions");
        choose(R.id.spnActionIni, "Retour du Rea");
        AppHarness.tap(file, "Valider");
        assertEquals("L'action n'est pas effectuée", ShadowToast.getTextOfLatestToast());

        // a prestation still to bill (quantity 2 beside one of 0) keeps the patient from leaving
        file = open(list, "24000105");
        menu(file, R.id.btnTrait, "Actions");
        choose(R.id.spnActionIni, "Autoriser la sortie du patient");
        AppHarness.tap(file, "Valider");
        assertEquals("Ce patient possède des demandes en instance", ShadowToast.getTextOfLatestToast());
        // A refused exit leaves the flag "false" on the server.
        assertEquals("false", stored("client", "numDoss", "24000105").getAsJsonObject().get("autorisSortie").getAsString());
        // once both are billed, nothing is left in instance: the exit can be given
        JsonObject bill = AppHarness.server().records("bon").get(0).getAsJsonObject().deepCopy();
        bill.addProperty("numdoss", "24000105");
        bill.addProperty("quantite", "2");
        bill.getAsJsonObject("mvtextPK").addProperty("numSer", "S02");
        AppHarness.server().records("bon").add(bill);
        menu(file, R.id.btnTrait, "Actions");
        choose(R.id.spnActionIni, "Autoriser la sortie du patient");
        AppHarness.tap(file, "Valider");
        // The discharge form, known by its exit-type spinner, opens only when nothing is left in
        // instance.
        assertTrue(AppHarness.dialog().findViewById(R.id.spnTypeSortie) != null);
    }

    @Test
    public void anEmptyNoteIsNotSent() throws Exception {
        DossierActivity file = open("24000101");
        int notes = AppHarness.server().records("evenement").size();
        menu(file, R.id.btnAction, "Conclusion");
        // Adding with nothing typed must not send anything, so the event count stays the same.
        AppHarness.tap(file, "Ajouter");
        assertEquals(notes, AppHarness.server().records("evenement").size());
    }

    /** Taps the add button, picks this row on the search screen it opens, hands the choice back. */
    static void search(DossierActivity file, int button, String row) throws Exception {
        file.findViewById(button).performClick();
        // The add button starts the search screen, and `follow` returns it.
        Activity search = AppHarness.follow(file);
        // On failure the message lists every text on the search screen.
        assertTrue(AppHarness.texts(search) + "", AppHarness.tap(search, row));
        // Robolectric does not return results between activities on its own, so the search
        // screen's result code and intent are passed back to the file by hand.
        shadowOf(file).receiveResult(shadowOf(file).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppHarness.idle();
    }

    @Test
    public void j19AddAntecedentsAndAllergies() throws Exception {
        DossierActivity file = open("24000102");
        menu(file, R.id.btnAction, "Ajouter un antécédent");
        // Each picker button uses `search`, which returns the picked row to the form.
        search(file, R.id.btnchipatau, "Hypertension arterielle");
        search(file, R.id.btnchipalau, "Iode");
        assertTrue(AppHarness.texts(file).containsAll(Arrays.asList("Hypertension arterielle", "Iode")));
        AppHarness.type(file, "Autre antécédent", "Asthme");
        AppHarness.type(file, "Autre allergie", "Arachide");
        AppHarness.tap(file, "Enregistrer");
        assertEquals("L'action est effectuée avec succès", ShadowToast.getTextOfLatestToast());
        List<String> saved = new ArrayList<>();
        for (JsonElement r : AppHarness.server().records("antecedentPatient")) {
            // Only this file's antecedent records are kept, in the order the server stored them.
            if ("24000102".equals(r.getAsJsonObject().get("numeroDossier").getAsString())) {
                saved.add(r.getAsJsonObject().getAsJsonObject("antec").get("codeAntecedent").getAsString());
            }
        }
        // The two picked codes come first, then one code for each free text, antecedent before
        // allergy.
        assertEquals(Arrays.asList("A02", "L02", "AUTR", "ALER"), saved);
        // opened again, the screen reads back what was saved, the free texts included
        menu(file, R.id.btnAction, "Ajouter un antécédent");
        // Reopening the form must load both the picked entries and the two free texts.
        assertTrue(AppHarness.texts(file).containsAll(Arrays.asList("Hypertension arterielle", "Iode", "Asthme", "Arachide")));
    }

    @Test
    public void j24BrowseDocumentsAndUploadAFile() throws Exception {
        // the gallery's folder as the app sets it at its start (this sandbox's storage is new for each test)
        Config.PATHGALLERIEPDF = android.os.Environment.getExternalStorageDirectory() + "/Android/data/Clinisys/GalleriePdf/";
        // The folder is created first so files can be written into it.
        new java.io.File(Config.PATHGALLERIEPDF).mkdirs();
        DossierActivity file = open("24000101");
        menu(file, R.id.btnTrait, "Galerie photos");
        for (String picked : new String[] {"compte-rendu.pdf", "photo-plaie.png"}) { // the tablet's chooser answers
            assertTrue(AppHarness.tap(file, "Choisir un fichier"));
            // `pickFile` answers the chooser with this file name.
            assertTrue(AppHarness.pickFile(file, picked));
            // `settle` lets the upload and the list refresh finish before the name is checked.
            AppHarness.settle(file);
            assertTrue(AppHarness.texts(file).contains(picked));
        }
        // `stored` searches from the end, so the record found is the image, the second upload.
        JsonObject upload = stored("document", "numDos", "24000101").getAsJsonObject();
        assertEquals("photo-plaie.png", upload.get("nomdoc").getAsString());
        assertEquals("infirmier", upload.get("users").getAsString());
        assertTrue(AppHarness.tap(file, "photo-plaie.png"));
        // Tapping an image opens the document details screen.
        assertEquals(DetailsDocumentActivity.class, AppHarness.follow(file).getClass());
        // the PDF opens in a PDF viewer, not in the image screen
        assertTrue(AppHarness.tap(file, "compte-rendu.pdf"));
        // The PDF is opened by an intent typed application/pdf, not by the details screen.
        assertEquals("application/pdf", shadowOf(file).getNextStartedActivity().getType());
    }
}
