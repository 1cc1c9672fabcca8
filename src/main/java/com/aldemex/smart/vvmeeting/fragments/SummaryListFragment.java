/*
 * One page of the summary list, loaded ten items at a time through SummaryListAdapter and filtered
 * by witchFragment and keyword. A keyword change reloads at once when the page is visible;
 * otherwise isRefresh is set and the reload happens the next time the page becomes visible.
 */
package com.aldemex.smart.vvmeeting.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.model.ScheduleDayItem;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.SummaryListAdapter;
import com.aldemex.smart.vvmeeting.items.ScheduleDayItemView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class SummaryListFragment extends BasePullToRefreshViewPagerFragment<ScheduleDayItem, ScheduleDayItemView> {

    @FragmentArg
    public String witchFragment;

    @Override
    public int getLayoutId() {
        return R.layout.common_swipe_refresh;
    }

    @Override
    public void notifySuccess() {

    }

    @Bean
    public void setAdapter(SummaryListAdapter adapter) {
        this.myAdapter = adapter;
    }

    @Override
    public void afterLoadMore() {
        // The adapter receives the current page index, a page size of 10, whether this is a
        // refresh, the tab selector and the keyword, which may be null before any search.
        myAdapter.loadMoreData(pageIndex, 10, isRefresh, witchFragment,keyword);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void afterBasePullToRefreshView() {

    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        // Only a pending refresh triggers a reload here, so switching back to a page without a new
        // keyword does not fetch again.
        if (isVisible) {
            if (isRefresh) {
                refresh();
            }
        }
    }

    public String keyword;

    /**
     * Stores the keyword before refreshing so the reload uses the new value.
     */
    public void setKeyword(String keywords) {
        this.keyword = keywords;
        if (isVisible()) {
            refresh();
        } else {
            isRefresh = true;
        }
    }
}
