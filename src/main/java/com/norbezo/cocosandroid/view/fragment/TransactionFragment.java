/*
 * Shows a rider's bill history as a paged, pull-to-refresh list. Refresh resets to page 1, and
 * load-more advances the page. Every request goes through HttpClient with tag 1. Replies to that
 * tag either replace the list or extend it, depending on the current page. Failure callbacks roll
 * the page back.
 */
package com.norbezo.cocosandroid.view.fragment;

import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.RiderBillBean;
import com.norbezo.cocosandroid.mode.utils.MyGsonUtil;
import com.norbezo.cocosandroid.mode.utils.Tools;
import com.norbezo.cocosandroid.presenter.net.HttpClient;
import com.norbezo.cocosandroid.view.adapter.TransactionAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ezy.ui.layout.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 */
public class TransactionFragment extends BaseFragment {
    @BindView(R.id.lv_data)
    ListView lvData;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refresh;

    private List<RiderBillBean> beanList;
    private TransactionAdapter adapter;
    /**
     * Page numbers are 1-based and sent with every request. When page is 1, the reply replaces the
     * list; higher pages are appended to it.
     */
    private int page = 1;

    @Override
    public void initView() {
        setOnRefreshListener(refresh);
        loading.setEmpty(R.layout.no_data_layout);
    }

    @Override
    public void initData() {
        getData();
        beanList = new ArrayList<>();
        adapter = new TransactionAdapter(getContext(), beanList);
        lvData.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // page is advanced before the response arrives. A failed request steps it back, so the
        // next load-more asks for that page again.
        page++;
        getData();
    }

    private void getData() {
        // The final argument 1 is the method tag that comes back to dataBack. dataBack handles
        // only that tag.
        HttpClient.getInstance(getContext()).getRiderBill(page, this, 1);
    }

    @Override
    public void dataBack(Object data, int method) {
        super.dataBack(data, method);
        if (method == 1) {
            List<RiderBillBean> billBeanList = MyGsonUtil.getBeanListByData(data, new TypeToken<List<RiderBillBean>>() {
            });
            // Example: pages 1 to 3 are shown and the user refreshes. page becomes 1, this line
            // clears the list, and only the first page's rows remain.
            if (page == 1) beanList.clear();
            beanList.addAll(billBeanList);
            adapter.notifyDataSetChanged();
            // Passes whether any rows exist, so the loading layout can show either the list or the
            // empty layout set in initView.
            Tools.showLoading(loading, beanList.size() > 0);
        }
    }

    @Override
    public void failBack(Object msg, int method) {
        super.failBack(msg, method);
        // Page never drops below 1, so a failed refresh leaves it at 1.
        if (page > 1) page--;
    }

    @Override
    public void errorBack(String errorMsg) {
        super.errorBack(errorMsg);
        if (page > 1) page--;
    }

    @Override
    public void finishBack() {
        super.finishBack();
        // Stops refreshLayout's refresh or load-more indicator once the request is over.
        setRefreshComplete(refresh);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_transaction;
    }
}
