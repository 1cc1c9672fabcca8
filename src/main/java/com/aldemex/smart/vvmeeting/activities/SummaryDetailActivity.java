/*
 * Shows the summary of one meeting, looked up by ssMeetingId, as a list of speaker paragraphs, and
 * lets the user email it. afterBaseRecyclerView installs the error handler and starts
 * getSummaryDetail on a background thread. The response comes back to afterGetSummaryDetail on the
 * UI thread, which parses the content JSON into rows and records meetingContentId. btn_send asks
 * for confirmation, then sendSummaryToEmail posts that id in the background and
 * afterSendSummaryToEmail reports the outcome.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.leo.commontools.LoadingUtil;
import com.leo.commontools.ToastUtils;
import com.leo.model.BaseModel;
import com.leo.model.BaseModelJson;
import com.leo.model.SummaryDetailItemModel;
import com.leo.model.SummaryDetailModel;
import com.leo.model.SummaryDetailModel.SummaryContentCuesItemModel;
import com.leo.model.SummaryDetailModel.SummaryContentCuesModel;
import com.leo.model.SummaryDetailModel.SummaryContentJsonModel;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.SummaryDetailAdapter;
import com.aldemex.smart.vvmeeting.items.SummaryDetailItemView;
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

@EActivity(R.layout.activity_summary_detail)
public class SummaryDetailActivity extends BaseRecyclerViewActivity<SummaryDetailItemModel,
        SummaryDetailItemView> {

    @Extra
    public String ssMeetingId;

    @ViewById
    public TextView title;
    @ViewById
    public Button btn_send;


    @RestService
    public MyRestClient myRestClient;

    @Bean
    public MyErrorHandler myErrorHandler;

    /**
     * Assigned only when the detail loads successfully with data; sendSummaryToEmail sends this
     * id.
     */
    public Long meetingContentId;

    /**
     * Injected through a setter because myAdapter is a field inherited from the base class.
     */
    @Bean
    public void setAdapter(SummaryDetailAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @Override
    public void afterBaseRecyclerView() {

        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);

        // Set before the first request so that failures during getSummaryDetail pass through
        // myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
        getSummaryDetail();
    }

    @Background
    public void getSummaryDetail() {
        // The network call runs off the main thread, and its result, which may be null, is handed
        // to the UI thread.
        afterGetSummaryDetail(myRestClient.getSummaryDetail(ssMeetingId));
    }

    @UiThread
    public void afterGetSummaryDetail(BaseModelJson<SummaryDetailModel> result) {
        LoadingUtil.dismissLoading(this);
        // A null result is reported as no network and the screen closes, as it does for any
        // non-success error code.
        if (result == null) {
            ToastUtils.showToast(R.string.no_net);
            finish();
        } else {
            if (result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
                if (result.getData() != null) {
                    title.setText(result.getData().getSsMeetingTopic());
                    meetingContentId = result.getData().getMeetingContentId();
                    // ssContentJson holds paragraphs of cues. The check below leaves the list
                    // empty when parsing gives null or no paragraphs.
                    SummaryContentJsonModel summaryContentJsonModel = JSON.parseObject
                            (result.getData().getSsContentJson(), SummaryContentJsonModel.class);
                    List<SummaryDetailItemModel> dataSource = new ArrayList<>();
                    if (summaryContentJsonModel != null && summaryContentJsonModel.getParagraphs() != null) {
                        SummaryDetailItemModel summaryDetailItemModel;
                        StringBuilder text;
                        for (SummaryContentCuesModel item : summaryContentJsonModel.getParagraphs()) {
                            summaryDetailItemModel = new SummaryDetailItemModel();
                            summaryDetailItemModel.setName(item.getSpeaker());
                            text = new StringBuilder();
                            // Cue texts are joined with no separator, so a paragraph with cues
                            // "Hello" and " there" becomes one row, "Hello there", under its
                            // speaker.
                            for (SummaryContentCuesItemModel e : item.getCues()) {
                                text.append(e.getText());
                            }
                            summaryDetailItemModel.setText(text.toString());
                            dataSource.add(summaryDetailItemModel);
                        }
                    }
                    myAdapter.loadData(dataSource);
                    // The send button is made visible only here, after meetingContentId was set in
                    // this same branch.
                    if (!dataSource.isEmpty()) {
                        btn_send.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Success without data shows an empty list and keeps the screen open.
                    myAdapter.loadData(new ArrayList<>());
                }
            } else {
                ToastUtils.showToast(result.getErrMsg());
                finish();
            }
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @IntervalClick
    public void btn_send() {
        // Sending starts only from the confirm button; cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(R.string.send_to_email)
                .setPositiveButton(R.string.confirm, (dialog, which) -> sendSummaryToEmail())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Background
    public void sendSummaryToEmail() {
        afterSendSummaryToEmail(myRestClient.sendSummaryToEmail(meetingContentId));
    }

    /**
     * Unlike the detail load, a failed send only shows a toast and keeps the screen open.
     */
    @UiThread
    public void afterSendSummaryToEmail(BaseModel result) {
        LoadingUtil.dismissLoading(this);
        if (result == null) {
            ToastUtils.showToast(R.string.no_net);
        } else {
            if (result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
                ToastUtils.showToast(R.string.send_successful, Boolean.FALSE);
            } else {
                ToastUtils.showToast(result.getErrMsg());
            }
        }
    }

}
