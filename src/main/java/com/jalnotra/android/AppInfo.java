package com.jalnotra.android;

/**
 * What each request tells the ad server about the app.
 */
public final class AppInfo {
    private String appId;
    private String time;
    // 1: Android, the system this SDK runs on.
    private int systemType = 1;
    private int testMode;

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String a) {
        appId = new String(a);
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(String t) {
        time = new String(t);
    }

    public final int getSystemType() {
        return systemType;
    }

    public final int getTestMode() {
        return testMode;
    }

    public final void setTestMode(int t) {
        testMode = t;
    }
}
