/*
 * Defers loading to the first onResume. loaded is set to true before loadData runs, so later
 * resumes skip it. The flag belongs to each instance and isn't saved across recreation.
 */
package com.renvania.base.core;

import android.content.Context;

/**
 * 懒加载fragment：第一次可见时调用 loadData
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean loaded = false;

    public abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    public Context getFragmentContext() {
        return getHostContext();
    }
}
