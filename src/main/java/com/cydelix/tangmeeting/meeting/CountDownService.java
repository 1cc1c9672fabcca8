/*
 * Handles the two thresholds that a CountDownTextView reports during a free meeting. At the
 * free-time threshold it asks the server for the user's coupons. If any come back, it offers one
 * in a yes/no dialog whose yes button redeems it for the current conference; if none come back, it
 * opens a sized web page through TransitActivity. At the charge threshold it shows a one-button
 * notice with the remaining seconds. User and conference ids come from TangSdkApp's command line,
 * and the countdown values come from MeetingContext's secondary data, which must already be set.
 */
package com.cydelix.tangmeeting.meeting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.cydelix.TangSdkApp;
import com.cydelix.http.biz.req.UseCouponReq;
import com.cydelix.http.biz.req.UserIdReq;
import com.cydelix.http.biz.resp.CouponListResp;
import com.cydelix.http.biz.resp.StringDataResp;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.sdk.TransitActivity;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.dialog.AlertManager;
import com.cydelix.tangmeeting.util.ActivityManager;
import com.cydelix.tangmeeting.util.CommonUtil;

public class CountDownService implements CountDownTextView.OnCountDownListener {
	
	/**
	 * Used to start the web page activity and to show the redeem result, so it must still be
	 * attached to an activity when those callbacks run.
	 */
	public MeetingFragment meetingFragment;
	/**
	 * Holds only the latest coupon dialog, so a repeat free-threshold callback does not stack a
	 * second one while it is showing; the charge notice is not tracked here.
	 */
	public QsAlertDialog currentDialog;
	
	public CountDownService(MeetingFragment meetingFragment) {
		this.meetingFragment = meetingFragment;
	}
	
	@Override
	public void onFreeCountDown() {
		UserIdReq req = new UserIdReq();
		// parseInt throws NumberFormatException before any request is sent if the stored user id
		// is not a plain decimal integer.
		req.setUserId(Integer.parseInt(TangSdkApp.getmCmdLine().getUmsUserId()));
		HttpMethods.getInstance().getCouponList(req, new BaseSubscriber<CouponListResp>() {
			@Override
			public void onSuccess(CouponListResp response) {
				// A null list and an empty list both take the no-coupon branch.
				if (response.getData() != null && response.getData().size() > 0) { //有可用优惠券
					// The check runs inside the response rather than before the request, so a
					// duplicate call still makes the network round trip before it is dropped.
					if (currentDialog != null && currentDialog.isShowing()) {
						return;
					}
					QsAlertDialog.Builder builder = new QsAlertDialog.Builder(ActivityManager.getInstance().getCurrentActivity());
					currentDialog = builder.setMessage(String.format(TangSdkApp.getAppContext().getString(R.string.gnet_free_meeting_time_tip), MeetingContext.context().getSecondaryData().getFreeConfCountdownMin()))
					                       .setNegativeButton(TangSdkApp.getAppContext().getString(R.string.gnet_alert_dialog_no), new DialogInterface.OnClickListener() {
						                       @Override
						                       public void onClick(DialogInterface dialog, int which) {
							                       dialog.dismiss();
						                       }
					                       }).setPositiveButton(TangSdkApp.getAppContext().getString(R.string.gnet_alert_dialog_yes), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//使用优惠券
									useCoupon();
									dialog.dismiss();
								}
							})
					                       .create();
					AlertManager.getInstance().showDialog(currentDialog, -1L);
				} else { //无可用优惠券
					String url = MeetingContext.context().getSecondaryData().getFreeConfMcmsUrl();
					Intent intent = new Intent(meetingFragment.getActivity(), TransitActivity.class);
					// The action string and the url, width and height extras are what
					// TransitActivity receives; any rename here has to match what that activity
					// reads.
					intent.setAction("showWebViewDialog");
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putInt("width", CommonUtil.getPixelFromDp(TangSdkApp.getAppContext(), 280));
					bundle.putInt("height", CommonUtil.getPixelFromDp(TangSdkApp.getAppContext(), 272));
					intent.putExtras(bundle);
					meetingFragment.getActivity().startActivity(intent);
				}
			}
			
			@Override
			public void onFailed(int errno, String message, Object data) {
			
			}
		});
	}
	
	@Override
	public void onCharCountDown() {
		// Built fresh on each call with no duplicate guard, unlike the coupon dialog, so each
		// charge callback shows its own notice; the seconds value is turned into a string with ""
		// + before formatting.
		QsAlertDialog dialog = new QsAlertDialog.Builder(ActivityManager.getInstance().getCurrentActivity())
				                       .setMessage(
						                       String.format(TangSdkApp.getAppContext().getString(R.string.gnet_free_meeting_is_ending), "" + MeetingContext.context().getSecondaryData().getChargeCountdownSec()))
				                       .setNegativeButton(TangSdkApp.getAppContext().getString(R.string.gnet_alert_dialog_sure), new DialogInterface.OnClickListener() {
					                       @Override
					                       public void onClick(DialogInterface dialog, int which) {
						                       dialog.dismiss();
					                       }
				                       })
				                       .create();
		AlertManager.getInstance().showDialog(dialog, -1L);
	}
	
	private void useCoupon() {
		// Redeems against the conference id from the command line, with the same parseInt
		// precondition on the user id as the coupon query.
		UseCouponReq req = new UseCouponReq(Integer.parseInt(TangSdkApp.getmCmdLine().getUmsUserId()), TangSdkApp.getmCmdLine().getConfId());
		HttpMethods.getInstance().useCoupon(req, new BaseSubscriber<StringDataResp>() {
			@Override
			public void onSuccess(StringDataResp response) {
				// Success and failure both report through the fragment's alert; the failure text
				// does not use the server's errno or message.
				meetingFragment.showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_use_coupon_success));
			}
			
			@Override
			public void onFailed(int errno, String message, Object data) {
				meetingFragment.showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_use_coupon_failed));
			}
		});
	}
}
