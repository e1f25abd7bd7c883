/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry here serves: the playback listener a player reports to; only the events the app handles. */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
