/*
 * Grid card for one live broadcast. bindData sizes the card from its args and then switches on
 * status. Status 0 is upcoming, with a countdown and a start control. Status 1 is live, with an
 * optional end button. Status 2 is over and shows a selection mark. countDownTimer is shared by
 * bindData, startCountDown and the attach and detach callbacks, which cancel it and restart it
 * from the start time. Ending goes from a confirm dialog to a background REST call, then to a
 * UI-thread handler that removes the item. Starting hands a ScheduleMeeting back to the activity
 * and finishes it.
 */
package com.aldemex.smart.vvmeeting.items;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.leo.commontools.LoadingUtil;
import com.leo.commontools.TimeUtils;
import com.leo.commontools.ToastUtils;
import com.leo.model.BaseModel;
import com.leo.model.LiveBroadBasic;
import com.leo.model.ScheduleMeeting;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.zoomhelper.enums.MeetingTypeEnum;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.BaseRecyclerViewAdapter;
import com.aldemex.smart.vvmeeting.components.DeleteConfirmDialog;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.parceler.Parcels;

@EViewGroup(R.layout.live_broad_grid_item_view)
public class LiveBroadGridItemView extends ItemView<LiveBroadBasic> {

    public LiveBroadGridItemView(Context context) {
        super(context);
    }

    @ViewById
    public TextView txt_renshu, txt_topic, txt_date_time, txt_left_time, txt_start;
    @ViewById
    public AppCompatButton btn_end;

    @ViewById
    public View view;

    @ViewById
    public FrameLayout fl_start;

    @ViewById
    public ImageView image_check;

    @ViewById
    public ImageView img_living, img_pic;

    @ViewById
    public CardView cv;

    @RestService
    public MyRestClient myRestClient;

    @Bean
    public MyErrorHandler myErrorHandler;

