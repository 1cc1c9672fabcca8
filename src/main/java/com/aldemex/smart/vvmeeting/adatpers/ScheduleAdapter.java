/*
 * Recycler adapter for a meeting schedule grouped by day: each row is a ScheduleDayItem drawn by a
 * ScheduleDayItemView and holds that day's ScheduleItem entries. loadMoreData either fetches the
 * upcoming meeting list and groups it into days itself, or fetches the meeting history, then hands
 * the result to afterLoadMoreData. The history flag only changes the empty-state message.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;

import com.leo.commontools.TimeUtils;
import com.leo.model.BaseModelJson;
import com.leo.model.PagerResult;
import com.leo.model.ScheduleDayItem;
import com.leo.model.ScheduleItem;
import com.leo.model.ScheduleMeeting;
import com.leo.model.enums.ResultCodeEnum;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.items.ScheduleDayItemView;
import com.aldemex.smart.vvmeeting.items.ScheduleDayItemView_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;

@EBean
public class ScheduleAdapter extends BaseRecyclerViewAdapter<ScheduleDayItem, ScheduleDayItemView> {

    /**
     * Format strings that String.format fills with an MM-dd date to label the groups for today and
     * tomorrow.
     */
    @StringRes
    public String today;
    @StringRes
    public String tomorrow;
    public boolean history;

    public ScheduleAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertHead(ScheduleDayItemView scheduleDayItemView, ScheduleDayItem scheduleDayItem) {
    }

    @Override
    public ScheduleDayItemView getItemView(int viewType) {
        return ScheduleDayItemView_.build(activity);
    }

    @Override
    public void afterView() {
        if (el_empty != null) {
            el_empty.setEmptyDrawable(R.drawable.ic_zanwuhuiyi);
            el_empty.setEmptyMessage(activity.getString(history ? R.string.no_history_meeting : R.string.no_schedule_meeting));
        }
    }

    /**
     * objects[0] is required, since its toString picks the source: "1" means the upcoming list,
     * anything else the history request. The history request uses objects[1] (or null) as both of
     * its first two arguments and asks for 1000 entries.
     */
    @Override
    public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, Object... objects) {
        super.loadMoreData(pageIndex, pageSize, isRefresh, objects);

        BaseModelJson<PagerResult<ScheduleDayItem>> jsonResult;

        if ("1".equals(objects[0].toString())) {
            jsonResult = new BaseModelJson<>();
            PagerResult<ScheduleDayItem> pagerResult = new PagerResult<>();
            jsonResult.setData(pagerResult);
            // A null result means the request produced nothing; afterLoadMoreData then gets null,
            // as it does when the history request returns nothing.
            BaseModelJson<List<ScheduleMeeting>> result = myRestClient.getMeetingList();
            if (result == null) {
                jsonResult = null;
            } else {
                List<ScheduleDayItem> dayItemList = new ArrayList<>();
                if (result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
                    if (result.getData() != null) {
                        ScheduleDayItem dayItem = null;
                        // Sorting by real start time puts each day's meetings next to each other,
                        // and the loop depends on that, because it opens a new day group only when
                        // the date differs from the previous meeting's. With meetings on day A,
                        // day B and day A again, sorting yields two groups instead of three.
                        Collections.sort(result.getData(), (o1, o2) -> Long.compare(o1.getRealStartTime(), o2.getRealStartTime()));
                        for (ScheduleMeeting meeting : result.getData()) {
                            final String date = TimeUtils.getTime(meeting.getRealStartTime(), "yyyy-MM-dd");
                            if (dayItem == null || !dayItem.getDate().equals(date)) {
                                dayItem = new ScheduleDayItem();
                                dayItem.setMeetingHistoryListDetailDTOList(new ArrayList<>());
                                dayItemList.add(dayItem);
                            }

                            dayItem.setDate(date);

                            // The label is the localized today or tomorrow text with the MM-dd
                            // date, and otherwise the plain yyyy-MM-dd date; it is rewritten with
                            // the same value for each meeting in the group.
                            if (TimeUtils.isToday(meeting.getRealStartTime())) {
                                dayItem.setDateDes(String.format(today, TimeUtils.getTime(meeting.getRealStartTime(), "MM-dd")));
                            } else if (TimeUtils.isTomorrow(meeting.getRealStartTime())) {
                                dayItem.setDateDes(String.format(tomorrow, TimeUtils.getTime(meeting.getRealStartTime(), "MM-dd")));
                            } else {
                                dayItem.setDateDes(date);
                            }

                            List<ScheduleItem> itemList = dayItem.getMeetingHistoryListDetailDTOList();
                            // The time range uses the scheduled start, not the real start used for
                            // grouping. The end adds duration minutes times 60000 ms, so a 09:00
                            // start with duration 45 fills start_end with 09:00 and 09:45.
                            itemList.add(new ScheduleItem().setTime(mContext.getString(R.string.start_end, TimeUtils.getTime(meeting.getStartTime().longValue(), "HH:mm"), TimeUtils.getTime(meeting.getStartTime().longValue() + meeting.getDuration().intValue() * 60 * 1000, "HH:mm"))).setScheduleMeeting(meeting).setRole(meeting.getRole().intValue()).setTopic(meeting.getTopic()).setMeetingNumber(meeting.getTtMeetingId()));
                        }
                    }

                    jsonResult.setData(pagerResult);
                }

                // Runs for success and error codes alike, so an error code yields an empty page;
                // total counts day groups, not meetings.
                pagerResult.setPageSize(pageSize);
                pagerResult.setTotal(dayItemList.size());
                pagerResult.setResults(dayItemList);
                jsonResult.setErrCode(result.getErrCode());
                jsonResult.setErrMsg(result.getErrMsg());
            }
        } else {
            jsonResult = myRestClient.getMeetingHistory(objects[1] == null ? null : objects[1].toString(), objects[1] == null ? null : objects[1].toString(), 1000);
        }
        afterLoadMoreData(jsonResult);
    }
}
