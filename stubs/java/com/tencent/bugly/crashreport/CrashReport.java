/*
 * Stand-in for Tencent Bugly crash reporting (com.tencent.bugly). The served SDK sends reports to its
 * own servers from the moment it starts, which no run here may reach; crashes are not reported.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void setUserId(String userId) {
    }
}
