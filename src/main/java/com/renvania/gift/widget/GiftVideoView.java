/*
 * Fullscreen gift video player that keeps the standard GSY player behaviour and adds only the two
 * usual view constructors.
 */
package com.renvania.gift.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 全屏礼物视频（mp4）
 */
public class GiftVideoView extends StandardGSYVideoPlayer {

    public GiftVideoView(Context context) {
        super(context);
    }

    public GiftVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
