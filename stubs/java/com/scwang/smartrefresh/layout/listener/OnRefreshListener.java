// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout): called when a
// pull-down gesture starts a refresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
