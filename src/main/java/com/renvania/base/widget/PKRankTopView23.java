/*
 * Inflates a rank-top card layout into itself and fills its avatar, name, id, content and rank
 * icon through setters. The constructors store the context first because initView and setImg read
 * it. initView caches every child view, so after construction the setters can be called in any
 * order. The content line stays invisible until setContent runs. setRankTop swaps the icon
 * drawable according to the rank number, and the id line follows the same liangId rule as
 * PKRankTopView1.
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

public class PKRankTopView23 extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;

    private FrameLayout rankTopLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private LiangView liangView;
    private ImageView rankIconView;

    private int rankPosition;
    private int rankLevel;

    private Context context;

    public PKRankTopView23(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PKRankTopView23(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PKRankTopView23(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout differs from PKRankTopView1's, and it must contain every id looked up below,
        // including iv_avter_rank; otherwise the matching field stays null and its setter fails.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pk_rank_top, this, true);
        nameView = view.findViewById(R.id.tv_name);
        avatarView = view.findViewById(R.id.iv_avter);
        contentView = view.findViewById(R.id.tv_content);
        rankTopLayout = view.findViewById(R.id.fl_rank_top);
        liangView = view.findViewById(R.id.tv_id);
        // The rank icon is only set by setRankTop, so it shows whatever the layout defines until
        // that is called.
        rankIconView = view.findViewById(R.id.iv_avter_rank);
        contentView.setVisibility(INVISIBLE);
    }

    public void setImg(String url) {
        ImageLoader.loadImage(context, url, avatarView);
    }

    public void setContent(String content) {
        contentView.setVisibility(VISIBLE);
        // The fixed prefix is always prepended, so callers pass only the value part; a null
        // argument becomes the prefix followed by "null" through string concatenation.
        contentView.setText("距上" + content);
    }

    public void setSex(int sex) {
    }

    // Shows the pretty number when one is set, otherwise the plain id
    public void setLiangValue(int id, int liangId) {
        // Worked example: id 52 with liangId 0 shows "52" with false as the second argument, while
        // any nonzero liangId, even a negative one, is shown with true.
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
        // Levels 1, 2 and 3 each map to their own drawable. Any other value, including 0 and
        // negatives, falls back to the level-1 drawable, so level 5 shows the same icon as level
        // 1.
        switch (level) {
            case 1:
                rankIconView.setImageResource(R.drawable.base_icon_pk_rank_top_1);
                break;
            case 2:
                rankIconView.setImageResource(R.drawable.base_icon_pk_rank_top_2);
                break;
            case 3:
                rankIconView.setImageResource(R.drawable.base_icon_pk_rank_top_3);
                break;
            default:
                rankIconView.setImageResource(R.drawable.base_icon_pk_rank_top_1);
                break;
        }
    }
}
