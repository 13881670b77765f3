package com.lanvano.health.android2;

import android.net.Uri;
import android.os.Looper;

import com.lanvano.health.server.AppServer;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in at the app's server_url and waits for what runs in the background. */
public class Server {

    public static AppServer start() throws Exception {
        return new AppServer(Uri.parse(App.getAPP().getString(R.string.server_url)).getPort());
    }

    /** Runs the main looper for a while, for an answer that changes nothing on screen. */
    public static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
