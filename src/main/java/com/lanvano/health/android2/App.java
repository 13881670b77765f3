/*
 * Application entry point that, only in the app's main process, sets up crash handling, logging,
 * the IoT client, the bracelet manager, analytics and the packed database. The IoT client starts
 * MainService only after it initializes successfully. checkFirmware asks the server for the newest
 * firmware and UI packages, records them in SoftwareManager and downloads each into an external
 * cache folder. When a file is ready, a delayed main-thread task calls showUpdateOtaDialog, which
 * offers to open OtaActivity. getUserDetailInfo loads the user profile into UserBean and the
 * settings store, then may bind the last connected bracelet and check for an app update.
 */
package com.lanvano.health.android2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.mltcode.blecorelib.manager.BraceletManager;
import com.android.mltcode.blecorelib.ota.SoftwareInfo;
import com.android.mltcode.blecorelib.ota.SoftwareManager;
import com.android.mltcode.blecorelib.utils.DebugLogger;
import com.lanvano.health.android2.activity.OtaActivity;
import com.lanvano.health.android2.database.Settings;
import com.lanvano.health.android2.database.weather.DatabaseUtil;
import com.lanvano.health.android2.entity.DeviceBean;
import com.lanvano.health.android2.entity.DeviceModelBean;
import com.lanvano.health.android2.entity.DeviceSortBean;
import com.lanvano.health.android2.entity.UserBean;
import com.lanvano.health.android2.entity.UserDetailBean;
import com.lanvano.health.android2.network.NetWorkManager;
import com.lanvano.health.android2.service.MainService;
import com.lanvano.health.android2.update.AppUpdater;
import com.lanvano.health.android2.utils.ActivityCollector;
import com.lanvano.health.android2.utils.ActivityCollectorUtils;
import com.lanvano.health.android2.utils.CrashHandler;
import com.lanvano.health.android2.utils.DateUtils;
import com.lanvano.health.android2.utils.ToastUtils;
import com.lanvano.health.android2.utils.UserTempData;
import com.lanvano.health.android2.view.CustomDialog;
import com.mltcode.commcenter.iot.HoinIOT;
import com.mltcode.commcenter.iot.InitializeListener;
import com.mltcode.commcenter.utils.ContextUtil;
import com.mltcode.commcenter.utils.SPUtils;
import com.mltcode.commcenter.utils.downloadutil.MediaUitl;
import com.s1.google.gson.Gson;
import com.s1.google.gson.reflect.TypeToken;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePalApplication;

import pointer.no.nrfota.ota.net.NetUtil;

public class App extends LitePalApplication {

    private final String TAG = App.class.getName();

    /**
     * Assigned in onCreate, so getAPP returns null until the application object has been created.
     */
    private static App app;

    /**
     * Assigned only in the main process, so it stays null in any other process of the app.
     */
    public static HoinIOT mHoinIOT;

    /**
     * Built with no looper argument while the Application is constructed on the main thread, so
     * tasks posted here, including the OTA dialog tasks posted from the download thread, run on
     * the UI thread.
     */
    private Handler mHandler = new Handler();

