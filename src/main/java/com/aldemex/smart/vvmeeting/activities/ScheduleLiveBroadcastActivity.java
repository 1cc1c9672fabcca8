/*
 * Screen for creating or editing a scheduled live broadcast. With no ScheduleMeeting extra,
 * afterBaseView fills a new meeting with defaults and marks the screen as a create; with one, it
 * edits that meeting and shows its room number. initData copies the meeting into the views and
 * builds the duration picker, the start-time picker and the OSS client. Each picker, switch and
 * dialog writes its choice straight back into scheduleMeeting. A picked cover image is uploaded to
 * OSS in the background and its public URL is stored as coverUrl. On confirm, scheduleMeeting()
 * gathers the text fields and sends a create or update request off the UI thread;
 * afterScheduleMeeting then opens the share screen, posts a list refresh and closes on success.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hss01248.dialog.DialogAssigner;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.leo.commontools.CommonTools;
import com.leo.commontools.KeyboardUtils;
import com.leo.commontools.LoadingUtil;
import com.leo.commontools.TimeUtils;
import com.leo.commontools.ToastUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModelJson;
import com.leo.model.Meeting;
import com.leo.model.MeetingRecurrenceBO;
import com.leo.model.MeetingSetting;
import com.leo.model.OssCredentials;
import com.leo.model.ScheduleMeeting;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.statusbar.flyn.Eyes;
import com.leo.zoomhelper.enums.MeetingRecurrenceType;
import com.leo.zoomhelper.enums.MeetingTypeEnum;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserPO;
import com.aldemex.smart.vvmeeting.listener.OttoBus;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;
import com.aldemex.smart.vvmeeting.utils.GlideEngine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 预约直播
 */
@EActivity(R.layout.activity_schedule_live_broadcast)
@RuntimePermissions
@SuppressLint("UseSwitchCompatOrMaterialCode")
public class ScheduleLiveBroadcastActivity extends BaseActivity {

    @ViewById
    public MyTitleBar myTitleBar;

    @ViewById
    public ImageView image_check_default, image_check;

    @ViewById
    public ImageView img_default, img_cover;

    @ViewById
    public FrameLayout fl_plus;

    @ViewById
    public TextView txt_upload, txt_or, txt_start_time, txt_meeting_time, txt_live_broadcast_room, txt_live_broadcast_owner;

    @ViewById
    public Switch switch_live_broadcast_notify;

    @ViewById
    public EditText edt_live_broadcast_topic, txt_des;

    @ViewById
    public RelativeLayout rl_live_broadcast_room;

    @Extra
    public ScheduleMeeting scheduleMeeting;

    @Bean
    public OttoBus ottoBus;

    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;

    /**
     * Hour labels "0" to "23"; a label's index equals its value, so an hour count can be used
     * directly as an index.
     */
    public ArrayList<String> meetingHour = new ArrayList<>();
    /**
     * Minute labels in steps of ten; index i holds i*10, so a minute value v sits at index v/10.
     */
    public ArrayList<String> meetingMinute = new ArrayList<>();
    public OptionsPickerView<String> meetingTimeOptionsPickerView;
    public TimePickerView meetingStartTime;

    /**
     * False when creating a new broadcast, true when started with an existing meeting; it selects
     * the REST call and decides whether response data is copied back.
     */
    public boolean isUpdate;
    public UserPO userPO;

