// Plain stand-in for the bracelet SDK (a device): connect() puts a simulated bracelet in place.
package com.android.mltcode.blecorelib.manager;

import android.content.Context;

public class BraceletManager {
    private static final BraceletManager manager = new BraceletManager();
    private Context context;
    private CmdSender cmdSender;
    private int battery;

    public static void init(Context context) {
        manager.context = context.getApplicationContext();
    }

    public static BraceletManager getManager() {
        return manager;
    }

    /** A simulated bracelet with the given battery level connects. */
    public void connect(int battery) {
        this.battery = battery;
        cmdSender = new CmdSender();
    }

    public boolean isConnected() {
        return cmdSender != null;
    }

    public void disconnect() {
        cmdSender = null;
    }

    public int getBattery() {
        return battery;
    }

    public CmdSender getCmdSender() {
        return cmdSender;
    }
}
