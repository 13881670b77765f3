/*
 * Checks that creating the App wires up its parts: CrashHandler becomes the default
 * uncaught-exception handler, mHoinIOT is initialized, and MainService is started. A new activity
 * becomes the one ActivityCollector reports, and the weather_city database file is written to disk
 * in the background.
 */
package com.lanvano.health.android2;

import android.app.Activity;
import android.content.Intent;

import com.android.mltcode.blecorelib.manager.BraceletManager;
import com.lanvano.health.android2.activity.LoginActivity;
import com.lanvano.health.android2.service.MainService;
import com.lanvano.health.android2.utils.ActivityCollector;
import com.lanvano.health.android2.utils.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void onCreateStartsEveryPart() throws Exception {
        final App app = App.getAPP();
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(true, App.mHoinIOT.isInitialized());
        // Only the first started service is checked, and it must be MainService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertSame(screen, ActivityCollector.getActivity());
        // The database is filled asynchronously, so the test polls until the file has a non-zero
        // length.
        Server.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getDatabasePath("weather_city.db").length() > 0;
            }
        });
    }
}
