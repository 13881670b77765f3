/*
 * Robolectric tests that drive the settings screen by clicking its rows and buttons and reading
 * the next intent the screen started. The first test also checks the logout path: the saved
 * auto-login flag and the user id are reset, and every open screen is finishing. The second test
 * checks that a broadcast of the finish-all action also finishes a paused screen, once the main
 * looper has run.
 */
package com.lanvano.health.android2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvano.health.android2.R;
import com.lanvano.health.android2.entity.UserBean;
import com.mltcode.commcenter.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Clicks the row and returns the class name of the activity the click started.
     * getNextStartedActivity takes the intent off the queue, so each call sees the next start in
     * turn. A click that starts nothing gives a null intent and a NullPointerException here.
     */
    static String opened(Activity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndExitLogsOut() {
        // A second screen is built first so the test can show that logout finishes screens other
        // than settings as well.
        Activity other = Robolectric.buildActivity(AlldayHeartActivity.class).setup().get();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("1.0.0.9", ((TextView) activity.findViewById(R.id.version_tv)).getText().toString());
        assertEquals(AboutActivity.class.getName(), opened(activity, R.id.about_rl));
        assertEquals(AccountBindActivity.class.getName(), opened(activity, R.id.account_binding_rl));
        activity.findViewById(R.id.update_pwd_rl).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetOrUpdatePasswordActivity.class.getName(), update.getComponent().getClassName());
        // The password screen opened from settings is expected to start without the FLAG_NAME
        // extra.
        assertFalse(update.hasExtra(SetOrUpdatePasswordActivity.FLAG_NAME));

        // Seeds the auto-login flag and a non-default user id, so the later checks show that
        // logout reset them. The read at the end defaults to true, so the key must be stored as
        // false; removing it would fail.
        SPUtils.setBooleanValue(activity, "auto_login", true);
        UserBean.getInstance().userid = "42";
        activity.findViewById(R.id.exit_btn).performClick();
        // Exit only shows a confirmation dialog; the logout runs when its OK button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.getSharedPreferences(SPUtils.NAME, Context.MODE_PRIVATE).getBoolean("auto_login", true));
        assertEquals("0", UserBean.getInstance().userid);
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void finishAllBroadcastReachesPausedScreens() {
        // setup().pause() leaves the screen paused, to show that its finish-all receiver still
        // gets the broadcast outside the resumed state.
        Activity paused = Robolectric.buildActivity(AlldayHeartActivity.class).setup().pause().get();
        paused.sendBroadcast(new Intent("ferace_action_finish_all_activity"));
        // The broadcast is delivered through the main looper, so the looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paused.isFinishing());
    }
}