    public static App getAPP() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        CrashHandler.getInstance().init(this);
        // Application.onCreate runs in every process of the app, so initialization is limited to
        // the process named after the package; if the name lookup returns "" nothing here runs.
        if (getCurProcessName(App.this).equals(getPackageName())) {
            DebugLogger.init(this, false, false);
            ActivityCollectorUtils.init(this);
            //初始化IOT
            mHoinIOT = HoinIOT.getInstance(getApplicationContext());
            // MainService is started only from the success callback, so a failed IoT
            // initialization leaves the local service stopped and only logs the failure.
            mHoinIOT.initialize(new InitializeListener() {
                @Override
                public void onInitializeSuccess() {
                    DebugLogger.d(TAG, "onInitializeSuccess");
                    // 启动本地服务
                    startService(new Intent(app, MainService.class));
                }

                @Override
                public void onInitializeFailure() {
                    DebugLogger.d(TAG, "onInitializeFailure");

                }
            });
            BraceletManager.init(this);
            //UM 推送统计分析 初始化组件
            initUMConfigure(this);
            DatabaseUtil.packDataBase(getApplicationContext());
        }
    }

    /**
     * 获取当前进程名
     */
    private String getCurProcessName(Context context) {
        // Finds this process's entry by matching its pid against the running-process list and
        // returns that entry's name, or "" when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * Empty until checkFirmware stores the bracelet code, so the firmware folder name depends on
     * checkFirmware having run first.
     */
    private String packtype = "";

    /**
     * 初始化UMConfigure
     *
     * @param context
     */
    public static void initUMConfigure(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Thefit",
                UMConfigure.DEVICE_TYPE_PHONE,
                ContextUtil.getDeviceId(context));
    }

    /**
     * For a bracelet code of ABC this gives watch_firmware_ABC, one cache folder per bracelet
     * type.
     */
    public String getFirmwareDirName() {
        return "watch_firmware_" + packtype;
    }

    /**
     * Sends two independent requests, one for device firmware and one for the UI package; their
     * callbacks may arrive in either order and each downloads its own file. Nothing happens until
     * the connected device has reported its software info, because the firmware code sent with the
     * first query comes from it.
     */
    public void checkFirmware() {
        if (SoftwareManager.getManager().getDeviceSoftwareInfo() == null) {
            return;
        }
        packtype = com.lanvano.health.android2.utils.ContextUtil.getBraceletCode();
        NetWorkManager.getInstance().queryNewVersion(packtype, getPackageName(),
                String.valueOf(SoftwareManager.getManager().getDeviceSoftwareInfo().getFirmwareCode()), new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null && o instanceof String) {
                            String str = (String) o;
                            try {
                                JSONObject json = new JSONObject(str);
                                // Only a reply with retCode 0 and a data object that has both
                                // version and pack_path, with a non-empty version, leads to a
                                // download; other replies and server failures are ignored, and
                                // malformed JSON only prints a stack trace.
                                if (json.has("retCode") && 0 == json.getInt("retCode")) {
                                    if (json.has("data")) {
                                        JSONObject data = json.getJSONObject("data");
                                        if (data.has("version") && data.has("pack_path")) {
                                            String version = data.optString("version");
                                            if (version.length() > 0) {
                                                String packPath = data.optString("pack_path");
                                                // Records the server version before downloading;
                                                // showUpdateOtaDialog reads it back through
                                                // getLastFirmware to pass the versionCode extra to
                                                // OtaActivity.
                                                SoftwareManager.getManager().setLastFirmware(SoftwareManager.parserFromService(false, version));
                                                downLoadFirmware(packPath, version, false);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onFail(ServerError serverError) {

                    }
                });

        // The UI package query sends only the bracelet code and reads uiversion and uiurl in place
        // of version and pack_path, then downloads with isUi true.
        NetWorkManager.getInstance().queryMaxVersionCommon(packtype, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof String) {
                    String str = (String) o;
                    try {
                        JSONObject json = new JSONObject(str);
                        if (json.has("retCode") && 0 == json.getInt("retCode")) {
                            if (json.has("data")) {
                                JSONObject data = json.getJSONObject("data");
                                if (data.has("uiversion") && data.has("uiurl")) {
                                    String version = data.optString("uiversion");
                                    if (version.length() > 0) {
                                        String packPath = data.optString("uiurl");
                                        SoftwareManager.getManager().setLastUiSoftwareInfo(SoftwareManager.parserFromService(true, version));
                                        downLoadFirmware(packPath, version, true);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFail(ServerError serverError) {

            }
        });
    }

    /**
     * Target files of the most recent firmware and UI downloads; set before the transfer finishes,
     * so showUpdateOtaDialog checks that the file exists before offering it.
     */
    private File firmwareFile;

    private File uiFile;

    /**
     * Decides between reusing a cached file and downloading a new one; both paths end in a dialog
     * posted SHOW_OTA_DIALOG_DELAY milliseconds later. An empty URL returns before any file field
     * is touched.
     */
    private void downLoadFirmware(final String url, String version, final boolean isUi) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File cacheDir = getExternalCacheDir();
        File dir = new File(cacheDir, getFirmwareDirName());
        dir.mkdir();
        // The local name is derived from the URL, so asking again for the same URL finds the
        // earlier file and skips the network.
        final File file = new File(dir, MediaUitl.getFileName(url));

        if (isUi) {
            uiFile = file;
        } else {
            firmwareFile = file;
        }

        // A non-empty cached file skips the download. The delayed task shows the dialog only if an
        // activity is available then and no OTA dialog is already open.
        if (file.exists() && file.length() > 0) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    Activity activity = ActivityCollector.getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (otaDialog == null) {
                        showUpdateOtaDialog(ActivityCollector.getActivity(), isUi);
                    }
                }
            }, SHOW_OTA_DIALOG_DELAY);
            return;
        }
        // The transfer runs off the main thread. Only an HTTP 200 reply writes the file and
        // schedules the dialog; failures and other status codes end silently with no dialog.
        new Thread(new Runnable() {
            public void run() {
                NetUtil.downLoadFirmware(url, new Callback() {
                    @Override
                    public void onFailure(Request request, IOException throwable) {
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (response.code() == 200) {
                            // Written under a temporary name and renamed once complete, so an
                            // interrupted download never passes the existence check above.
                            File part = new File(file.getPath() + ".part");
                            try (InputStream is = response.body().byteStream();
                                 FileOutputStream fos = new FileOutputStream(part)) {
                                // Copies the body in 1 KB chunks; the try-with-resources closes
                                // both streams even if a read or write throws.
                                byte[] buffer = new byte[1024];
                                int size;
                                while ((size = is.read(buffer)) != -1) {
                                    fos.write(buffer, 0, size);
                                }
                                fos.flush();
                            }
                            part.renameTo(file);
                            // Kept in otaRun so a later showUpdateOtaDialog call can cancel this
                            // pending task instead of running a second prompt.
                            otaRun = new Runnable() {
                                public void run() {
                                    if (otaDialog == null) {
                                        showUpdateOtaDialog(ActivityCollector.getActivity(), isUi);
                                    }
                                }
                            };
                            //延迟显示ota相关对话框
                            mHandler.postDelayed(otaRun, SHOW_OTA_DIALOG_DELAY);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * The last delayed dialog task scheduled after a download; the task posted for a cached file
     * is not stored here.
     */
    private Runnable otaRun;

    /**
     * Delay in milliseconds, 3 seconds, between a file becoming ready and the OTA prompt.
     */
    final int SHOW_OTA_DIALOG_DELAY = 3000;


    /**
     * Non-null while an OTA dialog is open; the delayed tasks test it to avoid stacking dialogs,
     * and the dismiss listener resets it.
     */
    CustomDialog otaDialog;

    /**
     * Returns true when it builds a dialog for an update that SoftwareManager reports as needed
     * and whose downloaded file exists; returns false for a null activity, no needed update or a
     * missing file. It first cancels any pending delayed prompt.
     */
    public boolean showUpdateOtaDialog(final Activity context, final boolean isUI) {
        if (otaRun != null) {
            mHandler.removeCallbacks(otaRun);
        }
        if (context == null) {
            return false;
        }
        SoftwareManager softwareManager = SoftwareManager.getManager();
        boolean isNeedUpdate = isUI ? softwareManager.isNeedUpdateUI() : softwareManager.isNeedUpdate();
        if (isNeedUpdate) {
            final File selectedFile = isUI ? uiFile : firmwareFile;
            if (selectedFile != null && selectedFile.exists()) {
                long fileSize = selectedFile.length();
                // Shifting right by 10 divides by 1024 and drops the remainder: 1,572,864 bytes
                // gives 1536 KB, and a 1000-byte file shows as 0.
                int fileSizeKB = (int) (fileSize >> 10);

                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
                otaDialog = new CustomDialog(context);
                otaDialog.setContentView(dialogView);
                dialogView.findViewById(R.id.dialog_title_layout).setVisibility(View.VISIBLE);
                TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
                TextView message = (TextView) dialogView.findViewById(R.id.dialog_msg);
                title.setText(R.string.ota_update);

                // The KB count is the format argument of the firmware or UI confirmation string.
                message.setText(getString(isUI ? R.string.sure_to_ota_ui : R.string.sure_to_ota, String.valueOf(fileSizeKB)));
                Button btnCancel = (Button) dialogView.findViewById(R.id.dialog_cancel_btn);

                btnCancel.setText(R.string.next_todo);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        otaDialog.dismiss();

                    }
                });
                Button btnOK = (Button) dialogView.findViewById(R.id.dialog_ok_btn);
                btnOK.setText(R.string.update_now);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The need for an update is checked again at click time. While it is still
                        // needed, a battery level below 10 shows a toast and leaves the dialog
                        // open; when it is no longer needed, the battery check is skipped and OTA
                        // still starts.
                        if (isUI ? SoftwareManager.getManager().isNeedUpdateUI() : SoftwareManager.getManager().isNeedUpdate()) {
                            int battery = BraceletManager.getManager().getBattery();
                            if (battery < 10) {
                                ToastUtils.showShort(getApplicationContext(), R.string.battery_low);
                                return;
                            }
                        }
                        SoftwareInfo last = isUI ? SoftwareManager.getManager().getLastUiSoftwareInfo() : SoftwareManager.getManager().getLastFirmware();
                        // Falls back to an empty version when SoftwareManager has no server
                        // version recorded for this kind.
                        String versionCode = last != null ? last.getVersionCode() : "";
                        // startActivity is called on the Application, not on an Activity, so
                        // FLAG_ACTIVITY_NEW_TASK is required to launch OtaActivity.
                        startActivity(new Intent(context, OtaActivity.class)
                                .putExtra("versionCode", versionCode)
                                .putExtra("isUI", isUI)
                                .putExtra("filePath", selectedFile != null ? selectedFile.getPath() : "")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        otaDialog.dismiss();
                    }
                });

                // Touches outside do not close the prompt; it closes only through its buttons or
                // the dialog's own cancel handling.
                otaDialog.setCanceledOnTouchOutside(false);
                // Clearing the field on dismiss lets a later download or cached check show a fresh
                // prompt.
                otaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        otaDialog = null;
                    }
                });
                // A finishing activity cannot host the dialog, so the field is reset and no prompt
                // blocks later ones; the method still returns true in this case.
                if (!context.isFinishing()) {
                    otaDialog.show();
                } else {
                    otaDialog = null;
                }
                return true;
            }
        }
        return false;

    }

    /**
     * 获取详细的用户信息
     */
    public void getUserDetailInfo() {
        // Needs a serial number in UserBean, because it is sent as curSn; without one no request
        // is made.
        if (TextUtils.isEmpty(UserBean.getInstance().sn)) {
            return;
        }
        DebugLogger.i(TAG, "getUserDetailInfo start");
        //请求 用户信息
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("curSn", UserBean.getInstance().sn);
        params.put("appPackName", this.getPackageName());
        NetWorkManager.getInstance().getUserInfo(params, new RequestCallback() {

            @Override
            public void onSuccess(Object o) {
                if (o instanceof String) {
                    // The user-info-change broadcast goes out only when parserUserInfo fully
                    // succeeds; server failures are ignored.
                    if (parserUserInfo((String) o)) {
                        Intent intent = new Intent("ferace_action_user_info_change");
                        sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onFail(ServerError serverError) {

            }
        });

    }

    /**
     * Returns true only when retCode is "0" and every step runs without throwing; any exception is
     * printed and gives false, but values stored before the failing step, such as local_sn, stay
     * written.
     */
    private boolean parserUserInfo(String o) {// resolve json data
        try {
            Gson gson = new Gson();
            JSONObject json = new JSONObject(o);
            DebugLogger.i(TAG, json.toString());
            // optString turns both a numeric 0 and the string "0" into "0", so either form is
            // accepted.
            if ("0".equals(json.optString("retCode"))) {
                UserDetailBean model = null;
                SPUtils.setStringValue(getApplicationContext(), "local_sn", UserBean.getInstance().sn);
                // getJSONObject throws when data is missing, so a reply without data ends in
                // false.
                JSONObject object = json.getJSONObject("data");
                if (object != null) {
                    model = new UserDetailBean();
                    model.sn = UserBean.getInstance().sn;
                    model.userId = object.optString("userId");
                    model.mobileNo = object.optString("mobileNo");
                    DebugLogger.i(TAG, "MobileNo:" + model.mobileNo);
                    model.nickName = object.optString("nickName");
                    model.photoId = object.optString("photoId");
                    model.height = object.optString("height");
                    model.sex = object.optString("sex");
                    model.cityId = object.optString("cityId");
                    model.weight = object.optString("weight");
                    model.stepLen = object.optString("steplen");
                    model.signature = object.optString("signature");
                    model.birthday = object.optString("birthday");
                    // Unlike the other fields, email is read with getString, so a reply without
                    // email throws and the whole parse returns false.
                    model.email = object.getString("email");
                    Settings.bracelet().putString("key_last_login_head", model.photoId);
                    // Device groups are stored in settings only when the list is non-empty;
                    // checkDeviceIsBond falls back to this stored copy when the current profile
                    // has no groups.
                    if (!object.isNull("list")) {
                        final String bandDatas = object.getString("list");
                        List<DeviceSortBean> bands = gson.fromJson(bandDatas,
                                new TypeToken<List<DeviceSortBean>>() {
                                }.getType());
                        if (bands != null && bands.size() > 0) {
                            model.deviceSortList.addAll(bands);
                            Settings.bracelet().putObject("key bracelet_device_list", bands);
                        }
                    }

                    //保存 设备类型共组
                    List<DeviceBean> devData = parserDeviceList(gson, object.optString("deviceList"), model);
                    if (devData != null) {
                        model.deviceList.addAll(devData);
                    }
                    String interestStr = object.optString("interestList");
                    if (TextUtils.isEmpty(interestStr) == false) {
                        List<String> interestData = gson.fromJson(interestStr, new TypeToken<List<String>>() {
                        }.getType());
                        if (interestData != null) {
                            model.interestList.addAll(interestData);
                        }
                    }

                    // Only the first OAuth entry is used, and its thirdPartyDetail is itself a
                    // JSON string that is parsed a second time.
                    if (!object.isNull("userOauthList")) {
                        //解析微信验证信息
                        String oauthListString = object.optString("userOauthList");
                        if (!TextUtils.isEmpty(oauthListString)) {
                            JSONArray oauthArrayJson = new JSONArray(oauthListString);
                            if (oauthArrayJson.length() > 0) {
                                JSONObject oauthJson = (JSONObject) oauthArrayJson.get(0);
                                String oauthDetail = oauthJson.optString("thirdPartyDetail");
                                if (!TextUtils.isEmpty(oauthDetail)) {
                                    JSONObject oauthDjson = new JSONObject(oauthDetail);

                                    model.oauthName = oauthDjson.optString("oauthName");
                                    model.nicknameWx = oauthDjson.optString("nickname");
                                    model.oauthId = oauthDjson.optString("openid");
                                    DebugLogger.i(TAG, "bean.oauthName:" + model.oauthName);
                                    DebugLogger.i(TAG, "bean.nicknameWx:" + model.nicknameWx);
                                }
                            }
                        }
                    }
                }

                // UserBean must be filled before the next steps, because the saved login object
                // and the bind request read UserBean.getInstance().
                UserBean.getInstance().init(model);
                // 缓存当前user
                UserTempData.cacheUserBean(getApplicationContext(), model);
                //保存 登陆用户信息
                Settings.bracelet().putObject("key_last_login_lin_info", UserBean.getInstance());
                //自动登陆
                SPUtils.setBooleanValue(getApplicationContext(), "auto_login", true);
                //判断本地 手环是否保存
                checkDeviceIsBond(model);
                //验证程序是否更新
                String lastVersionTime = Settings.bracelet().getString("key_last_check_upgrade", "");
                // The app update check runs only when the stored key_last_check_upgrade value
                // differs from the current DateUtils.getSystemDataATime value.
                if (!DateUtils.getSystemDataATime().equals(lastVersionTime)) {
                    AppUpdater.getAppUpdater().checkUpGrade(ActivityCollector.getActivity(), false);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null for empty input, otherwise the parsed list. When a last connected MAC is
     * stored, the first device whose androidonlymark equals it has its wxqrcode saved.
     */
    private List<DeviceBean> parserDeviceList(Gson gson, String bandDatas, UserDetailBean model) {
        if (!TextUtils.isEmpty(bandDatas)) {
            List<DeviceBean> bands = gson.fromJson(bandDatas,
                    new TypeToken<List<DeviceBean>>() {
                    }.getType());
            if (bands != null && bands.size() > 0) {
                String connectedMac = Settings.bracelet().getString("key_latst_connected_mac", "");
                if (!TextUtils.isEmpty(connectedMac)) {
                    for (DeviceBean deviceBean : bands) {
                        if (connectedMac.equals(deviceBean.androidonlymark)) {
                            Settings.bracelet().putString("key_wechat_sports", deviceBean.wxqrcode);
                            break;
                        }
                    }
                }
            }
            return bands;
        }
        return null;
    }

    /**
     * 判断本地连接的手环是否绑定过
     *
     * @param model
     */
    private void checkDeviceIsBond(UserDetailBean model) {
        // Binds only a device whose per-MAC flag is stored as false (a missing flag counts as
        // true) and whose name is known. The device code comes from the first model in any group
        // whose bloothname matches that name.
        String lastDeviceName = Settings.bracelet().getString("key_latst_connected_name", "");
        String lastDeviceMac = Settings.bracelet().getString("key_latst_connected_mac", "");
        boolean isFuture = Settings.bracelet().getBoolean(lastDeviceMac, true);
        if (isFuture) {
            return;
        }
        if (TextUtils.isEmpty(lastDeviceName)) {
            return;
        }
        String bloothCode = null;
        List<DeviceSortBean> deviceSortList = model.deviceSortList;
        if (deviceSortList == null || deviceSortList.size() == 0) {
            // Uses the group list saved by an earlier profile parse when this profile has none.
            deviceSortList = (List<DeviceSortBean>) Settings.bracelet().getObject("key bracelet_device_list");
        }
        if (deviceSortList != null) {
            bloothCode:
            for (DeviceSortBean band : deviceSortList) {
                for (DeviceModelBean b : band.list) {
                    if (lastDeviceName.equals(b.bloothname)) {
                        bloothCode = b.code;
                        break bloothCode;// 退出两个循环
                    }
                }
            }
        }
        // The code is saved and the bind request sent only when a code was found and the network
        // is available.
        if (!TextUtils.isEmpty(bloothCode) && com.lanvano.health.android2.utils.ContextUtil.isNetworkAvailable(getApplicationContext())) {
            Settings.bracelet().putString("key_bracelet_code", bloothCode);
            NetWorkManager.getInstance().bindDevice(UserBean.getInstance().userid, lastDeviceMac, lastDeviceName, bloothCode, new RequestCallback() {
                @Override
                public void onSuccess(Object o) {//绑定手环成功
                    DebugLogger.d(TAG, "rquesteBindHttp o=" + o);
                    if (o instanceof String) {
                        try {
                            JSONObject json = new JSONObject((String) o);
                            String code = json.optString("retCode");
                            String message = json.optString("message");
                            if ("0".equals(code)) {// success
                                String data = json.optString("data");
                                if (!TextUtils.isEmpty(data)) {
                                    Gson mGson = new Gson();
                                    List<DeviceBean> bandDatas = mGson.fromJson(data,
                                            new TypeToken<List<DeviceBean>>() {
                                            }.getType());
                                    // Devices returned by a successful bind are appended to
                                    // UserBean's existing list rather than replacing it.
                                    UserBean.getInstance().deviceList.addAll(bandDatas);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(ServerError serverError) {

                }
            });
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        BraceletManager.getManager().disconnect();
    }

}
