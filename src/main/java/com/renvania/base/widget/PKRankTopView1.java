/*
 * Inflates a fixed rank-top layout into itself and lets callers fill in an avatar URL, a name, an
 * id and a content string through setters. Each constructor stores the context before calling
 * initView, because initView and setImg both read that field. The child view references are cached
 * once in initView, so every setter depends on construction having finished. The content line
 * starts invisible and turns visible on the first setContent call, and nothing here hides it
 * again.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvania.base.R;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.util.NumberFormatter;

public class PKRankTopView1 extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;

    private FrameLayout rankTopLayout;
    private ImageView avatarView;
    private TextView nameView;
    private LiangView liangView;
    private TextView contentView;

    private Context context;

    public PKRankTopView1(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PKRankTopView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PKRankTopView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // With attachToRoot set to true the layout becomes a child of this view and the returned
        // view is this view itself, so the lookups below search this view's own tree.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_room_pk_rank_top, this, true);
        nameView = view.findViewById(R.id.tv_name);
        avatarView = view.findViewById(R.id.iv_avter);
        contentView = view.findViewById(R.id.tv_content);
        rankTopLayout = view.findViewById(R.id.fl_rank_top);
        liangView = view.findViewById(R.id.tv_id);
        // Hidden at first so that an empty content line takes up space without showing until
        // setContent supplies text.
        contentView.setVisibility(INVISIBLE);
    }

    public void setImg(String url) {
        ImageLoader.loadImage(context, url, avatarView);
    }

    public void setContent(String content) {
        contentView.setVisibility(VISIBLE);
        contentView.setText(content);
    }

    public void setSex(int sex) {
    }

    // Shows the pretty number when one is set, otherwise the plain id
    public void setLiangValue(int id, int liangId) {
        // Worked example: id 1024 with liangId 0 shows "1024" with false as the second argument,
        // while liangId 888 shows "888" with true; the other arguments are the same in both
        // branches.
        if (liangId == 0) {
            liangView.showId(id + "", false, 12, "#FFE8BF", "#80ffffff");
        } else {
            liangView.showId(liangId + "", true, 12, "#FFE8BF", "#80ffffff");
        }
    }

    public void setName(String s) {
        nameView.setText(NumberFormatter.truncate(s, 7));
    }

    public void setWealthLevel(int level) {
    }

    public void setCharmLevel(int level) {
    }

    public void setRankTop(int level) {
    }

    public void setRankCount(int count, int countMark) {
    }
}
