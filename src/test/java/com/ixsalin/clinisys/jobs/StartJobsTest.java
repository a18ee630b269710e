package com.ixsalin.clinisys.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixsalin.clinisys.AppHarness;
import com.ixsalin.clinisys.activity.ClientActivity;
import com.ixsalin.clinisys.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J01 choose a clinic, J03 log in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void j01ChooseAClinicOpensItsLogin() throws Exception {
        Activity main = AppHarness.launch();
        assertTrue(AppHarness.texts(main).contains("Clinique des Oliviers"));
        AppHarness.tap(main, "Clinique des Oliviers");
        Activity login = AppHarness.follow(main);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(AppHarness.texts(login).contains("Clinique des Oliviers"));
    }

    @Test
    public void j03LoginOpensThePatientList() throws Exception {
        assertEquals(ClientActivity.class, AppHarness.login("infirmier", "inf123").getClass());
    }
}
