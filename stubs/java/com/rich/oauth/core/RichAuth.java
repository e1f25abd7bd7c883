/* Stand-in for the one-key login SDK (com.rich.oauth), which no registry serves: no operator is reached; the phone number comes from the system property richauth.phone. */
package com.rich.oauth.core;

import android.content.Context;

import com.rich.oauth.callback.PreLoginCallback;

public class RichAuth {
    private static final RichAuth INSTANCE = new RichAuth();

    private RichAuth() {
    }

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }

    /** Succeeds when the system property richauth.phone holds a number, read at each call. */
    public void preLogin(Context context, PreLoginCallback callback) {
        String phone = System.getProperty("richauth.phone");
        if (phone == null || phone.trim().isEmpty()) {
            callback.onPreLoginFailure("no phone number on this device");
        } else {
            callback.onPreLoginSuccess();
        }
    }

    /** No operator is detected here: "0" (unknown). */
    public String getOperatorType(Context context) {
        return "0";
    }

    public void closeOauthPage() {
    }
}
