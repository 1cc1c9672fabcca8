/*
 * Lists live broadcasts and keeps up to two header views above the list: a banner of hot
 * broadcasts added at header index 1 and a section header with a "more" link added at index 2. On
 * refresh, loadMoreData fetches the hot list and a page of broadcasts, gives the page to
 * afterLoadMoreData and then gives the hot list to setBanner. notifyUI adds or removes the section
 * header depending on whether any rows exist, and setBanner adds, updates or removes the banner.
 * The flags headerAdded and bannerHeaderAdded decide which child index gets removed.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import com.leo.model.BaseModelJson;
import com.leo.model.JoinParam;
import com.leo.model.LiveBroadBasic;
import com.leo.model.PagerResult;
import com.leo.model.enums.ResultCodeEnum;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.activities.LiveActivity_;
import com.aldemex.smart.vvmeeting.activities.LiveBroadcastActivity;
import com.aldemex.smart.vvmeeting.items.LiveBroadItemView;
import com.aldemex.smart.vvmeeting.items.LiveBroadItemView_;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.parceler.Parcels;

@EBean
public class LiveBroadAdapter extends BaseRecyclerViewAdapter<LiveBroadBasic, LiveBroadItemView> {

    /**
     * Set only in setBannerAdapter and null before that. setBanner touches it only when
     * bannerHeaderAdded is true.
     */
    public Banner<LiveBroadBasic, NetImageAdapter> banner;
    /**
     * Record which header views are in the header layout. Both are needed to pick the index to
     * remove.
     */
    public boolean headerAdded, bannerHeaderAdded;

    @Override
    public void afterView() {
        // Turns off the parent's empty view for this list.
        isUseEmpty(false);
    }

    public LiveBroadAdapter(Context context) {
        super(context);
    }

    @Override
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... params) {
        super.loadMoreData(pageIndex, pageSize, isRefresh, params);
        // Only a refresh fetches more. A non-refresh call just runs the parent implementation.
        if (isRefresh) {
            BaseModelJson<List<LiveBroadBasic>> top = myRestClient.getLiveHot();
            BaseModelJson<PagerResult<LiveBroadBasic>> pager =
                    myRestClient.getLiveList(0, null, pageSize, pageIndex, 1);
            afterLoadMoreData(pager);
            // A missing reply, or one without the success code, counts as no data. setBanner(null)
            // then removes a banner that is already shown.
            if (top != null && top.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
                setBanner(top.getData());
            } else {
                setBanner(null);
            }
        }
    }

    @Override
    public void notifyUI(List<LiveBroadBasic> value) {
        if (value.size() > 0) {
            if (!headerAdded) {
                View headView3 = LayoutInflater.from(mContext).inflate(R.layout.live_pre, null);
                View more = headView3.findViewById(R.id.txt_pre_more);
                more.setOnClickListener(new View.OnClickListener() {
                    public long lastClickMilliseconds = 0;

                    @Override
                    public void onClick(View v) {
                        long now = SystemClock.uptimeMillis();
                        // Ignores taps within 1000 ms of the last accepted tap. For example, after
                        // a tap at 5000 ms, a tap at 5800 ms is dropped and one at 6100 ms opens
                        // the screen again.
                        if (now - lastClickMilliseconds <= 1000L) {
                            return;
                        } else {
                            lastClickMilliseconds = now;
                        }
                        // Opens the live screen at item 1 with mine false and waits for a result
                        // under request code 2000.
                        LiveActivity_.intent(activity).currentItem(1).mine(false).startForResult(2000);
                    }
                });
                addHeaderView(headView3, 2);
                headerAdded = true;
            }
        } else {
            if (headerAdded) {
                // With the banner present the section header sits at index 2. Without the banner
                // it sits at index 1, so the index removed follows bannerHeaderAdded.
                if (bannerHeaderAdded) {
                    getHeaderLayout().removeViewAt(2);
                } else {
                    getHeaderLayout().removeViewAt(1);
                }
                headerAdded = false;
            }
        }
    }

    @UiThread
    public void setBanner(List<LiveBroadBasic> data) {
        if (data != null && data.size() > 0) {
            if (bannerHeaderAdded) {
                banner.setDatas(data);
                return;
            }
            setBannerAdapter(data);
        } else if (bannerHeaderAdded) {
            getHeaderLayout().removeViewAt(1);
            bannerHeaderAdded = false;
        }
    }

    private void setBannerAdapter(List<LiveBroadBasic> data) {
        // The cast to LiveBroadcastActivity below requires activity to be that type, otherwise it
        // throws ClassCastException.
        View headView2 = LayoutInflater.from(activity).inflate(R.layout.live_hot, null);
        View more2 = headView2.findViewById(R.id.txt_hot_more);
        more2.setOnClickListener(new View.OnClickListener() {
            public long lastClickMilliseconds = 0;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (now - lastClickMilliseconds <= 1000L) {
                    return;
                } else {
                    lastClickMilliseconds = now;
                }
                // Uses the same 1000 ms tap guard as the section header, but opens the live screen
                // at item 0.
                LiveActivity_.intent(activity).currentItem(0).mine(false).startForResult(2000);
            }
        });
        banner = headView2.findViewById(R.id.banner);
        CircleIndicator indicator = headView2.findViewById(R.id.indicator);
        addHeaderView(headView2, 1);
        // The banner's lifecycle is tied to the activity. The indicator dots are 8dp wide in both
        // states, with separate colours for normal and selected.
        banner.setAdapter(new NetImageAdapter(data))
                .addBannerLifecycleObserver((LiveBroadcastActivity) activity)
                .setIndicator(indicator, false)
                .setIndicatorSelectedWidth((int) BannerUtils.dp2px(8))
                .setIndicatorNormalWidth((int) BannerUtils.dp2px(8))
                .setIndicatorNormalColorRes(R.color.dot_normal)
                .setIndicatorSelectedColorRes(R.color.dot_current)
                .setOnBannerListener((OnBannerListener<LiveBroadBasic>) (data1, position) -> {
                    // Returns a join request for the tapped broadcast's meeting number with video
                    // and audio off, as extra "joinParam" with result code 1004. It then closes
                    // the activity.
                    Intent intent = new Intent();
                    JoinParam joinParam = new JoinParam();
                    joinParam.setMeetingNo(data1.getMeetingNumber());
                    joinParam.setNoVideo(true);
                    joinParam.setNoAudio(true);
                    intent.putExtra("joinParam", Parcels.wrap(joinParam));
                    activity.setResult(1004, intent);
                    activity.finish();
                });
        // Set last, so later setBanner calls only update the items.
        bannerHeaderAdded = true;
    }

    @Override
    public LiveBroadItemView getItemView(int position) {
        return LiveBroadItemView_.build(mContext);
    }

    @Override
    public Object[] getObjects() {
        // Returns a new empty array on each call.
        return new Object[0];
    }

    @Override
    public void convertHead(LiveBroadItemView itemView, LiveBroadBasic item) {
    }
}
