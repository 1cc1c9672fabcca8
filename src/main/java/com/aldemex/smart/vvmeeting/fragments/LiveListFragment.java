/*
 * Pull-to-refresh grid of live broadcasts, listing either the user's own broadcasts or other
 * users' depending on the mine argument. A tap on an own scheduled broadcast (status 0) opens a
 * preview for result 2000. A tap on another user's running broadcast (status 1) hands join
 * parameters back to the host activity. In delete mode, a tap on an own past broadcast (status 2)
 * toggles its selection. getDeleteIds collects the selected history ids, delete sends them on a
 * background thread, and afterDelete refreshes or shows an error on the UI thread. The host
 * activity is cast to LiveActivity, so it must be one.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.commontools.ToastUtils;
import com.leo.model.BaseModel;
import com.leo.model.JoinParam;
import com.leo.model.LiveBroadBasic;
import com.leo.model.MeetingRecurrenceBO;
import com.leo.model.MeetingSetting;
import com.leo.model.ScheduleMeeting;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.zoomhelper.enums.MeetingTypeEnum;
import com.squareup.otto.Subscribe;
import com.velmelio.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.activities.LiveActivity;
import com.aldemex.smart.vvmeeting.activities.ScheduleLiveBroadcastPreviewActivity_;
import com.aldemex.smart.vvmeeting.adatpers.LiveBroadGridAdapter;
import com.aldemex.smart.vvmeeting.items.LiveBroadGridItemView;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;
import org.parceler.Parcels;

@EFragment
public class LiveListFragment extends BasePullToRefreshViewPagerFragment<LiveBroadBasic, LiveBroadGridItemView> {

    /**
     * The injected adapter is told whether this list shows the user's own broadcasts, then stored
     * as the list's adapter.
     */
    @Bean
    public void setAdapter(LiveBroadGridAdapter myAdapter) {
        //告诉adapter当前列表是否是自己的直播
        myAdapter.setMine(mine);
        this.myAdapter = myAdapter;
    }

    @FragmentArg
    public boolean mine;

    /**
     * Passed unchanged, along with the keyword, to the adapter's loadMoreData.
     */
    @FragmentArg
    public String witchFragment;

    @RestService
    public MyRestClient myRestClient;

    @Bean
    public MyErrorHandler myErrorHandler;


    @Override
    public void afterBasePullToRefreshView() {

        // Set before any request so REST failures go to the injected handler.
        myRestClient.setRestErrorHandler(myErrorHandler);

        recyclerView.setHasFixedSize(true);
        myAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        myAdapter.setmOnItemClickListener((holder, entity, position) -> {

            // A null status matches no branch. A status that fits none of the three conditions is
            // also ignored; for example, status 1 with mine true does nothing. In the status-2
            // branch only the tapped item is redrawn, with the "Alex" payload.
            if (entity.getStatus() != null && entity.getStatus() == 0 && mine) {
                //直播已预定
                //true是自己，false不是自己

                ScheduleMeeting scheduleMeeting = new ScheduleMeeting();
                scheduleMeeting.setTtMeetingId(entity.getMeetingNumber());
                scheduleMeeting.setMessageAlert(entity.getMessageAlert());
                scheduleMeeting.setUserName(entity.getUserName());
                scheduleMeeting.setH5PlayUrl(entity.getH5PlayUrl());
                scheduleMeeting.setStartTime(entity.getStartTime());
                scheduleMeeting.setDuration(entity.getDuration());
                scheduleMeeting.setMeetingUid(entity.getMeetingUid());
                scheduleMeeting.setDescription(entity.getDescription());
                scheduleMeeting.setIsLivePortrait(entity.getIsLivePortrait());
                scheduleMeeting.setCoverUrl(entity.getCoverUrl());

                // The preview receives a recurrence object whose type is null.
                MeetingRecurrenceBO meetingRecurrenceBO = new MeetingRecurrenceBO();
                scheduleMeeting.setRecurrence(meetingRecurrenceBO);
                meetingRecurrenceBO.setType(null);

                scheduleMeeting.setTopic(entity.getTopic());
                scheduleMeeting.setType(MeetingTypeEnum.LIVE_BROADCAST.getValue());
                scheduleMeeting.setSettings(new MeetingSetting());


                // The preview's result comes back through onMeetingStart.
                ScheduleLiveBroadcastPreviewActivity_.intent(this).scheduleMeeting(scheduleMeeting).startForResult(2000);//直播预览
            } else if (entity.getStatus() != null && !mine && entity.getStatus() == 1) {
                //正在直播
                //true是自己，false不是自己

                Intent intent = new Intent();
                JoinParam joinParam = new JoinParam();
                joinParam.setMeetingNo(entity.getMeetingNumber());
                // The join is made with video and audio off.
                joinParam.setNoVideo(true);
                joinParam.setNoAudio(true);
                intent.putExtra("joinParam", Parcels.wrap(joinParam));
                // Result code 1004 tells the host to join with joinParam; finishing hands that
                // result back to the previous screen.
                getActivity().setResult(1004, intent);

                getActivity().finish();

            } else if (entity.getStatus() != null && mine && entity.getStatus() == 2 && ((LiveActivity) getActivity()).showDelete()) {
                //历史视频
                //true是自己，false不是自己

                //交给adapter处理  这里只处理选中状态切换
                entity.setSelected(!entity.isSelected());
                //只刷新数据
                myAdapter.notifyItemChanged(position, "Alex");

            }

        });
    }

    @OnActivityResult(2000)
    public void onMeetingStart(int resultCode, @OnActivityResult.Extra ScheduleMeeting scheduleMeeting) {
        // Only result 1003 is forwarded, carrying the meeting returned by the preview; any other
        // result is ignored.
        if (resultCode == 1003) {
            Intent intent = new Intent();
            intent.putExtra("scheduleMeeting", Parcels.wrap(scheduleMeeting));
            getActivity().setResult(resultCode, intent);

            getActivity().finish();
        }
    }

    //取消所有选中的历史视频
    public void cancel() {
        // Clears every selection and redraws all rows with the same partial-update payload used
        // when a selection is toggled.
        if (!myAdapter.getData().isEmpty()) {
            for (LiveBroadBasic basic : myAdapter.getData()) {
                basic.setSelected(false);
            }
            myAdapter.notifyItemRangeChanged(0, myAdapter.getItemCount(), "Alex");
        }
    }

    /**
     * The REST call blocks, so it runs in the background; its result, possibly null, goes to
     * afterDelete on the UI thread.
     */
    @Background
    public void delete(Map<String, List<Long>> deleteIds) {
        //删除
        afterDelete(myRestClient.deleteHistory(deleteIds));
    }

    public Map<String, List<Long>> getDeleteIds() {

        // Request body has the shape {"historyIds": [...]}; the key is present even when nothing
        // is selected, with an empty list.
        Map<String, List<Long>> deleteIds = new HashMap<>();
        List<Long> ids = new ArrayList<>();

        for (LiveBroadBasic basic : myAdapter.getData()) {
            if (basic.isSelected()) {
                ids.add(basic.getHistoryId());
            }
        }
        deleteIds.put("historyIds", ids);
        return deleteIds;
    }

    @UiThread
    public void afterDelete(BaseModel baseModel) {
        // A null result is treated as no network connection.
        if (null == baseModel) {
            ToastUtils.showToast(R.string.no_net);
            return;
        }
        // A success code reloads the list from the first page; any other code shows the server's
        // message.
        if (baseModel.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            refresh();
        } else {
            ToastUtils.showToast(baseModel.getErrMsg());
        }

    }


    public String keyword = "";

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // If the fragment is visible it refreshes now. Otherwise it only sets the flag, and
        // onFragmentVisibleChange refreshes when it next becomes visible.
        if (isVisible()) {
            refresh();
        }else {
            isRefresh = true;//需要刷新
        }
    }

    @Override
    public void afterLoadMore() {
        // Pages of 10 items, filtered by witchFragment and keyword; isRefresh tells the adapter
        // whether this load starts over.
        myAdapter.loadMoreData(pageIndex, 10, isRefresh,witchFragment,keyword);
    }

    @Subscribe
    public void notifyUI(String action) {
        //收到这个页面开始直播，同步这个页面视频的刷新，以及关闭这个页面时通知前一个页面更新
        if ("refresh_broadcast".equals(action)) {
            // Defers the reload until the list is next shown. It also gives the host a RESULT_OK
            // so the previous screen updates when this one closes.
            isRefresh = true;
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_swipe_refresh;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two columns.
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            // Other users' lists reload every time they become visible; the own list reloads only
            // when a refresh is pending.
            if (isRefresh || !mine) {
                refresh();
            }
        }
    }

    /**
     * After a successful load, passes the adapter's total to LiveActivity as the search result.
     */
    @Override
    public void notifySuccess() {
        ((LiveActivity) getActivity()).setSearchResult(myAdapter.getTotal());
    }
}
