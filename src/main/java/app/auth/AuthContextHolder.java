/*
 * Holds nothing: the constructor takes an application Context and keeps none of it.
 */
package app.auth;

import android.content.Context;

/**
 * auth环境
 */
public class AuthContextHolder {

    public AuthContextHolder(Context applicationContext) {
    }
}
