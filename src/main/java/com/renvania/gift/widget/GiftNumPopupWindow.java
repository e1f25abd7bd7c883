/*
 * Shows a popup above an anchor view listing gift-count choices from the given list in a
 * RecyclerView, with an optional custom-entry row under it. The adapter reports a tap back through
 * this class's onSelect, which forwards the chosen value to the SelectCallback given at
 * construction and closes the popup. Which constructor is used decides the adapter's simple mode,
 * whether a string callback exists and whether the custom row can appear. Call showAbove after
 * construction to display it.
 */
package com.renvania.gift.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.bean.GiftInfoBean;
import com.renvania.base.bean.GiftNumSelectBean;
import com.renvania.base.util.DensityUtil;
import com.renvania.gift.R;
import com.renvania.gift.adapter.GiftNumAdapter;
import com.renvania.gift.listener.SelectCallback;

import java.util.ArrayList;
import java.util.List;

public class GiftNumPopupWindow extends PopupWindow implements SelectCallback {

    private View contentView;
    private GiftNumAdapter adapter;
    /**
     * Replaced by the list passed to either constructor, which the adapter then shares, so the
     * caller's list is what is displayed.
     */
    private List<GiftNumSelectBean> numList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SelectCallback stringListener;
    private boolean customVisible;
    private LinearLayout customLayout;
    /**
     * Stored by the first constructor and by setSelectListener; the code here never calls it.
     */
    NumSelectListener selectListener;
    // 使用NumSelectListener构造时为true
    private boolean isSimpleMode = false;
    private LayoutInflater inflater;

    /**
     * Simple-mode constructor: customVisible stays false, so the custom row is hidden, and
     * stringListener stays null, so a selection only dismisses the popup.
     */
    public GiftNumPopupWindow(Context context, List<GiftNumSelectBean> numList, NumSelectListener selectListener) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.numList = numList;
        this.selectListener = selectListener;
        isSimpleMode = true;
        initView(context);
    }

    /**
     * Full-mode constructor: selections go to stringListener, and customVisible controls whether
     * the custom row is shown.
     */
    public GiftNumPopupWindow(Context context, List<GiftNumSelectBean> numList, boolean customVisible, SelectCallback stringListener) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.numList = numList;
        this.stringListener = stringListener;
        this.isSimpleMode = false;
        this.customVisible = customVisible;
        initView(context);
    }

    /**
     * Must run after the constructor has set numList, isSimpleMode and customVisible, because the
     * adapter and the custom row's visibility read them here.
     */
    private void initView(Context context) {
        contentView = inflater.inflate(R.layout.gift_spiner_window_layout, null);
        setContentView(contentView);
        // Width is fixed at 136dp; the height wraps the list, so it grows with the number of
        // entries.
        setWidth(DensityUtil.INSTANCE.dp2px(context,136));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        adapter = new GiftNumAdapter(context, numList, isSimpleMode);
        // The adapter calls back into onSelect below, so every list tap goes through the same
        // forward-and-dismiss path.
        adapter.setSelectCallback(this);
        customLayout =contentView.findViewById(R.id.custom_ll);
        recyclerView = contentView.findViewById(R.id.spiner_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        if (customVisible) {
            customLayout.setVisibility(View.VISIBLE);
        }else {
            customLayout.setVisibility(View.GONE);
        }
        customLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The custom row sends the literal "select" rather than a number, which lets the
                // listener tell it apart from a picked count. It relies on stringListener, which
                // only the full-mode constructor sets.
                stringListener.onSelect("select");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setSelectListener(NumSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Centres the popup horizontally over v and places its bottom 20px above v's top, with a
     * further 20px shift to the left. For v at x=100 with width 200 and a popup 300 wide, x =
     * 100+100-150-20 = 30; for v's top at 800 and a popup 400 high, y = 800-400-20 = 380.
     */
    public void showAbove(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);

        // The popup has not been laid out yet, so it is measured here to get a real width and
        // height for the offsets; without this step both would read 0.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED); //计算PopupWindow的宽与高
        showAtLocation(v, Gravity.NO_GRAVITY,
                loc[0] + v.getWidth()/2 - contentView.getMeasuredWidth()/2 - 20,
                loc[1] - contentView.getMeasuredHeight() - 20);
    }

    /**
     * Receives every adapter selection and then always dismisses, even when no string listener
     * exists.
     */
    @Override
    public void onSelect(String num) {
        if (stringListener != null){
            stringListener.onSelect(num);
        }
        dismiss();
    }

    /**
     * Listener type for the simple-mode constructor; it takes a list of gift entries rather than a
     * count string.
     */
    public interface NumSelectListener {
        void onSelect(List<GiftInfoBean.ListBean> selectedResults);
    }
}
