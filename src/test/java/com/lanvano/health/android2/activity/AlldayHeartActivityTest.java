/*
 * Drives AlldayHeartActivity through its switch row and interval picker, checking what reaches the
 * bracelet's CmdSender and what is stored in Settings.bracelet(). Defaults are off and 30 min.
 * Without a connection, a tap on the switch row changes nothing and stores nothing. Once
 * connected, the tap turns the switch on, sends ON with the 30-minute interval, and stores the
 * mode ordinal. The bracelet is disconnected after the test so the next test starts unconnected.
 */
package com.lanvano.health.android2.activity;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.mltcode.blecorelib.manager.BraceletManager;
import com.android.mltcode.blecorelib.manager.CmdSender;
import com.android.mltcode.blecorelib.mode.SwithMode;
import com.lanvano.health.android2.R;
import com.lanvano.health.android2.database.Settings;
import com.weigan.loopview.LoopView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlldayHeartActivityTest {

    @After
    public void disconnect() {
        BraceletManager.getManager().disconnect();
    }

    @Test
    public void switchAndIntervalGoToTheBraceletAndSettings() {
        AlldayHeartActivity activity = Robolectric.buildActivity(AlldayHeartActivity.class).setup().get();
        CheckBox heartSwitch = (CheckBox) activity.findViewById(R.id.heart_switch);
        assertFalse(heartSwitch.isChecked());
        assertEquals("30 min", ((TextView) activity.findViewById(R.id.time_tv)).getText().toString());

        // Not connected yet: the switch must stay off and no switch value may be written, so the
        // read falls back to -1.
        activity.findViewById(R.id.heart_rl).performClick();
        assertFalse(heartSwitch.isChecked());
        assertEquals(-1, Settings.bracelet().getInt("key_alldayheartrate_switch", -1));

        BraceletManager.getManager().connect(80);
        // The sender is taken after connecting and is then checked for the fields the activity set
        // on it.
        CmdSender sender = BraceletManager.getManager().getCmdSender();
        activity.findViewById(R.id.heart_rl).performClick();
        assertTrue(heartSwitch.isChecked());
        assertEquals(SwithMode.ON, sender.allDayHeartrateMode);
        assertEquals(30, sender.allDayHeartrateInterval);
        assertEquals(SwithMode.ON.ordinal(), Settings.bracelet().getInt("key_alldayheartrate_switch", -1));

        activity.findViewById(R.id.heart_time_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LoopView loopView = (LoopView) dialog.findViewById(R.id.loopView);
        // The picker opens on the current value. Index 1 is 30 min, and the steps below show that
        // index 2 gives 60 and index 0 gives 10.
        assertEquals(1, loopView.getSelectedItem());
        loopView.setCurrentPosition(2);
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        // OK sends the new interval to the bracelet, stores it, and updates the label to "60 min".
        assertEquals(60, sender.allDayHeartrateInterval);
        assertEquals(60, Settings.bracelet().getInt("key_alldayheartrate_duration", -1));
        assertEquals("60 min", ((TextView) activity.findViewById(R.id.time_tv)).getText().toString());

        // After disconnecting, the chosen 10 min is still saved in Settings; the sender is not
        // checked in this case.
        BraceletManager.getManager().disconnect();
        activity.findViewById(R.id.heart_time_rl).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((LoopView) dialog.findViewById(R.id.loopView)).setCurrentPosition(0);
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(10, Settings.bracelet().getInt("key_alldayheartrate_duration", -1));
    }
}
