/*
 * Acts as a hop-through page: other code starts it with an Intent whose action picks one task. The
 * task can be joining a meeting on a chosen audio channel, showing an alert, a name-input dialog
 * or a toast, placing a phone call, or hosting a sized WebView overlay. onCreate reads the PSTN
 * number from TangInterface's current control, then route() dispatches on the action. Most flows
 * end by reporting success, cancel or error to that control and calling finish(). Fields such as
 * currentDialog, mAudioChooseDialog, currentPopupMenu, gotoDail and webView record what is on
 * screen, so onDestroy can close it and reset the entering flag. Permission results go to whatever
 * grantedCallback was registered through the IPermissionGrantResults setter.
 */
package com.cydelix.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.cydelix.common.Constants;
import com.gyf.immersionbar.ImmersionBar;
import com.cydelix.TangSdkApp;
import com.cydelix.core.base.IPermissionGrantResults;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.PopupMenu;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.components.QsAlertDialog2;
import com.cydelix.tangmeeting.components.QsEditDialog;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.market.EmptyMarketActivity;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.meeting.audio.AudioChooseDialog;
import com.cydelix.tangmeeting.meeting.call.PhoneCallActivity;
import com.cydelix.tangmeeting.meeting.menu.PhoneExchangePopupMenu;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.AndroidVersion;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.DisplayUtil;
import com.cydelix.tangmeeting.util.PermissionManager;
import com.cydelix.tangmeeting.util.PermissionsChecker;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.StatUtil;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**********************作为跳板页存在**********************/
public class TransitActivity extends Activity implements IPermissionGrantResults
{

	public static final String TAG = "TransitActivity";

	/**
	 * Intent action values that route() switches on; a launcher sets one with setAction and adds
	 * the extras that branch reads, such as "alertConfig" for the alert actions or "number" for
	 * the call action.
	 */
	public static final String INTENT_ACTION_ENTER_MEETING = "enterMeeting";

	public static final String INTENT_ACTION_SHOW_ALERT = "showAlert";

	public static final String INTENT_ACTION_SHOW_ALERT_2 = "showAlert2";

	public static final String INTENT_ACTION_SHOW_INPUT_NAME = "showInputName";

	public static final String INTENT_ACTION_CALL = "actionCall";

	public static final String INTENT_ACTION_SHOW_TOAST = "showToast";

	public static final String INTENT_ACTION_SHOW_WEB_VIEW_DIALOG = "showWebViewDialog";

	/**
	 * PSTN number used when audioType is 2. onCreate seeds it from the current control's
	 * conference request, and enterMeetingWithPstn or the phone menu can overwrite it later. Null
	 * or empty makes gotoMeeting(2) open the dialer instead.
	 */
	public String phoneCallNumber;

	/**
	 * Set when gotoDail() launches the dialer and cleared only when onActivityResult gets an OK
	 * result with data; onDestroy uses it to reset the entering flag.
	 */
	public boolean gotoDail = false;

	/**
	 * Last dialog shown by an alert, input-name or lack-permission flow, kept so onDestroy can
	 * dismiss it if it is still showing.
	 */
	public Dialog currentDialog;

	/**
	 * Phone selection menu from showPhoneSelectMenu, kept so onDestroy can hide it.
	 */
	public PopupMenu currentPopupMenu;

	/**
	 * Audio channel chooser. hideAudioChoose nulls it after dismissing, so null means no chooser
	 * is up.
	 */
	public AudioChooseDialog mAudioChooseDialog;

	/**
	 * One-shot receiver for the next onRequestPermissionsResult; it is cleared after it fires, so
	 * one result is delivered at most once.
	 */
	public TangCallback<Map<String, Integer>> grantedCallback;

	@Override public void onCreate(Bundle savedInstanceState) {
		LogUtil.d(TAG, "onCreate :" + this);

		// Portrait is requested on every API level except 26, and this happens before
		// super.onCreate builds the window.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			//8.0上不设置屏幕方向
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		//去除默认的Activity过渡动画
		overridePendingTransition(R.anim.gnet_fade_in, R.anim.gnet_fade_out);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transit);

		//进行语音选择之前，需要先获取到PstnCallNumber
		//此处获取PstnCallNumber是使用TangInterface.getCurrentControl()
		if (TangInterface.getCurrentControl() != null) {
			// Both the control and its conference request may be null; phoneCallNumber then stays
			// null, which TextUtils.isEmpty treats as empty later on.
			if (TangInterface.getCurrentControl().getConferenceReq() != null) {
				phoneCallNumber = TangInterface.getCurrentControl().getConferenceReq().getPstnCallNumber();
				LogUtil.d(TAG, "phoneCallNumber: " + phoneCallNumber);
			}
		}

		// route() may finish or start other activities, but onCreate carries on, so the immersion
		// bar below is still applied.
		route();

