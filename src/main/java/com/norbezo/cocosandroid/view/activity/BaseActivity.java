/*
 * Screen template: onCreate sets the layout, binds views, registers the activity in
 * MyActivityGroup, then calls initView and initData. It also supplies empty click and dialog
 * handlers and the default replies to HttpClient callbacks, which subclasses override and chain
 * with super. onDestroy undoes the binding and registration.
 */
package com.norbezo.cocosandroid.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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

/**
 * A screen: sets getLayout(), binds its views, then initView() and initData(). It answers its own
 * requests: finishBack hides the loading dialog, failBack and errorBack show the message and
 * exitLogin logs out.
 */
public abstract class BaseActivity extends AppCompatActivity implements DataCallBack, View.OnClickListener,
        CommonDialog.DialogClickListener {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, since binding looks views up in
        // it.
        setContentView(getLayout());
        unbinder = ButterKnife.bind(this);
        // Registered here and removed in onDestroy, so the group holds each open screen.
        MyActivityGroup.addActivity(this);
        // initView runs first, so views set up there exist when initData starts requests or fills
        // them.
        initView();
        initData();
    }

    protected abstract int getLayout();

    public abstract void initView();

    public abstract void initData();

    public void hideTitleBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * getChildAt(0) is the root of the layout set by getLayout, so this works only after onCreate
     * has set the content view.
     */
    public void setFitsSystemWindows(boolean fits) {
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(fits);
    }

    public BaseActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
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

    @Override
    public void onClick(View v) {
    }

    @Override
    public void dialogSure() {
    }

    @Override
    public void dialogSure(Object data, int order) {
    }

    /**
     * Empty, so subclasses can call super.dataBack and then handle their own request codes.
     */
    @Override
    public void dataBack(Object data, int requestCode) {
    }

    @Override
    public void failBack(Object msg, int requestCode) {
        // String.valueOf shows a null message as "null" instead of throwing.
        showInfo(String.valueOf(msg));
    }

    @Override
    public void finishBack() {
        // HttpClient calls this after each request, so it hides the loading dialog that send
        // showed.
        DialogUtil.getInstance().disMissDialog();
    }

    @Override
    public void errorBack(String errorMsg) {
        showInfo(errorMsg);
    }

    @Override
    public void exitLogin() {
        // Called when the reply's code is 401.
        MyActivityGroup.exitLogin(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is assigned in onCreate, so this relies on onCreate having reached
        // ButterKnife.bind.
        unbinder.unbind();
        MyActivityGroup.removeActivity(this);
    }
}
