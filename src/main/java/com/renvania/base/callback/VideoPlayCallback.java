/*
 * Concrete player listener with empty onPrepared, onComplete and onPlayError, so subclasses
 * override only what they need.
 */
package com.renvania.base.callback;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * 视频播放回调，按需覆写
 */
public class VideoPlayCallback implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onComplete(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }
}
