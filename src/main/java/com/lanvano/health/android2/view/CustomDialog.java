/*
 * A Dialog whose window is created without a title bar; the feature is requested in the
 * constructor, before any content view can be set on it.
 */
package com.lanvano.health.android2.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 无标题的对话框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
