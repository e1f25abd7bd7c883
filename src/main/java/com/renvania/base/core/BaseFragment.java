/*
 * Base fragment that inflates getLayoutId and then runs initView, initListener, optional EventBus
 * registration and initData, in that order, once the view exists. A subclass that declares
 * @Subscribe methods is registered automatically and unregistered in onDestroy. It also keeps a
 * page cursor for list loading: currentPage is the next page to request, and onLoadFinished stores
 * the page a request reports back.
 */
package com.renvania.base.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * fragment基类：布局由 getLayoutId 给出，视图创建后调用 initView
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    /** 列表加载方式：刷新替换数据，加载更多追加数据 */
    public int refreshType = 0;
    protected int loadMoreType = 1;
    /** 下一次请求的页码 */
    protected int currentPage = 1;

    public int getRefreshType() {
        return refreshType;
    }

    public int getLoadMoreType() {
        return loadMoreType;
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public void initData() {
    }

    public void initListener() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroy() {
        // The check covers both fragments the base class registered and ones that registered
        // themselves in initView.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean hasSubscriber() {
        for (java.lang.reflect.Method method : getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }

    /** 请求返回的下一页页码 */
    public void onLoadFinished(int page) {
        currentPage = page;
    }

    /**
     * Numbering starts at 1, and currentPage also starts at 1, so the first nextPage equals
     * firstPage.
     */
    public int firstPage() {
        return 1;
    }

    public int nextPage() {
        return currentPage;
    }

    /**
     * currentPage, nextPage, getPage and getRequestOwner all read the same field. setCurrentPage,
     * setPage and onLoadFinished all write it.
     */
    public int currentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getRequestOwner() {
        return currentPage;
    }

    public int getPage() {
        return currentPage;
    }

    public void setPage(int page) {
        currentPage = page;
    }

    /** 页面是否在前台显示 */
    protected boolean pageVisible;

    public void setPageVisible(boolean visible) {
        pageVisible = visible;
    }

    /**
     * Same result as isFragmentAlive. It is stricter than isViewAlive because it also rejects
     * removing, detached and finishing states.
     */
    public boolean isAlive() {
        return isFragmentAlive();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        // 未在initView中自行注册的订阅者由基类注册
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after registration, so subscribers are already receiving events when data loading
        // starts.
        initData();
    }

    /**
     * 所在的Activity，未关联时为应用上下文
     */
    public Context getHostContext() {
        // getActivity is null before onAttach and after onDetach. In that case the Application
        // from ActivityHolder is returned, which requires ActivityHolder.init to have run.
        Context context = getActivity();
        return context != null ? context : ActivityHolder.context;
    }

    /**
     * 视图仍在：已创建且未销毁
     */
    public boolean isViewAlive() {
        // getView is non-null only between onCreateView and onDestroyView.
        return isAdded() && getView() != null;
    }

    /**
     * 已关联Activity且未在移除或销毁中
     */
    public boolean isFragmentAlive() {
        return isAdded() && !isRemoving() && !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }
}
