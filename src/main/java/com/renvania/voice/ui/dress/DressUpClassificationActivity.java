/*
 * Lists the purchasable items of one category and runs the purchase flow; the category comes from
 * the "key" and "type" intent extras. initView sets the title from key and requests the list for
 * type, then fills a vertical list or shows an empty state. Two EventBus handlers run on the main
 * thread, and only while this activity is the top one. A DressUpItemEvent opens DressDetailPopup.
 * A DressPriceEvent shows a confirm dialog, and its positive button calls buyItem. A successful
 * purchase dismisses that popup.
 */
package com.renvania.voice.ui.dress;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.renvania.base.bean.BaseBean;
import com.renvania.base.bean.event.DressPriceEvent;
import com.renvania.base.bean.event.DressUpItemEvent;
import com.renvania.base.bean.event.DressUpListBean;
import com.renvania.base.core.BaseActivity;
import com.renvania.base.core.dialog.CommonDialog;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.base.util.LoadHelper;
import com.renvania.voice.R;
import com.renvania.voice.databinding.DressUpClassificationBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 装扮分类
 **/
public class DressUpClassificationActivity extends BaseActivity {

  public NBSTraceUnit _nbs_trace;

    private DressUpClassificationBinding binding;

    /**
     * Comes from the starter's "key" extra; it is used as the title text and passed to
     * DressUpListAdapter.
     */
    private String key;
    private LoadHelper emptyHelper;
    /**
     * Holds the most recent detail popup so that onBuySuccess can dismiss it.
     */
    private DressDetailPopup purchaseDialog;
    /**
     * Owned by the activity and handed to the adapter; it is cleared and refilled on each load.
     */
    ArrayList<DressUpListBean> items = new ArrayList<>();
    /**
     * Defaults to 0 when the intent has no "type" extra, and is sent as a string, e.g. 2 becomes
     * "2".
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.dressup_classification_activity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDressUpEvent(DressPriceEvent event) {
        // The top-activity check means that when several instances receive the event, only the one
        // in front reacts.
        if (com.blankj.utilcode.util.ActivityUtils.getTopActivity() == DressUpClassificationActivity.this) {
            showPriceDialog(event);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDressUpItemOnChick(DressUpItemEvent event) {
        if (com.blankj.utilcode.util.ActivityUtils.getTopActivity() == DressUpClassificationActivity.this) {
            // Each item event builds a new popup and overwrites the field, so only the latest one
            // is dismissed after a purchase.
            purchaseDialog = new DressDetailPopup(this).createPopup().setItem(event).setAnchor(binding.anchorView);
            purchaseDialog.show3();
        }
    }

    @Override
    public void initView() {
        emptyHelper = new LoadHelper();
        binding = DressUpClassificationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.setActivity(this);
        Intent intent = getIntent();
        key = intent.getStringExtra("key");
        type = intent.getIntExtra("type", 0);

        binding.tvTitle.setText(key);
        emptyHelper.bindView(binding.recyclerView);
        // The adapter is created before the request so the callback can fill it; the layout
        // manager and adapter are attached only when data arrives.
        DressUpListAdapter adapter = new DressUpListAdapter(this,key,type);
        NetService.Companion.getInstance(this).getDressUpList(type+"", new Callback<List<DressUpListBean>>() {
            @Override
            public void onSuccess(int code, List<DressUpListBean> data, int id) {
                onDressListLoaded(code, data, id);
            }

            @Override
            public void onError(String msg, Throwable throwable, int id) {

            }

            public void onDressListLoaded(int code, List<DressUpListBean> bean, int id) {
                // Even with an empty result, the list is cleared and the empty adapter is attached
                // after the empty state is shown.
                if (bean.isEmpty()) {
                    emptyHelper.showEmpty(R.drawable.common_empty_bg, "店铺正在装修中~");
                } else {
                    emptyHelper.showContent(id);
                }
                items.clear();
                items.addAll(bean);
                adapter.setItems(items);
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(DressUpClassificationActivity.this));
                binding.recyclerView.setAdapter(adapter);
            }

            @Override
            public boolean isAlive() {
                return isLive();
            }
        });

        binding.tvTitle.getPaint().setFakeBoldText(true);

    }
    public void activityFinish(View view) {
        finish();
    }
    public void activityStart(View view) {
        DressUpBackpackActivity.start(DressUpClassificationActivity.this,type+"");
    }

    /**
     * Only the name goes into the message, and the id and event are captured for the confirm
     * button.
     */
    private void showPriceDialog(DressPriceEvent event) {
        String id = event.getId();
        String name = event.getName();

        StringBuilder builder = new StringBuilder("");
        builder.append(name).append("");

        // 提示框弹出，确定点击后购买
        new CommonDialog(this)
                .setTitle("")
                .setMessage(builder.toString())
                .setNegativeButton("", null)
                .setPositiveButton("", v1 -> onPriceConfirm(id, event, v1))
                .show();
    }



    /**
     * v2 is not used; the event's own type is sent, not the activity's type.
     */
    private void onPriceConfirm(String id, DressPriceEvent event, View v2) {
        buyItem(id, event.getType());
    }

    private void buyItem(String id, int type) {
        // 请求服务器，执行付款逻辑
        NetService.Companion.getInstance(this).getDressBuy(id, type, new Callback<BaseBean>() {
            @Override
            public void onSuccess(int code, BaseBean data, int id) {
                onBuySuccess(code, data, id);
            }

            @Override
            public void onError(String msg, Throwable throwable, int id) {

            }

            // Closes the detail popup stored by onDressUpItemOnChick after the server accepts the
            // purchase.
            public void onBuySuccess(int code, BaseBean bean, int id) {
                ToastUtils.showShort("");
                purchaseDialog.dismiss();
            }

            @Override
            public boolean isAlive() {
                return isLive();
            }
        });
    }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Same bracketing as the backpack screen: tracing starts before super.onCreate and the end
    // mark follows it.
    NBSTraceEngine.startTracing(this.getClass().getName());
    super.onCreate(savedInstanceState);
    NBSAppInstrumentation.activityCreateEndIns();
  }

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
	return super.onKeyDown(keyCode, event);
}
@Override
public void onRestart(){
	NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
	super.onRestart();
	NBSAppInstrumentation.activityRestartEndIns();
}
@Override
public void onResume(){
	NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
	super.onResume();
	NBSAppInstrumentation.activityResumeEndIns();
}
@Override
public void onStart(){
	NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
	super.onStart();
	NBSAppInstrumentation.activityStartEndIns();
}
@Override
public void onStop() {
	NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
	super.onStop();
}
}
