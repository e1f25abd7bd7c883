/*
 * Fragment that lists red packet records, either received or sent depending on the type passed to
 * newInstance. initView reads that type, wires a pull-to-refresh XRecyclerView to a
 * RedPacketRecordAdapter and a LoadHelper for empty and error states, then starts a refresh load.
 * loadRecords asks NetService for that type's records and feeds them to the adapter, replacing the
 * list on refresh and appending on load-more. Errors offer a retry that reloads from scratch.
 */
package com.renvania.voice.ui.mine.redpack;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renvania.base.R;
import com.renvania.base.bean.RedPacketRecordBean;
import com.renvania.base.core.BaseFragment;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.base.util.LoadHelper;
import com.renvania.base.widget.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 领取/发送红包记录
 */
public class RedPacketHistoryFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener {

    /**
     * Argument key under which newInstance stores the packet type for initView to read.
     */
    public static final String KEY_TYPE = "TYPE_RED_PACKET_HISTORY";
    //type == 1展示领取得， 2展示发送的
    public static final int TYPE_RECEIVED = 1;
    public static final int TYPE_SENT = 2;

    /**
     * Load modes passed to loadRecords. Its callback captures the mode to choose between replacing
     * and appending.
     */
    private static final int REFRESH = 0;
    private static final int LOAD_MORE = 1;

    XRecyclerView recyclerView;
    LoadHelper emptyView;
    private RedPacketRecordAdapter adapter;
    private TextView tipView;
    /**
     * Page counter, reset to 1 on refresh and incremented after each non-empty result.
     */
    private int page = 1;
    /**
     * Packet type from the arguments, 1 by default. It is sent with each request and handed to the
     * adapter, which styles the amounts by it.
     */
    private int packetType = 1;




    /**
     * initView reads the type from the arguments bundle set here, so the fragment should be
     * created through this factory.
     */
    public static RedPacketHistoryFragment newInstance(int type) {
        RedPacketHistoryFragment fragment = new RedPacketHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return com.renvania.voice.R.layout.room_fragment_red_packer_record;
    }

    @Override
    public void initView(View view) {
        adapter = new RedPacketRecordAdapter(getHostContext());
        // Reads the type stored by newInstance, so the arguments must be set before the view is
        // created.
        packetType = getArguments().getInt(KEY_TYPE);

        recyclerView = view.findViewById(R.id.rv_gift);
        tipView = view.findViewById(R.id.tv_tip);
        recyclerView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is turned on at setup; load-more stays off.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(adapter);

        // LoadHelper wraps the list so it can swap in the empty and error states.
        emptyView = new LoadHelper();
        emptyView.bindView(recyclerView);
        // The first load runs as a refresh, so page starts at 1 and the adapter's list is
        // replaced.
        loadRecords(REFRESH);
    }


    @Override
    public void onClick(View view) {
    }


    /**
     * 加载红包数据
     *
     * @param type refresh or load more
     */
    private void loadRecords(int type) {
        if (type == REFRESH) {
            page = 1;
        }
        // The anonymous callback captures type, so each response is applied in the mode it was
        // requested with.
        NetService.Companion.getInstance(getContext()).getRedListRecord(packetType, new Callback() {
            @Override
            public void onSuccess(int code,Object data, int total) {
                // data is cast unchecked to a list of RedPacketRecordBean.
                handleRecords(code, (List<RedPacketRecordBean>) data, total);
            }

            public void handleRecords(int code, List<RedPacketRecordBean> records, int total) {
                // An empty response shows the empty placeholder; on a refresh it also empties the
                // list. The page stays unchanged.
                if (records.size() > 0) {
                    emptyView.showState(0);
                    recyclerView.refreshComplete();
                    // Refresh replaces the list and load-more appends to it. Either way the page
                    // counter advances afterwards.
                    if (type == REFRESH) {
                        adapter.setRecords(records,packetType);
                    } else {
                        adapter.appendRecords(records,packetType);
                    }
                    page++;
                } else {
                    recyclerView.refreshComplete();
                    if (type == REFRESH) {
                        adapter.setRecords(records,packetType);
                    }
                    emptyView.showEmpty(com.renvania.voice.R.drawable.common_empty_bg, "暂无数据");
                }
            }

            @Override
            public void onError(String msg, Throwable t, int code) {
                recyclerView.refreshComplete();
                // The retry action always reloads as a refresh, which resets the page to 1.
                emptyView.showError(code, view -> {
                    loadRecords(REFRESH);
                });
            }

            @Override
            public void noMore() {
                super.noMore();
                // After the base callback's own handling, tells the list that no further pages
                // exist.
                recyclerView.setNoMore(true);
            }

            @Override
            public boolean isAlive() {
                // Reports this fragment's liveness to the callback.
                return RedPacketHistoryFragment.this.isFragmentAlive();
            }
        });
    }



    @Override
    public void onRefresh() {
        loadRecords(REFRESH);
    }

    /**
     * Reached through the list's loading listener. It appends results rather than replacing them.
     */
    @Override
    public void onLoadMore() {
        loadRecords(LOAD_MORE);
    }




}
