/*
 * Base for the app's pages. onCreateView inflates the subclass layout and binds its annotated
 * views, then calls initView, initData and initListener in that order, so data loading can use
 * views that are already bound. The fragment is also the default receiver for network callbacks
 * (DataCallBack), clicks and CommonDialog answers, with empty hooks that subclasses override. A
 * failure shows its message, finishBack closes the loading dialog held by DialogUtil, and
 * exitLogin leaves through MyActivityGroup.
 */
package com.norbezo.cocosandroid.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norbezo.cocosandroid.mode.bean.UserInfo;
import com.norbezo.cocosandroid.mode.utils.DialogUtil;
import com.norbezo.cocosandroid.mode.utils.MyActivityGroup;
import com.norbezo.cocosandroid.mode.utils.PreferencesHelper;
import com.norbezo.cocosandroid.mode.utils.Tools;
import com.norbezo.cocosandroid.presenter.myInterface.DataCallBack;
import com.norbezo.cocosandroid.view.dialog.CommonDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A page: inflates getLayout(), binds its views, then initView(), initData() and initListener().
 * It answers its own requests as BaseActivity does.
 */
public abstract class BaseFragment extends Fragment implements DataCallBack, View.OnClickListener,
        CommonDialog.DialogClickListener {
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves adding the returned view to the container to the fragment manager.
        View view = inflater.inflate(getLayout(), container, false);
        // Binding has to come before initView because the subclass's views are null until they are
        // bound. The Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        initListener();
        return view;
    }

    protected abstract int getLayout();

    public abstract void initView();

    public abstract void initData();

    public void initListener() {
    }

    /**
     * Both return getActivity(), so both are null while the fragment is detached.
     */
    public Context getMContext() {
        return getActivity();
    }

    public FragmentActivity getMActivity() {
        return getActivity();
    }

    public void showInfo(String msg) {
        Tools.ShowInfo(msg);
    }

    public UserInfo getUserInfo() {
        return PreferencesHelper.getInstance().getUserInfo();
    }

    public DataCallBack getCallBack() {
        return this;
    }

    /** Pull to refresh and load more of the layout call onRefresh and onLoadMore. */
    public void setOnRefreshListener(SmartRefreshLayout refreshLayout) {
        // Each gesture's indicator keeps running until setRefreshComplete is called, normally from
        // finishBack.
        refreshLayout.setOnRefreshListener(layout -> onRefresh());
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore());
    }

    public void setRefreshComplete(SmartRefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void dialogSure() {
    }

    @Override
    public void dialogSure(Object data, int order) {
    }

    @Override
    public void dataBack(Object data, int requestCode) {
    }

    @Override
    public void failBack(Object msg, int requestCode) {
        // String.valueOf turns a null msg into the text "null" instead of throwing.
        showInfo(String.valueOf(msg));
    }

    @Override
    public void finishBack() {
        DialogUtil.getInstance().disMissDialog();
    }

    @Override
    public void errorBack(String errorMsg) {
        showInfo(errorMsg);
    }

    @Override
    public void exitLogin() {
        MyActivityGroup.exitLogin(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone, since the fragment may outlive its view
        // and build a new one later.
        unbinder.unbind();
    }
}
