package com.ixsalin.clinisys.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.ixsalin.clinisys.AppHarness;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.ClientActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.activity.NotificationService;
import com.ixsalin.clinisys.activity.SelectEtageActivity;
import com.ixsalin.clinisys.service.Bloc;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Consigne;
import com.ixsalin.clinisys.service.ExamenComplementaire;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.ReservationBLOC;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J69–J70 real-time notifications, J73 the update notice. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /** The notification service the screen started, run as Android runs a started service. */
    static NotificationService service(Activity screen) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the screen starts no service", started);
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        NotificationService s = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1).get();
        AppHarness.idle();
        return s;
    }

    /** The screen the last one started, set up as Android does, then left (paused) as a person opens another screen. */
    static Activity leave(Activity from) throws Exception {
        BlocConsignePinJobsTest.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        while (!next.getComponent().getClassName().startsWith("com.ixsalin.")) {
            next = shadowOf(from).getNextStartedActivity(); // a library's own screen (permission request)
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        AppHarness.idle();
        c.pause();
        return c.get();
    }

    /** The nurse's patient list (floor E1), as the floor screen opens it. */
    static Activity nurseLeavesHerList() throws Exception {
        Activity login = AppHarness.login("infirmier", "inf123");
        // the floor screen, once the login has forwarded to it (at once, or later on a busy machine)
        Activity floors = login instanceof SelectEtageActivity ? login : BlocConsignePinJobsTest.next(login);
        BlocConsignePinJobsTest.until(() -> AppHarness.texts(floors).contains("Chirurgie"));
        AppHarness.tap(floors, "Valider");
        return leave(floors);
    }

    static List<Notification> posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** Another tablet adds an instruction for this file, as its instruction screen sends it. */
    static String instruction(String numDoss) {
        WebServiceMedecinEventsService.Connection(AppHarness.server().baseUrl());
        Consigne c = new Consigne();
        c.setType("C");
        c.setHeurtache("10:00");
        c.setDetails("Surveiller la glycemie");
        c.setUserCreate("medecin");
        c.setNumeroDossier(numDoss);
        c.setCodeMedecin("M01");
        c.setEtat("NR");
        return WebServiceMedecinEventsService.CreatePlanificationTacheInfirmiereForTablette(c);
    }

    /** The last posted notification with this title, or null. */
    static Notification titled(String title) {
        Notification found = null;
        for (Notification n : posted()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                found = n;
            }
        }
        return found;
    }

    @Test
    public void j69AnInstructionForMyPatientOpensItsFileOnTheInstructionsTab() throws Exception {
        Activity list = nurseLeavesHerList();
        service(list);
        // the doctor's tablet adds an instruction for Leila Ben Ali (the same web service call as its own screen)
        assertEquals("true", instruction("24000102"));
        BlocConsignePinJobsTest.until(() -> opening("consigne") != null);
        Notification n = posted().get(posted().size() - 1);
        assertEquals("Leila Ben Ali (102)", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Consigne: Surveiller la glycemie", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DossierActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("consigne", open.getStringExtra("mode"));
        assertEquals("24000102", open.getStringExtra("numDoss"));
        // then one for Hela Sassi: each notice opens its own patient's file
        assertEquals("true", instruction("24000105"));
        BlocConsignePinJobsTest.until(() -> titled("Hela Sassi (103)") != null);
        assertEquals("24000105", shadowOf(titled("Hela Sassi (103)").contentIntent).getSavedIntent().getStringExtra("numDoss"));
        assertEquals("24000102", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("numDoss"));
        // a tap opens Leila's file on its instructions, no file having been opened since login
        DossierActivity file = Robolectric.buildActivity(DossierActivity.class, open).setup().get();
        AppHarness.idle();
        assertTrue(DossierActivity.fragment instanceof com.ixsalin.clinisys.fragment.ConsigneFragment);
        assertEquals(android.view.View.VISIBLE, file.findViewById(R.id.msgLayout).getVisibility());
    }

    /** The last notification that opens the patient file in this mode, or null. */
    static Intent opening(String mode) {
        Intent found = null;
        for (Notification n : posted()) {
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            if (mode.equals(open.getStringExtra("mode"))) {
                found = open;
            }
        }
        return found;
    }

    @Test
    public void j69ABlocRequestForAPatientOfMyFloorOpensTheBlocTab() throws Exception {
        service(nurseLeavesHerList());
        // a tablet of the floor files a bloc request for Amine Trabelsi (as the bloc tab's form sends it)
        WebServiceMedecinEventsService.Connection(AppHarness.server().baseUrl());
        Medecin surgeon = new Medecin();
        surgeon.setCodMed("M01");
        Client patient = new Client();
        patient.setNumDoss("24000101");
        ExamenComplementaire exam = new ExamenComplementaire();
        exam.setCodeMedecin(surgeon);
        exam.setNumeroDossier(patient);
        exam.setNumDoss("24000101");
        exam.setCodeInfirmier("infirmier2");
        exam.setObservation("Cholecystite");
        exam.setEtage("");
        Bloc bloc = new Bloc();
        bloc.setCodBloc("B1");
        ReservationBLOC request = new ReservationBLOC();
        request.setCodeActe("CHOL");
        request.setCodeMedecinChirurgien(surgeon);
        request.setDatePropose("2026-12-20T00:00:00");
        request.setMedecinRea("");
        request.setObservation("Cholecystite");
        request.setNumBloc(bloc);
        request.setExam(exam);
        WebServiceMedecinEventsService.CreateDemandeBloc(request);
        BlocConsignePinJobsTest.until(() -> opening("transfertBlocPlanning") != null);
        assertEquals("24000101", opening("transfertBlocPlanning").getStringExtra("numDoss"));
    }

    @Test
    public void j69j73AFileUnknownHereOrLeftEmptyRaisesNothingAndTheStoreHasNoUpdateByDefault() throws Exception {
        service(nurseLeavesHerList());
        instruction("99999999"); // no such patient, here nor on the server
        instruction(""); // the harmless slip: the file number left empty
        instruction("24000101"); // sent last on the same socket: once it shows, the two above were handled
        BlocConsignePinJobsTest.until(() -> opening("consigne") != null
                && "24000101".equals(opening("consigne").getStringExtra("numDoss")));
        for (Notification n : posted()) {
            String numDoss = shadowOf(n.contentIntent).getSavedIntent().getStringExtra("numDoss");
            assertFalse(numDoss, "99999999".equals(numDoss) || "".equals(numDoss));
        }
        assertFalse(ShadowToast.showedToast(UPDATE));
    }

    @Test
    public void j70ALabRequestAwaitingMyAccordAlertsMe() throws Exception {
        Activity main = AppHarness.launch();
        AppHarness.tap(main, "Clinique des Oliviers");
        Activity login = AppHarness.follow(main);
        AppHarness.type(login, "Utilisateur", "medecin");
        AppHarness.type(login, "Mot de passe", "med123");
        AppHarness.tap(login, "Connexion");
        service(leave(login));
        // a nurse's tablet asks a lab exam for Dr M01's patient, without verbal accord
        assertTrue(AppHarness.askLab("24000101"));
        String title = "Nouvelle demande Laboratoire à accorder ! ";
        // the accord's notice comes on the STOMP thread; the lab event's waits for the main thread, so it can't replace it
        Notification n = titled(title);
        for (long end = System.currentTimeMillis() + 60000; n == null && System.currentTimeMillis() < end; n = titled(title)) {
            Thread.sleep(50);
        }
        assertNotNull(n);
        assertEquals("Numéro dossier : 24000101", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // as it says, the request awaits his accord (his Accords list it, J12)
        assertTrue(WebServiceMedecinEventsService.GetListNonAccorderByCodMedFromVue("M01").stream()
                .anyMatch(d -> "24000101".equals(d.getNumdoss()) && "GLY".equals(d.getDesignation())));
    }

    /** The Play Store as the app-update library's own fake serves it: what the test set, else no update. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowPlayStore {
        static FakeAppUpdateManager store;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return store;
        }
    }

    static final String UPDATE = "Une nouvelle mise à jour est actuellement disponible sur play store ";

    @Test
    @Config(shadows = ShadowPlayStore.class, instrumentedPackages = "com.google.android.play.core.appupdate")
    public void j73ANewerVersionOnThePlayStoreIsAnnounced() throws Exception {
        ShadowPlayStore.store = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        ShadowPlayStore.store.setUpdateAvailable(99);
        nurseLeavesHerList();
        assertTrue(ShadowToast.showedToast(UPDATE));
    }
}