    @Override
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);

        // Attach the error handler before any REST call, including the credential fetch that
        // getOSSToken triggers from initData.
        myRestClient.setRestErrorHandler(myErrorHandler);

        userPO = app.getUserPO();
        for (int i = 0; i < 24; i++)
            meetingHour.add(i + "");

        meetingMinute.add("0");
        meetingMinute.add("10");
        meetingMinute.add("20");
        meetingMinute.add("30");
        meetingMinute.add("40");
        meetingMinute.add("50");

        // No extra means a new broadcast, so every field the views and the request read gets a
        // default before initData runs.
        if (scheduleMeeting == null) {
            scheduleMeeting = new ScheduleMeeting();
            //设置会议时间
            Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());
            Date date = mCalendar.getTime();
            //加一小时
            date.setTime(date.getTime() + 1000 * 60 * 60);
            scheduleMeeting.setStartTime(date.getTime());

            //设置会议时区
            scheduleMeeting.setTimezone(TimeZone.getDefault().getID());

            //初始化会议时长
            scheduleMeeting.setDuration(60);

            //定期会议
            MeetingRecurrenceBO meetingRecurrence = new MeetingRecurrenceBO();
            scheduleMeeting.setRecurrence(meetingRecurrence);
            // The recurrence object is attached with no type set; scheduleMeeting() only removes a
            // recurrence whose type is NONE.
            meetingRecurrence.setType(null);

            //设置主题
            scheduleMeeting.setTopic(getString(R.string.whose_live_broadcast, userPO.getCn()));

            // 0 is landscape and 1 is portrait, the same values as the item positions offered in
            // rl_or.
            scheduleMeeting.setIsLivePortrait(0);

            //设置会议类型
            scheduleMeeting.setType(MeetingTypeEnum.LIVE_BROADCAST.getValue());

            MeetingSetting meetingSetting = new MeetingSetting();
            scheduleMeeting.setSettings(meetingSetting);

            isUpdate = false;
        } else {
            // Only an existing meeting has a room ID to show, so the room row stays hidden for a
            // new one.
            rl_live_broadcast_room.setVisibility(View.VISIBLE);
            isUpdate = true;
        }

        initData();
    }

    private void initData() {
        initTimePicker();

        edt_live_broadcast_topic.setText(scheduleMeeting.getTopic());
        txt_des.setText(scheduleMeeting.getDescription());

        // The picker fills this field in the same "yy-MM-dd HH:mm" pattern when the user changes
        // the start time.
        txt_start_time.setText(TimeUtils.getTime(scheduleMeeting.getStartTime(), "yy-MM-dd HH:mm"));

        txt_live_broadcast_owner.setText(userPO.getCn());
        txt_live_broadcast_room.setText(scheduleMeeting.getTtMeetingId());

        // Unchecked unless the stored flag is exactly 1, matching the 1/0 values that the switch
        // handler writes.
        switch_live_broadcast_notify.setChecked(scheduleMeeting.getMessageAlert() == 1);

        //设置直播时长
        StringBuilder sb = new StringBuilder();
        // Worked example: a duration of 90 gives 90/60 = 1, so the hour label "1", and 90%60 = 30,
        // so 30/10 = 3 and the minute label "30". A whole number of hours prints no minutes, and
        // minutes that are not a multiple of ten round down to the tens.
        if (scheduleMeeting.getDuration() / 60 > 0) {
            sb.append(getString(R.string.hour, meetingHour.get(scheduleMeeting.getDuration() / 60)));
        }

        if (scheduleMeeting.getDuration() % 60 > 0) {
            sb.append(getString(R.string.minute, meetingMinute.get(scheduleMeeting.getDuration() % 60 / 10)));
        }
        txt_meeting_time.setText(sb.toString());
        // Built after the text so that its initial selection reflects the same stored duration.
        initMeetingTimeOptionsPickerView();

        setPortrait(scheduleMeeting.getIsLivePortrait());
        setCover();
        // Builds the OSS client up front, so an upload normally finds it ready.
        getOSSToken();
    }

    /**
     * Shows the uploaded image with its check mark when coverUrl has text. Otherwise it shows the
     * default cover as selected with the plus tile. It runs again after each successful upload.
     */
    private void setCover() {
        if (StringUtils.hasText(scheduleMeeting.getCoverUrl())) {
            image_check_default.setVisibility(View.GONE);
            image_check.setVisibility(View.VISIBLE);
            fl_plus.setVisibility(View.GONE);
            txt_upload.setVisibility(View.VISIBLE);
            img_cover.setVisibility(View.VISIBLE);

            // Cropped with rounded corners; if loading fails, the default cover image takes its
            // place.
            Glide.with(this)
                    .load(scheduleMeeting.getCoverUrl())
                    .thumbnail(0.8f)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10)))
                            .error(R.mipmap.zhibo_mrt))
                    .into(img_cover);
        } else {
            image_check_default.setVisibility(View.VISIBLE);
            image_check.setVisibility(View.GONE);
            fl_plus.setVisibility(View.VISIBLE);
            txt_upload.setVisibility(View.GONE);
            img_cover.setVisibility(View.GONE);
        }
    }

    /**
     * Both the plus tile and the "upload" text open the photo picker.
     */
    @IntervalClick({R.id.fl_plus, R.id.txt_upload})
    public void fl_plus() {
        checkPermissions();
    }

    /**
     * These two handlers move only the check mark; scheduleMeeting() reads the mark when
     * submitting to decide whether coverUrl is kept.
     */
    @IntervalClick
    public void img_default() {
        image_check_default.setVisibility(View.VISIBLE);
        image_check.setVisibility(View.GONE);
    }

    @IntervalClick
    public void img_cover() {
        image_check_default.setVisibility(View.GONE);
        image_check.setVisibility(View.VISIBLE);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void checkPermissions() {
        // Request code 2222 must match the @OnActivityResult(2222) handler below, which receives
        // the picked photo.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority(getApplicationInfo().processName)
                .start(2222);
        overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing_todo);
    }

    @OnActivityResult(2222)
    public void onSelectPic(int resultCode, @OnActivityResult.Extra("keyOfEasyPhotosResult") ArrayList<Photo> photos,
                     @OnActivityResult.Extra("keyOfEasyPhotosResultSelectedOriginal") boolean selectedOriginal) {
        // Only the first selected photo is used; a cancelled pick does nothing.
        if (resultCode == RESULT_OK) {
            LoadingUtil.showLoading(this);
            String imgName = photos.get(0).name;
            // Gives the object a random GUID name that keeps the original extension, so
            // "IMG_1.png" becomes "<guid>.png". A name with no dot gets ".jpg".
            String endImgName = imgName.lastIndexOf(".") > -1 ? CommonTools.getGuidRandom() + imgName.substring(imgName.lastIndexOf(".")) : CommonTools.getGuidRandom() + ".jpg";
            upload(photos.get(0).uri, endImgName);
        }
    }

    /**
     * Runs off the UI thread. The object key is the stored filePath + "/" + file name inside the
     * stored bucket, and the same path is joined to urlPrefix on success to form the public cover
     * URL.
     */
    @Background
    public void upload(Uri uri, final String endImgName) {
        //上传请求
        PutObjectRequest ossRequest = new PutObjectRequest(pref.bucket().getOr(""),
                pref.filePath().getOr("") + "/" + endImgName, uri);
        //初始化oss对象
        if (oss == null)
            getOSSToken();
        // A client that could not be built, e.g. with no storage endpoint yet, ends the upload as a failure.
        if (oss == null) {
            // The loading shown in onSelectPic is dismissed on every outcome: here, and in both
            // callbacks below.
            LoadingUtil.dismissLoading(ScheduleLiveBroadcastActivity.this);
            ToastUtils.showToast("图片上传异常");
            return;
        }
        oss.asyncPutObject(ossRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LoadingUtil.dismissLoading(ScheduleLiveBroadcastActivity.this);
                // The resulting URL, e.g. prefix + "covers/" + "<guid>.png" for a filePath of
                // "covers", is handed to the UI thread to be stored and displayed.
                afterUploadSuccess(pref.urlPrefix().getOr("") + pref.filePath().getOr("") + "/" + endImgName);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LoadingUtil.dismissLoading(ScheduleLiveBroadcastActivity.this);
                if (clientException != null)
                    ToastUtils.showToast("图片上传异常");

                if (serviceException != null)
                    ToastUtils.showToast("图片上传异常");
            }
        });
    }

    @UiThread
    public void afterUploadSuccess(String coverUrl) {
        scheduleMeeting.setCoverUrl(coverUrl);
        setCover();
    }

    public OSS oss;

    /**
     * Creates the OSS client. It fetches no credentials itself; the SDK calls the provider when it
     * needs a token. If construction throws, the exception is caught and oss keeps its previous
     * value, which is null on the first call.
     */
    private void getOSSToken() {
        try {
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    // Called by the SDK, not on the UI thread. It fetches temporary keys over REST
                    // and returns null when the response is missing or its code is not SUCCESS.
                    OSSFederationToken ossFederationToken = null;
                    BaseModelJson<OssCredentials> jsonList = myRestClient.getOssCredentials();
                    if (jsonList != null) {
                        if (jsonList.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
                            OssCredentials resp = jsonList.getData();
                            ossFederationToken = new OSSFederationToken(resp.getTempAk(),
                                    resp.getTempSk(), resp.getSecurityToken(), resp.getExpiration());
                        }
                    }
                    return ossFederationToken;
                }
            };

            ClientConfiguration conf = new ClientConfiguration();
            // 1800 * 1000 ms is 30 minutes, for both the connect and the socket timeout.
            conf.setConnectionTimeout(1800 * 1000); // 连接超时
            conf.setSocketTimeout(1800 * 1000); // socket超时
            conf.setMaxConcurrentRequest(2); // 最大并发请求数
            conf.setMaxErrorRetry(5); // 失败后最大重试次数

            oss = new OSSClient(this, pref.endPoint().getOr(""), credentialProvider, conf);
        } catch (Exception e) {
        }
    }

    @IntervalClick
    public void rl_meeting_time() {
        KeyboardUtils.hideSoftInput(this);
        //弹出选择时间
        meetingTimeOptionsPickerView.show();
    }

    private void initMeetingTimeOptionsPickerView() {
        // On confirm, options1 is the hour index and options2 the minute index. For example, 1 and
        // 3 store 1*60 + 3*10 = 90 minutes and show "1" hour "30" minutes; a zero part is left out
        // of the text.
        meetingTimeOptionsPickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置 options1-小时 options2-分钟
            StringBuilder builder = new StringBuilder();
            if (options1 > 0) {
                //小时
                builder.append(getString(R.string.hour, meetingHour.get(options1)));
            }

            if (options2 > 0) {
                //分钟
                builder.append(getString(R.string.minute, meetingMinute.get(options2)));
            }

            txt_meeting_time.setText(builder.toString());
            scheduleMeeting.setDuration(options1 * 60 + options2 * 10);

        }).setOptionsSelectChangeListener((options1, options2, options3) -> {
            // Stops a zero-length broadcast: scrolling to 0 hours 0 minutes snaps the minute wheel
            // to index 1, which is 10 minutes.
            if (options1 == 0 && options2 == 0) {
                meetingTimeOptionsPickerView.setSelectOptions(0, 1);
            }
        }).setLabels(getString(R.string.text_hour), getString(R.string.text_minute), "").build();
        meetingTimeOptionsPickerView.setNPicker(meetingHour, meetingMinute, null);
        // Opens on the current duration, using the same /60 and %60/10 index mapping as initData.
        meetingTimeOptionsPickerView.setSelectOptions(scheduleMeeting.getDuration() / 60, scheduleMeeting.getDuration() % 60 / 10, 0);
    }

    @IntervalClick
    public void rl_or() {
        List items = new ArrayList<>();
        items.add(getString(R.string.horizontal_screen));
        items.add(getString(R.string.vertical_screen));
        // Item position 0 is landscape and 1 is portrait, passed straight on as the isLivePortrait
        // value.
        DialogAssigner.getInstance().assignBottomItemDialog(this, items, getString(R.string.cancel), new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                setPortrait(position);
            }
        }).setCancelable(true, true).show();
    }

    private void setPortrait(int portrait) {
        scheduleMeeting.setIsLivePortrait(portrait);
        if (portrait == 0) {
            txt_or.setText(R.string.horizontal_screen);
        } else {
            txt_or.setText(R.string.vertical_screen);
        }
    }

    @IntervalClick
    public void rl_start_time(View v) {
        meetingStartTime.show(v);
    }

    /**
     * The allowed range runs from the current minute to December 31 of next year (Calendar months
     * are 0-based, so 11 is December). The picker shows year through minute but no seconds, opens
     * as a bottom dialog at full width, and starts on the stored start time.
     */
    private void initTimePicker() {
        //获取当前日期的实例
        Calendar mCalendar = Calendar.getInstance();
        //设置起始时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DATE), mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE));

        //设置结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(mCalendar.get(Calendar.YEAR) + 1, 11, 31);

        //时间选择器
        meetingStartTime = new TimePickerBuilder(this, (date, v) -> {
            //按钮监听   date选中的时间接口
            txt_start_time.setText(TimeUtils.getTime(date, "yy-MM-dd HH:mm"));
            scheduleMeeting.setStartTime(date.getTime());
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)
                .setRangDate(startDate, endDate)
                .build();

        Dialog mDialog = meetingStartTime.getDialog();

        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            meetingStartTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(scheduleMeeting.getStartTime());
        // Must run after scheduleMeeting exists, because the default start time is set in
        // afterBaseView before initData calls this method.
        meetingStartTime.setDate(cal);
    }

    @CheckedChange
    public void switch_live_broadcast_notify(boolean isChecked) {
        // Stored as 1/0, the same flag that initData reads to set the switch.
        scheduleMeeting.setMessageAlert(isChecked ? 1 : 0);
    }

    @IntervalClick
    public void btn_confirm() {
        // The topic is checked on the UI thread before any background work; an empty topic stops
        // the submit with a toast.
        if (StringUtils.isEmpty(edt_live_broadcast_topic.getText().toString())) {
            ToastUtils.showToast(R.string.please_fill_the_content, null);
            return;
        }

        scheduleMeeting();
    }

    /**
     * Runs off the UI thread. It finishes the meeting from the current views, then creates or
     * updates it depending on isUpdate.
     */
    @Background
    public void scheduleMeeting() {
        // A recurrence of type NONE is removed entirely, so the request carries no recurrence for
        // it.
        if (scheduleMeeting.getRecurrence() != null && scheduleMeeting.getRecurrence().getType() != null && scheduleMeeting.getRecurrence().getType().equals(MeetingRecurrenceType.NONE.getValue())) {
            scheduleMeeting.getRecurrence().setType(null);
            scheduleMeeting.setRecurrence(null);
        }

        scheduleMeeting.setDescription(txt_des.getText().toString());
        scheduleMeeting.setTopic(edt_live_broadcast_topic.getText().toString());

        // When the default cover is marked, any uploaded cover URL is cleared and not sent.
        if (image_check.getVisibility() == View.GONE) {
            scheduleMeeting.setCoverUrl(null);
        }

        BaseModelJson<Meeting> rlt;
        //新建
        if (!isUpdate) {
            rlt = myRestClient.scheduleMeeting(scheduleMeeting);
        } else {
            //更新
            rlt = myRestClient.updateNotifyMeeting(scheduleMeeting);
        }

        afterScheduleMeeting(rlt);
    }

    @UiThread
    public void afterScheduleMeeting(BaseModelJson<Meeting> rlt) {
        LoadingUtil.dismissLoading(this);
        // A null result is reported as having no network; a non-success code shows the server's
        // message.
        if (rlt == null) {
            ToastUtils.showToast(R.string.no_net);
        } else {
            if (rlt.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
                // Only a new meeting takes its room ID, owner name and H5 play URL from the
                // response, so the share screen has them; an updated meeting already carries its
                // own.
                if (!isUpdate) {
                    scheduleMeeting.setTtMeetingId(rlt.getData().getZoomMeetingId());
                    scheduleMeeting.setUserName(app.getUserPO().getCn());
                    scheduleMeeting.setH5PlayUrl(rlt.getData().getH5PlayUrl());
                }

                LiveBroadcastShareActivity_.intent(this).update(isUpdate).scheduleMeeting(scheduleMeeting).start();

                //刷新列表
                ottoBus.post("refresh_broadcast");
                setResult(RESULT_OK);
                finish();

            } else {
                ToastUtils.showToast(rlt.getErrMsg());
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-down exit animation, the reverse of the slide-up used when the photo
        // album opens.
        overridePendingTransition(R.anim.nothing_todo, R.anim.top_to_bottom);
    }
}
