// Plain stand-in for the bracelet SDK's software description: firmware code and version.
package com.android.mltcode.blecorelib.ota;

public class SoftwareInfo {
    private final int firmwareCode;
    private final String versionCode;

    public SoftwareInfo(int firmwareCode, String versionCode) {
        this.firmwareCode = firmwareCode;
        this.versionCode = versionCode;
    }

    public int getFirmwareCode() {
        return firmwareCode;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