    /**
     * Set while an upcoming item's countdown exists. It is cancelled before being replaced,
     * because a recycled view would otherwise keep writing another item's time into txt_left_time.
     */
    public CountDownTimer countDownTimer;

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(Object... args) {
        // Set on each bind so that endPelvador and deleteMeeting report errors through
        // MyErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);

        txt_topic.setText(_data.getTopic());
        txt_date_time.setText(TimeUtils.getTime(_data.getStartTime(), "yyyy-MM-dd HH:mm"));

        // Even positions use args[1] as left padding and args[2] as right padding, and odd
        // positions swap them, so the two columns mirror each other. Top and bottom padding are
        // copied from the card.
        if (position % 2 == 0) {
            setPadding((int) args[1], cv.getPaddingTop(), (int) args[2], cv.getPaddingBottom());
        } else {
            setPadding((int) args[2], cv.getPaddingTop(), (int) args[1], cv.getPaddingBottom());
        }

//        args[0] 是否可操作

        int width = (int) args[3] / 2 - (int) args[1] - (int) args[2];
        // The width is half of args[3] minus both paddings, and the height is three quarters of
        // it. For example, args[3]=1080, args[1]=30 and args[2]=10 give width 540-30-10=500 and
        // height 375.
        int height = (int) (width * 0.75);

        // The card, picture and overlay get the same size so that the cover and the overlay line
        // up.
        cv.getLayoutParams().width = width;
        img_pic.getLayoutParams().width = width;
        img_pic.getLayoutParams().height = height;
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;

        // A countdown left over from an upcoming item is stopped and hidden before binding.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        txt_left_time.setVisibility(View.GONE);

        if (_data.getStatus() == 0) {
            txt_topic.setEnabled(true);
            txt_date_time.setEnabled(true);

            txt_renshu.setVisibility(View.GONE);

            txt_left_time.setVisibility(View.VISIBLE);
            txt_start.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            // args[0] is parsed from its string form. Only "true", in any case, makes fl_start
            // clickable with the start label; anything else shows un_live.
            if (Boolean.parseBoolean(args[0].toString())) {
                txt_start.setText(R.string.start);
                fl_start.setClickable(true);
            } else {
                txt_start.setText(R.string.un_live);
                fl_start.setClickable(false);
            }
            // diff is negative once the start time has passed, and startCountDown then just shows
            // 00:00:00.
            long diff = _data.getStartTime() - System.currentTimeMillis();
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            startCountDown(diff);

            image_check.setVisibility(View.GONE);
            img_living.setVisibility(View.GONE);
            btn_end.setVisibility(View.GONE);
            btn_end.setVisibility(View.GONE);

            // The cover is requested at the card's computed size, with the default picture as
            // placeholder and on error.
            Glide.with(activity)
                    .load(_data.getThuCoverUrl(width, height))
                    .thumbnail(0.8f)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.zhibo_mrt_1)
                            .error(R.mipmap.zhibo_mrt_1))
                    .into(img_pic);

        } else if (_data.getStatus() == 1) {
            txt_topic.setEnabled(true);
            txt_date_time.setEnabled(true);

            // args[0] decides whether a live broadcast offers the end button.
            if (Boolean.parseBoolean(args[0].toString())) {
                btn_end.setVisibility(View.VISIBLE);
            } else {
                btn_end.setVisibility(View.GONE);
            }

            txt_start.setVisibility(View.GONE);
            img_living.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            image_check.setVisibility(View.GONE);

            fl_start.setClickable(false);

            txt_renshu.setVisibility(View.GONE);
            txt_renshu.setText("10000");

            Glide.with(activity)
                    .load(_data.getThuCoverUrl(width, height))
                    .thumbnail(0.8f)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.zhibo_mrt_1)
                            .error(R.mipmap.zhibo_mrt_1))
                    .into(img_pic);

        } else if (_data.getStatus() == 2) {

            // A partial update only refreshes the selection mark
            if (payloads != null && payloads.size() > 0) {
                // When the adapter passes payloads, only the selection mark is refreshed; layout,
                // texts and image are left as bound.
                image_check.setVisibility(_data.isSelected() ? View.VISIBLE : View.GONE);
            } else {
                txt_renshu.setVisibility(View.GONE);
                txt_renshu.setText("10000");

                view.setVisibility(View.GONE);
                img_living.setVisibility(View.GONE);
                image_check.setVisibility(_data.isSelected() ? View.VISIBLE : View.GONE);

                txt_topic.setEnabled(false);
                txt_date_time.setEnabled(false);

                txt_start.setVisibility(View.GONE);
                btn_end.setVisibility(View.GONE);
                fl_start.setClickable(false);

                Glide.with(activity)
                        .load(_data.getThuCoverUrl(width, height))
                        .thumbnail(0.8f)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.zhibo_mrt_1)
                                .error(R.mipmap.zhibo_mrt_1))
                        .into(img_pic);

            }


        }


    }

    private void startCountDown(long diff) {
        // The timer ticks once per second. For example, 3,600,000 ms remaining shows
        // timeConversion(3600).
        if (diff > 0) {
            countDownTimer = new CountDownTimer(diff, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    txt_left_time.setText(TimeUtils.timeConversion(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // On finish the label is pinned to 00:00:00.
                    countDownTimer.cancel();
                    txt_left_time.setText("00:00:00");
                }
            }.start();
        } else {
            txt_left_time.setText("00:00:00");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A re-attached view restarts the countdown from the current time, since no ticks arrived
        // while it was detached. Only a view with a timer, which means an upcoming item, restarts.
        if (null != countDownTimer && null != _data) {
            countDownTimer.cancel();
            startCountDown(_data.getStartTime() - System.currentTimeMillis());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is cancelled but kept non-null, so onAttachedToWindow can tell that a
        // countdown should resume.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    @IntervalClick
    public void btn_end() {

        // Only the confirm action triggers endPelvador; cancelling just closes the dialog.
        DeleteConfirmDialog dialog = new DeleteConfirmDialog.Builder(activity)
                .setCanceledOnTouchOutside(false)
                .setMessage(activity.getString(R.string.txt_end_tip))
                .setCancelable(true)
                .setConfirm(null, view -> endPelvador())
                .create();
        dialog.show();
    }

    @Background
    public void endPelvador() {
        // Runs on a background thread and passes the result to afterEndVall on the UI thread. A
        // null result is reported there as no network.
        BaseModel baseModel = myRestClient.endPelvador(_data.getMeetingNumber());
        afterEndVall(baseModel);
    }

    @UiThread
    public void afterEndVall(BaseModel baseModel) {
        LoadingUtil.dismissLoading(activity);
        if (baseModel == null) {
            ToastUtils.showToast(R.string.no_net);
        } else {
            // On success, the meeting is also deleted in the background, the card is removed at
            // its position, and RESULT_OK tells the calling activity that the list changed.
            if (baseModel.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
                deleteMeeting();
                baseRecyclerViewAdapter.remove(position);
                ((BaseRecyclerViewAdapter) baseRecyclerViewAdapter).itemRemoved(position);
                activity.setResult(Activity.RESULT_OK);
            } else {
                ToastUtils.showToast(baseModel.getErrMsg());
            }
        }

    }

    @Background
    public void deleteMeeting() {
        myRestClient.deleteMeeting(_data.getMeetingUid());
    }


    @IntervalClick
    public void fl_start() {
        // Acts only when txt_start is visible, which only status 0 shows.
        if (txt_start.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent();
            ScheduleMeeting scheduleMeeting = new ScheduleMeeting();
            scheduleMeeting.setDriver(0);
            scheduleMeeting.setTtMeetingId(_data.getMeetingNumber());
            scheduleMeeting.setOffMicro(0);
            scheduleMeeting.setOffVideo(0);
            scheduleMeeting.setToFinish(false);
            scheduleMeeting.setMeetingUid(_data.getMeetingUid());
            // The meeting is typed as a live broadcast and built from this item's number, uid,
            // orientation, description, cover and topic.
            scheduleMeeting.setType(MeetingTypeEnum.LIVE_BROADCAST.getValue());
            scheduleMeeting.setIsLivePortrait(_data.getIsLivePortrait());
            scheduleMeeting.setDescription(_data.getDescription());
            scheduleMeeting.setCoverUrl(_data.getCoverUrl());

            scheduleMeeting.setTopic(_data.getTopic());
            intent.putExtra("scheduleMeeting", Parcels.wrap(scheduleMeeting));
            // Result code 1003 carries the Parcels-wrapped meeting under "scheduleMeeting". The
            // activity finishes so that its caller receives it.
            activity.setResult(1003, intent);
            activity.finish();
        }
    }
}
