/* Stand-in for the one-key login SDK (com.rich.oauth), which no registry serves: no operator is reached; the phone number comes from the system property richauth.phone. */
package com.rich.oauth.core;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenResultCallback;

public class RichAuth {
    private static final RichAuth INSTANCE = new RichAuth();

    private Context context;
    private RequestQueue requestQueue;

    private RichAuth() {
    }

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
    }

    /** The SDK's Volley queue for its own requests, made on first use from the context given to init. */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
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

    /**
     * Hands over a token for the device's number (richauth.phone), which the app's server exchanges
     * for the number: here the token is "onekey-" + the number, as the backend stand-in reads it.
     * Fails when no number is set.
     */
    public void login(Context context, TokenResultCallback callback, UIConfigBuild uiConfig) {
        String phone = System.getProperty("richauth.phone");
        if (phone == null || phone.trim().isEmpty()) {
            callback.getTokenFailure("no phone number on this device");
        } else {
            callback.getTokenSuccess("onekey-" + phone.trim());
        }
    }

    /** No operator is detected here: "0" (unknown). */
    public String getOperatorType(Context context) {
        return "0";
    }

    public void closeOauthPage() {
    }
}
