package com.lanvano.health.android2;

import android.content.Intent;

import com.android.mltcode.blecorelib.manager.BraceletManager;
import com.lanvano.health.android2.activity.LoginActivity;
import com.lanvano.health.android2.entity.UserBean;
import com.lanvano.health.android2.utils.ActivityCollector;
import com.mltcode.commcenter.utils.SPUtils;

/**
 * 所有界面的基类
 */
public class BaseActivity extends BaseFragmentActivity {

    /**
     * 退出登录: 清除自动登录和缓存用户, 打开登录界面并关闭其他界面
     */
    public void logout() {
        // The auto_login flag and the cached user are cleared before the login screen opens.
        SPUtils.setBooleanValue(mContext, "auto_login", false);
        UserBean.getInstance().destory();
        if (App.mHoinIOT != null) {
            App.mHoinIOT.logout();
        }
        // LoginActivity is started before finishAll, so a screen remains once every collected
        // activity is closed.
        startActivity(new Intent(mContext, LoginActivity.class));
        ActivityCollector.finishAll();
        sendBroadcast(new Intent("ferace_action_finish_all_activity"));
        // Disconnect only when the bracelet reports a live connection.
        if (BraceletManager.getManager().isConnected()) {
            BraceletManager.getManager().disconnect();
        }
        finish();
    }
}
