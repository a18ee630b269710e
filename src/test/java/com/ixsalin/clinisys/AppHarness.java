package com.ixsalin.clinisys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ClinicServer;

/**
 * What the tests and the start share: the clinic server stand-in (one per JVM) with the Firestore
 * stand-in's clinic list pointing at it, and a person's moves on a screen (tap a text, follow the
 * screen it opens, read what shows).
 */
public final class AppHarness {
    private static ClinicServer server;

    private AppHarness() {
    }

    public static synchronized ClinicServer server() {
        if (server == null) {
            server = ClinicServer.start(0);
        }
        FirebaseFirestore.setDocuments("listeCliniquesDMI", server.clinicDocuments());
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on top of the screen, if one shows. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts a person sees: those of the dialog on top, else those of the screen. */
    public static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        Dialog d = dialog();
        collect(d != null ? d.getWindow().getDecorView() : screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Taps the visible view (or list row) that shows this text; false when none shows it. */
    public static boolean tap(Activity screen, String text) {
        Dialog d = dialog();
        View v = find(d != null ? d.getWindow().getDecorView() : screen.getWindow().getDecorView(), text);
        if (v == null) {
            return false;
        }
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            View parent = (View) row.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                idle();
                return true;
            }
        }
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : v).performClick();
        idle();
        return true;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen that this one started last, created as Android would; this one when it started none. */
    public static Activity follow(Activity screen) throws ClassNotFoundException {
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            return screen;
        }
        ComponentName c = next.getComponent();
        Class<? extends Activity> type = Class.forName(c.getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return started;
    }
}
