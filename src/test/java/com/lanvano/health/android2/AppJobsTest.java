/*
 * Robolectric tests of the App's background jobs, run against a local AppServer that each test
 * starts on the port of server_url. Setup registers one model. Each test seeds users, devices or
 * firmware on the server, triggers getUserDetailInfo or checkFirmware, then polls with
 * Server.waitFor or idleFor while the main looper runs. After every test the server stops, and the
 * UserBean singleton, the SoftwareManager device info and the bracelet connection are reset, so no
 * state carries into the next test.
 */
package com.lanvano.health.android2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.android.mltcode.blecorelib.manager.BraceletManager;
import com.android.mltcode.blecorelib.ota.SoftwareInfo;
import com.android.mltcode.blecorelib.ota.SoftwareManager;
import com.lanvano.health.android2.activity.AboutActivity;
import com.lanvano.health.android2.activity.OtaActivity;
import com.lanvano.health.android2.database.Settings;
import com.lanvano.health.android2.entity.UserBean;
import com.lanvano.health.server.AppServer;
import com.mltcode.commcenter.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    private AppServer server;
    private final App app = App.getAPP();
    /**
     * This is the raw "bracelet" preferences file, written directly to fake a bracelet that was
     * connected before.
     */
    private final SharedPreferences bracelet = app.getSharedPreferences("bracelet", Context.MODE_PRIVATE);

    @Before
    public void startServer() throws Exception {
        server = Server.start();
        // Registers model B1 with code code1 under Bands; later assertions expect code1 to be
        // found for device B1.
        server.addModel("Bands", "B1", "code1");
    }

    @After
    public void reset() {
        server.stop();
        UserBean.getInstance().destory();
        SoftwareManager.getManager().setDevice(null, null);
        BraceletManager.getManager().disconnect();
    }

    /**
     * Seeds a user with device SN1 (MAC AA:BB) and a head photo id. It sets the local sn so the
     * app can look that user up, fires the detail request, and waits for the app's first
     * broadcast, which shows the response has been processed.
     */
    private String syncUser() throws Exception {
        String userId = server.addUser("13800000007", "secret1", "bob@example.com");
        server.addDevice(userId, "SN1", "AA:BB", "B1", "wx-code");
        server.user(userId).put("photoId", "head1");
        UserBean.getInstance().sn = "SN1";
        app.getUserDetailInfo();
        Server.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shadowOf(app).getBroadcastIntents().isEmpty();
            }
        });
        return userId;
    }

    @Test
    public void userDetailsLandEverywhereAndTheLastBraceletIsBound() throws Exception {
        // Stores AA:BB, the MAC that syncUser gives SN1, as the last connected bracelet named B1,
        // so the app has a matching bracelet to bind after the detail load.
        bracelet.edit().putString("key_latst_connected_mac", "AA:BB").putString("key_latst_connected_name", "B1")
                .putBoolean("AA:BB", false).commit();
        final String userId = syncUser();
        // The first broadcast is expected to be the user-info change announcement.
        assertEquals("ferace_action_user_info_change", shadowOf(app).getBroadcastIntents().get(0).getAction());
        UserBean user = (UserBean) Settings.bracelet().getObject("key_last_login_lin_info");
        assertEquals(userId, user.userid);
        assertEquals("13800000007", UserBean.getInstance().mobileNo);
        assertEquals("head1", Settings.bracelet().getString("key_last_login_head", ""));
        // The model list is stored as DeviceSortBean categories; the first model of the first
        // category must carry code1 from setup.
        assertEquals("code1", ((List<com.lanvano.health.android2.entity.DeviceSortBean>) Settings.bracelet()
                .getObject("key bracelet_device_list")).get(0).list.get(0).code);
        assertEquals("wx-code", Settings.bracelet().getString("key_wechat_sports", ""));
        assertTrue(app.getSharedPreferences("user_temp_data", Context.MODE_PRIVATE).getString("user_detail", "").contains(userId));
        assertTrue(app.getSharedPreferences(SPUtils.NAME, Context.MODE_PRIVATE).getBoolean("auto_login", false));
        assertEquals("code1", Settings.bracelet().getString("key_bracelet_code", ""));
        // Binding runs after the detail load: the test waits for the local deviceList to reach 3
        // entries while the server's user ends with 2 devices.
        Server.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UserBean.getInstance().deviceList.size() == 3;
            }
        });
        assertEquals(2, ((List<?>) server.user(userId).get("deviceList")).size());
    }

    @Test
    public void userDetailRules() throws Exception {
        // With an empty sn the request must leave userid at "0". idleFor is used here because
        // nothing observable changes.
        UserBean.getInstance().sn = "";
        app.getUserDetailInfo();
        Server.idleFor(500);
        assertEquals("0", UserBean.getInstance().userid);

        JSONObject detail = new JSONObject().put("oauthName", "Bob").put("nickname", "bobwx").put("openid", "o1");
        String userId = server.addUser("13800000009", "pw1234", "");
        server.addDevice(userId, "SN2", "CC:DD", "B1", "");
        // Third-party data is stored as a JSON string under thirdPartyDetail. The app is expected
        // to parse nickname into nicknameWx and openid into oauthId.
        server.user(userId).put("userOauthList", Collections.singletonList(Collections.singletonMap("thirdPartyDetail", detail.toString())));
        UserBean.getInstance().sn = "SN2";
        app.getUserDetailInfo();
        Server.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "bobwx".equals(UserBean.getInstance().nicknameWx);
            }
        });
        assertEquals("o1", UserBean.getInstance().oauthId);
    }

    @Test
    public void newerFirmwareIsDownloadedAndOffered() throws Exception {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Settings.bracelet().putString("key_bracelet_code", "code1");
        server.publishFirmware("code1", "1.2", new byte[3000]);
        // Expected download path: a directory named after the bracelet code, holding a file named
        // after the code and the version.
        final File file = new File(app.getExternalCacheDir(), "watch_firmware_code1/fw_code1_1.2.bin");
        // With no device info set and no bracelet connected, the check must not download anything.
        app.checkFirmware();
        Server.idleFor(500);
        assertFalse(file.exists());

        // The device reports firmware 1.1, which is below the published 1.2, so with a connection
        // the new image is fetched.
        SoftwareManager.getManager().setDevice(new SoftwareInfo(7, "1.1"), new SoftwareInfo(0, "1"));
        // On OK, the value 5 passed to connect leads to the battery_low toast, while 80 leads to
        // the OTA screen.
        BraceletManager.getManager().connect(5);
        app.checkFirmware();
        Server.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each round advances the main looper clock by 3 seconds, so delayed posts such as
                // the offer dialog get to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        assertEquals(3000, file.length());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.sure_to_ota, "2"), ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        dialog.findViewById(R.id.dialog_cancel_btn).performClick();
        // Cancel only dismisses the dialog; no activity is started.
        assertFalse(dialog.isShowing());

        // Passing false asks for the firmware offer again, which must report true while the
        // downloaded file is present.
        assertTrue(app.showUpdateOtaDialog(activity, false));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(app.getString(R.string.battery_low), ShadowToast.getTextOfLatestToast());
        // With the connection opened at 5, OK shows battery_low and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        BraceletManager.getManager().connect(80);
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        // After connect(80), OK starts OtaActivity with versionCode 1.2, isUI false, and the path
        // of the downloaded file.
        Intent ota = shadowOf(app).getNextStartedActivity();
        assertEquals(OtaActivity.class.getName(), ota.getComponent().getClassName());
        assertEquals("1.2", ota.getStringExtra("versionCode"));
        assertFalse(ota.getBooleanExtra("isUI", true));
        assertEquals(file.getPath(), ota.getStringExtra("filePath"));

        // A UI image is published next. checkFirmware must store it beside the firmware as
        // ui_code1_2.bin, and passing true to showUpdateOtaDialog offers that image instead.
        server.publishUi("code1", "2", new byte[1024]);
        app.checkFirmware();
        Server.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new File(file.getParent(), "ui_code1_2.bin").exists();
            }
        });
        assertTrue(app.showUpdateOtaDialog(activity, true));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals("2", shadowOf(app).getNextStartedActivity().getStringExtra("versionCode"));
    }
}
