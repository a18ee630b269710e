package com.ixsalin.clinisys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixsalin.clinisys.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start for a person, not a test (`./start` runs it): the clinic server stand-in, then the
 * launcher MainActivity under Robolectric. After each step it prints the texts on screen and writes
 * target/screenshots/start-N.png. The steps come from -Dstart.taps="text;text;…": each taps the view
 * or list row showing that text, then follows the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        AppHarness.server();
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.idle();
        show(screen, 0);
        int step = 0;
        for (String tap : System.getProperty("start.taps", "").split(";")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            System.out.println("> tap \"" + tap.trim() + "\"");
            if (!AppHarness.tap(screen, tap.trim())) {
                System.out.println("nothing on screen shows \"" + tap.trim() + "\"");
                break;
            }
            screen = AppHarness.follow(screen);
            show(screen, ++step);
        }
    }

    private static void show(Activity screen, int step) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName()
                + (AppHarness.dialog() != null ? " (dialog)" : ""));
        for (String text : AppHarness.texts(screen)) {
            System.out.println("  " + text);
        }
        View root = AppHarness.dialog() != null ? AppHarness.dialog().getWindow().getDecorView()
                : screen.getWindow().getDecorView();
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
