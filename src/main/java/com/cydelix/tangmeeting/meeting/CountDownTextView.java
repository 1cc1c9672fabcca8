/*
 * A text view that runs a one-second CountDownTimer and shows the time left as mm:ss, or hh:mm:ss
 * from one hour up, inside a localized template. On each tick it compares the whole seconds left
 * with two thresholds set by its owner and calls the listener's matching method. One second after
 * start it also checks the free threshold once, for countdowns that begin already below it. Both
 * paths share MeetingContext's hasShowFreeCountDown flag, so the free prompt fires at most once
 * until that flag or the context is reset. Set the thresholds and the listener before calling
 * startCountDown.
 */
package com.cydelix.tangmeeting.meeting;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;

import java.util.Locale;

public class CountDownTextView extends AppCompatTextView {
	
	public final static String TAG = "CountDown";
	
	/**
	 * Kept so that a restart or cancelCountDown can stop the timer that is running.
	 */
	public CountDownTimer timer;
	/**
	 * Compared directly with the whole seconds left on each tick, with no unit conversion.
	 */
	public long freeConfCountdownMin;
	public long chargeCountdownSec;
	public OnCountDownListener listener;
	
	public CountDownTextView(Context context) {
		this(context, null);
	}
	
	public CountDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		
	}
	
	/**
	 * Example: 3725 s gives 01:02:05, since 3725/3600 is 1 hour, (3725-3600)/60 is 2 minutes and
	 * 3725%60 is 5; 125 s gives 02:05.
	 */
	private void updateTime(long remainSeconds) {
		LogUtil.i(TAG, "update time: " + remainSeconds);
		StringBuilder sb = new StringBuilder();
		if (remainSeconds >= 3600) {
			sb.append(String.format(Locale.getDefault(), "%02d", (remainSeconds / 60) / 60)).append(":").append(
				String.format(Locale.getDefault(), "%02d", ((remainSeconds - (remainSeconds / 3600) * 3600) / 60))).append(":").append(
				String.format(Locale.getDefault(), "%02d", (remainSeconds % 60)));
		} else {
			sb.append(String.format(Locale.getDefault(), "%02d", (remainSeconds / 60))).append(":").append(
				String.format(Locale.getDefault(), "%02d", (remainSeconds % 60)));
		}
		setText(String.format(getContext().getString(R.string.gnet_free_meeting_time_left), sb.toString()));
	}
	
	public void startCountDown(final long millisInFuture) {
		// Cancelling first keeps a second start from leaving two timers that both write the text
		// and fire thresholds.
		if (timer != null) {
			timer.cancel();
		}
		timer = new CountDownTimer(millisInFuture, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 59,999 ms shows as 59.
				long sec = millisUntilFinished / 1000;
				updateTime(sec);
				// Because of the else-if, when both thresholds are equal only the free path runs;
				// the charge path has no once-only guard.
				if (sec == freeConfCountdownMin) {
					LogUtil.i(TAG, "onFreeCountDown()");
					if (listener != null && !MeetingContext.context().isHasShowFreeCountDown()) {
						MeetingContext.context().setHasShowFreeCountDown(true);
						listener.onFreeCountDown();
					}
				} else if (sec == chargeCountdownSec) {
					LogUtil.i(TAG, "onCharCountDown()");
					if (listener != null) {
						listener.onCharCountDown();
					}
				}
			}
			
			@Override
			public void onFinish() {
				LogUtil.i(TAG, "count down finished");
				// Forces the display to 00:00, since the last onTick can arrive before the count
				// reaches zero.
				updateTime(0);
			}
		};
		timer.start();
		// Covers a start at or below the free threshold, which the exact-match tick test can miss:
		// 200,000 ms is 200 s, and with a threshold of 300 the test 200 <= 300 fires the prompt.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!MeetingContext.context().isHasShowFreeCountDown()) {
					if ((millisInFuture / 1000) <= freeConfCountdownMin) {
						if (listener != null) {
							MeetingContext.context().setHasShowFreeCountDown(true);
							listener.onFreeCountDown();
						}
					}
				}
			}
		}, 1000L);
	}
	
	public void cancelCountDown() {
		if (timer != null) {
			timer.cancel();
		}
	}
	
	public void setChargeCountdownSec(long chargeCountdownSec) {
		this.chargeCountdownSec = chargeCountdownSec;
	}
	
	public void setFreeConfCountdownMin(long freeConfCountdownMin) {
		this.freeConfCountdownMin = freeConfCountdownMin;
	}
	
	public void setListener(OnCountDownListener listener) {
		this.listener = listener;
	}
	
	public interface OnCountDownListener {
		void onFreeCountDown();
		
		void onCharCountDown();
	}
}
