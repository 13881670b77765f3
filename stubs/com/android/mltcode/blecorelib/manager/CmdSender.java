// Plain stand-in for the bracelet SDK's command sender (a device): it keeps what it was last sent.
package com.android.mltcode.blecorelib.manager;

import com.android.mltcode.blecorelib.mode.SwithMode;

public class CmdSender {
    public SwithMode allDayHeartrateMode;
    public int allDayHeartrateInterval;

    public void setAllDayHeartrate(SwithMode mode, int interval) {
        allDayHeartrateMode = mode;
        allDayHeartrateInterval = interval;
    }
}
