/*
 * Robolectric tests of the start screen. They cover picking a clinic from its list, and where a
 * saved session, a stored user or demo mode sends the first started activity. Each test builds its
 * state through AppHarness (login, server, demoTablet) before launch. It then reads the next
 * started activity with follow or with the shadow's getNextStartedActivity. The demo test changes
 * the static Config.isAppDemoInstalled and restores it in a finally block; the other tests expect
 * it to be false.
 */
package com.ixsalin.clinisys.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixsalin.clinisys.AppHarness;
import com.ixsalin.clinisys.activity.ClientActivity;
import com.ixsalin.clinisys.activity.LoginActivity;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.activity.ClientMedecinActivity;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J01 choose a clinic, J02 resume the session; the rules of the clinic list. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void j01ChooseAClinicOpensItsLogin() throws Exception {
        Activity main = AppHarness.launch();
        assertTrue(AppHarness.texts(main).contains("Clinique des Oliviers"));
        AppHarness.tap(main, "Clinique des Oliviers");
        // follow gives the activity that main started after the tap, so the login screen must also
        // show the chosen clinic's name.
        Activity login = AppHarness.follow(main);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(AppHarness.texts(login).contains("Clinique des Oliviers"));
    }

    @Test
    public void j02ResumeForwardsTheNurseToHerPatientList() throws Exception {
        // Logging in before launch leaves a session that the start screen must resume, skipping
        // both the clinic list and the login.
        AppHarness.login("infirmier", "inf123");
        assertEquals(ClientActivity.class, AppHarness.follow(AppHarness.launch()).getClass());
    }

    @Test
    public void j02ResumeForwardsTheDoctorToThePortal() throws Exception {
        AppHarness.login("medecin", "med123");
        assertEquals(ClientMedecinActivity.class, AppHarness.follow(AppHarness.launch()).getClass());
    }

    @Test
    public void aStoredUserSkipsLoginAndTheSeparatorRowDoesNothing() throws Exception {
        AppHarness.server();
        User stored = new User();
        stored.setUserName("infirmier");
        stored.setCodeCli("CLI01");
        stored.setActive(false);
        new UserDAO(org.robolectric.RuntimeEnvironment.getApplication()).addUser(stored);

        Activity main = AppHarness.launch();
        // tap returns true, so the row exists; no activity starts, so the header row does not act
        // as a clinic.
        assertTrue(AppHarness.tap(main, "Autres Cliniques:"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // The stored user is inactive, yet tapping its clinic must still open the patient list
        // directly.
        AppHarness.tap(main, "Clinique des Oliviers");
        assertEquals(ClientActivity.class, AppHarness.follow(main).getClass());
    }

    @Test
    public void aDemoTabletWithAnotherClinicsUserOpensOnlyTheDemoLogin() throws Exception {
        AppHarness.server();
        User stored = new User();
        stored.setUserName("infirmier");
        stored.setCodeCli("CLI01");
        stored.setActive(true);
        new UserDAO(org.robolectric.RuntimeEnvironment.getApplication()).addUser(stored);
        // Demo mode is set after the CLI01 user is stored, so the start screen must ignore that
        // user.
        AppHarness.demoTablet();
        try {
            Activity main = AppHarness.launch();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(Config.codeCliMock, next.getStringExtra("codCli"));
            // Exactly one activity is started: the demo clinic's login, keyed by
            // Config.codeCliMock, not CLI01's patient list.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            // This static flag is shared with later tests in the same run, so it is reset even
            // when an assertion fails.
            Config.isAppDemoInstalled = false;
        }
    }
}
