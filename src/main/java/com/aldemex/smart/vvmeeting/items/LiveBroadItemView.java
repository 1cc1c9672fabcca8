/*
 * Shows one live broadcast entry. bindData fills the topic, description, start time with user name
 * and cover image from the bound LiveBroadBasic, and counts down to the start in txt_left_time.
 * One CountDownTimer per view is cancelled before each rebind and on detach, then rebuilt on
 * reattach from the current clock, so a recycled row does not keep ticking the previous item's
 * countdown.
 */
package com.aldemex.smart.vvmeeting.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.leo.commontools.TimeUtils;
import com.leo.model.LiveBroadBasic;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.rest.spring.annotations.RestService;

@EViewGroup(R.layout.live_broad_item_view)
public class LiveBroadItemView extends ItemView<LiveBroadBasic> {

    @ViewById
    public TextView txt_topic;
    @ViewById
    public TextView txt_date_time;
    @ViewById
    public TextView txt_left_time;
    @ViewById
    public TextView txt_des;
    @ViewById
    public ImageView img_pic;

    @Bean
    public MyErrorHandler myErrorHandler;
    @RestService
    public MyRestClient myRestClient;
    @ColorRes
    public int background_bg;

    public CountDownTimer countDownTimer;

    public LiveBroadItemView(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(Object... objects) {

        myRestClient.setRestErrorHandler(myErrorHandler);
        txt_topic.setText(_data.getTopic());
        txt_des.setText(_data.getDescription());
        // Joins the start time, formatted to the minute, and the user name with " - ".
        txt_date_time.setText(String.format("%s - %s", TimeUtils.getTime(_data.getStartTime(), "yyyy-MM-dd HH:mm"), _data.getUserName()));

        txt_topic.setEnabled(true);
        txt_date_time.setEnabled(true);
        // Milliseconds until the start; zero or negative once the start has passed, which shows
        // 00:00:00 with no timer.
        long sub = _data.getStartTime() - System.currentTimeMillis();

        // The view is reused for other items, so the previous item's timer must stop before a new
        // one is made.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        startCountDown(sub);

        // The cover URL is requested at img_pic's layout-param size; the placeholder shows while
        // loading and on error, and the image is center-cropped with corners rounded by 10 pixels.
        Glide.with(activity)
                .load(_data.getThuCoverUrl(img_pic.getLayoutParams().width, img_pic.getLayoutParams().height))
                .thumbnail(0.8f)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.zhibo_mrt)
                        .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10)))
                        .error(R.mipmap.zhibo_mrt))
                .into(img_pic);
    }

    @SuppressLint("SetTextI18n")
    private void startCountDown(long sub) {
        if (sub > 0) {
            // Ticks every second; each tick passes whole seconds left, e.g. 3,725,400 ms gives
            // 3725 by integer division.
            countDownTimer = new CountDownTimer(sub, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    txt_left_time.setText(TimeUtils.timeConversion(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // The finished timer stays referenced, so onAttachedToWindow later rebuilds
                    // it; with a past start time that only prints 00:00:00.
                    countDownTimer.cancel();
                    txt_left_time.setText("00:00:00");
                }
            };
            countDownTimer.start();

        } else {
            txt_left_time.setText("00:00:00");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds only when a timer existed, that is when the start was in the future at bind
        // time, and recomputes the remaining time from the clock so time spent detached is
        // counted.
        if (null != countDownTimer && null != _data) {
            countDownTimer.cancel();
            countDownTimer = null;
            startCountDown(_data.getStartTime() - System.currentTimeMillis());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels but keeps the reference, which is the signal onAttachedToWindow uses to restart.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
