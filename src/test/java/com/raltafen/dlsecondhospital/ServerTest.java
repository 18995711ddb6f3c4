package com.raltafen.dlsecondhospital;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubserver.HospitalServer;

/** Base of the job tests: the server stand-in runs in-process and the app points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected HospitalServer server;

    @Before
    public void startServer() throws Exception {
        CacheActivityManager.activityList.clear();
        // the receivers that earlier tests' screens left registered would hear this test's messages
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        GlobalInfo.init();
        server = new HospitalServer();
        GlobalInfo.setLocalPort(server.start(0));
    }

    @After
    public void stopServer() throws InterruptedException {
        // asyncs still polling give up, so none of them reaches into the next test
        GlobalInfo.HttpThread = false;
        Thread.sleep(600);
        server.stop();
    }

    /** Runs the main looper until the condition holds (the asyncs poll their reply every 500 ms). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the next screen that the activity starts and returns its intent. */
    protected static Intent next(Activity a) throws InterruptedException {
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        return got[0];
    }

    /**
     * Taps a view as a person can: only one that is shown, with a width and a height above 0 (on the
     * screen or in a scrolling parent). The wait lets Utils.isNotFastDoubleClick pass the tap.
     */
    static void click(View v) throws InterruptedException {
        tappable(v);
        v.performClick();
    }

    /** The row at position (flat, headers counted) of a list or grid, as laid out on the screen. */
    static View shownRow(AdapterView<?> lv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        if (row == null) throw new AssertionError("row " + position + " not on the screen");
        return row;
    }

    /** Taps the row at position (flat, headers counted) of a list or grid on the screen. */
    static void item(AdapterView<?> lv, int position) throws InterruptedException {
        View row = shownRow(lv, position);
        tappable(row);
        lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
    }

    private static void tappable(View v) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) {
            throw new AssertionError("can't be tapped: " + describe(v) + " shown=" + v.isShown()
                    + " size=" + v.getWidth() + "x" + v.getHeight());
        }
        Thread.sleep(600);
    }

    private static String describe(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName();
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
