/*
 * Hosts the backpack screen: a ViewPager with five fragments behind a tab indicator. The first
 * page is MyDressGiftFragment, followed by DressBackFragment instances for types 0, 2, 4 and 1 in
 * that order. initView inflates a data binding, sets this activity as the binding's activity
 * variable and builds the pages. Each lifecycle override places instrumentation calls around the
 * super call.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.indicatorlib.adapter.TabFragmentAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.renvania.base.core.BaseActivity;
import com.renvania.base.widget.DressressIndicator;
import com.renvania.voice.R;
import com.renvania.voice.databinding.DressUpBackpackBinding;

import java.util.ArrayList;

/**
 * 装扮背包
 **/
public class DressUpBackpackActivity extends BaseActivity {

  public NBSTraceUnit _nbs_trace;

    private DressUpBackpackBinding binding;
    private DressressIndicator indicator;

    /**
     * Parallel lists: five titles are added to match the five fragments, but only the fragment
     * list is handed to the pager adapter.
     */
    ArrayList<String> fragmentTitles = new ArrayList<>();
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.dressup_backpack_activity;
    }


    @Override
    public void initView() {
        // The binding's root becomes the content view, so the views reached through binding are
        // the ones on screen.
        binding = DressUpBackpackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Exposes this activity to the layout through its activity variable, along with the public
        // activityFinish and activityShop methods that take a View.
        binding.setActivity(this);
        binding.tvTitle.getPaint().setFakeBoldText(true);
        indicator = binding.indicator;
        initToolbar();

    }
    public void activityFinish(View view) {
        finish();
    }
    public void activityShop(View view) {
        DressUpActivity.start(DressUpBackpackActivity.this);
    }

    private void initToolbar() {
        // Clearing first keeps both lists at five entries if this runs again.
        fragmentTitles.clear();
        fragments.clear();

        fragmentTitles.add("");
        fragmentTitles.add("");
        fragmentTitles.add("");
        fragmentTitles.add("");
        fragmentTitles.add("");

        binding.indicator.setViewPager(binding.viewPager);
        MyDressGiftFragment giftFragment = new MyDressGiftFragment();
        fragments.add(giftFragment);

         // Page index and type differ: page 1 is type 0, page 2 type 2, page 3 type 4, and page 4
         // type 1.
         DressBackFragment carFragment =  DressBackFragment.newInstance(0);
          fragments.add(carFragment);

          DressBackFragment micFragment = DressBackFragment.newInstance(2);
           fragments.add(micFragment);

          DressBackFragment headFragment = DressBackFragment.newInstance(4);
          fragments.add(headFragment);

        DressBackFragment xcFragment = DressBackFragment.newInstance(1);
        fragments.add(xcFragment);
        binding.viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));
    }


    /**
     * DressUpClassificationActivity calls this with its type as a string, which is stored under
     * "key".
     */
    public static void start(Context context, String titleName) {
        Intent intent = new Intent(context, DressUpBackpackActivity.class);
        intent.putExtra("key", titleName);
        context.startActivity(intent);
    }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Tracing starts before super.onCreate and the end mark comes after it, so the trace covers
    // the whole of creation.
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
	// The stop is reported before super.onStop, while onStart reports the start before super and
	// marks the end after it.
	NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
	super.onStop();
}
}
