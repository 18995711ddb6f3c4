/*
 * Launches the manifest's launcher activity under Robolectric, with ServerTest's server running.
 * It then follows up to five started activities, giving each screen up to 100 rounds of
 * main-looper idling and 50 ms sleeps to start the next. Finally it prints the visible texts of
 * the last screen and draws its decor view into a PNG, which NATIVE graphics mode renders as real
 * pixels.
 */
package com.raltafen.dlsecondhospital;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README start command (`mvn test -Dtest=StartApp`): with the server stand-in running, launches the
 * manifest's launcher activity, follows the screens it starts, prints the texts on the last one and
 * saves its picture as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        Activity a = open(StartTest.launcher());
        for (int step = 0; step < 5; step++) {
            Intent next = null;
            // Idling runs only the work already queued on the main thread; the sleep leaves time
            // for work posted later. A screen that starts nothing within these rounds ends the
            // walk.
            for (int i = 0; i < 100 && (next = shadowOf(a).getNextStartedActivity()) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            if (next == null) break;
            a = open(next);
        }
        View root = a.getWindow().getDecorView();
        System.out.println("screen: " + a.getClass().getName());
        print(root);
        // Sized from the decor view as laid out by setup; the picture covers the whole window.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + f.getAbsolutePath());
    }

    static void print(View v) {
        // Hidden views are skipped together with their children, so only text the user would see
        // is printed.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
