package com.ixsalin.clinisys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's start for a person, not a test (`./start` runs it): the clinic server stand-in, then the
 * launcher MainActivity under Robolectric. After each step it prints the texts on screen and the toasts
 * shown, and writes target/screenshots/start-N.png. The steps come from -Dstart.taps="step;step;…":
 * "field=value" types into the field with that hint; "Back", "Home" and "Reopen" (the app's icon),
 * "long:TEXT", "swipe:TEXT", "pull", "scan:CODE", "notification:TEXT", "file:NAME" (the file chooser's
 * pick) and "setting:CODE=VALUE" (a clinic parameter on the server) are a person's other moves,
 * "tablet:lab NUMDOSS" another tablet's, "push:KEY=VALUE,…" a tapped push notice's and "tablet:demo"
 * (first) a demo tablet's host; any other step taps the view or list row
 * showing that text ("TEXT#N": the Nth of several), waits while a progress dialog shows, then follows the
 * screen it opens (through screens that forward at once). A popup menu, a spinner's entries or an
 * autocomplete field's suggestions show as a list (printed and drawn alone): the next step taps an entry
 * by its text. As on Android, the screens form a stack: the one under a new screen stops, and when a
 * screen finishes the one under it comes back, with the result it asked for. Services the app starts run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppHarness.TabletRecorder.class)
