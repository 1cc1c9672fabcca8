/*
 * Adds paged loading with pull-to-refresh to the list screen. Subclasses fetch data in
 * afterLoadMore using pageIndex. The result arrives as a BaseModel on the event bus, where
 * notifyUI ends either the refresh or the load-more state, as chosen by isRefresh. The first page
 * is requested once setup finishes, and the bus registration made there is dropped in finish or
 * onDestroy.
 */
package com.aldemex.smart.vvmeeting.activities;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelio.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.refresh.CustomPlaneDrawable;
import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.leo.model.BaseModel;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.listener.OttoBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class BasePullToRefreshActivity<T, V extends ItemView<T>> extends BaseRecyclerViewActivity<T, V> {
    @ViewById
    public PullRefreshLayout swipeLayout;

    @Bean
    public OttoBus ottoBus;

    public boolean isRefresh = true;

    public int pageIndex = 1;

    @Override
    public void afterBaseRecyclerView() {

        // Registered before the first request so that its result event is not missed.
        register();

        swipeLayout.setOnRefreshListener(this::refresh);
        swipeLayout.setRefreshDrawable(new CustomPlaneDrawable(this, swipeLayout));

        // Example: with getTotal() 25 and 20 items loaded, pageIndex goes from 1 to 2 and another
        // page is requested; at 25 items the adapter shows its end state instead. Pull-to-refresh
        // stays off during this until the scroll listener turns it back on.
        myAdapter.setOnLoadMoreListener(() -> {
            swipeLayout.setEnabled(false);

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
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Pull-to-refresh is allowed only when the list is idle at the top, where it
                    // cannot scroll further up.
                    swipeLayout.setEnabled(!recyclerView.canScrollVertically(-1));
                }
            }
        });

        myAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        afterLoadMore();

        afterBasePullToRefreshView();
    }

    public void refresh() {

        // Load-more is paused until notifyUI sees the refresh result and turns it back on.
        myAdapter.setEnableLoadMore(false);
        pageIndex = 1;
        isRefresh = true;
        afterLoadMore();
    }

    public abstract void afterBasePullToRefreshView();

    public abstract void afterLoadMore();

    @Subscribe
    public void notifyUI(BaseModel model) {

        if (isRefresh) {

            isRefresh = false;
            swipeLayout.setRefreshing(false);
            myAdapter.setEnableLoadMore(true);
        } else {

            myAdapter.loadMoreComplete();
        }

        notifySuccess();
    }


    public void notifySuccess() {


    }


    @Override
    public void finish() {

        unregister();
        super.finish();
    }

    @Override
    protected void onDestroy() {

        try {
            unregister();
        } catch (IllegalArgumentException ignored) {
            // already unregistered in finish()
        }
        super.onDestroy();
    }


    public void unregister() {

        ottoBus.unregister(this);
    }

    public void register() {

        ottoBus.register(this);
    }
}
