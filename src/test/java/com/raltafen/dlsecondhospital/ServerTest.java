package com.raltafen.dlsecondhospital;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.HospitalServer;

/** Base of the job tests: the server stand-in runs in-process and the app points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected HospitalServer server;

    @Before
    public void startServer() throws Exception {
        CacheActivityManager.activityList.clear();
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

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
