/*
 * One page of meetings, loaded ten per page through ScheduleAdapter; witchFragment "2" marks the
 * history list. Activity results and bus tags do not reload immediately: they set isRefresh, and
 * the reload happens when the page next becomes visible. setKeyword reloads at once only if the
 * page is already visible.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.model.ScheduleDayItem;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.ScheduleAdapter;
import com.aldemex.smart.vvmeeting.items.ScheduleDayItemView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;

@EFragment
public class MeetingListFragment extends BasePullToRefreshViewPagerFragment<ScheduleDayItem, ScheduleDayItemView> {

    @FragmentArg
    public String witchFragment;
    public String start;

    @Bean
    public void setAdapter(ScheduleAdapter myAdapter) {
        // Reads witchFragment, so it must run after the arguments are injected. Null or "1" both
        // give a non-history adapter.
        myAdapter.history = "2".equals(witchFragment);
        this.myAdapter = myAdapter;
    }

    @Override
    public void afterBasePullToRefreshView() {

    }

    @Override
    public void notifySuccess() {
        myAdapter.loadMoreEnd(true);
    }

    @Override
    public void afterLoadMore() {
        // start is the date keyword from setKeyword: an empty string after clearing, or null if it
        // was never set.
        myAdapter.loadMoreData(pageIndex, 10, isRefresh, witchFragment, start);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_swipe_refresh;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            // isRefresh works as a pending-reload flag set by changeMeeting, notifyUI and
            // setKeyword.
            if (isRefresh) {
                refresh();
            }
        }
    }

    @OnActivityResult(2000)
    public void changeMeeting(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            isRefresh = true;
        }
    }

    @Subscribe
    public void notifyUI(String tag) {
        // Any other tag is ignored.
        if ("finish_ending".equals(tag) || "refresh".equals(tag)) {
            isRefresh = true;
        }
    }

    public void setKeyword(String keyword) {
        start = keyword;
        if (isVisible()) {
            refresh();
        } else {
            isRefresh = true;
        }
    }
}
