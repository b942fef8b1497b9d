// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout): called when a
// pull-up gesture at the end of the content starts loading more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
