package com.lanvano.health.android2.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvano.health.android2.R;
import com.lanvano.health.android2.view.CustomDialog;

public class DialogUtil {

    public interface DialogClickListener {
        void onPositiveClick(Dialog dialog);

        void onPositiveClickEd(Dialog dialog, String content);

        void onNegativeClick(Dialog dialog);
    }

    /**
     * 提示对话框: 确定调用onPositiveClick, 取消调用onNegativeClick
     */
    public static void showMsgDialog(Activity activity, int messageRes, final DialogClickListener listener) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_message, null);
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.setContentView(dialogView);
        ((TextView) dialogView.findViewById(R.id.dialog_msg)).setText(messageRes);
        dialogView.findViewById(R.id.dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositiveClick(dialog);
            }
        });
        dialogView.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegativeClick(dialog);
            }
        });
        dialog.show();
    }
}
