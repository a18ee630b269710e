/*
 * Runs user journeys through the app's real screens under Robolectric. Each test logs in through
 * AppHarness, picks a floor, reaches the patient list and opens a patient file. It then taps tabs,
 * menus, spinners and dialogs, and checks the records AppHarness.server() holds. The static
 * helpers carry the shared flow. until calls AppHarness.idle until a condition holds or a minute
 * passes. next waits for the screen a tap started and follows it. patients and open chain these
 * from login to a loaded file. keypad types a PIN and hands its result back to the calling screen
 * by hand, and the tests do the same for other result screens. record finds stored rows, while
 * find, row, rows and texts read what views show. Each helper expects the screen the previous step
 * returned.
 */
package com.ixsalin.clinisys.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixsalin.clinisys.AppHarness;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.AjoutPinActivity;
import com.ixsalin.clinisys.activity.ConsignePopActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.ReservationBlocActivity;
import com.ixsalin.clinisys.activity.ValidationPinActivity;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J49–J54 the bloc and the nursing instructions (written and audio), J71–J72 the PIN. */
@RunWith(RobolectricTestRunner.class)
public class BlocConsignePinJobsTest {

    /** Runs the app's work until done holds (background calls may take a while on a busy machine). */
    static void until(BooleanSupplier done) {
        // The one-minute cap stops a condition that never holds. until itself never throws, so the
        // caller's next assertion reports the failure.
        long deadline = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            AppHarness.idle();
        }
    }

    static Activity next(Activity screen) throws ClassNotFoundException {
        // AppHarness.follow is only called once a started intent is pending; peek leaves that
        // intent in place for follow to use.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return AppHarness.follow(screen);
    }

    /** The list a user's login reaches once the floor (E1) is picked on the screen it sends her to. */
    static Activity patients(String user, String password) throws Exception {
        // login returns the login screen, and the screen it starts is the floor choice. Waiting
        // for the Chirurgie entry means the floors are shown before Valider is tapped.
        Activity floors = next(AppHarness.login(user, password));
        until(() -> AppHarness.texts(floors).contains("Chirurgie"));
        AppHarness.tap(floors, "Valider");
        Activity list = next(floors);
        until(() -> AppHarness.texts(list).contains("Leila Ben Ali"));
        // getNextStartedActivity removes each pending intent, so the loop drains them all. Without
        // this, next would peek at the permission request instead of the screen the next tap
        // opens.
        while (shadowOf(list).getNextStartedActivity() != null) {
            continue; // the storage permission request the list makes on its start
        }
        return list;
    }

    /** The user logs in and taps this patient's name on the list. */
    static DossierActivity open(String user, String password, String patient) throws Exception {
        Activity list = patients(user, password);
        // The name is searched among the visible views of the whole window. A null fails the test,
        // and the message lists the texts the list shows.
        View name = find(list.getWindow().getDecorView(), patient);
        assertNotNull(patient + " not on " + list.getClass().getSimpleName() + AppHarness.texts(list), name);
        name.performClick();
        DossierActivity file = (DossierActivity) next(list);
        // The file loads in the background. The wait ends when DossierActivity's static
        // dossierIsFinishLoading flag is true or the minute runs out.
        AppHarness.settle(file);
        until(() -> DossierActivity.dossierIsFinishLoading);
        return file;
    }

    /** The visible view that shows this text. */
    static View find(View v, String text) {
        // The search is depth-first: the first visible TextView whose text equals exactly wins.
        // Visibility is checked on each view alone, so a visible child under a hidden parent can
        // still match.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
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

    static void click(Activity screen, int id) {
        // performClick runs the click handler at once; idle then runs the work the handler queued,
        // before the caller reads the screen.
        screen.findViewById(id).performClick();
        AppHarness.idle();
    }

    /** The row of the list whose texts contain this one, scrolled into view. */
    static View row(ListView list, String text) {
        // Matching uses views built from the adapter, which exist for every position, off screen
        // too. setSelection then scrolls that position into view, and the laid-out child for it is
        // returned. If no child holds that position, the search moves on to later positions.
        // Failing all, the error lists the visible texts.
        for (int i = 0; i < list.getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).toString().contains(text)) {
                list.setSelection(i);
                AppHarness.idle();
                for (int c = 0; c < list.getChildCount(); c++) {
                    if (list.getPositionForView(list.getChildAt(c)) == i) {
                        return list.getChildAt(c);
                    }
                }
            }
        }
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }

    /** The texts of every row of the list (scrolling it shows them). */
    static String rows(ListView list) {
        // Each row is built from the adapter rather than read from laid-out children, so rows off
        // screen are included. The joined list strings give one text to search with contains.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    static List<String> texts(View v) {
        // Depth-first: a TextView's own text comes before its children's. Buttons and EditTexts
        // are TextViews, so their labels and contents are included.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The stored record of kind whose field holds this value. */
    static JsonObject record(String kind, String field, String value) {
        // The last match is kept, so when several records match, the one listed last wins. A value
        // containing a space also matches as part of a longer field; a value without a space must
        // be equal. For example, "Lever au fauteuil" matches a details field that holds that
        // phrase inside longer text.
        JsonObject found = null;
        for (JsonElement e : AppHarness.server().records(kind)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.isJsonPrimitive() && (v.getAsString().equals(value) || value.contains(" ") && v.getAsString().contains(value))) {
                found = e.getAsJsonObject();
            }
        }
        assertNotNull(kind + " with " + field + " " + value, found);
        return found;
    }

    /** The PIN keypad the protected action opened: these digits typed, its result handed back as Android does. */
    static Activity keypad(Activity from, String digits) throws Exception {
        // Each key is found by the id named bt_ followed by the digit, so every digit needs such a
        // key in the layout. The keypad's result code and intent are then handed to from with
        // receiveResult.
        Activity pin = next(from);
        assertEquals(ValidationPinActivity.class, pin.getClass());
        for (char c : digits.toCharArray()) {
            pin.findViewById(pin.getResources().getIdentifier("bt_" + c, "id", pin.getPackageName())).performClick();
        }
        AppHarness.idle();
        shadowOf(from).receiveResult(pin.getIntent(), shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        AppHarness.idle();
        return pin;
    }

    /** Types an instruction on the Consignes tab (or the care sheet's pop-up) and sends it. */
    static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.txtmsg)).setText(text);
        click(screen, R.id.btnmsg);
    }

    /** Taps the file's "Traitement" tab, then this item of the nurse menu it opens. */
    static void nurseMenu(DossierActivity file, int item) {
        // The Traitement tab opens a PopupMenu, and the item is looked up in it. The item must be
        // visible; the failure message reports how many parameters are stored for clinic CLI01.
        // performIdentifierAction then runs the item as a tap would.
        click(file, R.id.btnTrait);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem entry = popup.getMenu().findItem(item);
        assertTrue(entry.getTitle() + " hidden " + new com.ixsalin.clinisys.dao.ParamAndroidDAO(file).getParamAndroidListByCodCli("CLI01").size(), entry.isVisible());
        popup.getMenu().performIdentifierAction(item, 0);
        AppHarness.idle();
    }

    @Test
    public void j49SeeTheBlocListAndTransferThePatient() throws Exception {
        DossierActivity file = open("infirmier", "inf123", "Leila Ben Ali");
        // The Bloc tab lists the patient's bookings. Tapping the act asks for confirmation, and OK
        // stores the transfer on the booking with id 2: flag 1 and the user who moved the patient.
        click(file, R.id.btnBloc);
        List<String> seen = AppHarness.texts(file);
        assertTrue(seen.toString(), seen.contains("Acte : Appendicectomie") && seen.contains("Chirurgien : Dr Karim Haddad"));
        AppHarness.tap(file, "Acte : Appendicectomie");
        assertTrue(AppHarness.texts(file).toString(), AppHarness.texts(file).contains("Confirmation"));
        AppHarness.tap(file, "OK");
        JsonObject stored = record("reservationBloc", "id", "2");
        assertEquals("1", stored.get("transfertPatient").getAsString());
        assertEquals("infirmier", stored.get("user_transfert").getAsString());
        // the transferred row now tells who moved the patient
        AppHarness.tap(file, "Acte : Appendicectomie");
        assertTrue(AppHarness.texts(file).contains("Information Transfert"));
    }

    @Test
    public void j50RequestABlocInterventionAfterReLogin() throws Exception {
        DossierActivity file = open("infirmier", "inf123", "Leila Ben Ali");
        nurseMenu(file, R.id.item_bloc);
        Spinner bloc = file.findViewById(R.id.spinnerBloc);
        Spinner acte = file.findViewById(R.id.spinnerActe);
        // Picking the bloc loads its acts in the background. Waiting for more than two entries
        // makes sure index 2 exists before it is selected.
        bloc.setSelection(1); // Bloc central
        until(() -> acte.getCount() > 2);
        acte.setSelection(2); // Appendicectomie
        AppHarness.idle();
        ((EditText) file.findViewById(R.id.edtNotes)).setText("Douleur fosse iliaque droite");
        click(file, R.id.btnEnregistrer);
        ((EditText) AppHarness.dialog().findViewById(R.id.enter_password)).setText("inf123");
        AppHarness.tap(file, "Valider");
        // The notes contain spaces, so record also finds them inside a longer observation.
        JsonObject stored = record("reservationBloc", "observ", "Douleur fosse iliaque droite");
        assertEquals("24000102", stored.get("numeroDossier").getAsString());
        assertEquals("Appendicectomie", stored.get("intervention").getAsString());
        assertEquals("Dr Karim Haddad", stored.get("chirurgien").getAsString());
        assertEquals("B1", stored.get("codBloc").getAsString());
        assertEquals("L'action est effectuée avec succès", ShadowToast.getTextOfLatestToast());
        ListView requests = file.findViewById(R.id.list_bloc);
        // The request list refreshes after the save; rows reads every adapter row, including those
        // off screen.
        until(() -> rows(requests).contains("Appendicectomie"));
        assertTrue(rows(requests), rows(requests).contains("Appendicectomie"));
    }

    @Test
    public void j51BookAnOperatingRoomFromTheDrawer() throws Exception {
        Activity list = patients("infirmier", "inf123");
        // the drawer's entry 4 (hidden for every role by the list's own code); its handler opens the form
        Drawer drawer = ReflectionHelpers.getField(list, "result");
        drawer.getOnDrawerItemClickListener().onItemClick(null, 0, new PrimaryDrawerItem().withIdentifier(4));
        Activity form = next(list);
        assertEquals(ReservationBlocActivity.class, form.getClass());
        assertTrue(AppHarness.texts(form).contains("Réservation bloc"));
        click(form, R.id.Btn_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate counts months from 0, so 0 is the first month. The label shows it as 01, day
        // first.
        date.updateDate(2027, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(form, R.id.Btn_heure);
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 9 and minute 5 show zero-padded in the label, as 09:05.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertEquals("05/01/2027", ((TextView) form.findViewById(R.id.txt_date)).getText().toString());
        assertEquals("09:05", ((TextView) form.findViewById(R.id.txt_heureDeb)).getText().toString());
        // The two radio buttons exclude each other: checking Autre leaves Opération unchecked.
        click(form, R.id.radioAutre);
        assertTrue(((android.widget.RadioButton) form.findViewById(R.id.radioAutre)).isChecked());
        assertTrue(!((android.widget.RadioButton) form.findViewById(R.id.radioOperation)).isChecked());
    }

    @Test
    public void j52ManageInstructionsOnTheConsignesTab() throws Exception {
        DossierActivity file = open("infirmier", "inf123", "Leila Ben Ali");
        click(file, R.id.btnCons);
        ListView list = file.findViewById(R.id.listMessage);
        assertTrue(rows(list), rows(list).contains("Surveiller la diurese"));
        // edit: long press, Modifier, new text, send, PIN
        row(list, "Surveiller la diurese").findViewById(R.id.description_cons).performLongClick();
        AppHarness.idle();
        row(list, "Surveiller la diurese").findViewById(R.id.btn_modifier).performClick();
        send(file, "Surveiller la diurese toutes les 4 h");
        // The edit goes out only after the PIN: keypad types 1234 and hands the keypad's result
        // back to the file.
        keypad(file, "1234");
        assertEquals("Surveiller la diurese toutes les 4 h", record("consigne", "id", "2").get("details").getAsString());
        until(() -> rows(list).contains("toutes les 4 h"));
        // mark executed
        row(list, "toutes les 4 h").findViewById(R.id.description_cons).performLongClick();
        AppHarness.idle();
        row(list, "toutes les 4 h").findViewById(R.id.btn_executer).performClick();
        AppHarness.idle();
        // Executing stores etat F and the executing user on the same record, id 2.
        assertEquals("F", record("consigne", "id", "2").get("etat").getAsString());
        assertEquals("infirmier", record("consigne", "id", "2").get("userRealise").getAsString());
    }

    @Test
    public void j52AddAndDeleteAnInstructionFromTheCareSheet() throws Exception {
        DossierActivity file = open("infirmier", "inf123", "Amine Trabelsi");
        nurseMenu(file, R.id.item_histo_feuille_soin);
        Activity sheet = next(file);
        // The care sheet's instruction button opens a separate screen, the instruction pop-up.
        click(sheet, R.id.menu_item_consigne);
        Activity pop = next(sheet);
        assertEquals(ConsignePopActivity.class, pop.getClass());
        assertTrue(AppHarness.texts(pop).toString(), AppHarness.texts(pop).toString().contains("Refaire le pansement"));
        send(pop, "Lever au fauteuil");
        keypad(pop, "1234");
        JsonObject added = record("consigne", "details", "Lever au fauteuil");
        assertEquals("24000101", added.get("numeroDossier").getAsString());
        ListView list = pop.findViewById(R.id.listview);
        until(() -> rows(list).contains("Lever au fauteuil"));
        row(list, "Lever au fauteuil").findViewById(R.id.consigne_description).performLongClick();
        AppHarness.idle();
        row(list, "Lever au fauteuil").findViewById(R.id.btnSupprimer).performClick();
        AppHarness.idle();
        // A deleted instruction keeps its record with etat Sp, which is why record still finds it.
        assertEquals("Sp", record("consigne", "details", "Lever au fauteuil").get("etat").getAsString());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = AppHarness.TabletRecorder.class) // the tablet's microphone writes what it records
    public void j53RecordAndSendAnAudioInstruction() throws Exception {
        DossierActivity file = open("infirmier", "inf123", "Leila Ben Ali");
        click(file, R.id.btnCons);
        click(file, R.id.aboutBtn);
        // Arrêter is tapped before any recording. tap returns true because the view exists, yet no
        // player appears.
        assertTrue(AppHarness.tap(file, "Arrêter")); // disabled until a recording starts: nothing happens
        assertFalse(AppHarness.texts(file).contains("Écouter")); // no player for a recording never made
        assertTrue(AppHarness.tap(file, "Enregistrer"));
        Fragment recorder = file.getFragmentManager().findFragmentById(R.id.fragment_container_dossier);
        // The recorder fragment's fileRecorded path is read here, so the uploaded bytes can be
        // compared with the file on disk.
        String recorded = ReflectionHelpers.getField(recorder, "fileRecorded");
        assertTrue(AppHarness.tap(file, "Arrêter"));
        JsonObject stored = record("consigneAudio", "numDoss", "24000102");
        assertEquals("infirmier", stored.get("userName").getAsString());
        // The upload carries the recording Base64-encoded. trim removes whitespace around the
        // stored text before the comparison.
        assertEquals(java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(new File(recorded).toPath())),
                stored.get("audioFileData").getAsString().trim());
        // and listen to it at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded), new ShadowMediaPlayer.MediaInfo(2000, 0));
        click(file, R.id.btnPlay);
        assertEquals("Play", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j54ListenToAndDeleteAnAudioInstruction() throws Exception {
        DossierActivity file = open("infirmier", "inf123", "Amine Trabelsi");
        click(file, R.id.btnCons);
        click(file, R.id.aboutBtn);
        click(file, R.id.btnList);
        assertTrue(AppHarness.texts(file).toString(), AppHarness.texts(file).contains("consigne1.3gp-1"));
        AppHarness.tap(file, "consigne1.3gp-1");
        // The provider gives every source a 2 s length, which covers the URL the player streams
        // from.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        click(file, R.id.btnPlay);
        assertEquals("Play", ShadowToast.getTextOfLatestToast());
        // the player streams the file the clinic server serves for this instruction
        String played = ReflectionHelpers.getField(file.getFragmentManager().findFragmentById(R.id.fragment_content), "fileRecorded");
        assertTrue(played, played.endsWith("/dmi-core/Audio/consigne1.3gp"));
        // The player's URL is opened directly, and its bytes must equal the stored audio data of
        // record 1.
        try (java.io.InputStream in = new java.net.URL(played).openStream()) {
            assertEquals(record("consigneAudio", "id", "1").get("audioFileData").getAsString(),
                    java.util.Base64.getEncoder().encodeToString(in.readAllBytes()));
        }
        click(file, R.id.btnDelete);
        // OUI confirms the delete. The record keeps etat S and the listening user, and the list is
        // rebuilt showing the new state.
        AppHarness.tap(file, "OUI");
        JsonObject stored = record("consigneAudio", "id", "1");
        assertEquals("S", stored.get("etat").getAsString());
        assertEquals("infirmier", stored.get("userecoute").getAsString());
        assertTrue(AppHarness.texts(file).toString(), AppHarness.texts(file).contains("Etat : Supprimée"));
        // the new list takes the place of the first one and of the player
        assertFalse(AppHarness.texts(file).toString(), AppHarness.texts(file).contains("Etat : Non Lu"));
        // Null: the play button is gone, along with the replaced player.
        assertEquals(null, file.findViewById(R.id.btnPlay));
    }

    @Test
    public void j71CreateMyPinOnTheFirstProtectedAction() throws Exception {
        DossierActivity file = open("infirmier2", "inf456", "Leila Ben Ali");
        click(file, R.id.btnCons);
        send(file, "Prise de tension a 20 h");
        // This user has no PIN yet, so the protected send opens PIN creation instead of the
        // keypad.
        Activity add = next(file);
        assertEquals(AjoutPinActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.txtNewCodePIN)).setText("2468");
        ((EditText) add.findViewById(R.id.txtCofCodePIN)).setText("2468");
        click(add, R.id.btnValider);
        assertEquals("2468", record("users", "userName", "infirmier2").get("codePin").getAsString());
        // The instruction is stored only once the creation screen's result is handed back to the
        // file.
        shadowOf(file).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppHarness.idle();
        assertEquals("infirmier2", record("consigne", "details", "Prise de tension a 20 h").get("userCreate").getAsString());
    }

    @Test
    public void j72ConfirmAnInstructionWithMyPin() throws Exception {
        DossierActivity file = open("infirmier", "inf123", "Leila Ben Ali");
        click(file, R.id.btnCons);
        send(file, "Hydratation 1,5 L");
        keypad(file, "1234");
        JsonObject stored = record("consigne", "details", "Hydratation 1,5 L");
        // AF is the state a newly confirmed instruction is stored with.
        assertEquals("AF", stored.get("etat").getAsString());
        assertEquals("24000102", stored.get("numeroDossier").getAsString());
        // J52: the task's date as the server reads it, month counted from 1, at the time it was made
        // (the tablet's clock at the real time, as the whole test took)
        java.text.SimpleDateFormat made = new java.text.SimpleDateFormat("yyyy-M-d'T'H:mm:ss");
        // The stored text has a space after T, which the pattern lacks, so the space is removed
        // first. The single-letter fields accept unpadded month, day and hour. The resulting time
        // must fall within the last minute.
        long at = made.parse(stored.get("heurtache").getAsString().replace("T ", "T")).getTime();
        assertTrue(stored.get("heurtache").getAsString(), at <= System.currentTimeMillis() && at > System.currentTimeMillis() - 60000);
        ListView list = file.findViewById(R.id.listMessage);
        until(() -> rows(list).contains("Hydratation 1,5 L"));
    }

    @Test
    public void threeWrongPinsBlockTheUserAndNothingIsSent() throws Exception {
        DossierActivity file = open("infirmier", "inf123", "Leila Ben Ali");
        click(file, R.id.btnCons);
        send(file, "Jamais envoyee");
        Activity pin = next(file);
        // the keys a person taps: the box shows each digit typed as a dot, so the next 1 is the key's
        for (char c : "1111".toCharArray()) {
            // AppHarness.tap finds each key by its label. The PIN box shows dots, so the digit
            // text appears only on the keys.
            assertTrue(AppHarness.tap(pin, String.valueOf(c)));
        }
        assertEquals("Code PIN incorrect", ShadowToast.getTextOfLatestToast());
        // One wrong PIN leaves two tries.
        assertTrue(AppHarness.texts(pin).contains("2 tentatives restantes!"));
        // Two more wrong four-digit PINs make three, and the third finishes the keypad with
        // RESULT_CANCELED.
        for (char c : "22223333".toCharArray()) {
            pin.findViewById(pin.getResources().getIdentifier("bt_" + c, "id", pin.getPackageName())).performClick();
        }
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
        shadowOf(file).receiveResult(pin.getIntent(), shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        // Once the user is blocked, the same send shows the block toast instead of opening the
        // keypad.
        send(file, "Jamais envoyee");
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Vous êtes bloqué jusqu'à "));
        // until five minutes after the block, not after the epoch
        long end = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").parse(toast.substring(25)).getTime();
        assertTrue(toast, Math.abs(end - System.currentTimeMillis() - 300000) < 120000);
        // No keypad or other screen was started by the blocked send.
        assertEquals(null, shadowOf(file).getNextStartedActivity());
        for (JsonElement e : AppHarness.server().records("consigne")) {
            assertTrue(!e.toString().contains("Jamais envoyee"));
        }
    }

    @Test
    public void aNewPinMustBeFourConfirmedDigits() throws Exception {
        // the PIN creation screen as a protected action opens it for a user without PIN
        Activity add = Robolectric.buildActivity(AjoutPinActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AjoutPinActivity.class).putExtra("userName", "infirmier2").putExtra("codCli", "CLI01")).setup().get();
        // Each row holds the new PIN, its confirmation and the expected message: empty fields, a
        // letter, three digits, and two PINs that differ.
        String[][] tries = {{"", "", "Veuillez remplir tout les champs !"}, {"12a4", "12a4", "Code PIN doit contenir que des chiffres !"},
            {"123", "123", "Code PIN doit contenir 4 chiffre!"}, {"1357", "1358", "Veuillez confirmer le nouveau Code PIN !"}};
        for (String[] t : tries) {
            ((EditText) add.findViewById(R.id.txtNewCodePIN)).setText(t[0]);
            ((EditText) add.findViewById(R.id.txtCofCodePIN)).setText(t[1]);
            click(add, R.id.btnValider);
            assertEquals(t[2], ((TextView) add.findViewById(R.id.textViewMessageUpdatePIN)).getText().toString());
        }
        // None of the tries finished the screen or stored 1357 as this user's PIN on the server.
        assertTrue(!add.isFinishing());
        assertTrue(!record("users", "userName", "infirmier2").get("codePin").getAsString().equals("1357"));
        click(add, R.id.btnAnnuler);
        // Annuler leaves RESULT_CANCELED as the screen's result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
    }

    @Test
    public void aBlocRequestWithoutActIsRefused() throws Exception {
        DossierActivity file = open("infirmier", "inf123", "Leila Ben Ali");
        nurseMenu(file, R.id.item_bloc);
        Spinner bloc = file.findViewById(R.id.spinnerBloc);
        Spinner acte = file.findViewById(R.id.spinnerActe);
        bloc.setSelection(1);
        // No act is picked after the list fills, so the act spinner stays on its first entry.
        until(() -> acte.getCount() > 2);
        ((EditText) file.findViewById(R.id.edtNotes)).setText("Sans acte choisi");
        // The request count before saving shows that no booking is added when no act is picked.
        int before = AppHarness.server().records("reservationBloc").size();
        click(file, R.id.btnEnregistrer);
        ((EditText) AppHarness.dialog().findViewById(R.id.enter_password)).setText("inf123");
        AppHarness.tap(file, "Valider");
        assertEquals("Vous devez saisir l'acte !", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppHarness.server().records("reservationBloc").size());
    }
}