		//page中默认只设置了状态栏透明，下面这段代码设置了导航栏的背景色
		ImmersionBar.with(this).statusBarDarkFont(false).navigationBarColor(R.color.gnet_white).navigationBarDarkIcon(true).init();

	}

	/**
	 * Dispatches on the Intent action. For enterMeeting, the serializable preferredVoiceType extra
	 * picks VOIP, PSTN or no audio. When it matches none of these (unspecified or absent), the
	 * command line's select type decides between forced PSTN and the chooser. Unknown actions
	 * finish at once without any callback.
	 */
	private void route() {
		Intent intent = getIntent();
		if (null != intent) {
			switch (intent.getAction()) {
				case INTENT_ACTION_ENTER_MEETING:
					LogUtil.i(TAG, "enter meeting");
					PreferredVoiceType preferredVoiceType = (PreferredVoiceType) intent.getSerializableExtra("preferredVoiceType");
					if (preferredVoiceType == PreferredVoiceType.VOIP) {
						enterMeetingWithVoip();
					} else if (preferredVoiceType == PreferredVoiceType.PSTN) {
						enterMeetingWithPstn();
					} else if (preferredVoiceType == PreferredVoiceType.NO_VOICE) {
						enterMeetingWithoutAudio();
					} else {
						//UnSpecific
						if (TangSdkApp.getmCmdLine().checkAudioSelectType() == 2) {
							// Select type 2 skips the chooser and goes straight to PSTN; any other
							// value shows the chooser.
							enterMeetingWithPstn();
						} else {
							showAudioChoose();
						}
					}
					break;
				case INTENT_ACTION_SHOW_ALERT:
					LogUtil.i(TAG, "show alert");
					// The three alert-style actions read a ShowAlertConfig from the "alertConfig"
					// extra, and the show methods call its getters directly, so the launcher must
					// supply it.
					ShowAlertConfig config = (ShowAlertConfig) intent.getExtras().getSerializable("alertConfig");
					showAlertDialog(config);
					break;
				case INTENT_ACTION_SHOW_ALERT_2:
					LogUtil.i(TAG, "show alert 2");
					ShowAlertConfig config2 = (ShowAlertConfig) intent.getExtras().getSerializable("alertConfig");
					showAlertDialog2(config2);
					break;
				case INTENT_ACTION_SHOW_INPUT_NAME:
					LogUtil.i(TAG, "show inputname");
					ShowAlertConfig config3 = (ShowAlertConfig) intent.getExtras().getSerializable("alertConfig");
					showInputName(config3);
					break;
				case INTENT_ACTION_SHOW_TOAST:
					LogUtil.i(TAG, "show toast");
					String content = intent.getStringExtra("content");
					showToast(content);
					break;
				case INTENT_ACTION_CALL:
					LogUtil.i(TAG, "call number");
					String number = intent.getStringExtra("number");
					callNumber(number);
					break;
				case INTENT_ACTION_SHOW_WEB_VIEW_DIALOG:
					// With marketing disabled the page closes without showing anything or
					// reporting back.
					if (!TangInterface.isEnableMarketing()) {
						//未开放营销功能
						LogUtil.i(TAG, "enableMarketing: false, finish");
						finish();
						return;
					}
					// Width and height arrive in pixels, because showWebViewDialog converts them
					// from dp. The default 0 means missing, so a non-positive dimension or an
					// empty url shows the network-break toast and closes.
					int width = intent.getIntExtra("width", 0);
					int height = intent.getIntExtra("height", 0);
					String url = intent.getStringExtra("url");
					LogUtil.i(TAG, "webview url: " + url);
					if (width > 0 && height > 0 && !TextUtils.isEmpty(url)) {
						showWebView(url, width, height);
					} else {
						QsToast.show(this, getString(R.string.gnet_network_break));
						finish();
					}
					break;
				default:
					finish();
					break;
			}
		} else {
			finish();
		}
	}

	public boolean isWebViewShowing = false;

	public WebView webView;

	/**
	 * Adds the webview layout as a full-size child of the transit layout, spins the loading
	 * indicator, clamps the webview to the screen and wires link handling and the nativeObj
	 * JavaScript bridge. The activity stays open until the close button, onClose or openBrowser
	 * finishes it.
	 */
	private void showWebView(String url, int width, int height) {
		isWebViewShowing = true;

		View view = LayoutInflater.from(this).inflate(R.layout.gnet_layout_dialog_webview, null);
		RelativeLayout gnet_transit_activity = findViewById(R.id.gnet_transit_layout);
		gnet_transit_activity.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		View loadingView = view.findViewById(R.id.loading);
		webView = view.findViewById(R.id.web_view);

		// The rotation pivots at the view's centre (half its own width and height) and restarts
		// forever at one turn per 1000 ms with a linear rate, so it spins at a steady speed.
		RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.50F, Animation.RELATIVE_TO_SELF, 0.50F);
		ra.setDuration(1000);
		ra.setRepeatMode(Animation.RESTART);
		ra.setFillAfter(true);
		ra.setInterpolator(new LinearInterpolator());
		ra.setRepeatCount(Animation.INFINITE);
		loadingView.startAnimation(ra);

		// The requested size is capped at the display size. For example, width 1200 on a
		// 1080-pixel-wide display becomes 1080, while 800 stays 800; height is capped the same
		// way.
		Point point = new Point();
		getWindowManager().getDefaultDisplay().getSize(point);

		ViewGroup.LayoutParams params = webView.getLayoutParams();
		params.width = width > point.x ? point.x : width;
		params.height = height > point.y ? point.y : height;
		webView.setLayoutParams(params);

		View closeView = view.findViewById(R.id.web_view_close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// JavaScript has to be on for page script to call the nativeObj bridge added at the end of
		// this method.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);

		webView.loadUrl(url);
		// only the opened page's own host loads here, where the page reaches nativeObj; other links go to the browser
		final String host = Uri.parse(url).getHost();

		webView.setWebViewClient(new WebViewClient() {

			// tel: links open the system dial screen prefilled rather than placing a call. Links
			// whose host equals the opening page's host (ignoring case) load in place, and every
			// other link goes to the external browser, including links without a host. Returning
			// true in every branch means the WebView never navigates on its own.
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					TransitActivity.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					return true;
				}
				if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
					view.loadUrl(url);
				} else {
					SystemUtils.goBrowser(TransitActivity.this, url);
				}
				return true;
			}

			// Makes the webview visible after each completed page load.
			@Override public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.setVisibility(View.VISIBLE);
			}
		});

		// Page script calls these as nativeObj.name(...). WebView runs @JavascriptInterface
		// methods on a background thread, which is why resize posts its layout change to the
		// view's thread.
		WebviewInterface nativeObj = new WebviewInterface() {

			// openWindow and openWebPage act the same: a non-empty url opens in
			// EmptyMarketActivity using the application context, and this overlay stays open.
			@Override @JavascriptInterface public void openWindow(String url) {
				if (!TextUtils.isEmpty(url)) {
					//进入EmptyMarketActivity，打开第三方页面
					EmptyMarketActivity.launch(TangSdkApp.getAppContext(), url);
				}
			}

			@Override @JavascriptInterface public void onClose() {
				finish();
			}

			@Override @JavascriptInterface public void openWebPage(String url) {
				if (!TextUtils.isEmpty(url)) {
					EmptyMarketActivity.launch(TangSdkApp.getAppContext(), url);
				}
			}

			// Unlike the other open methods, this one closes the overlay even when the url is
			// empty.
			@Override @JavascriptInterface public void openBrowser(String url) {
				if (!TextUtils.isEmpty(url)) {
					SystemUtils.goBrowser(TangSdkApp.getAppContext(), url);
				}
				finish();
			}

			// Gives the page the product id from TangInterface and logs it.
			@Override @JavascriptInterface public int getProductId() {
				int productId = TangInterface.getProductId();
				LogUtil.i(TAG, "getProductId -> " + productId);
				return productId;
			}

			// The page sends sizes in dp, which are converted to pixels. A missing or non-positive
			// key keeps that dimension, so {"width":300} changes only the width. Malformed JSON or
			// non-integer values are logged and leave the layout unchanged.
			@Override @JavascriptInterface public void resize(String sizeJson) {
				LogUtil.i(TAG, "web view resize");
				if (!TextUtils.isEmpty(sizeJson)) {
					webView.post(new Runnable() {
						@Override public void run() {
							try {
								JSONObject resizeObject = new JSONObject(sizeJson);
								int resizeWidth = 0;
								if (resizeObject.has("width")) {
									resizeWidth = resizeObject.getInt("width");
								}
								int resizeHeight = 0;
								if (resizeObject.has("height")) {
									resizeHeight = resizeObject.getInt("height");
								}

								LogUtil.i(TAG, "web view resize: width: " + resizeWidth + ", height: " + resizeHeight);
								ViewGroup.LayoutParams params = webView.getLayoutParams();
								if (resizeWidth > 0) {
									params.width = CommonUtil.getPixelFromDp(TangSdkApp.getAppContext(), resizeWidth);
								}
								if (resizeHeight > 0) {
									params.height = CommonUtil.getPixelFromDp(TangSdkApp.getAppContext(), resizeHeight);
								}
								webView.setLayoutParams(params);
							} catch (JSONException e) {
								e.printStackTrace();
								LogUtil.e(TAG, "parse size exception", e);
							}
						}
					});
				}
			}

		};

		webView.addJavascriptInterface(nativeObj, "nativeObj");
	}

	/**
	 * 调起原生toast
	 * @param content
	 */
	private void showToast(String content) {
		// Closes right after showing the toast; no control callback is sent.
		QsToast.show(this, content);
		finish();
	}

	/**
	 * 显示输入名称的dialog
	 * @param alertConfig 弹框配置
	 */
	private void showInputName(final ShowAlertConfig alertConfig) {
		LogUtil.i(TAG, "showInputName() invoked");
		// The pattern accepts one or more characters, none of which may be %, &, a double quote, a
		// single quote or a backslash; setFilterEmail(true) is also handed to the dialog.
		final QsEditDialog dialog = new QsEditDialog(this);
		dialog.setTitle(alertConfig.getTitle()).setEditTextHint(alertConfig.getHintText()).setPositiveButton(alertConfig.getPositiveText()).setNegativeButton(alertConfig.getNegativeText()).setPattern(Pattern.compile("[^%&\"'\\\\]{1,}")).setFilterEmail(true).show();

		dialog.setOnClickListener(new QsEditDialog.OnClickListener() {
			@Override public void onPositiveClick(QsEditDialog editDialog, String text) {
				LogUtil.i(TAG, "showInputName() positive button click");
				editDialog.dismiss();
				// The positive button returns the entered text trimmed, together with the config's
				// code; the negative button sends null text.
				TangInterface.getCurrentControl().handleAlertCallback(true, alertConfig.getCode(), text.trim());
			}

			@Override public void onNegativeClick(QsEditDialog editDialog, String text) {
				LogUtil.i(TAG, "showInputName() negative button click");
				editDialog.dismiss();
				TangInterface.getCurrentControl().handleAlertCallback(false, alertConfig.getCode(), null);
			}
		});

		/**
		 * 点击屏幕，弹框不消失
		 */
		dialog.setCanceledOnTouchOutside(false);
		// Neither back nor an outside tap closes it, so only the buttons end the dialog.
		dialog.setCancelable(false);

		// Any dismissal closes the activity, whether from a button or from onDestroy.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		currentDialog = dialog;
	}

	/**
	 * Only requestCode 17, the dialer started by gotoDail, is acted on. A non-OK result or missing
	 * data for any request code counts as the user cancelling the join.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//resultCode为回传的标记，如果是RESULT_CANCEL为失败
		if (Activity.RESULT_OK == resultCode && null != data) {
			//17：拨号界面的请求码
			if (requestCode == 17) {
				//获取选择后返回的电话号码
				gotoDail = false;
				// An empty number joins without audio. Otherwise each '#' becomes '-' (for
				// example, "12345#678" becomes "12345-678"), and the meeting starts with audioType
				// 2 as in gotoMeeting, but with CLEAR_TOP|SINGLE_TOP flags.
				String phoneNum = data.getStringExtra("PhoneNum");
				if (TextUtils.isEmpty(phoneNum)) {
					LogUtil.i(TAG, "enter meeting without audio, from dailing page");
					enterMeetingWithoutAudio();
				} else {
					String modifiedPhoneNum = phoneNum.replaceAll("#", "-");
					Intent intent = new Intent(TransitActivity.this, MeetingActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("audioType", 2);
					intent.putExtra("phoneNum", modifiedPhoneNum);

					//邀请部分
					List<BeanCollection> contacts = ContactCollection.getInstance().getContacts();
					if (null != contacts && contacts.size() > 0) {
						ArrayList<BeanCollection> listContracts = new ArrayList<>();
						listContracts.addAll(contacts);
						intent.putExtra("contracts", listContracts);
						ContactCollection.getInstance().clearContracts();
					}

					// The picked number is stored as the temporary phone, so a later PSTN join can
					// reuse it without dialing.
					ConferenceContext.getInstance().setTempPhone(modifiedPhoneNum);
					startActivity(intent);
					setSuccessCallback();

					//统计
					StatUtil.trackChooseAudio(2);
				}
			}
		} else {
			//取消进入会议
			setCancelJoinErrorCallback();
		}
	}

	/**
	 * 显示音频通道选取的panel
	 */
	private void showAudioChoose() {
		// Button states are set in the show listener, so they reflect the command line and the
		// current record-audio permission each time the chooser appears.
		LogUtil.i(TAG, "showAudioChoose() invoked");
		mAudioChooseDialog = new AudioChooseDialog(this, android.R.style.Theme_Translucent_NoTitleBar);

		mAudioChooseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override public void onShow(DialogInterface dialog) {
				if (null != mAudioChooseDialog) {
					//voip
					if (TangSdkApp.getmCmdLine().isShowVoip()) {
						mAudioChooseDialog.showVoipBtn();
					} else {
						mAudioChooseDialog.hideVoipBtn();
					}

					//pstn
					if (TangSdkApp.getmCmdLine().isShowPstn()) {
						mAudioChooseDialog.showPstnBtn();

						// In trial-apply mode PSTN stays visible but disabled.
						if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
							mAudioChooseDialog.setPstnBtnDisabled();
						} else {
							mAudioChooseDialog.setPstnBtnEnabled();
						}
					} else {
						mAudioChooseDialog.hidePstnBtn();
					}

					//如果音频权限不足，禁用voip按钮
					if (!PermissionsChecker.hasRecordAudioPerm(TransitActivity.this)) {
						boolean hasAskedAudioPerm = (boolean) SharedUtils.get(TransitActivity.this, "lackAudioPerm", false);
						if (hasAskedAudioPerm) {
							mAudioChooseDialog.setVoipBtnDisabled();
						}
					} else {
						//可能上次禁止了voip，这次设置了，就需要去掉setVoipBtnDisabled
						mAudioChooseDialog.setVoipBtnEnabled();
					}
				}
			}
		});

		mAudioChooseDialog.show();

		mAudioChooseDialog.setActionListener(new AudioChooseDialog.AudioChooseActionListener() {
			@Override public void onMaskViewClicked() {
				LogUtil.i(TAG, "showAudioChoose() click mask");
				hideAudioChoose();
				setCancelJoinErrorCallback();
			}

			// VOIP does not hide the chooser here: enterMeetingWithVoip hides it in its permission
			// callback, or finish() does on older Android versions.
			@Override public void onVoipClicked() {
				LogUtil.i(TAG, "showAudioChoose() voip clicked");
				enterMeetingWithVoip();
			}

			@Override public void onPstnClicked() {
				LogUtil.i(TAG, "showAudioChoose() pstn clicked");
				enterMeetingWithPstn();
				hideAudioChoose();
			}

			@Override public void onNoneClicked() {
				LogUtil.i(TAG, "showAudioChoose() none audio clicked");
				enterMeetingWithoutAudio();
				hideAudioChoose();
			}

			/**
			 * 在选音层 点击手机的back，进行选音取消
			 */
			@Override public void onBackPressed() {
				// Back on the chooser cancels the join, which also finishes the activity.
				setCancelJoinErrorCallback();
			}
		});
		mAudioChooseDialog.showContentView();
	}

	/**
	 * 用户禁止了音频权限
	 */
	private void showLackAudioPermDialog() {
		//当前没有该权限
		boolean hasAskedAudioPerm = (boolean) SharedUtils.get(this, "lackAudioPerm", false);
		// Once the lackAudioPerm flag is saved, later calls only show a toast and close.
		if (!hasAskedAudioPerm) {
			QsAlertDialog.Builder dialogBuilder = new QsAlertDialog.Builder(this);
			// The negative button opens the system permission settings and cancels the join, so
			// the user has to start joining again after changing the permission.
			dialogBuilder.setTitle("").setMessage(getString(R.string.gnet_lack_audio_perm_msg3)).setNegativeButton(getString(R.string.gnet_lack_audio_perm_negative), new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					SystemUtils.gotoPermissionEditPage(TransitActivity.this);
					dialog.dismiss();
					setCancelJoinErrorCallback();
				}
			});

			//具备audiotype选择条件
			if (TangSdkApp.getmCmdLine().checkAudioSelectType() != 1 || LoginContext.getInstance().isTrailUser()) {
				// When PSTN is selectable (select type not 1, or a trial user), the message is
				// replaced and a positive button offers PSTN instead; in trial-apply mode that
				// button reports error 40013 rather than joining.
				dialogBuilder.setMessage(getString(R.string.gnet_lack_audio_perm_msg));
				dialogBuilder.setPositiveButton(getString(R.string.gnet_lack_audio_perm_positive), new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
							//不进入会议，取消选音界面，退出呼叫
							setErrorCallback(40013, "");
						} else {
							enterMeetingWithPstn();
						}
						dialog.dismiss();
					}
				});
			}

			// Not cancelable, so one of the buttons has to be chosen. The chooser is hidden
			// beneath it, and the flag is saved so this dialog is not shown again.
			Dialog dialog = dialogBuilder.create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			currentDialog = dialog;
			hideAudioChoose();

			SharedUtils.put(this, "lackAudioPerm", true);
		} else {
			QsToast.show(this, getString(R.string.gnet_lack_audio_perm_msg2));
			finish();
		}
	}

	/**
	 * Overridden so every call to finish(), including those from callbacks, also dismisses the
	 * chooser. The fade transition is set after super.finish() so it applies to closing.
	 */
	@Override public void finish() {
		hideAudioChoose();
		super.finish();
		//去除默认的Activity过渡动画
		overridePendingTransition(R.anim.gnet_fade_in, R.anim.gnet_fade_out);
	}

	/**
	 * 进入会控主页面
	 * @param audioType 音频模式
	 */
	public void gotoMeeting(int audioType) {
		// Callers here pass 0 for no audio, 1 for VOIP and 2 for PSTN. For 2 with no number, the
		// dialer opens instead and onActivityResult starts the meeting later.
		Intent intent = new Intent(TransitActivity.this, MeetingActivity.class);
		intent.putExtra("audioType", audioType);
		if (2 == audioType) {
			//手机接听
			if (TextUtils.isEmpty(phoneCallNumber)) {
				//弹起拨号盘
				gotoDail();
				return;
			} else {
				intent.putExtra("phoneNum", phoneCallNumber);
			}
		}

		//保存临时电话号码
		if (!TextUtils.isEmpty(phoneCallNumber)) {
			// The temporary phone is saved for any audio type whenever a number is known.
			ConferenceContext.getInstance().setTempPhone(phoneCallNumber);
		}

		List<BeanCollection> contacts = ContactCollection.getInstance().getContacts();
		if (null != contacts && contacts.size() > 0) {
			ArrayList<BeanCollection> listContact = new ArrayList<>();
			listContact.addAll(contacts);
			intent.putExtra("contracts", listContact);
			ContactCollection.getInstance().clearContracts();
		}
		// setSuccessCallback after the start also finishes this activity, so the meeting page
		// replaces it.
		startActivity(intent);

		//进入会议页面，设置 setSuccessCallback 回调
		setSuccessCallback();

		//统计
		StatUtil.trackChooseAudio(audioType);
	}

	/**
	 * 选取Voip通道，需要判断权限
	 */
	public void enterMeetingWithVoip() {
		// On API 23 and up, the runtime record-audio check decides. Earlier versions grant
		// permissions at install time and go straight in as VOIP.
		if (AndroidVersion.hasMarshmallow()) {
			PermissionManager.checkRecordAudioPermission(this, new TangCallback<Boolean>() {
				@Override public void onCallback(BaseResp<Boolean> result) {
					hideAudioChoose();
					if (result.getData()) {
						gotoMeeting(1);
					} else {
						//如果之前未提示过，则弹出权限提示框
						boolean audioPermAsked = (boolean) SharedUtils.get(TransitActivity.this, "audioPermAsked", false);
						if (!audioPermAsked) {
							//用户禁止了音频权限
							showLackAudioPermDialog();
							SharedUtils.put(TransitActivity.this, "audioPermAsked", true);
						} else {
							//之前已经提示过，这里直接返回错误
							setErrorCallback(Constants.ErrorCodeConstants.ERROR_AUDIO_MICRO, getString(R.string.gnet_lack_audio_perm_msg2));
						}
					}
				}
			});
		} else {
			gotoMeeting(1);
		}
	}

	/**
	 * 隐藏选择通道界面
	 */
	private void hideAudioChoose() {
		// Once the chooser is dismissed and nulled, later calls do nothing, so finish() and
		// onDestroy can call this freely.
		if (null != mAudioChooseDialog && mAudioChooseDialog.isShowing()) {
			mAudioChooseDialog.dismiss();
			mAudioChooseDialog = null;
		}
	}

	/**
	 * 去拨号界面
	 */
	public void gotoDail() {
		// TYPE starts at 1; list-layout config or select type 2 changes it to 2. Request code 17
		// is the value onActivityResult matches.
		LogUtil.i(TAG, "--> goto dail");

		Intent intent = new Intent(this, PhoneCallActivity.class);
		//type为TYPE的key用于判断是在线还是预定会议
		intent.putExtra("TYPE", 1);

		if (TangSdkApp.getQsConfig().listLayoutEnabled() || TangSdkApp.getmCmdLine().checkAudioSelectType() == 2) {
			intent.putExtra("TYPE", 2);
		}

		startActivityForResult(intent, 17);
		gotoDail = true;
	}

	/**
	 * 选取pstn通道
	 */
	public void enterMeetingWithPstn() {
		// Checks run in order: trial-apply reports 40013 and stops, direct call-in dials the
		// access number, and only otherwise is a phone number chosen.
		LogUtil.d(TAG, "enterMeetingWithPstn -> phoneCallNumber: " + phoneCallNumber);
		if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
			//不进入会议，取消选音界面，退出呼叫
			setErrorCallback(40013, "");
		} else if (TangSdkApp.getmCmdLine().isCallIn()) {
			callin();
		} else {
			// Without a number: if the conference request asks for input name, the user picks from
			// the phone menu. Otherwise the second temp phone beats the first (first "111" and
			// second "222" gives "222"), and an empty result makes gotoMeeting(2) open the dialer.
			if (TextUtils.isEmpty(phoneCallNumber)) {
				if (TangInterface.getCurrentControl().getConferenceReq().isShowInputName()) {
					showPhoneSelectMenu();
				} else {
					String firstPhone = ConferenceContext.getInstance().getTempPhone();
					String secondPhone = ConferenceContext.getInstance().getTempSecondPhone();

					if (!TextUtils.isEmpty(secondPhone)) {
						firstPhone = secondPhone;
					}

					phoneCallNumber = !TextUtils.isEmpty(firstPhone) ? firstPhone : "";
					gotoMeeting(2);
				}
			} else {
				gotoMeeting(2);
			}
		}
	}

	/**
	 * 选择pstn，且为直呼，弹起拨号
	 */
	public void callin() {
		// Builds a tel: URI from the first access number in the stored meeting info and the
		// command line's pcode, joined by a comma (two on MIUI). The comma makes the dialer pause
		// before sending the pcode; for example, access "4001" and pcode "5678" give
		// "tel:4001,5678". A missing number or pcode reports error 15010.
		MeetingInfoResp meetingInfoResp = SpfUtil.getInstance(TangSdkApp.getAppContext()).getMeetingInfoData();
		if (null != meetingInfoResp) {
			String callNumber = "";
			if (null != meetingInfoResp.getAccessNumList() && meetingInfoResp.getAccessNumList().size() > 0) {
				callNumber = meetingInfoResp.getAccessNumList().get(0).getNumber();
			}
			String pcode = TangSdkApp.getmCmdLine().getPcode();
			TangSdkApp.getmCmdLine().getPinCode();

			if (!TextUtils.isEmpty(callNumber) && !TextUtils.isEmpty(pcode)) {
				StringBuffer sb = new StringBuffer();
				sb.append("tel:");
				sb.append(callNumber);
				sb.append(",");
				if (SystemUtils.checkIsMiuiRom()) {
					//小米手机需要多添加一个逗号
					sb.append(",");
				}
				sb.append(pcode);
				final String number = sb.toString();
				LogUtil.i(TAG, "--> callin ," + callNumber);
				PermissionManager.checkCallPermission(this, new TangCallback<Boolean>() {
					@Override public void onCallback(BaseResp<Boolean> result) {
						if (result.getData()) {
							try {
								LogUtil.i(TAG, "--> do callin");
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
								// NEW_TASK is needed because the call is started from the
								// application context rather than from an activity.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// The meeting opens with no audio before the call starts;
								// gotoMeeting reports success and finishes this activity.
								gotoMeeting(0);
								TangSdkApp.getAppContext().startActivity(intent);
							} catch (SecurityException e) {
								QsToast.show(TransitActivity.this, TangSdkApp.getAppContext().getString(R.string.gnet_meeting_call_permission_error));
								setCancelJoinErrorCallback();
							}
						} else {
							QsToast.show(TransitActivity.this, TangSdkApp.getAppContext().getString(R.string.gnet_meeting_call_permission_error));
							setCancelJoinErrorCallback();
						}
					}
				});
			} else {
				//没有接入号或pcode
				LogUtil.i(TAG, "joinConference doJoinConferenceCallback getAccessNumList error");
				String errorInfo = String.format(getString(R.string.gnet_network_has_problem), "15010");
				setErrorCallback(15010, errorInfo);
			}
		}
	}

	/**
	 * 直接进入拨打号码流程
	 * @param number
	 */
	private void callNumber(final String number) {
		// The activity finishes after the permission answer whether or not the call was placed; no
		// control callback is sent.
		PermissionManager.checkCallPermission(this, new TangCallback<Boolean>() {
			@Override public void onCallback(BaseResp<Boolean> resp) {
				if (resp.getData()) {
					try {
						LogUtil.i(TAG, "--> call number: " + number);
						SystemUtils.call(TransitActivity.this, number);
					} catch (SecurityException e) {
						QsToast.show(TransitActivity.this, TangSdkApp.getAppContext().getString(R.string.gnet_meeting_call_permission_error));
					}
				} else {
					QsToast.show(TransitActivity.this, TangSdkApp.getAppContext().getString(R.string.gnet_meeting_call_permission_error));
				}
				finish();
			}
		});
	}

	/**
	 * pstn通道获取不到默认第二电话，弹起选择对话框供用户选择
	 */
	public void showPhoneSelectMenu() {
		// With no temp phones the dialer opens directly. Otherwise a menu is added over the
		// content with one number at index 1: the second phone if set, else the first. The first
		// item reads index 1 of getPhones(), the same index the number is passed at in showMenu
		// below. The third item opens the dialer, and cancel cancels the join.
		String firstPhone = ConferenceContext.getInstance().getTempPhone();
		String secondPhone = ConferenceContext.getInstance().getTempSecondPhone();
		LogUtil.i(TAG, "showPhoneSelectMenu(), tempPhone:" + firstPhone + ", second:" + secondPhone);
		if (TextUtils.isEmpty(firstPhone) && TextUtils.isEmpty(secondPhone)) {
			gotoDail();
		} else {
			final PhoneExchangePopupMenu phoneExchangePopupMenu = new PhoneExchangePopupMenu(this, null);
			phoneExchangePopupMenu.setMode(PhoneExchangePopupMenu.MODE_ONLINE);
			((ViewGroup) findViewById(android.R.id.content)).addView(phoneExchangePopupMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			phoneExchangePopupMenu.hideTitle();
			phoneExchangePopupMenu.showMenuThirdItem();
			phoneExchangePopupMenu.setOnPopupMenuClickedListener(new PopupMenu.OnPopupMenuClickedListener() {
				@Override public void onFirstItemClicked(View view) {
					String phone = phoneExchangePopupMenu.getPhones()[1];
					LogUtil.i(TAG, "first : " + phone);
					phoneCallNumber = phone;
					phoneExchangePopupMenu.hide();
					gotoMeeting(2);
				}

				@Override public void onSecondItemClicked(View view) {

				}

				@Override public void onThirdItemClicked(View view) {
					gotoDail();
					phoneExchangePopupMenu.hide();
				}

				@Override public void onCancelClicked(View view) {
					setCancelJoinErrorCallback();
				}
			});
			phoneExchangePopupMenu.showMenu(new String[] { "", !TextUtils.isEmpty(secondPhone) ? secondPhone : firstPhone, "" });
			currentPopupMenu = phoneExchangePopupMenu;
		}
	}

	/**
	 * 选取无音频通道
	 */
	public void enterMeetingWithoutAudio() {
		// Audio type 0 joins with no voice channel.
		gotoMeeting(0);
	}

	/**
	 * 显示alter style dialog
	 * @param config 弹框配置
	 */
	private void showAlertDialog(final ShowAlertConfig config) {
		// Both buttons report to the control with the config's code and no text. The config's
		// cancelable setting covers both back and outside taps, and any dismissal closes the
		// activity.
		LogUtil.i(TAG, "showAlertDialog(), code:" + config.getCode());
		Dialog dialog = new QsAlertDialog.Builder(this).setTitle(config.getTitle()).setMessage(config.getContent()).setPositiveButton(config.getPositiveText(), new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				LogUtil.i(TAG, "showAlertDialog(), positive clicked");
				dialog.dismiss();
				TangInterface.getCurrentControl().handleAlertCallback(true, config.getCode(), null);
			}
		}).setNegativeButton(config.getNegativeText(), new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				LogUtil.i(TAG, "showAlertDialog(), negative clicked");
				dialog.dismiss();
				TangInterface.getCurrentControl().handleAlertCallback(false, config.getCode(), null);
			}
		}).create();

		dialog.setCancelable(config.isCancelable());
		dialog.setCanceledOnTouchOutside(config.isCancelable());
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		currentDialog = dialog;
	}

	/**
	 * 显示alter style dialog
	 * @param config 弹框配置
	 */
	private void showAlertDialog2(final ShowAlertConfig config) {
		// Same as showAlertDialog but built with QsAlertDialog2, whose cancel callback cancels the
		// whole join through setCancelJoinErrorCallback.
		LogUtil.i(TAG, "showAlertDialog(), code:" + config.getCode());
		Dialog dialog = new QsAlertDialog2.Builder(this).setTitle(config.getTitle()).setMessage(config.getContent()).setPositiveButton(config.getPositiveText(), new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				LogUtil.i(TAG, "showAlertDialog(), positive clicked");
				dialog.dismiss();
				TangInterface.getCurrentControl().handleAlertCallback(true, config.getCode(), null);
			}
		}).setNegativeButton(config.getNegativeText(), new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				LogUtil.i(TAG, "showAlertDialog(), negative clicked");
				dialog.dismiss();
				TangInterface.getCurrentControl().handleAlertCallback(false, config.getCode(), null);
			}
		}).setCancelCallback(new QsAlertDialog2.OnCancelCallback() {
			@Override public void onCancelClicked() {
				setCancelJoinErrorCallback();
			}
		}).create();

		dialog.setCancelable(config.isCancelable());
		dialog.setCanceledOnTouchOutside(config.isCancelable());
		dialog.show();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});

		currentDialog = dialog;
	}

	/**
	 * All three reporters skip the control when it is null and still finish, so the activity
	 * closes even with no control.
	 */
	private void setSuccessCallback() {
		if (null != TangInterface.getCurrentControl()) {
			TangInterface.getCurrentControl().setSuccessCallback();
		}
		finish();
	}

	/**
	 * Unlike success and error, cancelling also clears the cached invitees so they are not carried
	 * into a later join.
	 */
	public void setCancelJoinErrorCallback() {
		if (null != TangInterface.getCurrentControl()) {
			TangInterface.getCurrentControl().setCancelJoinErrorCallback();
		}

		//清空联系人缓存
		ContactCollection.getInstance().clearContracts();
		finish();
	}

	/**
	 * The third argument to the control is always null here.
	 */
	public void setErrorCallback(int errorCode, String errorMsg) {
		if (null != TangInterface.getCurrentControl()) {
			TangInterface.getCurrentControl().setErrorCallback(errorCode, errorMsg, null);
		}
		finish();
	}

	/**
	 * Pairs each permission with its grant result, e.g. RECORD_AUDIO with PERMISSION_GRANTED (0)
	 * or PERMISSION_DENIED (-1), then delivers the map once and clears the callback. The request
	 * code is not checked, so whichever request returns first gets the callback.
	 */
	@Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		//permission申请回调
		if (null != grantedCallback) {
			BaseResp<Map<String, Integer>> baseResp = new BaseResp<>();

			Map<String, Integer> resultMap = new HashMap<>();
			for (int i = 0; i < permissions.length; i++) {
				resultMap.put(permissions[i], grantResults[i]);
			}
			baseResp.setReturn(true, resultMap);
			grantedCallback.onCallback(baseResp);
			grantedCallback = null;
		}
	}

	@Override public TangCallback<Map<String, Integer>> getGrantedCallback() {
		return grantedCallback;
	}

	@Override public void setGrantedCallback(TangCallback<Map<String, Integer>> grantedCallback) {
		this.grantedCallback = grantedCallback;
	}

	@Override public void onBackPressed() {
		// The cancel is reported first; the default back handling then finishes the activity.
		setCancelJoinErrorCallback();
		super.onBackPressed();
	}

	@Override public void onPause() {
		super.onPause();
		LogUtil.i(TAG, "onPause()");
	}

	@Override public void onStop() {
		super.onStop();
		LogUtil.i(TAG, "onStop()");
	}

	@Override public void onDestroy() {
		// Anything still on screen means the user left mid-flow, so the entering flag is reset
		// before closing it. The same reset follows a dialer trip that never returned OK.
		if (null != currentDialog && currentDialog.isShowing()) {
			TangInterface.setEntering(false);
			currentDialog.dismiss();
		}

		if (null != mAudioChooseDialog && mAudioChooseDialog.isShowing()) {
			TangInterface.setEntering(false);
			hideAudioChoose();
		}

		if (null != currentPopupMenu && currentPopupMenu.isVisible()) {
			TangInterface.setEntering(false);
			currentPopupMenu.hide();
		}

		if (gotoDail) {
			//跳转过拨号界面，重置进入状态
			TangInterface.setEntering(false);
		}

		// The WebView is stopped and destroyed only if showWebView ran and created it.
		if (isWebViewShowing && null != webView) {
			webView.stopLoading();
			webView.destroy();
		}

		super.onDestroy();

		LogUtil.i(TAG, "onDestroy()");
	}

	/**
	 * Entry point for the web overlay. Width and height are given in dp and converted to pixels
	 * here, and route() then requires both to be positive. NEW_TASK lets a non-activity context
	 * start it.
	 */
	public static void showWebViewDialog(Context context, String url, int width, int height) {
		Intent intent = new Intent(context, TransitActivity.class);
		intent.setAction(TransitActivity.INTENT_ACTION_SHOW_WEB_VIEW_DIALOG);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putInt("width", DisplayUtil.dip2px(context, width));
		bundle.putInt("height", DisplayUtil.dip2px(context, height));
		intent.putExtras(bundle);

		context.startActivity(intent);
	}

}
