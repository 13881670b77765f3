/*
 * Collects a new password in one of four modes, chosen by an intent extra, and sends it to the
 * server. onCreate reads the mode, account and code extras and sets the title and labels; only the
 * default update mode shows the old-password row. The confirm button picks one of three methods by
 * mode: registration, third-party binding, or update/forget. Each method checks the input locally,
 * stops at the first failed check with a toast, then posts a parameter map through NetWorkManager.
 * On retCode "0" the registration and update paths hand the account and password back to the
 * caller with RESULT_OK, while the binding path just finishes.
 */
package com.lanvano.health.android2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvano.health.android2.BaseActivity;
import com.lanvano.health.android2.R;
import com.lanvano.health.android2.entity.UserBean;
import com.lanvano.health.android2.network.NetWorkManager;
import com.lanvano.health.android2.utils.ToastUtils;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置/修改密码的界面
 */
public class SetOrUpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key holding one of the four FLAG_ values; when the extra is absent, onCreate
     * falls back to FLAG_UPDATE_PWD.
     */
    public static final String FLAG_NAME = "registPwdOrUpdatePwd";
    public static final int FLAG_REGISTER_PWD = 1;//注册时点击下一步，此时界面显示设置密码
    public static final int FLAG_UPDATE_PWD = 2;//修改密码，此时有旧密码输入框
    public static final int FLAG_FORGET_PWD = 3;//忘记密码，此时界面显示设置密码
    public static final int FLAG_SETPASS_PWD = 4;//第三方注册时点击下一步，此时界面显示设置密码
    /**
     * Set once in onCreate and read again by onClick, updatePassword and onBackPressed to choose
     * labels, the request method, the checks and the request parameters.
     */
    private int mCurFlag;
    private LinearLayout oldPwdLayout;
    private Button btnConfirm;
    private EditText etOldPwd;
    private EditText etFirstPwd;
    private EditText etSecondPwd;
    /**
     * The "account" extra: sent as phone when registering or binding, sent as userId in forget
     * mode, and returned to the caller on success.
     */
    private String mAccount;
    /**
     * The "code" extra; only setPassword sends it, as verifyCode.
     */
    private String verCode;
    private TextView tvFirstPwd;
    private TextView tvSecondPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ste_or_update_pwd);
        mCurFlag = getIntent().getIntExtra(FLAG_NAME, FLAG_UPDATE_PWD);
        mAccount = getIntent().getStringExtra("account");
        verCode = getIntent().getStringExtra("code");
        oldPwdLayout = (LinearLayout) findViewById(R.id.old_pwd_layout);
        tvFirstPwd = (TextView) findViewById(R.id.first_pwd_tv);
        tvSecondPwd = (TextView) findViewById(R.id.second_pwd_tv);
        etOldPwd = (EditText) findViewById(R.id.old_pwd_et);
        etFirstPwd = (EditText) findViewById(R.id.first_pwd_et);
        etSecondPwd = (EditText) findViewById(R.id.second_pwd_et);
        btnConfirm = (Button) findViewById(R.id.confirm_btn);
        btnConfirm.setOnClickListener(this);
        // Register and forget modes share the same labels and hide the old password row; they
        // differ only in the title.
        if (mCurFlag == FLAG_REGISTER_PWD) {
            initTitleBar(R.string.register);
            tvFirstPwd.setText(R.string.empty_pwd);
            tvSecondPwd.setText(R.string.confirm_pwd);
            oldPwdLayout.setVisibility(View.GONE);
        } else if (mCurFlag == FLAG_FORGET_PWD) {
            initTitleBar(R.string.reset_pwd);
            tvFirstPwd.setText(R.string.empty_pwd);
            tvSecondPwd.setText(R.string.confirm_pwd);
            oldPwdLayout.setVisibility(View.GONE);
        } else if (mCurFlag == FLAG_SETPASS_PWD) {
            // In binding mode the listener given to initTitleBar shows the binding-not-finished
            // notice and logs out, the same as onBackPressed does for this mode.
            initTitleBar(R.string.settings_pwd, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(mContext, R.string.bindings_not_fulfil, 3);//第三方注册没设置密码即退出,绑定提示
                    logout();

                }
            });
            tvFirstPwd.setText(R.string.empty_new_pwd);
            tvSecondPwd.setText(R.string.confirm_new_pwd);
            oldPwdLayout.setVisibility(View.GONE);
        } else {
            initTitleBar(R.string.update_pwd);
            tvFirstPwd.setText(R.string.empty_new_pwd);
            tvSecondPwd.setText(R.string.confirm_new_pwd);
            oldPwdLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // FLAG_FORGET_PWD and the default mode both go to updatePassword, which then
                // chooses its checks and parameters by mode.
                if (mCurFlag == FLAG_REGISTER_PWD) {
                    setPassword();
                } else if (mCurFlag == FLAG_SETPASS_PWD) {
                    bindAfterSetPassword();
                } else {
                    updatePassword();
                }
                break;
        }
    }


    /**
     * 第三方注册后设置密码关联
     */
    private void bindAfterSetPassword() {
        final String password = etFirstPwd.getText().toString();
        final String password2 = etSecondPwd.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(mContext, R.string.please_empty_pwd);
            return;
        }
        // Length counts Java chars: "12345" is rejected and "123456" passes; the confirmation is
        // not looked at until the first field passes both checks.
        if (password.length() < 6) {
            ToastUtils.showShort(mContext, R.string.pwd_length_err);
            return;
        }
        if (TextUtils.isEmpty(password2)) {
            ToastUtils.showShort(mContext, R.string.please_confirm_pwd);
            return;
        }
        if (password2.length() < 6) {
            ToastUtils.showShort(mContext, R.string.pwd_length_err);
            return;
        }

        // Comparison is exact and case-sensitive, so "Abc123" and "abc123" count as different.
        if (!password.equals(password2)) {
            ToastUtils.showShort(mContext, R.string.pwd_different_please_confirm);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserBean.getInstance().userid);
        params.put("phone", mAccount);
        params.put("password", password);

        // Binding sends the logged-in user's id together with the phone and password through
        // updatePassword, which is not the updPassword call used by updatePassword().
        NetWorkManager.getInstance().updatePassword(params, new RequestCallback() {
            @Override
            public void onSuccess(Object entity) {
                // Only a String response is parsed; a JSON parse failure is caught and printed and
                // the screen stays open.
                if (entity instanceof String) {
                    try {
                        JSONObject obj = new JSONObject((String) entity);
                        // retCode "0" means success; any other code shows the server's message
                        // text.
                        if ("0".equals(obj.optString("retCode"))) {
                            ToastUtils.showShort(mContext, R.string.bindings_fulfil);
                            finish();
                        } else {
                            ToastUtils.showShort(mContext, obj.optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(ServerError error) {
                ToastUtils.showShort(mContext, R.string.net_error);
            }
        });

    }

    /**
     * 注册时设置密码，参数:用户名(手机号码)，验证码，密码
     */
    private void setPassword() {
        // Same five checks, in the same order, as bindAfterSetPassword.
        final String password = etFirstPwd.getText().toString();
        final String password2 = etSecondPwd.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(mContext, R.string.please_empty_pwd);
            return;
        }
        if (password.length() < 6) {
            ToastUtils.showShort(mContext, R.string.pwd_length_err);
            return;
        }
        if (TextUtils.isEmpty(password2)) {
            ToastUtils.showShort(mContext, R.string.please_confirm_pwd);
            return;
        }
        if (password2.length() < 6) {
            ToastUtils.showShort(mContext, R.string.pwd_length_err);
            return;
        }

        if (!password.equals(password2)) {
            ToastUtils.showShort(mContext, R.string.pwd_different_please_confirm);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", mAccount);
        params.put("verifyCode", verCode);
        // Registration also sends a fixed company value and this app's package name along with the
        // phone, code and password.
        params.put("company", "feracehealth");
        params.put("password", password);
        params.put("appPackName", getPackageName());
        NetWorkManager.getInstance().regUser(params, new RequestCallback() {
            @Override
            public void onSuccess(Object entity) {
                if (entity instanceof String) {
                    try {
                        JSONObject obj = new JSONObject((String) entity);
                        String retCode = obj.optString("retCode");
                        // The caller receives the account and the plain password in the result
                        // intent.
                        if ("0".equals(retCode)) {//注册成功
                            Intent intent = new Intent();
                            intent.putExtra("account", mAccount);
                            intent.putExtra("password", password);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(ServerError error) {
                ToastUtils.showShort(mContext, R.string.net_error);
            }
        });
    }

    /**
     * 更新密码，参数:用户Id，旧密码，新密码
     */
    private void updatePassword() {
        // Read in every mode; in forget mode the row is hidden, so this is normally an empty
        // string.
        String oldPsw = etOldPwd.getText().toString();
        final String password = etFirstPwd.getText().toString();
        final String password2 = etSecondPwd.getText().toString();
        // Old password checks apply only in update mode.
        if (mCurFlag == FLAG_UPDATE_PWD) {
            if (TextUtils.isEmpty(oldPsw)) {
                ToastUtils.showLong(mContext, R.string.please_empty_old_pwd);
                return;
            }
            if (oldPsw.length() < 6) {
                ToastUtils.showLong(mContext, R.string.pwd_length_err);
                return;
            }
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(mContext, R.string.please_empty_pwd);
            return;
        }
        if (password.length() < 6) {
            ToastUtils.showLong(mContext, R.string.pwd_length_err);
            return;
        }
        // New must differ from old. In forget mode oldPsw is empty and password has already passed
        // the non-empty check, so this check cannot stop that mode.
        if (oldPsw.equals(password)) {
            ToastUtils.showLong(mContext, R.string.new_psw_cant_equals_old_psw);
            return;
        }
        // The confirmation is checked only after the old-versus-new comparison, so a reused old
        // password is reported first.
        if (TextUtils.isEmpty(password2)) {
            ToastUtils.showShort(mContext, R.string.please_confirm_pwd);
            return;
        }
        if (password2.length() < 6) {
            ToastUtils.showLong(mContext, R.string.pwd_length_err);
            return;
        }

        if (!password.equals(password2)) {
            ToastUtils.showShort(mContext, R.string.pwd_different_please_confirm);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Update mode identifies the user by the logged-in userid and also sends the old password;
        // forget mode sends the account as userId and no old password.
        if (mCurFlag == FLAG_UPDATE_PWD) {
            params.put("userId", UserBean.getInstance().userid);
            params.put("oldPassword", oldPsw);
        } else if (mCurFlag == FLAG_FORGET_PWD) {
            params.put("userId", mAccount);
        }
        params.put("newPassword", password);
        params.put("appPackName", getPackageName());

        NetWorkManager.getInstance().updPassword(params, new RequestCallback() {
            @Override
            public void onSuccess(Object entity) {
                if (entity instanceof String) {
                    try {
                        JSONObject obj = new JSONObject((String) entity);
                        if ("0".equals(obj.optString("retCode"))) {
                            Intent intent = new Intent();
                            intent.putExtra("account", mAccount);
                            intent.putExtra("password", password);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFail(ServerError error) {
                ToastUtils.showShort(mContext, R.string.net_error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super runs first, then in binding mode the notice is shown and the user is logged out.
        super.onBackPressed();
        if (mCurFlag == FLAG_SETPASS_PWD) {
            ToastUtils.show(mContext, R.string.bindings_not_fulfil, 3);//第三方注册没设置密码即退出,绑定提示
            logout();
        }
    }

}
