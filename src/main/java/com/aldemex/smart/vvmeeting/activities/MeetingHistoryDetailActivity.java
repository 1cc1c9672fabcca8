/*
 * Shows the details of one past meeting, identified by the historyId extra. afterBaseView attaches
 * the error handler to the REST client and starts getMeetingHistoryDetail, which fetches the
 * record off the main thread and hands it to afterGetMeetingHistoryDetail on the UI thread. That
 * callback fills the text views and stores meetingHistory, historyUrls and, for several summaries,
 * a picker. The three row click handlers read that stored state, so they do nothing useful until a
 * successful response has arrived.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.leo.commontools.LoadingUtil;
import com.leo.commontools.ToastUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModelJson;
import com.leo.model.HistoryUrl;
import com.leo.model.MeetingHistory;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import java.util.ArrayList;
import java.util.List;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 历史会议详情
 */
@EActivity(R.layout.activity_meeting_history_detail)
public class MeetingHistoryDetailActivity extends BaseActivity {

    @ViewById
    public MyTitleBar myTitleBar;

    @ViewById
    public TextView txt_meeting_topic;

    @ViewById
    public TextView txt_meeting_num;

    @ViewById
    public TextView txt_meeting_time;

    @ViewById
    public TextView txt_date;

    @ViewById
    public TextView txt_time;

    /**
     * Read from the launch intent and sent as-is to the REST call; stays null if the intent
     * carried no such extra.
     */
    @Extra
    public Long historyId;

    @ViewById
    public TextView txt_meeting_p_count;

    @ViewById
    public TextView txt_un_join;

    @ViewById
    public TextView txt_host;

    @ViewById
    public TextView txt_cloud_summary;

    @ViewById
    public ImageView img;

    @RestService
    public MyRestClient myRestClient;

    @Bean
    public MyErrorHandler myErrorHandler;

    @Bean
    public MyBackgroundTask myBackgroundTask;

    /**
     * Null until a successful response arrives; rl_total and rl_no return early while it is null.
     */
    public MeetingHistory meetingHistory = null;

    /**
     * Built only when there are two or more summary URLs, so a non-null picker itself tells
     * rl_cloud_summary to offer a choice.
     */
    public OptionsPickerView<HistoryUrl> historyUrlOptionsPickerView = null;

    /**
     * One entry per detail page URL, with a 1-based display name; null if the meeting has no URLs.
     */
    public List<HistoryUrl> historyUrls = null;

