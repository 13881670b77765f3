/*
 * Settings screen that shows the app version and wires its rows to the update check, About,
 * account binding, password change and logout. When AppUpdater has flagged an update, the version
 * text also shows the newer version and a red marker is made visible. Permission and activity
 * results that carry AppUpdater.REQUEST_CODE are passed on to the AppUpdater singleton so it can
 * finish what it started.
 */
package com.lanvano.health.android2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvano.health.android2.BaseActivity;
import com.lanvano.health.android2.R;
import com.lanvano.health.android2.update.AppUpdater;
import com.lanvano.health.android2.utils.ContextUtil;
import com.lanvano.health.android2.utils.DialogUtil;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Both views are looked up in onCreate before init() uses them.
     */
    TextView tvVersion;
    View ivRed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        tvVersion = (TextView) findViewById(R.id.version_tv);
        ivRed = findViewById(R.id.red_iv);
        // Must come after the findViewById calls above, because init writes to tvVersion and
        // ivRed.
        init();
        findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExit();
            }
        });
        findViewById(R.id.check_update_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUpdater.getAppUpdater().checkUpGrade(SettingsActivity.this, true);
            }
        });
        findViewById(R.id.about_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAbouteClick();
            }
        });
        findViewById(R.id.account_binding_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AccountBindActivity.class));
            }
        });
        findViewById(R.id.update_pwd_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No FLAG_NAME extra is added, so the password screen opens in its default update
                // mode with the old-password field.
                startActivity(new Intent(mContext, SetOrUpdatePasswordActivity.class));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only AppUpdater.REQUEST_CODE is passed on to AppUpdater. Other codes get just the base class
        // handling.
        if (requestCode == AppUpdater.REQUEST_CODE) {
            AppUpdater.getAppUpdater().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results follow the same request-code forwarding rule as permission results.
        if (requestCode == AppUpdater.REQUEST_CODE) {
            AppUpdater.getAppUpdater().onActivityResult(requestCode, resultCode, data);
        }
    }

    void init() {
        initTitleBar(R.string.setting);
        // With an update pending, the version string resource is filled with the current and new
        // version names; otherwise only the current version name is shown.
        tvVersion.setText(AppUpdater.getAppUpdater().isNeedUpdate ?
                getString(R.string.version, ContextUtil.getAppVersionName(this), AppUpdater.getAppUpdater().newVersion) :
                ContextUtil.getAppVersionName(this));
        // The marker is only ever made visible here, never hidden.
        if (AppUpdater.getAppUpdater().isNeedUpdate) {
            ivRed.setVisibility(View.VISIBLE);
        }
    }

    void onAbouteClick() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    void onExit() {
        // Only the positive button logs out; the other two callbacks just dismiss the dialog.
        DialogUtil.showMsgDialog(this, R.string.sure_logout,
                new DialogUtil.DialogClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        logout();
                    }

                    @Override
                    public void onPositiveClickEd(Dialog dialog, String content) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });


    }
}
