package com.lanvano.health.android2.update;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvano.health.android2.App;
import com.lanvano.health.android2.R;
import com.lanvano.health.android2.Server;
import com.lanvano.health.android2.activity.SettingsActivity;
import com.lanvano.health.android2.database.Settings;
import com.lanvano.health.android2.utils.DateUtils;
import com.lanvano.health.server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    @After
    public void forget() {
        // getAppUpdater returns a shared object whose isNeedUpdate flag would otherwise carry a
        // pending update into later tests.
        AppUpdater.getAppUpdater().isNeedUpdate = false;
    }

    @Test
    public void checkUpdateOffersANewerVersionAndInstallsIt() throws Exception {
        // The server is stopped in the finally block so that a failing assertion does not leave it
        // running.
        AppServer server = Server.start();
        try {
            final App app = App.getAPP();
            server.publishApp(app.getPackageName(), "1.0.0.9", new byte[10]);
            final Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            activity.findViewById(R.id.check_update_rl).performClick();
            // The answer arrives asynchronously, so the test polls a condition with Server.waitFor
            // instead of checking right after the click.
            Server.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return app.getString(R.string.already_latest_version).equals(ShadowToast.getTextOfLatestToast());
                }
            });
            // A completed check stores today's date, in DateUtils' format, under
            // key_last_check_upgrade in the bracelet settings.
            assertEquals(DateUtils.getSystemDataATime(), Settings.bracelet().getString("key_last_check_upgrade", ""));

            byte[] apk = new byte[2048];
            Arrays.fill(apk, (byte) 7);
            server.publishApp(app.getPackageName(), "1.0.1.0", apk);
            activity.findViewById(R.id.check_update_rl).performClick();
            Server.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != null;
                }
            });
            assertEquals("1.0.1.0", AppUpdater.getAppUpdater().newVersion);
            // A settings screen opened after the newer version was found must show both versions
            // and the red dot. The label and dot therefore come from the updater's state, not from
            // the click.
            Activity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            assertEquals(app.getString(R.string.version, "1.0.0.9", "1.0.1.0"),
                    ((TextView) reopened.findViewById(R.id.version_tv)).getText().toString());
            assertEquals(View.VISIBLE, reopened.findViewById(R.id.red_iv).getVisibility());

            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
            final ShadowActivity shadow = shadowOf(activity);
            // Accepting the dialog first asks for a result with request code 666. Once the test
            // grants install permission and returns RESULT_OK, the download and the install intent
            // follow.
            ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
            assertEquals(666, ask.requestCode);
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            shadow.receiveResult(ask.intent, Activity.RESULT_OK, null);
            final Intent[] install = new Intent[1];
            Server.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    install[0] = shadow.getNextStartedActivity();
                    return install[0] != null && Intent.ACTION_VIEW.equals(install[0].getAction());
                }
            });
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The install intent's data is a file path, and that file's bytes must equal the
            // published APK exactly.
            File file = new File(install[0].getData().getPath());
            assertTrue(file.exists());
            assertArrayEquals(apk, java.nio.file.Files.readAllBytes(file.toPath()));
        } finally {
            server.stop();
        }
    }
}
