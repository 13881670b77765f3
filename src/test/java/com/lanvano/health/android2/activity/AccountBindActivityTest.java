/*
 * Robolectric tests of the account row in AccountBindActivity. With a mobile number, the row shows
 * the phone label and the number with its middle four digits masked, and clicking it opens
 * VerifyPhoneNumberActivity. With only an email, it shows the email label and the local part
 * masked down to its first and last letter. The UserBean singleton is destroyed after each test.
 */
package com.lanvano.health.android2.activity;

import android.app.Activity;
import android.widget.TextView;

import com.lanvano.health.android2.R;
import com.lanvano.health.android2.entity.UserBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AccountBindActivityTest {

    @After
    public void dropUser() {
        UserBean.getInstance().destory();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMaskedPhoneAndRowOpensVerification() {
        UserBean.getInstance().mobileNo = "13812345678";
        AccountBindActivity activity = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        assertEquals(activity.getString(R.string.iphone_acount), text(activity, R.id.tv_phone_acount));
        // 13812345678 is shown as 138****5678: the first three and last four digits stay visible.
        assertEquals("138****5678", text(activity, R.id.tv_phone_number));
        assertEquals(VerifyPhoneNumberActivity.class.getName(),
                SettingsActivityTest.opened(activity, R.id.account_bind_layoutrl_0));
    }

    @Test
    public void withoutPhoneShowsMaskedEmail() {
        UserBean.getInstance().email = "alice@example.com";
        AccountBindActivity activity = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        assertEquals(activity.getString(R.string.email_account), text(activity, R.id.tv_phone_acount));
        assertEquals("a***e@example.com", text(activity, R.id.tv_phone_number));
    }
}
