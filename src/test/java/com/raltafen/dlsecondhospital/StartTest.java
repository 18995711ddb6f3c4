/*
 * Shared launch helpers plus the first-run test. launcher() resolves the manifest's launch intent,
 * open() builds and fully sets up whichever activity an intent names, and next() takes the intent
 * an activity started. Chaining them walks the app from screen to screen: open an intent, read
 * what it started, open that.
 */
package com.raltafen.dlsecondhospital;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raltafen.dlsecondhospital.activity.LoginActivity;
import com.raltafen.dlsecondhospital.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A1: the manifest's launcher on a first run shows the welcome pages; skip opens log in for good. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Intent launcher() {
        Context c = RuntimeEnvironment.getApplication();
        // The package manager answers with the activity that the manifest marks as the launcher;
        // with none, it returns null and open would fail on it.
        return c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The activity class is loaded by the name in the intent's component, so only explicit
        // intents work here; setup() runs create, start and resume before the activity is
        // returned.
        return (T) Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    @Test
    public void firstRunShowsWelcomeAndSkipOpensLogin() throws Exception {
        Activity init = open(launcher());
        Intent welcome = next(init);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        Activity w = open(welcome);
        ServerTest.click(w.findViewById(R.id.ll_welcome_skip));
        assertEquals(LoginActivity.class.getName(), next(w).getComponent().getClassName());
        // Read straight from the "setting" preferences, the same file and key that
        // SignInTest.saveLogin writes; this is the flag the next launch checks.
        assertEquals("false", RuntimeEnvironment.getApplication()
                .getSharedPreferences("setting", Context.MODE_PRIVATE).getString("isfirst", null));

        // the next start goes straight to log in
        assertEquals(LoginActivity.class.getName(), next(open(launcher())).getComponent().getClassName());
    }
}
