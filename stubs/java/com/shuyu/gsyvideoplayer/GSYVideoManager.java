/* Stand-in for GSYVideoPlayer's player manager (com.shuyu.gsyvideoplayer), which no registry here serves: the stand-in player holds no decoder, so there is nothing to release. */
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
    public static void releaseAllVideos() {
    }
}
