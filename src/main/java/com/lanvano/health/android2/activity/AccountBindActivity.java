/*
 * Shows the signed-in user's bound account, using the phone number when UserBean holds one and the
 * email otherwise, each passed through a ContextUtil formatter before display. Tapping the binding
 * row opens VerifyPhoneNumberActivity.
 */
package com.lanvano.health.android2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvano.health.android2.BaseActivity;
import com.lanvano.health.android2.R;
import com.lanvano.health.android2.entity.UserBean;
import com.lanvano.health.android2.utils.ContextUtil;

public class AccountBindActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_bind);
		initTitleBar(R.string.account_binding);
		
		tvPhoneNumner = (TextView) findViewById(R.id.tv_phone_number);
		tvAccount = (TextView) findViewById(R.id.tv_phone_acount);
		// An empty mobile number switches the label to the email account. If the email is empty
		// too, the value view keeps whatever text the layout gives it.
		if (TextUtils.isEmpty(UserBean.getInstance().mobileNo)) {
			tvAccount.setText(R.string.email_account);
            if (!TextUtils.isEmpty(UserBean.getInstance().email)) {
				tvPhoneNumner.setText(ContextUtil.getEmail(UserBean.getInstance().email));
			}
		}else {
			tvAccount.setText(R.string.iphone_acount);
			tvPhoneNumner.setText(ContextUtil.getPhoneNumber(UserBean.getInstance().mobileNo));
		}
		// The row opens verification whichever kind of account is shown.
		findViewById(R.id.account_bind_layoutrl_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, VerifyPhoneNumberActivity.class));
            }
        });
	}
	TextView tvPhoneNumner, tvAccount;
}
