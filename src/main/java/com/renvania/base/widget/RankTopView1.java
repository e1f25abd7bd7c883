package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvania.base.R;

/**
 * 排行榜第一名
 */
public class RankTopView1 extends RankTopView23 {

    public RankTopView1(Context context) {
        super(context);
        setRankTop(1);
    }

    public RankTopView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRankTop(1);
    }

    /** The first place shows its own total, with no gap prefix. */
    @Override
    public void setContent(String content) {
        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }
}
