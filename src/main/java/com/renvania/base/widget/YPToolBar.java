/*
 * A profile title bar that inflates its layout into itself and keeps references to the title, edit
 * and more views. The back, edit and more buttons each forward their click to one
 * ToolbarOperateListener, which can be set at any time after construction. setSelfVisible switches
 * which of edit or more is shown.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvania.base.R;

/**
 * 用户主页标题栏：返回、标题，自己的主页显示编辑，别人的主页显示更多
 */
public class YPToolBar extends FrameLayout {

    private final TextView titleTv;
    private final View editIv;
    private final View moreIv;
    /**
     * Read at click time, so a listener set after construction still receives clicks; while it is
     * null, the buttons do nothing.
     */
    private ToolbarOperateListener listener;

    public YPToolBar(Context context) {
        this(context, null);
    }

    public YPToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_view_yp_toolbar, this);
        titleTv = findViewById(R.id.toolbar_title_tv);
        editIv = findViewById(R.id.toolbar_edit_iv);
        moreIv = findViewById(R.id.toolbar_more_iv);
        findViewById(R.id.toolbar_back_iv).setOnClickListener(v -> {
            if (listener != null) {
                listener.onBackClick();
            }
        });
        editIv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEditClick();
            }
        });
        moreIv.setOnClickListener(v -> {
            if (listener != null) {
                // The more view itself is handed over, so the host gets the exact view that was
                // tapped.
                listener.onMoreClick(moreIv);
            }
        });
    }

    public void setOnToolbarOparate(ToolbarOperateListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitleShown(boolean shown) {
        // INVISIBLE rather than GONE keeps the title's space, so the buttons do not shift when the
        // title is hidden.
        titleTv.setVisibility(shown ? VISIBLE : INVISIBLE);
    }

    /** self: 自己的主页，显示编辑，不显示更多 */
    public void setSelfVisible(boolean self) {
        // Exactly one of edit and more is visible for either value of self.
        editIv.setVisibility(self ? VISIBLE : GONE);
        moreIv.setVisibility(self ? GONE : VISIBLE);
    }

    public interface ToolbarOperateListener {
        void onBackClick();

        void onEditClick();

        void onMoreClick(View mineMoreIv);
    }
}
