/* Stand-in for the LitePal database library (org.litepal), which no registry serves: the app only initialises it, and this keeps the context. */
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
