package com.lanvano.health.android2.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvano.health.android2.activity.ShareActivity;
import com.lanvano.health.android2.database.Settings;

import java.util.Locale;

public class ContextUtil {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * 当前手环的型号code
     */
    public static String getBraceletCode() {
        return Settings.bracelet().getString("key_bracelet_code", "");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 隐藏邮箱名中间部分, 如 alice@example.com 为 a***e@example.com
     */
    public static String getEmail(String email) {
        int at = email.indexOf('@');
        if (at < 2) {
            return email;
        }
        return email.charAt(0) + "***" + email.substring(at - 1);
    }

    /**
     * 隐藏手机号中间四位, 如 13812345678 为 138****5678
     */
    public static String getPhoneNumber(String phone) {
        if (phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 保留两位小数
     */
    public static String getXiaoshu2String(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static boolean isWechatAvilible(Context context) {
        return ShareActivity.isInstallApp(context, WECHAT_PACKAGE);
    }

    public static void openWechat(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
