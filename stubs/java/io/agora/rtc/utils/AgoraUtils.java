/* Stand-in for the Agora RTC engine's helpers (io.agora.rtc.utils), which no registry serves: this one just reads the display rotation. */
package io.agora.rtc.utils;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public class AgoraUtils {
    /** The default display's rotation in degrees: 0, 90, 180 or 270. */
    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
