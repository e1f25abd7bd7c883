package com.renvania.base.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * fragment基类：布局由 getLayoutId 给出，视图创建后调用 initView
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void initView(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * 所在的Activity，未关联时为应用上下文
     */
    public Context getHostContext() {
        Context context = getActivity();
        return context != null ? context : ActivityHolder.context;
    }

    /**
     * 视图仍在：已创建且未销毁
     */
    public boolean isViewAlive() {
        return isAdded() && getView() != null;
    }

    /**
     * 已关联Activity且未在移除或销毁中
     */
    public boolean isFragmentAlive() {
        return isAdded() && !isRemoving() && !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }
}
