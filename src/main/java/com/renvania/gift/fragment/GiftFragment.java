/*
 * A panel for sending one gift to one user. newInstance stores the user id in the arguments, and
 * initView reads it back. initView also sets up a 4-column grid whose adapter reports the chosen
 * gift into selectedGift, then loads the full gift list. refreshGifts clears the selection each
 * time a new list arrives. The send button posts a single gift for the current selection and
 * reports success or the error message to the GiftListener.
 */
package com.renvania.gift.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.DiamondsBean;
import com.renvania.base.bean.GiftBean;
import com.renvania.base.core.BaseFragment;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.base.util.UserManager;
import com.renvania.gift.R;
import com.renvania.gift.adapter.GiftListAdapter;
import com.renvania.gift.listener.OnGiftSelectedListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 给一个用户送礼的礼物面板（私聊、用户卡片），每次送出一个选中的礼物
 */
public class GiftFragment extends BaseFragment {

    public interface GiftListener {
        void onGiftSend(GiftBean.DataBean bean);

        void onGiftError(String msg);
    }

    /**
     * Filled from the arguments set by newInstance and sent as the only recipient.
     */
    private String userId;
    private GiftListener giftListener;
    private GiftListAdapter adapter;
    /**
     * The gift the adapter last reported. It is null before any choice and after each successful
     * reload, so a send then does nothing.
     */
    private GiftBean.DataBean selectedGift;

    public static GiftFragment newInstance(String userId) {
        GiftFragment fragment = new GiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setGiftListener(GiftListener giftListener) {
        this.giftListener = giftListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_fragment_gift;
    }

    @Override
    public void initView(View view) {
        userId = getArguments().getString("userId");
        RecyclerView giftRv = view.findViewById(R.id.gift_rv);
        giftRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new GiftListAdapter(getContext(), new ArrayList<>());
        adapter.setSelectType(11);
        adapter.setOnGiftSelectedListener(new OnGiftSelectedListener() {
            @Override
            public void onGiftSelected(GiftBean.DataBean gift) {
                selectedGift = gift;
            }

            @Override
            public void onSelectionChanged() {
            }
        });
        giftRv.setAdapter(adapter);
        view.findViewById(R.id.send_tv).setOnClickListener(v -> sendGift());
        refreshGifts();
    }

    public void refreshGifts() {
        // A detached fragment has no context, so no request is made.
        if (getContext() == null) {
            return;
        }
        NetService.Companion.getInstance(getContext()).getAllGiftList(null, new Callback<List<GiftBean.DataBean>>() {
            @Override
            public void onSuccess(int nextPage, List<GiftBean.DataBean> gifts, int code) {
                // The old choice is cleared before the new list is shown, so a send cannot use a
                // gift from the previous list.
                selectedGift = null;
                adapter.setGifts(gifts);
            }

            @Override
            public void onError(String msg, Throwable throwable, int code) {
            }

            @Override
            public boolean isAlive() {
                return isViewAlive();
            }
        });
    }

    private void sendGift() {
        // Copying into a local keeps the request and both callbacks on the same gift, even if the
        // field changes or is cleared while the request is running.
        final GiftBean.DataBean gift = selectedGift;
        // Without a selection or a listener to report to, the click does nothing.
        if (gift == null || giftListener == null) {
            return;
        }
        // Recipients go as a JSON object keyed by position, here {"0": userId}, passed on in
        // string form.
        JSONObject toUsers = new JSONObject();
        try {
            toUsers.put("0", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The sender id comes from UserManager, and the gift id is sent as a string.
        NetService.Companion.getInstance(getContext()).giveCommonGift(null, 1, String.valueOf(UserManager.AppConfigHolder.getUserId()),
                toUsers.toString(), String.valueOf(gift.getId()), new Callback<DiamondsBean>() {
                    @Override
                    public void onSuccess(int nextPage, DiamondsBean data, int code) {
                        // The bean passed to the listener carries a number of 1, matching this
                        // single send.
                        gift.setNumber(1);
                        giftListener.onGiftSend(gift);
                    }

                    @Override
                    public void onError(String msg, Throwable throwable, int code) {
                        giftListener.onGiftError(msg);
                    }

                    @Override
                    public boolean isAlive() {
                        return isViewAlive();
                    }
                });
    }
}
