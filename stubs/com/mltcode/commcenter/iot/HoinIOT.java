// Plain stand-in for the IoT hub SDK (an outside service): it keeps whether it is set up.
package com.mltcode.commcenter.iot;

import android.content.Context;

public class HoinIOT {
    private static HoinIOT instance;
    private boolean initialized;

    public static synchronized HoinIOT getInstance(Context context) {
        if (instance == null) {
            instance = new HoinIOT();
        }
        return instance;
    }

    public void initialize(InitializeListener listener) {
        initialized = true;
        listener.onInitializeSuccess();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void logout() {
        initialized = false;
    }
}
