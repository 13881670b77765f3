/*
 * Robolectric tests of SetOrUpdatePasswordActivity in its register, update, forget and third-party
 * modes, run against a local AppServer that is started before and stopped after each test. Each
 * test opens the screen with an account and code in the Intent, fills the old, new and repeat
 * fields through confirm, and then reads the toast or waits for the activity to finish. It then
 * checks the password stored on the server. The UserBean singleton is destroyed after each test.
 */
package com.lanvano.health.android2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.lanvano.health.android2.App;
import com.lanvano.health.android2.R;
import com.lanvano.health.android2.Server;
import com.lanvano.health.android2.entity.UserBean;
import com.lanvano.health.server.AppServer;
import com.mltcode.commcenter.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetOrUpdatePasswordActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = Server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        UserBean.getInstance().destory();
    }

    private static Activity open(int flag, String account) {
        Intent intent = new Intent(App.getAPP(), SetOrUpdatePasswordActivity.class).putExtra("account", account).putExtra("code", "1234");
        // A flag of 0 means the FLAG_NAME extra is left out, so the activity's default mode
        // applies; any other flag is put into the Intent.
        return Robolectric.buildActivity(SetOrUpdatePasswordActivity.class, flag == 0 ? intent : intent.putExtra(SetOrUpdatePasswordActivity.FLAG_NAME, flag)).setup().get();
    }

    /** Fills the three fields, confirms and gives the toast shown at once (null if none). */
    private static String confirm(Activity activity, String old, String first, String second) {
        // Clears earlier toasts, so a null result means this click showed none.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.old_pwd_et)).setText(old);
        ((EditText) activity.findViewById(R.id.first_pwd_et)).setText(first);
        ((EditText) activity.findViewById(R.id.second_pwd_et)).setText(second);
        activity.findViewById(R.id.confirm_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitForFinish(final Activity activity) throws Exception {
        Server.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void registerStopsAtTheFirstBrokenRuleThenCreatesTheAccount() throws Exception {
        Activity activity = open(SetOrUpdatePasswordActivity.FLAG_REGISTER_PWD, "13800000001");
        // Each call breaks exactly one rule, in check order. An empty new password fails first
        // even with the repeat filled. Next comes the length of the new password (5 characters is
        // too short, 6 passes), then an empty repeat, then the length of the repeat, then a
        // mismatch.
        assertEquals(activity.getString(R.string.please_empty_pwd), confirm(activity, "", "", "123456"));
        assertEquals(activity.getString(R.string.pwd_length_err), confirm(activity, "", "12345", ""));
        assertEquals(activity.getString(R.string.please_confirm_pwd), confirm(activity, "", "123456", ""));
        assertEquals(activity.getString(R.string.pwd_length_err), confirm(activity, "", "123456", "12345"));
        assertEquals(activity.getString(R.string.pwd_different_please_confirm), confirm(activity, "", "123456", "1234567"));
        // A valid pair creates the account on the server. The activity then finishes with
        // RESULT_OK and returns the account in its result Intent.
        confirm(activity, "", "123456", "123456");
        waitForFinish(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13800000001", shadowOf(activity).getResultIntent().getStringExtra("account"));
        assertEquals("123456", server.userByPhone("13800000001").get("password"));
    }

    @Test
    public void updateFromSettingsChecksTheOldPassword() throws Exception {
        // The server's new user id becomes the local userid, so the update applies to this user.
        UserBean.getInstance().userid = server.addUser("13800000002", "oldpass", "");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.update_pwd_rl).performClick();
        // Opens the screen with exactly the Intent that SettingsActivity started from its update
        // row, so the mode comes from SettingsActivity.
        Activity activity = Robolectric.buildActivity(SetOrUpdatePasswordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // A wrong old password passes the local checks, but after a second of looper time the
        // screen must still be open.
        confirm(activity, "wrongpw", "newpass", "newpass");
        Server.idleFor(1000);
        assertFalse(activity.isFinishing());
        // Reusing the old password as the new one is rejected locally with its own toast, before
        // any request is made.
        assertEquals(activity.getString(R.string.new_psw_cant_equals_old_psw), confirm(activity, "oldpass", "oldpass", "oldpass"));
        confirm(activity, "oldpass", "newpass", "newpass");
        waitForFinish(activity);
        assertEquals("newpass", server.userByPhone("13800000002").get("password"));
    }

    @Test
    public void forgetSetsThePasswordWithoutTheOldOne() throws Exception {
        server.addUser("13800000003", "oldpass", "");
        Activity activity = open(SetOrUpdatePasswordActivity.FLAG_FORGET_PWD, "13800000003");
        // In forget mode the old field stays empty; the account and code from the Intent are
        // enough to set the new password.
        confirm(activity, "", "newpass", "newpass");
        waitForFinish(activity);
        assertEquals("newpass", server.userByPhone("13800000003").get("password"));
    }

    @Test
    public void thirdPartyBindsPhoneAndPasswordOrShowsTheServersRefusal() throws Exception {
        server.addUser("13800000005", "taken1", "");
        // The current user has no phone and no password, so the bind must attach both to this
        // user.
        String userId = server.addUser(null, null, "");
        UserBean.getInstance().userid = userId;
        Activity refused = open(SetOrUpdatePasswordActivity.FLAG_SETPASS_PWD, "13800000005");
        // Here the number belongs to another user, so the server's message must appear as the
        // toast and the screen must stay open.
        confirm(refused, "", "123456", "123456");
        Server.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "This phone number is already registered".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(refused.isFinishing());

        // A free number binds: the success toast appears, and the current user on the server now
        // holds the phone and password.
        Activity activity = open(SetOrUpdatePasswordActivity.FLAG_SETPASS_PWD, "13800000004");
        confirm(activity, "", "123456", "123456");
        waitForFinish(activity);
        assertEquals(activity.getString(R.string.bindings_fulfil), ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = server.user(userId);
        assertEquals("13800000004", user.get("mobileNo"));
        assertEquals("123456", user.get("password"));
    }

    @Test
    public void thirdPartyBackWithoutPasswordLogsOut() {
        // auto_login is set to true first, so the test can see the back button clear it.
        SPUtils.setBooleanValue(App.getAPP(), "auto_login", true);
        Activity activity = open(SetOrUpdatePasswordActivity.FLAG_SETPASS_PWD, "13800000006");
        // Leaving third-party mode by back without a password shows bindings_not_fulfil, starts
        // LoginActivity, and turns auto_login off.
        activity.findViewById(R.id.back_btn).performClick();
        assertEquals(activity.getString(R.string.bindings_not_fulfil), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.getAPP().getSharedPreferences(SPUtils.NAME, Context.MODE_PRIVATE).getBoolean("auto_login", true));
    }
}
