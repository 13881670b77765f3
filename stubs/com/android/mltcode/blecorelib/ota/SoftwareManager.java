// Plain stand-in for the bracelet SDK's OTA bookkeeping: the bracelet's versions against the server's.
package com.android.mltcode.blecorelib.ota;

public class SoftwareManager {
    private static final SoftwareManager manager = new SoftwareManager();
    private SoftwareInfo deviceSoftwareInfo;
    private SoftwareInfo deviceUiInfo;
    private SoftwareInfo lastFirmware;
    private SoftwareInfo lastUiSoftwareInfo;

    public static SoftwareManager getManager() {
        return manager;
    }

    /** What the simulated bracelet reports; null while no bracelet is known. */
    public void setDevice(SoftwareInfo firmware, SoftwareInfo ui) {
        deviceSoftwareInfo = firmware;
        deviceUiInfo = ui;
    }

    public SoftwareInfo getDeviceSoftwareInfo() {
        return deviceSoftwareInfo;
    }

    public static SoftwareInfo parserFromService(boolean isUi, String version) {
        return new SoftwareInfo(0, version);
    }

    public void setLastFirmware(SoftwareInfo info) {
        lastFirmware = info;
    }

    public SoftwareInfo getLastFirmware() {
        return lastFirmware;
    }

    public void setLastUiSoftwareInfo(SoftwareInfo info) {
        lastUiSoftwareInfo = info;
    }

    public SoftwareInfo getLastUiSoftwareInfo() {
        return lastUiSoftwareInfo;
    }

    public boolean isNeedUpdate() {
        return isNewer(lastFirmware, deviceSoftwareInfo);
    }

    public boolean isNeedUpdateUI() {
        return isNewer(lastUiSoftwareInfo, deviceUiInfo);
    }

    /** Versions compare part by part as numbers: 1.10 is newer than 1.9. */
    private static boolean isNewer(SoftwareInfo server, SoftwareInfo device) {
        if (server == null || device == null) {
            return false;
        }
        String[] a = server.getVersionCode().split("\\D+");
        String[] b = device.getVersionCode().split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && a[i].length() > 0 ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && b[i].length() > 0 ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
