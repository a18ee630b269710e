/*
 * Robolectric tests of logging in, choosing the floor, changing the password and PIN, ending a
 * session and renewing the token, run through AppHarness against its server. login() wipes the
 * tablet's stored users and pending started screens, so each call begins again from the clinic
 * list and returns the login screen once its work has settled. record() finds a server record by
 * field value so a test can read it or change it, and such changes are put back in finally blocks.
 * drawer() and radio() reach views by their visible text.
 */
package com.ixsalin.clinisys.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixsalin.clinisys.AppHarness;
import com.ixsalin.clinisys.activity.ChangerPassActivity;
import com.ixsalin.clinisys.activity.ClientActivity;
import com.ixsalin.clinisys.activity.LoginActivity;
import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.activity.SelectEtageActivity;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.medecin.activity.ClientMedecinActivity;
import com.ixsalin.clinisys.utils.TokenManager;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J03 log in, J05 choose the floor, J06 change password and PIN, J07 end a session; the login's rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * From the start on a tablet where no one is logged in: the seed clinic, user and password,
     * Connexion; the login screen once it is done.
     */
    private static Activity login(String user, String password) throws Exception {
        // Without stored users the launch shows the clinic list instead of resuming a session.
        new UserDAO(RuntimeEnvironment.getApplication()).deleteAllUser();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before are not followed
        }
        Activity main = AppHarness.launch();
        AppHarness.tap(main, "Clinique des Oliviers");
        Activity login = AppHarness.follow(main);
        AppHarness.type(login, "Utilisateur", user);
        AppHarness.type(login, "Mot de passe", password);
        AppHarness.tap(login, "Connexion");
        // settle waits for the asynchronous login; the caller then reads its toasts and texts, or
        // follows it to the next screen.
        AppHarness.settle(login);
        return login;
    }

    /** The stored record of kind whose field equals value. */
    private static JsonObject record(String kind, String field, String value) {
        // records(kind) is read again on each pass, and the first record whose field equals value
        // as a string is returned.
        for (int i = 0; i < AppHarness.server().records(kind).size(); i++) {
            JsonObject r = AppHarness.server().records(kind).get(i).getAsJsonObject();
            if (value.equals(r.get(field).getAsString())) {
                return r;
            }
        }
        throw new AssertionError("no " + kind + " with " + field + "=" + value);
    }

    /** Picks the item of the screen's side menu that shows this name (as a tap on it does). */
    /** The side menu as a person opens it (☰, its slide then shows its entries), then the entry. */
    private static void drawer(Activity screen, String name) {
        assertTrue(AppHarness.tap(screen, "☰"));
        assertTrue(AppHarness.texts(screen).toString(), AppHarness.tap(screen, name));
    }

    private static RadioButton radio(View v, String text) {
        // The text must match exactly and is not trimmed; the search is depth-first and returns
        // null when nothing matches.
        if (v instanceof RadioButton && text.equals(((RadioButton) v).getText().toString())) {
            return (RadioButton) v;
        }
        // The instanceof test in the loop condition stops leaf views from being treated as groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RadioButton found = radio(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void j03LoginOpensTheNurseFloorChoiceAndTheDoctorPortal() throws Exception {
        Activity login = login("infirmier", "inf123");
        User nurse = new UserDAO(login).getUserActive();
        assertEquals("Infirmier", nurse.getGrp());
        // a nurse with no floor yet: the patient list sends her on to choose one
        assertEquals("", nurse.getEtage());
        assertEquals(SelectEtageActivity.class, AppHarness.next(login).getClass());

        // a doctor with the PORTAIL_MEDECIN access is sent to the portal
        assertEquals(ClientMedecinActivity.class.getName(),
                shadowOf(login("medecin", "med123")).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordBlockedAccountAndUnknownUserAreRefused() throws Exception {
        // token login (authentificationWeb=true): the access control's own message
        login("surveillant", "faux");
        assertEquals("Nom d'utilisateur ou mot de passe incorrect", ShadowToast.getTextOfLatestToast());

        // older login: the Authentification servlet decides
        JsonObject jwt = record("params", "id", "authentificationWeb");
        // Switches the server's setting to the older login; finally puts "true" back so later
        // logins use the token again.
        jwt.addProperty("valeur", "false");
        try {
            // After one wrong password the older login reports two attempts left.
            assertTrue(AppHarness.texts(login("administrateur", "faux")).contains("Il vous reste 2 tentative(s)"));
            assertTrue(AppHarness.texts(login("bloque", "blo123")).contains("Compte bloqué"));
            assertTrue(AppHarness.texts(login("personne", "x")).contains("Utilisateur ou mot de passe incorrect"));
            assertEquals(ClientActivity.class, AppHarness.follow(login("surveillant", "sur123")).getClass());
            // a setting with no value at all: the older login too
            jwt.remove("valeur");
            assertEquals(ClientActivity.class, AppHarness.follow(login("surveillant", "sur123")).getClass());
        } finally {
            jwt.addProperty("valeur", "true");
        }

        // the access control out of reach: the login stops waiting and says so
        // (the next test starts from the seed records again)
        record("params", "id", "urlAuthentificationWeb").addProperty("valeur", "http://127.0.0.1:9");
        // Both authentication URLs, internal and external, now point at a local port; they are not
        // put back in this test.
        record("params", "id", "urlAuthentificationWebExterne").addProperty("valeur", "http://127.0.0.1:9");
        login("surveillant", "sur123");
        assertEquals("Impossible de se connecter au serveur !", ShadowToast.getTextOfLatestToast());
        // The waiting dialog must be closed once the failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j04TryTheDemo() throws Exception {
        // demoTablet puts the harness in demo mode; finally clears Config.isAppDemoInstalled so
        // later tests run normally.
        AppHarness.demoTablet();
        try {
            // off the network the login says so, and still lets the user change clinic
            Activity main = AppHarness.launch();
            // The Wi-Fi is marked disconnected after the launch and before its next screen is
            // followed, so that screen finds no network.
            shadowOf(((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
            Activity offline = AppHarness.follow(main);
            AppHarness.settle(offline);
            assertTrue(AppHarness.texts(offline).toString(), AppHarness.texts(offline).contains("Vérifiez votre connexion internet !"));
            assertTrue(AppHarness.tap(offline, "Changer de clinique"));
            assertEquals(MainActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());

            // the launcher's start puts the tablet back on the clinic's Wi-Fi
            Activity login = AppHarness.follow(AppHarness.launch());
            assertEquals(LoginActivity.class, login.getClass());
            AppHarness.settle(login);
            Activity list = AppHarness.follow(login);
            assertEquals(ClientActivity.class, list.getClass());
            // The demo logs in as admin with Config.codeCliMock as the client code, with no
            // credentials typed.
            assertEquals("admin", new UserDAO(list).getUserActive().getUserName());
            assertEquals(Config.codeCliMock, new UserDAO(list).getUserActive().getCodeCli());
        } finally {
            Config.isAppDemoInstalled = false;
        }
    }

    @Test
    public void aNurseOffTheClinicNetworkIsRefused() throws Exception {
        AppHarness.server();
        List<Map<String, Object>> docs = AppHarness.server().clinicDocuments();
        // Only the first clinic document is changed: both of its local URLs now point at a local
        // port.
        docs.get(0).put("urlLocal", "http://127.0.0.1:9");
        docs.get(0).put("urlLocalNew", "http://127.0.0.1:9");
        // The altered documents are published under the listeCliniquesDMI collection that the
        // clinic list reads.
        FirebaseFirestore.setDocuments("listeCliniquesDMI", docs);
        // the list as the clinic directory now gives it (opened twice: the first opening loads it)
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHarness.idle();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.idle();
        AppHarness.tap(main, "Clinique des Oliviers");
        Activity login = AppHarness.follow(main);
        AppHarness.type(login, "Utilisateur", "infirmier");
        AppHarness.type(login, "Mot de passe", "inf123");
        AppHarness.tap(login, "Connexion");
        AppHarness.settle(login);
        // With the clinic's local addresses out of reach, the login shows this refusal.
        assertTrue(AppHarness.texts(login).toString(),
                AppHarness.texts(login).contains("Vous n'êtes pas autorisé à vous connecter"));
    }

    @Test
    public void j05ChooseTheFloorShowsItsPatients() throws Exception {
        // The login screen leads to the list, and the list starts the floor screen.
        Activity floors = AppHarness.follow(AppHarness.follow(login("infirmier", "inf123")));
        assertTrue(AppHarness.texts(floors).containsAll(java.util.Arrays.asList("Chirurgie", "Reanimation")));
        radio(floors.getWindow().getDecorView(), "Reanimation").performClick();
        AppHarness.tap(floors, "Valider");
        Activity list = AppHarness.follow(floors);
        assertEquals(ClientActivity.class, list.getClass());
        // Picking Reanimation stores floor E2 for the active user.
        assertEquals("E2", new UserDAO(list).getUserActive().getEtage());
        String shown = AppHarness.texts(list).toString();
        // Only that floor's patients are listed: Youssef is shown and Amine is not.
        assertTrue(shown, shown.contains("Youssef") && !shown.contains("Amine"));
    }

    @Test
    public void withNoFloorListedTheFloorScreenOffersNoValider() throws Exception {
        // records returns the server's live array; a deep copy is kept so finally can refill it.
        JsonArray etages = AppHarness.server().records("etage");
        JsonArray seed = etages.deepCopy();
        // The array is emptied in place, one element at a time, so the server serves an empty
        // floor list.
        while (etages.size() > 0) {
            etages.remove(0);
        }
        try {
            Activity floors = AppHarness.follow(AppHarness.follow(login("infirmier", "inf123")));
            assertEquals(SelectEtageActivity.class, floors.getClass());
            // the list loaded (Fermer shows), empty: nothing to validate
            assertTrue(AppHarness.texts(floors).toString(), AppHarness.texts(floors).contains("Fermer"));
            assertFalse(AppHarness.texts(floors).toString(), AppHarness.texts(floors).contains("Valider"));
        } finally {
            etages.addAll(seed);
        }
    }

    @Test
    public void changingTheFloorAsksForASupervisorWhenTheClinicSaysSo() throws Exception {
        JsonObject auth = record("paramdmi", "code", "AuthSelectEtageAndroid");
        // An empty value for AuthSelectEtageAndroid makes the floor change ask for a supervisor;
        // finally restores "O".
        auth.addProperty("valeur", "");
        try {
            Activity floors = AppHarness.follow(AppHarness.follow(login("infirmier", "inf123")));
            radio(floors.getWindow().getDecorView(), "Chirurgie").performClick();
            AppHarness.tap(floors, "Valider");
            // The nurse's own credentials do not authorise a floor change.
            AppHarness.type(floors, "Utilisateur", "infirmier");
            AppHarness.type(floors, "Mot de passe", "inf123");
            AppHarness.tap(floors, "Valider");
            assertEquals("Vous n'avez pas l'autorisation !", ShadowToast.getTextOfLatestToast());

            // Valider asks for the supervisor's credentials again after the refusal.
            AppHarness.tap(floors, "Valider");
            AppHarness.type(floors, "Utilisateur", "surveillant");
            AppHarness.type(floors, "Mot de passe", "sur123");
            AppHarness.tap(floors, "Valider");
            assertEquals(ClientActivity.class, AppHarness.follow(floors).getClass());
            // Chirurgie stores floor E1 once the supervisor has approved.
            assertEquals("E1", new UserDAO(floors).getUserActive().getEtage());
        } finally {
            auth.addProperty("valeur", "O");
        }
    }

    @Test
    public void j06ChangePasswordAndPin() throws Exception {
        // The changes go to the server record of surveillant2, which no other test in this file
        // logs in as.
        Activity list = AppHarness.follow(login("surveillant2", "sur456"));
        drawer(list, "Changer le mot de passe");
        Activity change = AppHarness.follow(list);
        assertEquals(ChangerPassActivity.class, change.getClass());
        AppHarness.type(change, "Ancien mot de passe", "sur456");
        AppHarness.type(change, "Nouveau mot de passe", "sur789");
        AppHarness.type(change, "Confirmer le mot de passe", "sur789");
        AppHarness.type(change, "Ancien code PIN", "5678");
        AppHarness.type(change, "Nouveau code PIN", "2468");
        AppHarness.type(change, "Confirmer le code PIN", "2468");
        AppHarness.tap(change, "Valider");
        assertTrue(AppHarness.texts(change).contains("Opération effectuée avec succés !"));
        JsonObject stored = record("users", "userName", "surveillant2");
        assertEquals("sur789", stored.get("passWord").getAsString());
        assertEquals("2468", stored.get("codePin").getAsString());
        // The tablet's stored user gets the new password as well as the server.
        assertEquals("sur789", new UserDAO(change).getUserActive().getPassWord());

        // A wrong old PIN is refused with a message and changes nothing.
        AppHarness.type(change, "Ancien code PIN", "0000");
        AppHarness.type(change, "Nouveau code PIN", "1357");
        AppHarness.type(change, "Confirmer le code PIN", "1357");
        AppHarness.tap(change, "Valider");
        assertTrue(AppHarness.texts(change).contains("Ancien Code PIN Incorrect !"));
    }

    @Test
    public void j07EndASessionFromTheDrawer() throws Exception {
        // change clinic: the user stays stored but inactive, and tapping the clinic resumes the session
        Activity list = AppHarness.follow(login("surveillant", "sur123"));
        drawer(list, "Changer de clinique");
        Activity main = AppHarness.follow(list);
        assertEquals(MainActivity.class, main.getClass());
        // The single stored user is kept but marked inactive; tapping the clinic resumes the
        // session without a new login.
        assertFalse(new UserDAO(list).getAllUser().get(0).getActive());
        AppHarness.tap(main, "Clinique des Oliviers");
        list = AppHarness.follow(main);
        assertEquals(ClientActivity.class, list.getClass());

        // log out: this clinic's user and the tokens go, the clinic's login opens
        drawer(list, "Déconnexion");
        Activity login = AppHarness.follow(list);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(AppHarness.texts(login).contains("Clinique des Oliviers"));
        // Logging out removes this clinic's user, so no stored users remain.
        assertEquals(0, new UserDAO(list).getAllUser().size());
        assertEquals(null, TokenManager.getTOKEN());

        // disconnect the tablet: every stored user goes, back to the clinic list
        AppHarness.type(login, "Utilisateur", "surveillant");
        AppHarness.type(login, "Mot de passe", "sur123");
        AppHarness.tap(login, "Connexion");
        AppHarness.settle(login);
        list = AppHarness.follow(login);
        drawer(list, "Déconnecter la tablette");
        assertEquals(MainActivity.class, AppHarness.follow(list).getClass());
        assertEquals(0, new UserDAO(list).getAllUser().size());
    }

    @Test
    public void anExpiredOrUnverifiedTokenIsRenewedBeforeTheCall() throws Exception {
        AppHarness.follow(login("surveillant", "sur123"));
        // The token lifetime is read through reflection, set to -60 seconds to issue a token that
        // has already expired, then put back.
        long lifetime = ReflectionHelpers.getField(AppHarness.server(), "jwtSeconds");
        ReflectionHelpers.setField(AppHarness.server(), "jwtSeconds", -60L);
        String expired = AppHarness.server().jwt("surveillant");
        ReflectionHelpers.setField(AppHarness.server(), "jwtSeconds", lifetime);
        TokenManager.saveTOKEN(expired);

        // GetAuthentification is called directly; it must notice the expired token and get a new
        // one before calling.
        assertEquals("Surveillant", DossierSoinWSService.GetAuthentification("surveillant", "sur123").getGrp());
        assertFalse(expired.equals(TokenManager.getTOKEN()));

        // a token whose signature the server's key doesn't verify is not sent either
        String token = TokenManager.getTOKEN();
        // Keeps the header and payload up to the last dot and replaces only the signature segment.
        String forged = token.substring(0, token.lastIndexOf('.') + 1) + "AAAA";
        TokenManager.saveTOKEN(forged);
        assertEquals("Surveillant", DossierSoinWSService.GetAuthentification("surveillant", "sur123").getGrp());
        assertFalse(forged.equals(TokenManager.getTOKEN()));
    }
}
