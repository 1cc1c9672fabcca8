/*
 * Adds pull-to-refresh and paged load-more to a recycler list on a view pager page. refresh()
 * resets to page 1, and load-more advances pageIndex. Both call the subclass's afterLoadMore to
 * fetch data, and the result arrives as a BaseModel on the Otto bus. notifyUI then stops whichever
 * indicator isRefresh says is running. The bus is joined in afterBaseRecyclerView and left in
 * onDestroyView.
 */
package com.aldemex.smart.vvmeeting.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelio.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.refresh.CustomPlaneDrawable;
import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.leo.model.BaseModel;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.listener.OttoBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class BasePullToRefreshViewPagerFragment<T, V extends ItemView<T>> extends BaseRecyclerViewViewPagerFragment<T, V> {

    @ViewById
    public PullRefreshLayout swipeLayout;
    @Bean
    public OttoBus ottoBus;

    /**
     * isRefresh tells notifyUI which indicator to stop: true for pull-to-refresh and the first
     * load, false for load-more. pageIndex starts at 1.
     */
    public boolean isRefresh = true;
    public int pageIndex = 1;

    @Override
    public void afterBaseRecyclerView() {
        ottoBus.register(this);
        //设置刷新状态
        swipeLayout.setOnRefreshListener(this::refresh);
        swipeLayout.setRefreshDrawable(new CustomPlaneDrawable(getActivity(), swipeLayout));
        //设置列表加载更多
        myAdapter.setOnLoadMoreListener(() -> {
            // Pull-to-refresh is switched off while paging. The scroll listener below turns it
            // back on once the list rests at the top.
            swipeLayout.setEnabled(false);
            // With, for example, 20 of 20 items loaded, there is nothing left, so load-more ends
            // instead of requesting the next page.
            if (myAdapter.getData().size() >= myAdapter.getTotal()) {
                myAdapter.loadMoreEnd(true);
            } else {
                pageIndex++;
                isRefresh = false;
                afterLoadMore();
            }
        }, recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // canScrollVertically(-1) is false only at the top of the list, so refresh becomes
                // possible only there.
                swipeLayout.setEnabled(!recyclerView.canScrollVertically(-1));
            }
        });
        myAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        afterBasePullToRefreshView();
    }

    public abstract void afterBasePullToRefreshView();

    @Subscribe
    public void notifyUI(BaseModel baseModel) {
        // Bus events are handled only while this page is visible; otherwise both indicators stay
        // as they are.
        if (isFragmentVisible) {
            if (isRefresh) {
                isRefresh = false;
                swipeLayout.setRefreshing(false);
                myAdapter.setEnableLoadMore(true);
            } else {
                myAdapter.loadMoreComplete();
            }
            notifySuccess();
        }
    }

    public void notifySuccess() {

    }

    public void refresh() {
        // Load-more is disabled while page 1 reloads, and notifyUI enables it again when the reply
        // arrives.
        myAdapter.setEnableLoadMore(false);
        pageIndex = 1;
        isRefresh = true;
        afterLoadMore();
    }

    public abstract void afterLoadMore();

    @Override
    public void onDestroyView() {
        ottoBus.unregister(this);
        super.onDestroyView();
    }
}
