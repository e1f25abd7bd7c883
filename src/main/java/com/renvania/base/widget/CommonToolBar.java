/*
 * Supplies a Toolbar whose content is one inflated layout holding a back button and a title area,
 * plus methods to clear or fill that content. The three-argument constructor inflates the layout,
 * caches its views and wires the back button to a listener that callers can register at any later
 * time with setOnBackBtnClickListener. resetToolBar and setCollapsed both change the same cached
 * title and button, so whichever runs last decides what is shown.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.R;

/**
 * 通用标题栏
 */
public class CommonToolBar extends Toolbar {

    ImageButton backButton;
    LinearLayout titleBar;
    TextView titleTextView;
    private CommonToolBar.OnBackBtnClickListener backBtnClickListener;

    public CommonToolBar(Context context) {
        this(context, null);
    }

    public CommonToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with a null parent, so the layout root's own size attributes are not applied;
        // the explicit LayoutParams passed to addView below decide its size instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_toolbar, null);
        backButton = view.findViewById(R.id.back_image_view);
        titleBar = view.findViewById(R.id.title_bar);
        titleTextView = view.findViewById(R.id.title_text_view);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is read at click time, so it can be set or replaced after
                // construction; with none set, a click does nothing beyond the instrumentation
                // enter and exit calls.
                if (backBtnClickListener != null) {
                    backBtnClickListener.onBackBtnClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Inside Toolbar these are Toolbar.LayoutParams: the content fills the whole toolbar and
        // is centred horizontally.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
    }

    /**
     * 重置toolbar，清空标题并隐藏返回按钮
     */
    public void resetToolBar() {
        titleTextView.setText("");
        // INVISIBLE rather than GONE keeps the button's space in the layout while hiding it.
        backButton.setVisibility(View.INVISIBLE);
    }


    public void setCollapsed(String title) {
        // A null or empty title leaves the previous text in place, but the back arrow is shown and
        // set to the black arrow either way.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.common_back_arrow_black);
    }

    public void setShareShow(boolean shareShow) {
    }

    /**
     * 设置左边返回按钮点击事件的接口回调
     *
     * @param listener OnBackBtnClickListener
     */
    public void setOnBackBtnClickListener(CommonToolBar.OnBackBtnClickListener listener) {
        this.backBtnClickListener = listener;
    }

    // 返回按钮点击事件的接口
    public interface OnBackBtnClickListener {
        void onBackBtnClick();
    }
}
