/* Stand-in for the one-key login SDK (com.rich.oauth), which no registry serves: no operator is reached; the phone number comes from the system property richauth.phone. */
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String msg);
}
