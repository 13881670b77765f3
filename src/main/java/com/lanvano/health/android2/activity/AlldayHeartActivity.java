/*
 * Lets the user turn all-day heart-rate monitoring on or off and pick its measuring interval of
 * 10, 30 or 60 minutes. On creation the switch state and interval are read from
 * Settings.bracelet() and shown in the checkbox and time label. A mask view is made visible while
 * the switch is off. Each change is pushed to the connected bracelet through BraceletManager's
 * command sender as a mode-and-interval pair, then saved back under the same settings keys.
 */
package com.lanvano.health.android2.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.mltcode.blecorelib.manager.BraceletManager;
import com.android.mltcode.blecorelib.mode.SwithMode;
import com.lanvano.health.android2.BaseActivity;
import com.lanvano.health.android2.R;
import com.lanvano.health.android2.database.Settings;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class AlldayHeartActivity extends BaseActivity implements View.OnClickListener{
    private View vMask;
    private TextView tvTime;
    private CheckBox swithAlldayHeart;
    private int time;
    /**
     * Interval in minutes used when no duration has been stored; it matches the middle item of the
     * picker list.
     */
    public static final int DEFAULT_TIME = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allday_heart);
        initTitleBar(R.string.settings_all_day_heart);
        vMask = findViewById(R.id.mask_v);
        tvTime = (TextView) findViewById(R.id.time_tv);
        swithAlldayHeart = (CheckBox) findViewById(R.id.heart_switch);
        // The switch is stored as a SwithMode ordinal that defaults to OFF, so it reads as checked
        // only when the stored value equals ON's ordinal.
        swithAlldayHeart.setChecked(Settings.bracelet().getInt("key_alldayheartrate_switch", SwithMode.OFF.ordinal()) == SwithMode.ON.ordinal());
        time = Settings.bracelet().getInt("key_alldayheartrate_duration", DEFAULT_TIME);
        // onClick has no case for the mask's id, so a tap on the mask is taken by it and does
        // nothing else.
        vMask.setOnClickListener(this);
        timeChange();
        showOrHideMask();
    }

    private void timeChange() {
        tvTime.setText(String.format("%d %s", time, getString(R.string.minute)));
    }

    /**
     * Must be called after every change to the checkbox so that the mask follows it.
     */
    private void showOrHideMask() {
        if (!swithAlldayHeart.isChecked()) {
            vMask.setVisibility(View.VISIBLE);
        }else {
            vMask.setVisibility(View.GONE);
        }
    }

    private void showDialog() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_height_weight_view, null);
        Button okBtn = (Button) dialogView.findViewById(R.id.dialog_ok_btn);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.dialog_cancel_btn);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        tvTitle.setText(getString(R.string.all_day_heart_time));
        final LoopView loopView = (LoopView) dialogView.findViewById(R.id.loopView);
        final AlertDialog timeDialog = new AlertDialog
                .Builder(mContext,AlertDialog.THEME_HOLO_LIGHT)
                .setView(dialogView)
                .create();
        List<String> list = new ArrayList<>();
        list.add("10 " + getString(R.string.minute));
        list.add("30 " + getString(R.string.minute));
        list.add("60 " + getString(R.string.minute));
        loopView.setNotLoop();
        loopView.setItems(list);
        try {
            // The "%02d" format reproduces the list labels for the allowed values, so a stored 30
            // gives "30 <minute>" and position 1. Exceptions from the picker are caught and
            // printed, which leaves it at its default position.
            loopView.setCurrentPosition(list.indexOf(String.format("%02d %s", time, getString(R.string.minute))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item 0 -> 10 min, 1 -> 30 min, 2 -> 60 min
                time = loopView.getSelectedItem()==0?10:loopView.getSelectedItem()*30;
                // The label is updated and the command sent before saving. The new interval is
                // saved even when no bracelet is connected, because sendToBracelet then just
                // returns.
                timeChange();
                sendToBracelet();
                Settings.bracelet().putInt("key_alldayheartrate_duration", time);
                timeDialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
            }
        });
        timeDialog.show();
    }

    private void sendToBracelet() {
        // The mode is read from the checkbox at call time, so callers must set the checkbox first.
        SwithMode mode = SwithMode.OFF;
        if (swithAlldayHeart.isChecked()) {
            mode = SwithMode.ON;
        }
        // Mode and interval always go together, so toggling resends the current interval and
        // changing the interval resends the current mode. Nothing is sent while no bracelet is
        // connected.
        if (BraceletManager.getManager().getCmdSender() == null) {
            return;
        }
        BraceletManager.getManager().getCmdSender().setAllDayHeartrate(mode,time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heart_rl:
                // With no bracelet connected the tap is ignored, so the stored switch state never
                // changes without a command being sent.
                if (BraceletManager.getManager().getCmdSender() == null) {
                    return;
                }
                boolean newState = !swithAlldayHeart.isChecked();
                swithAlldayHeart.setChecked(newState);
                showOrHideMask();
                sendToBracelet();
                Settings.bracelet().putInt("key_alldayheartrate_switch",newState? SwithMode.ON.ordinal() : SwithMode.OFF.ordinal());
                break;
            case R.id.heart_time_rl:
                showDialog();
                break;
        }
    }
}