public class Start {
    /** The app's screens, the one in front last; the stopped ones; the running services. */
    private final List<Activity> screens = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        // the clinic's tablet has granted the app the permissions its manifest asks (camera, microphone…)
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // the tablet's player plays what it is given (Robolectric's plays only what it is told the length of)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        String[] taps = System.getProperty("start.taps", "").split(";");
        if (taps[0].trim().equals("tablet:demo")) {
            System.out.println("> a demo tablet: the demo launcher is installed, the clinic directory lists the demo clinic");
            AppHarness.demoTablet();
            taps[0] = "";
        }
        Activity screen = AppHarness.launch();
        // the launcher may forward at once (a user still logged in, a demo tablet), and that screen too
        for (Activity shown; (shown = front(AppHarness.next(screen))) != null && shown != screen; ) {
            screen = shown;
        }
        show(screen, 0);
        boolean home = false;
        Activity last = screen;
        int step = 0;
        for (String tap : taps) {
            String word = tap.trim();
            if (word.isEmpty()) {
                continue;
            }
            if (word.startsWith("tablet:demo")) {
                System.out.println("a demo tablet is set up before the app starts: \"tablet:demo\" first");
                break;
            } else if (word.equals("Reopen")) {
                System.out.println("> reopen the app (its icon)");
                if (screens.isEmpty()) {
                    screen = AppHarness.launch(); // a new launcher, as once the app has closed
                } else if (home) {
                    start(screen); // the app's task comes back to the front
                }
                home = false;
            } else if (word.startsWith("push:")) {
                System.out.println("> tap a push notice with the data " + word.substring(5).trim() + ": Android starts the launcher");
                screen = AppHarness.launch(word.substring(5).trim().split(","));
                home = false;
            } else if ((home || screens.isEmpty()) && !word.startsWith("notification:") && !word.startsWith("setting:")
                    && !word.startsWith("tablet:")) {
                System.out.println("the app is not on screen: \"Reopen\", \"notification:TEXT\" or \"push:KEY=VALUE\" first");
                break;
            } else if (word.startsWith("setting:") && word.indexOf('=') > 8) {
                String code = word.substring(8, word.indexOf('=')).trim();
                String value = word.substring(word.indexOf('=') + 1).trim();
                System.out.println("> the clinic's setting " + code + " = " + value + " (on the server)");
                if (AppHarness.setting(code, value) == null) {
                    System.out.println("the server has no setting " + code);
                    break;
                }
                continue;
            } else if (word.startsWith("tablet:lab ")) {
                String numDoss = word.substring(11).trim();
                System.out.println("> another tablet (a nurse's) asks a lab exam for the file " + numDoss + ", without its doctor's accord");
                int posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
                if (!AppHarness.askLab(numDoss)) {
                    System.out.println("the server has no file " + numDoss);
                    break;
                }
                // the notice comes on the service's socket thread, a moment later
                for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                        && shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size() == posted; ) {
                    AppHarness.idle();
                }
                continue;
            } else if (word.equals("Home")) {
                System.out.println("> home");
                stop(screen);
                runServices();
                home = true;
                System.out.println("== (the home screen: the app stays in the background)");
                toasts();
                continue;
            } else if (word.equals("Back")) {
                System.out.println("> back");
                AppHarness.back(screen);
            } else if (word.equals("pull")) {
                System.out.println("> pull to refresh");
                if (!AppHarness.pull(screen)) {
                    System.out.println("nothing on screen refreshes when pulled");
                    break;
                }
            } else if (word.startsWith("long:") || word.startsWith("swipe:")) {
                boolean isLong = word.startsWith("long:");
                String text = word.substring(word.indexOf(':') + 1).trim();
                System.out.println(isLong ? "> long press \"" + text + "\"" : "> swipe \"" + text + "\"");
                if (isLong ? !AppHarness.longPress(screen, text) : !AppHarness.swipe(screen, text)) {
                    System.out.println("nothing on screen shows \"" + text + "\"" + (isLong ? " and answers a long press" : " in a swiping row"));
                    break;
                }
            } else if (word.startsWith("scan:")) {
                System.out.println("> scan \"" + word.substring(5).trim() + "\"");
                if (!AppHarness.scan(screen, word.substring(5).trim())) {
                    System.out.println("no scanner reads on screen");
                    break;
                }
            } else if (word.startsWith("file:")) {
                System.out.println("> the file chooser: pick \"" + word.substring(5).trim() + "\"");
                if (!AppHarness.pickFile(screen, word.substring(5).trim())) {
                    System.out.println("no file chooser is open, or the tablet has no file \"" + word.substring(5).trim() + "\"");
                    break;
                }
            } else if (word.startsWith("notification:")) {
                System.out.println("> tap the notification \"" + word.substring(13).trim() + "\"");
                if (!AppHarness.notification(word.substring(13).trim())) {
                    System.out.println("no notification shows \"" + word.substring(13).trim() + "\"");
                    for (android.app.Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                        System.out.println("  the tray shows: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                                + " / " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
                    }
                    break;
                }
                home = false;
            } else if (tap.indexOf('=') > 0) {
                int eq = tap.indexOf('=');
                System.out.println("> type \"" + tap.substring(eq + 1) + "\" in [" + tap.substring(0, eq).trim() + "]");
                if (!AppHarness.type(screen, tap.substring(0, eq).trim(), tap.substring(eq + 1))) {
                    System.out.println("no field on screen shows \"" + tap.substring(0, eq).trim() + "\"");
                    break;
                }
                if (AppHarness.dropDown(screen) != null) { // the field's suggestions
                    show(screen, ++step);
                }
                continue;
            } else {
                System.out.println("> tap \"" + word + "\"");
                if (!AppHarness.tap(screen, word)) {
                    System.out.println("nothing on screen shows \"" + word + "\"");
                    break;
                }
            }
            last = screen != null ? screen : last;
            screen = front(AppHarness.next(last));
            if (screen == null) {
                System.out.println("== (the home screen: the app closed)");
                toasts();
            } else {
                show(screen, ++step);
            }
        }
    }

    /**
     * The screen in front once this one shows: a new screen goes on the stack and the one under it
     * stops; a finished screen leaves, and the one under it starts again and gets the result it asked
     * for (and may open another at once). The services the app started run. Null once no screen is left.
     */
    private Activity front(Activity shown) throws Exception {
        if (!screens.contains(shown) && !shown.isDestroyed()) {
            if (!screens.isEmpty()) {
                stop(screens.get(screens.size() - 1));
            }
            screens.add(shown);
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity done = screens.get(i);
            if (!done.isFinishing()) {
                continue;
            }
            boolean inFront = i == screens.size() - 1;
            screens.remove(i);
            Activity under = i > 0 ? screens.get(i - 1) : null;
            (stopped.remove(done) ? controller(done) : controller(done).pause().stop()).destroy();
            boolean back = inFront && under != null && stopped.remove(under);
            if (back) {
                controller(under).restart();
            }
            // as Android does, the result comes after onStart and before onResume
            if (under != null && askedResult(done)) {
                shadowOf(under).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            if (back) {
                controller(under).resume().topActivityResumed(true);
            }
            if (under != null && inFront) {
                AppHarness.idle();
                Activity more = AppHarness.next(under);
                if (more != under) {
                    return front(more);
                }
            }
            i = screens.size();
        }
        runServices();
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /** The services the app started (from a screen that showed or left) run, as Android runs them. */
    private void runServices() throws ClassNotFoundException {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().startsWith("com.ixsalin.")) {
                ServiceController<? extends Service> service = services.get(started.getComponent());
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create();
                    services.put(started.getComponent(), service);
                }
                service.withIntent(started).startCommand(0, services.size());
                AppHarness.idle();
            }
        }
    }

    /** Whether the screen was started with startActivityForResult (by a screen or one of its fragments). */
    private static boolean askedResult(Activity screen) {
        Map<Intent.FilterComparison, Object> asked = ReflectionHelpers.getField(Shadow.extract(
                ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(), "getInstrumentation")), "intentRequestCodeMap");
        Object target = asked.get(new Intent.FilterComparison(screen.getIntent()));
        return target != null && ReflectionHelpers.<Integer>getField(target, "requestCode") >= 0;
    }

    private static ActivityController<? extends Activity> controller(Activity screen) {
        return ReflectionHelpers.getField(shadowOf(screen), "controller");
    }

    /** The screen leaves the front (another covers it, or the home screen): paused, then stopped. */
    private void stop(Activity screen) {
        if (!screen.isFinishing() && stopped.add(screen)) {
            controller(screen).pause().stop();
            AppHarness.idle();
        }
    }

    /** The stopped screen comes back to the front: restarted, then resumed. */
    private void start(Activity screen) {
        if (stopped.remove(screen)) {
            controller(screen).restart().resume().topActivityResumed(true);
            AppHarness.idle();
        }
    }

    /** The toasts shown since the last step. */
    private void toasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toastsSeen)), "text"));
        }
    }

    private void show(Activity screen, int step) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName()
                + (AppHarness.dropDown(screen) != null ? " (list)" : AppHarness.dialog() != null ? " (dialog)" : ""));
        for (String text : AppHarness.texts(screen)) {
            System.out.println("  " + text);
        }
        toasts();
        View root = AppHarness.top(screen);
        root.jumpDrawablesToCurrentState(); // a box just ticked drawn ticked, not as its animation starts
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/start-" + step + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [screenshot " + file + "]");
    }
}
