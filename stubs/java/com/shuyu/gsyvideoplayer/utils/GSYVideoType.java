/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry here serves: the global display-type setting of the players. */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    /** Stretches the video over the whole view. */
    public static final int SCREEN_TYPE_FULL = 4;

    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