    @Override
    @SuppressLint("SetTextI18n")
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        // The handler is attached before the request in getMeetingHistoryDetail starts, so that
        // call's failures go through it.
        myRestClient.setRestErrorHandler(myErrorHandler);
        getMeetingHistoryDetail();
    }

    @IntervalClick
    public void rl_total() {
        if (null == meetingHistory){
            return;
        }
        // A missing member list is replaced with an empty one, so the participant screen always
        // receives a list; tp(3) here versus tp(4) in rl_no is the only difference between the two
        // launches.
        if (null == meetingHistory.getTotalMembers()){
            meetingHistory.setTotalMembers(new ArrayList<>());
        }
        ParticipantSelectActivity_.intent(this).participants(meetingHistory.getTotalMembers())
                .tp(3).start();
        overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing_todo);
    }

    @IntervalClick
    public void rl_no(){
        if (null == meetingHistory){
            return;
        }
        if (null == meetingHistory.getNotAttendingMembers()){
            meetingHistory.setNotAttendingMembers(new ArrayList<>());
        }
        ParticipantSelectActivity_.intent(this).participants(meetingHistory.getNotAttendingMembers())
                .tp(4).start();
        overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing_todo);
    }

    @IntervalClick
    public void rl_cloud_summary(){
        // A picker exists only for several summaries, so it is shown and the direct-open path
        // below is skipped.
        if (null != historyUrlOptionsPickerView){
            historyUrlOptionsPickerView.show();
            return;
        }
        // With exactly one summary it opens directly; with none, or before the data has loaded,
        // the click does nothing.
        if (historyUrls != null && historyUrls.size() == 1) {
            // Removing '#' keeps a path written after it from being parsed as a URI fragment;
            // otherwise getLastPathSegment would see only the part before '#' and miss the meeting
            // id at the end.
            String url = historyUrls.get(0).getUrl().replace("#", "");
            Uri uri = Uri.parse(url);
            String ssMeetingId = uri.getLastPathSegment();
            SummaryDetailActivity_.intent(MeetingHistoryDetailActivity.this).ssMeetingId(ssMeetingId).start();
        }
    }

    @Background
    public void getMeetingHistoryDetail() {
        BaseModelJson<MeetingHistory> baseModelJson;
        // Blocking network call; allowed here only because the generated override runs this method
        // on a background thread. A null result is treated as a network error in the callback.
        baseModelJson = myRestClient.getMeetingHistoryDetail(historyId);
        afterGetMeetingHistoryDetail(baseModelJson);
    }

    @UiThread
    public void afterGetMeetingHistoryDetail(BaseModelJson<MeetingHistory> result) {
        // The loading indicator is dismissed on every outcome: success, server error or no
        // response.
        LoadingUtil.dismissLoading();
        if (null == result) {
            ToastUtils.showToast(R.string.net_error);
        } else {
            if (result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
                meetingHistory = result.getData();
                txt_meeting_topic.setText(meetingHistory.getTopic());
                txt_meeting_num.setText(meetingHistory.getMeetingNumber());
                StringBuilder stringBuilder = new StringBuilder();
                // The duration is split into whole hours and the remainder; for example 135 gives
                // the hour string with "2" followed by the minute string with "15", 60 gives only
                // the hour part, and 0 leaves the text empty.
                if (meetingHistory.getMeetingDuringTime() / 60 > 0) {
                    stringBuilder.append(getString(R.string.hour, String.valueOf(meetingHistory.getMeetingDuringTime() / 60)));
                }
                if (meetingHistory.getMeetingDuringTime() % 60 > 0) {
                    stringBuilder.append(getString(R.string.minute, String.valueOf(meetingHistory.getMeetingDuringTime() % 60)));
                }
                txt_date.setText(meetingHistory.getDate());
                txt_time.setText(meetingHistory.getTime());
                txt_meeting_time.setText(stringBuilder.toString());
                txt_host.setText(meetingHistory.getUserName());
                txt_meeting_p_count.setText(getString(R.string.people, meetingHistory.getTotalMembersCount()));
                // A missing not-attending count is shown as 0 instead of passing null to the
                // format string.
                txt_un_join.setText(getString(R.string.people, meetingHistory.getNotAttendingCount() == null ? 0L : meetingHistory.getNotAttendingCount()));
                // Only isRecord == 1 counts as recorded; that value also enables the summary text
                // and shows the image.
                txt_cloud_summary.setText(getString(meetingHistory.getIsRecord() == 1 ? R.string.recorded : R.string.un_record));
                txt_cloud_summary.setEnabled(meetingHistory.getIsRecord() == 1);
                img.setVisibility(meetingHistory.getIsRecord() == 1 ? View.VISIBLE : View.GONE);
                if (meetingHistory.getDetailPageUrls() != null && meetingHistory.getDetailPageUrls().size() > 0) {
                    historyUrls = new ArrayList<>();
                    // Counter for the summary names, so the first URL is shown as number 1.
                    int i = 1;
                    for (String url : meetingHistory.getDetailPageUrls()) {
                        HistoryUrl historyUrl = new HistoryUrl();
                        historyUrl.setUrl(url);
                        historyUrl.setName(getString(R.string.summary_no, i));
                        historyUrls.add(historyUrl);
                        i++;
                    }
                    if (meetingHistory.getDetailPageUrls().size() > 1) {
                        // The selected first-column index options1 maps directly to historyUrls,
                        // since the picker was filled from that list in the same order.
                        historyUrlOptionsPickerView = new OptionsPickerBuilder(MeetingHistoryDetailActivity.this, (options1, options2, options3, v) -> {
                            String url = historyUrls.get(options1).getUrl().replace("#", "");
                            Uri uri = Uri.parse(url);
                            String ssMeetingId = uri.getLastPathSegment();
                            SummaryDetailActivity_.intent(MeetingHistoryDetailActivity.this).ssMeetingId(ssMeetingId).start();
                        }).build();
                        // Only one column is supplied; the second and third are null.
                        historyUrlOptionsPickerView.setNPicker(historyUrls, null, null);
                    }
                }
            } else {
                ToastUtils.showToast(result.getErrMsg());
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation is applied right after finish so it replaces the default
        // transition.
        overridePendingTransition(R.anim.nothing_todo, R.anim.top_to_bottom);
    }
}
