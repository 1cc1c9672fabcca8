/*
 * Renders one day of the schedule: a date header and a nested list of that day's entries in its
 * own ScheduleItemAdapter. Tapping an entry opens a history detail, a summary detail or a meeting
 * preview, depending on which fields are set. Long-pressing a plain summary entry asks for
 * confirmation and deletes it. The delete goes through deleteSummary in the background and returns
 * to afterDeleteSummary on the UI thread, which updates both the inner list and this day's row in
 * the outer adapter.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration.HorizontalDividerItemDecoration;
import com.leo.commontools.ToastUtils;
import com.leo.model.BaseModel;
import com.leo.model.ScheduleDayItem;
import com.leo.model.ScheduleItem;
import com.leo.model.enums.ResultCodeEnum;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.activities.MeetingHistoryDetailActivity_;
import com.aldemex.smart.vvmeeting.activities.ScheduleMeetingPreviewActivity_;
import com.aldemex.smart.vvmeeting.activities.SummaryDetailActivity_;
import com.aldemex.smart.vvmeeting.adatpers.ScheduleItemAdapter;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.rest.spring.annotations.RestService;

@EViewGroup(R.layout.schedule_day_item)
public class ScheduleDayItemView extends ItemView<ScheduleDayItem> {

    @ViewById
    public RecyclerView recyclerView;
    @ViewById
    public TextView txt_date;

    public Paint paint = new Paint();

    @ColorRes
    public int line_color;

    @Bean
    public ScheduleItemAdapter scheduleItemAdapter;
    @Bean
    public MyErrorHandler myErrorHandler;
    @RestService
    public MyRestClient myRestClient;

    public ScheduleDayItemView(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object... objects) {
        myRestClient.setRestErrorHandler(myErrorHandler);

        // Reapplied on every bind because the row view is reused across days.
        recyclerView.setAdapter(scheduleItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The divider decoration is added only on the first bind of this RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0)
            setHorizontalDividerItemDecoration(0, 0);
        recyclerView.setHasFixedSize(true);

        scheduleItemAdapter.setNewData(_data.getMeetingHistoryListDetailDTOList());
        // Falls back to the raw date when no description is set.
        txt_date.setText(_data.getDateDes() == null ? _data.getDate() : _data.getDateDes());
        scheduleItemAdapter.setmOnItemLongClickListener((holder, item, index) -> {
            // Only entries with neither a history id nor a scheduled meeting, the same ones that
            // open the summary screen on tap, can be deleted; other long presses do nothing.
            if (null == item.getHistoryId() && item.getScheduleMeeting() == null) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.tip)
                        .setCancelable(true)
                        .setMessage(R.string.delete_confirm)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            // index is the entry's position at press time, carried through to
                            // afterDeleteSummary to remove that row.
                            deleteSummary(item, index);
                        })
                        .setNegativeButton(R.string.cancel, null).show();
            }

        });

        scheduleItemAdapter.setmOnItemClickListener((holder, item, index) -> {
            if (null != item.getHistoryId())
                MeetingHistoryDetailActivity_.intent(context).historyId(item.getHistoryId()).start();
            else if (null == item.getScheduleMeeting()) {
                // Removing "#" makes the fragment part of the path: a value ending "#/detail/42"
                // becomes ".../detail/42", whose last segment "42" is the id; otherwise everything
                // after "#" would be the fragment.
                SummaryDetailActivity_.intent(context).ssMeetingId(Uri.parse(item.getSsAppUrl().replace("#", "")).getLastPathSegment()).start();
            } else {
                // Request code 2000 identifies this preview's result.
                ScheduleMeetingPreviewActivity_.intent(context).meetingModel(item.getScheduleMeeting()).startForResult(2000);
            }
        });
    }


    @UiThread
    public void afterDeleteSummary(BaseModel result, int index) {
        // A null result is treated as a network failure.
        if (result == null) {
            ToastUtils.showToast(R.string.no_net);
        } else {
            if (result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
                scheduleItemAdapter.remove(index);
                // After the entry is removed, a day whose list is now empty is dropped from the
                // outer list; otherwise, including a null list, the day row is refreshed.
                if (_data.getMeetingHistoryListDetailDTOList() != null && _data.getMeetingHistoryListDetailDTOList().size() == 0)
                    baseRecyclerViewAdapter.remove(position);
                else
                    baseRecyclerViewAdapter.notifyItemChanged(position);

            } else {
                ToastUtils.showToast(result.getErrMsg());
            }
        }
    }

    @Background
    public void deleteSummary(ScheduleItem item, int index) {
        // Blocking REST call, which is why this method is marked to run off the UI thread.
        BaseModel result = myRestClient.deleteSummary(item.getContentVersionId());

        afterDeleteSummary(result, index);
    }


    public void setHorizontalDividerItemDecoration(int marginLeft, int marginRight) {
        paint.setStrokeWidth(1);
        paint.setColor(line_color);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .margin(marginLeft, marginRight)
                .paint(paint)
                .build());
    }
}
