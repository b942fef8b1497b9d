/*
 * Fetches the rider's delivery statistics once on open and shows them in a RecyclerView backed by
 * one list.
 */
package com.norbezo.cocosandroid.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.StatisticalBean;
import com.norbezo.cocosandroid.mode.utils.MyGsonUtil;
import com.norbezo.cocosandroid.presenter.net.HttpClient;
import com.norbezo.cocosandroid.view.adapter.StatisticsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送统计: one row a day, from the statistics request.
 */
public class DeliveryStatisticsActivity extends BaseActivity {
    /**
     * The adapter keeps this same list, so replies change it in place instead of replacing it.
     */
    private final List<StatisticalBean> beanList = new ArrayList<>();
    private StatisticsAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_delivery_statistics;
    }

    @Override
    public void initView() {
        setTitle("配送统计");
        RecyclerView rvStatistics = findViewById(R.id.rv_statistics);
        rvStatistics.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built in initView, before initData sends the request, so dataBack always finds it set.
        adapter = new StatisticsAdapter(getContext(), beanList);
        rvStatistics.setAdapter(adapter);
    }

    @Override
    public void initData() {
        HttpClient.getInstance(getContext()).getStatistics(this, 1);
    }

    @Override
    public void dataBack(Object data, int requestCode) {
        super.dataBack(data, requestCode);
        switch (requestCode) {
            case 1:
                // data is the text HttpClient made from the envelope's "data"; an empty or
                // unparsable reply may give null here.
                List<StatisticalBean> list = MyGsonUtil.getBeanListByJson(data, new TypeToken<List<StatisticalBean>>() {
                });
                // Clearing first means a new reply replaces the rows instead of adding to them.
                beanList.clear();
                // A null list leaves the table empty rather than throwing.
                if (list != null) {
                    beanList.addAll(list);
                }
                // Needed because the list was changed behind the adapter's back.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
