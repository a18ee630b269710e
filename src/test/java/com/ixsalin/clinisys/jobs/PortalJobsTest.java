/*
 * Drives the doctor portal end to end under Robolectric, asserting on visible texts, toasts,
 * started intents and the records held by the harness's server. Every test starts from portal(),
 * which goes through the clinic chooser and the login screen and returns the
 * ClientMedecinActivity. Most tests then put off the survey prompt with later(); the survey tests
 * answer it instead. All waiting goes through until(), which idles the harness for a bounded
 * number of rounds rather than sleeping, so asynchronous requests can settle before assertions
 * read the server. Several tests edit server records, settings or a static field of
 * ClientMedecinActivity before logging in, and those edits decide what the screens then show.
 */
package com.ixsalin.clinisys.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.google.gson.JsonElement;
import com.ixsalin.clinisys.AppHarness;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.medecin.activity.ClientMedecinActivity;
import com.ixsalin.clinisys.medecin.activity.DetailActualiteActivity;
import com.ixsalin.clinisys.medecin.activity.DetailBordereauActivity;
import com.ixsalin.clinisys.medecin.activity.DetailBordereauPDFActivity;
import com.ixsalin.clinisys.medecin.activity.MessageGroupeActivity;
import com.ixsalin.clinisys.medecin.activity.MessagerieActivity;
import com.ixsalin.clinisys.medecin.activity.MessagerieListUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** The doctor portal: J60 news, J61 survey, J62 statements, J63 extracts, J64 RIB, J65-J67 messaging, J68 push notices. */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {

    /**
     * Checks the condition and idles the harness between checks, stopping silently after 60
     * rounds. Callers assert afterwards, so a condition that never holds surfaces as an assertion
     * failure instead of a hang.
     */
    private static void until(BooleanSupplier done) {
        // The condition is tested before each idle, so one that already holds costs no idling.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            AppHarness.idle();
        }
    }

    /**
     * Waits for the label to appear, then taps it. The failure message lists every text on the
     * screen, so a missing label shows what was there instead. It returns the same activity so
     * calls can chain, as in tap(tab(portal, id), "Ok").
     */
    private static Activity tap(Activity screen, String text) {
        until(() -> AppHarness.texts(screen).contains(text));
        assertTrue(text + " not on " + AppHarness.texts(screen), AppHarness.tap(screen, text));
        return screen;
    }

    /**
     * A missing text yields false instead of failing, which leaves the report to the caller's
     * assertTrue. The check is made again after the wait because until may have stopped at its
     * round limit with the condition still false.
     */
    private static boolean shows(Activity screen, String text) {
        until(() -> AppHarness.texts(screen).contains(text));
        return AppHarness.texts(screen).contains(text);
    }

    /** The portal as a doctor reaches it: clinic, login; the survey prompt put off when it shows. */
    static Activity portal(String user, String password) throws ClassNotFoundException {
        // AppHarness.follow is given the screen after a tap and, as its uses here show, returns
        // the activity that tap started; here that is the login screen.
        Activity login = AppHarness.follow(tap(AppHarness.launch(), "Clinique des Oliviers"));
        AppHarness.type(login, "Utilisateur", user);
        AppHarness.type(login, "Mot de passe", password);
        tap(login, "Connexion");
        // Login answers asynchronously, so the portal's start intent may not exist yet; next() is
        // called only after the intent has been queued.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity portal = AppHarness.next(login);
        // Confirms the credentials were accepted, rather than the login screen staying up.
        assertEquals(ClientMedecinActivity.class, portal.getClass());
        return portal;
    }

    /**
     * Puts the survey prompt off for tests that do not exercise the survey.
     */
    private static Activity later(Activity portal) {
        return tap(portal, "Me rappeler plus tard");
    }

    /**
     * Clicks the tab through the static bottom_navigation view rather than through the given
     * activity. The single idle lets the tab's content attach before callers tap its dialog.
     */
    private static Activity tab(Activity portal, int id) {
        ClientMedecinActivity.bottom_navigation.findViewById(id).performClick();
        AppHarness.idle();
        return portal;
    }

    /**
     * Scans the records of one kind and returns the first whose field, read as a string, equals
     * the value. Records without the field are skipped, and null means no match, which is the
     * value the until conditions wait to see change.
     */
    private static JsonElement stored(String kind, String field, String value) {
        for (JsonElement r : AppHarness.server().records(kind)) {
            if (r.getAsJsonObject().has(field) && value.equals(r.getAsJsonObject().get(field).getAsString())) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void j60ReadTheNewsAndOpenOne() throws Exception {
        Activity portal = later(portal("medecin", "med123"));
        assertTrue(shows(portal, "Planning de garde de janvier publie"));
        // The detail screen must repeat the headline shown in the list, proving the tapped item
        // was passed on.
        Activity detail = AppHarness.follow(tap(portal, "Garde"));
        assertEquals(DetailActualiteActivity.class, detail.getClass());
        assertTrue(AppHarness.texts(detail).toString(), AppHarness.texts(detail).contains("Planning de garde de janvier publie"));
    }

    @Test
    public void j62ConsultAFeeStatementItsDetailAndPdf() throws Exception {
        // a cheque statement with no signature flag yet
        com.google.gson.JsonObject unsigned = AppHarness.server().records("bordereau").get(0).getAsJsonObject().deepCopy();
        // The copy gets its own number and loses its signature flag, so the server holds one
        // signed and one unsigned statement for the badge and list checks to tell apart.
        unsigned.addProperty("numBord", "BD002");
        unsigned.remove("chqSignee");
        AppHarness.server().records("bordereau").add(unsigned);
        Activity portal = later(portal("medecin", "med123"));
        // The statements tab opens with a dialog that "Ok" closes before the list can be read.
        tap(tab(portal, R.id.bordereaux), "Ok");
        // the badge counts the statements whose cheque is signed and not yet collected
        assertEquals("1", ((android.widget.TextView) portal.findViewById(R.id.badge_text_view)).getText().toString());
        // the clinic shows signed cheques only
        assertTrue(shows(portal, "N° Bordereau : BD001"));
        assertFalse(AppHarness.texts(portal).contains("N° Bordereau : BD002"));
        Activity detail = AppHarness.follow(tap(portal, "N° Bordereau : BD001"));
        assertEquals(DetailBordereauActivity.class, detail.getClass());
        assertTrue(shows(detail, "Patient : Honoraires Ben Ali"));
        detail.findViewById(R.id.linearLayout_pdf).performClick();
        // getNextStartedActivity takes the intent the PDF row started; the serialized Bord it
        // carries must be the statement that was opened.
        Intent pdf = shadowOf(detail).getNextStartedActivity();
        assertEquals("BD001", ((com.ixsalin.clinisys.medecin.model.Bord) pdf.getSerializableExtra("bord")).getNumBord());
        assertEquals(DetailBordereauPDFActivity.class.getName(), pdf.getComponent().getClassName());
    }

    @Test
    public void j63ConsultAccountExtracts() throws Exception {
        Activity portal = later(portal("medecin", "med123"));
        // The extracts tab opens with a reminder, which this button dismisses for good.
        tap(tab(portal, R.id.extrait), "Ne me rappelle plus");
        // A second dialog may or may not follow. The wait ends when no dialog is up or when
        // tapping "Annuler" succeeds, because AppHarness.tap reports whether it found the label.
        until(() -> AppHarness.dialog() == null || AppHarness.tap(portal, "Annuler"));
        assertTrue(shows(portal, "Total : 500"));
        assertTrue(AppHarness.texts(portal).contains("Nom et Prénom : Leila Ben Ali"));
        // on first view the tab's filter holds too: Amine's statement is only pending
        assertFalse(AppHarness.texts(portal).toString(), AppHarness.texts(portal).contains("Nom et Prénom : Amine Trabelsi"));
        // The pending filter changes the total from 500 to 750 and brings in the statement that
        // was filtered out.
        tap(portal, "En attente");
        assertTrue(shows(portal, "Total : 750"));
        assertTrue(AppHarness.texts(portal).contains("Nom et Prénom : Amine Trabelsi"));
        System.out.println("J63 " + AppHarness.texts(portal));
    }

    @Test
    public void j64RegisterMyRib() throws Exception {
        Activity portal = later(portal("medecin", "med123"));
        // Here "Ok" on the tab's prompt leads to the RIB dialog, whose title the next line waits
        // for.
        tap(tab(portal, R.id.extrait), "Ok");
        until(() -> AppHarness.texts(portal).contains("Ajout RIB :"));
        // an empty or short RIB is refused and the dialog stays
        tap(portal, "OK");
        assertEquals("Veuillez saisir le RIB ! ", ShadowToast.getTextOfLatestToast());
        // 19 digits, one fewer than the 20 accepted later, so the value is refused with the
        // validity toast and the dialog stays open.
        AppHarness.type(portal, "RIB", "0800601234567890123");
        tap(portal, "OK");
        assertEquals("Veuillez saisir un RIB valide ! ", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHarness.texts(portal).contains("Ajout RIB :"));
        // After both refusals the doctor's stored RIB is still the empty string.
        assertEquals("", stored("medecin", "codMed", "M01").getAsJsonObject().get("rib").getAsString());
        // The field is located by the text it now holds, the refused 19-digit entry, and is
        // replaced with 20 digits.
        AppHarness.type(portal, "0800601234567890123", "08006012345678901234");
        tap(portal, "OK");
        until(() -> "08006012345678901234".equals(stored("medecin", "codMed", "M01").getAsJsonObject().get("rib").getAsString()));
        assertEquals("08006012345678901234", stored("medecin", "codMed", "M01").getAsJsonObject().get("rib").getAsString());
    }

    @Test
    public void j65ChatInAGroupAndOneToOne() throws Exception {
        Activity portal = later(portal("medecin", "med123"));
        portal.findViewById(R.id.floatingActionButton).performClick();
        Activity list = AppHarness.follow(portal);
        assertEquals(MessagerieListUserActivity.class, list.getClass());
        Activity chat = AppHarness.follow(tap(list, "Equipe chirurgie"));
        assertEquals(MessageGroupeActivity.class, chat.getClass());
        assertTrue(shows(chat, "Patient Trabelsi pret pour le bloc"));
        // Baseline taken before this chat sends anything; it is compared with the count after the
        // seen label has updated.
        long dispatchers = volleyDispatchers();
        AppHarness.type(chat, "Message", "Bloc a 14h");
        chat.findViewById(R.id.btnSend).performClick();
        until(() -> stored("messageGroupe", "message", "Bloc a 14h") != null);
        // The post must land in group 1, the team chat that was tapped.
        assertEquals("1", stored("messageGroupe", "message", "Bloc a 14h").getAsJsonObject().get("idGrp").getAsString());
        // a new post is unseen by the others
        assertEquals("false", stored("groupUser", "userName", "admin").getAsJsonObject().get("vue").getAsString());
        // Dr Salma Khelifi reads it while the chat is open: the next poll says so, and its requests
        // start no new threads
        stored("groupUser", "userName", "medecin2").getAsJsonObject().addProperty("vue", true);
        // The server-side flag is the only change made, so the label can update only through the
        // chat's own polling.
        TextView seen = chat.findViewById(R.id.txtVue);
        until(() -> seen.getText().toString().equals("\u2713 Vu par Dr Salma Khelifi"));
        assertEquals("\u2713 Vu par Dr Salma Khelifi", seen.getText().toString());
        assertEquals(dispatchers, volleyDispatchers());

        // one-to-one with a colleague: the first message opens the conversation
        Activity direct = AppHarness.follow(tap(list, "Dr Salma Khelifi"));
        AppHarness.type(direct, "Message", "Bonjour Salma");
        direct.findViewById(R.id.btnSend).performClick();
        until(() -> stored("messageGroupe", "message", "Bonjour Salma") != null);
        // The first message's group id must lead to a group record named after the colleague,
        // which shows that sending created the conversation.
        String idGrp = stored("messageGroupe", "message", "Bonjour Salma").getAsJsonObject().get("idGrp").getAsString();
        assertEquals("Dr Salma Khelifi", stored("groupe", "id", idGrp).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void j66CreateAChatGroup() throws Exception {
        Activity portal = later(portal("medecin", "med123"));
        portal.findViewById(R.id.floatingActionButton).performClick();
        Activity list = AppHarness.follow(portal);
        Activity chat = AppHarness.follow(tap(list, "Dr Salma Khelifi"));
        // The manager sheet opens over the chat; "Ajouter" opens the users' list, and picking a
        // user closes it.
        chat.findViewById(R.id.btnGroupeManager).performClick();
        AppHarness.idle();
        tap(chat, "Ajouter");
        tap(chat, "Dr Demo");
        // the members' sheet is on top again once the users' list has closed
        assertTrue(AppHarness.type(chat, "Nom du groupe", "Staff bloc"));
        tap(chat, "Enregistrer");
        until(() -> stored("groupe", "name", "Staff bloc") != null);
        // count compares idGrp as a string, so the new group's id is read as a string too.
        String id = stored("groupe", "name", "Staff bloc").getAsJsonObject().get("id").getAsString();
        // The new group must end with three memberships, and the admin's row must be among the
        // stored records.
        until(() -> stored("groupUser", "userName", "admin") != null && count("groupUser", "idGrp", id) == 3);
        assertEquals(3, count("groupUser", "idGrp", id));

        // an existing group's members change: Dr Hedi Jaziri joins Equipe chirurgie
        Activity team = AppHarness.follow(tap(list, "Equipe chirurgie"));
        team.findViewById(R.id.btnGroupeManager).performClick();
        AppHarness.idle();
        tap(team, "Ajouter");
        tap(team, "Dr Hedi Jaziri");
        tap(team, "Enregistrer");
        // The one added doctor must bring group 1's memberships to four.
        until(() -> count("groupUser", "idGrp", "1") == 4);
        assertEquals(4, count("groupUser", "idGrp", "1"));
    }

    @Test
    public void aGroupNeedsANameAndAThirdMember() throws Exception {
        Activity portal = later(portal("medecin2", "med456"));
        portal.findViewById(R.id.floatingActionButton).performClick();
        Activity chat = AppHarness.follow(tap(AppHarness.follow(portal), "Dr Demo"));
        chat.findViewById(R.id.btnGroupeManager).performClick();
        AppHarness.idle();
        // Group count before any save; comparing it at the end shows the failed save wrote
        // nothing.
        int groups = AppHarness.server().records("groupe").size();
        tap(chat, "Enregistrer");
        // Validation runs in order: the name first, then the members, and only then the request.
        assertEquals("Veuillez saisir le nom du groupe !", ShadowToast.getTextOfLatestToast());
        AppHarness.type(chat, "Nom du groupe", "Garde");
        tap(chat, "Enregistrer");
        assertEquals("Vous devez ajouter au moins un utilisateur !", ShadowToast.getTextOfLatestToast());
        // a third member, but the server out of reach: the sheet says so and stays open
        tap(chat, "Ajouter");
        tap(chat, "Dr Hedi Jaziri");
        // Points the activity's private IPClinique field at a port where nothing answers, so the
        // save request fails and its error toast is shown.
        ReflectionHelpers.setField(chat, "IPClinique", "http://127.0.0.1:9");
        tap(chat, "Enregistrer");
        assertEquals("Une erreur est survenue !", ShadowToast.getTextOfLatestToast());
        assertEquals(groups, AppHarness.server().records("groupe").size());
    }

    @Test
    public void aNewsPushOpensTheNewsTabAndNoExtraKeepsIt() throws Exception {
        later(portal("medecin", "med123"));
        // A new portal built with the notification extra "actualite" must select the news tab.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ClientMedecinActivity.class).putExtra("notification", "actualite");
        Robolectric.buildActivity(ClientMedecinActivity.class, push).setup();
        assertEquals(R.id.actualite, ClientMedecinActivity.bottom_navigation.getSelectedItemId());
        // A portal built without extras must also leave news selected.
        Robolectric.buildActivity(ClientMedecinActivity.class).setup();
        assertEquals(R.id.actualite, ClientMedecinActivity.bottom_navigation.getSelectedItemId());
    }

    /** The live threads that carry Volley's requests. */
    private static long volleyDispatchers() {
        // Counts, in a single snapshot of all live threads, those that are Volley
        // NetworkDispatcher instances; threads that start or end meanwhile are not reflected.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * Unlike stored, there is no has() check, so every record of that kind must carry the field.
     * Each record whose field equals the value adds one, so three memberships give 3.
     */
    private static int count(String kind, String field, String value) {
        int n = 0;
        for (JsonElement r : AppHarness.server().records(kind)) {
            n += value.equals(r.getAsJsonObject().get(field).getAsString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void j61AnswerTheSatisfactionSurvey() throws Exception {
        // The admin account is offered the survey, and "Oui" accepts it instead of putting it off.
        Activity portal = tap(portal("admin", "123"), "Oui");
        tap(portal, "Commencer");
        tap(portal, "Satisfait");
        tap(portal, "SUIVANT");
        tap(portal, "Neutre");
        tap(portal, "ENVOYER");
        until(() -> stored("satisfaction", "idUser", "admin") != null);
        // The two records are found by different fields: the one with idRepSatisf 2 must belong to
        // question 2, and the one with idReponse 1 to question 1.
        assertEquals("2", stored("satisfaction", "idRepSatisf", "2").getAsJsonObject().get("idQuestion").getAsString());
        assertEquals("1", stored("satisfaction", "idReponse", "1").getAsJsonObject().get("idQuestion").getAsString());
        // Once the survey is sent, its tab item leaves the bottom menu, so findItem returns null.
        until(() -> ClientMedecinActivity.bottom_navigation.getMenu().findItem(R.id.satisfaction) == null);
        assertEquals(null, ClientMedecinActivity.bottom_navigation.getMenu().findItem(R.id.satisfaction));
    }

    @Test
    public void aSurveyThemeLeftHalfAnsweredIsSentOnceCompleted() throws Exception {
        // the operating theatre's theme asks a second question
        AppHarness.server().records("theme").get(1).getAsJsonObject().getAsJsonArray("questionCollection").add(
                com.google.gson.JsonParser.parseString("{\"idQuestion\":\"3\",\"designation\":\"Proprete des salles\","
                        + "\"typeReponse\":{\"designation\":\"CheckBox\"},\"questionCollection\":[],"
                        + "\"reponseCollection\":[{\"idReponse\":\"3\",\"designation\":\"Propre\",\"checked\":false}]}"));
        Activity portal = tap(portal("admin", "123"), "Oui");
        tap(portal, "Commencer");
        tap(portal, "Satisfait");
        tap(portal, "SUIVANT");
        tap(portal, "Neutre");
        tap(portal, "ENVOYER");
        // Sending is refused while any question lacks an answer, so nothing is stored until
        // "Propre" is ticked.
        assertEquals("Vous devez sélectionner une réponse pour chaque question s'il vous plaît !", ShadowToast.getTextOfLatestToast());
        tap(portal, "Propre");
        tap(portal, "ENVOYER");
        until(() -> stored("satisfaction", "idQuestion", "3") != null);
        assertEquals("3", stored("satisfaction", "idQuestion", "3").getAsJsonObject().get("idReponse").getAsString());
    }

    @Test
    public void j67MessageTheAdministration() throws Exception {
        // the clinic turns the colleagues' messaging off: the portal's Messagerie is the administration's
        AppHarness.setting("Menu_Messagerie", "0");
        ClientMedecinActivity.paramMenuMessagerieIsActif = false; // as the app's process starts (an earlier test's portal set it)
        Activity portal = later(portal("medecin", "med123"));
        // This tap does not wait, so the label must already be on the portal when later() returns.
        assertTrue(AppHarness.tap(portal, "Messagerie"));
        Activity messages = AppHarness.follow(portal);
        assertEquals(MessagerieActivity.class, messages.getClass());
        assertTrue(shows(messages, "Bienvenue sur le portail"));
        AppHarness.type(messages, "Message", "Demande de badge");
        // button1 is the administration screen's send button.
        messages.findViewById(R.id.button1).performClick();
        until(() -> stored("messageAdmin", "message", "Demande de badge") != null);
        // The message is stored under the logged-in doctor's user name.
        assertEquals("medecin", stored("messageAdmin", "message", "Demande de badge").getAsJsonObject().get("userName").getAsString());
        assertTrue(shows(messages, "Demande de badge"));
    }

    @Test
    public void j68APushNoticeOpensTheStatementsTab() throws Exception {
        later(portal("medecin", "med123"));
        // the app in the background: Android starts its launcher with the notice's data as extras
        Activity opened = AppHarness.follow(AppHarness.launch("notification=bordereaux"));
        assertEquals(ClientMedecinActivity.class, opened.getClass());
        assertEquals(R.id.bordereaux, ClientMedecinActivity.bottom_navigation.getSelectedItemId());
        until(() -> AppHarness.texts(opened).contains("Votre bordereau est disponible"));
        // The fragment tagged "4" must be visible, which confirms that the statements content is
        // shown and not only that the menu item is selected.
        assertTrue(((ClientMedecinActivity) opened).getSupportFragmentManager().findFragmentByTag("4").isVisible());
    }
}
