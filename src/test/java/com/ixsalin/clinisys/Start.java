package com.ixsalin.clinisys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start for a person, not a test (`./start` runs it): the clinic server stand-in, then the
 * launcher MainActivity under Robolectric. After each step it prints the texts on screen and writes
 * target/screenshots/start-N.png. The steps come from -Dstart.taps="step;step;…": "field=value" types
 * into the field with that hint; any other step taps the view or list row showing that text, waits
 * while a progress dialog shows, then follows the screen it opens (through screens that forward at once).
 * A popup menu, a spinner's entries or an autocomplete field's suggestions show as a list (printed and
 * drawn alone): the next step taps an entry by its text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        Activity screen = AppHarness.launch();
        show(screen, 0);
        int step = 0;
        for (String tap : System.getProperty("start.taps", "").split(";")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            int eq = tap.indexOf('=');
            if (eq > 0) {
                System.out.println("> type \"" + tap.substring(eq + 1) + "\" in [" + tap.substring(0, eq).trim() + "]");
                if (!AppHarness.type(screen, tap.substring(0, eq).trim(), tap.substring(eq + 1))) {
                    System.out.println("no field on screen shows \"" + tap.substring(0, eq).trim() + "\"");
                    break;
                }
                if (AppHarness.dropDown(screen) != null) { // the field's suggestions
                    show(screen, ++step);
                }
                continue;
            }
            System.out.println("> tap \"" + tap.trim() + "\"");
            if (!AppHarness.tap(screen, tap.trim())) {
                System.out.println("nothing on screen shows \"" + tap.trim() + "\"");
                break;
            }
            screen = AppHarness.next(screen);
            show(screen, ++step);
        }
    }

    private static void show(Activity screen, int step) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName()
                + (AppHarness.dropDown(screen) != null ? " (list)" : AppHarness.dialog() != null ? " (dialog)" : ""));
        for (String text : AppHarness.texts(screen)) {
            System.out.println("  " + text);
        }
        View root = AppHarness.top(screen);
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
