/*
 * Hosts an online customer-support web page in a WebView and connects the page's file-upload
 * requests to the phone's camera or photo gallery. onCreate builds the views, then initData builds
 * a query URL from user, login and conference data, loads it and installs the WebView clients.
 * When the page asks for a file, the chooser callbacks store the WebView's upload callback, set
 * the shared field type, and either show the two-item picture menu or cancel at once. A menu
 * choice goes to the camera (after a permission check) or to the gallery. onActivityResult then
 * hands a file to handleFile, or cancels through onReceiveValue, and the callback is cleared so
 * each page request is answered once.
 */
package com.cydelix.tangmeeting.im;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.cydelix.TangSdkApp;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.core.base.IPermissionGrantResults;
import com.cydelix.core.util.ImgSelectUtil;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.reference.skin.manager.base.SkinBaseActivity;
import com.cydelix.reference.skin.manager.loader.SkinManager;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.sdk.OnlineServiceManager;
import com.cydelix.sdk.TangCallback;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.components.PopupMenu;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.widget.ProgressWebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

// 在线客服页面
public class IMActivity extends SkinBaseActivity implements IPermissionGrantResults {
	/**
	 * These FROM_ values travel as the "im_from" extra; initData turns them into a source label
	 * and also sends the raw number as sType.
	 */
	public static final int FROM_MEETING = 3;
	public static final int FROM_END_MEETING = 5;
	public static final int FROM_NOT_MUTE = 6;
	public static final String TAG = "IMActivity";
	/**
	 * Set and returned through IPermissionGrantResults; this class only stores it.
	 */
	public TangCallback<Map<String, Integer>> grantedCallback;
	public ProgressWebView webView;
	public AppBar appBar;
	public PopupMenu selectImgMenu;
	public ImgSelectUtil mPhotoSelectUtil = new ImgSelectUtil();
	public String mCameraFileName;
	/**
	 * These request codes let onActivityResult tell camera and gallery results apart; any other
	 * code cancels the pending upload.
	 */
	public static final int REQUEST_SELECT_IMG_FROM_CAMERA = 32;
	public static final int REQUEST_SELECT_IMG_FROM_PHONE = 33;
	public String type = "*/*";
	/**
	 * initData reads the from value back, defaulting to FROM_MEETING when it is absent.
	 */
	public static void openOnlineServiceUI(Activity activity , int from) {
		Intent intent = new Intent(activity, IMActivity.class);
		intent.putExtra("im_from", from);
		activity.startActivity(intent);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gnet_activity_im);
		initViewsAndEvents();
		OnlineServiceManager.updateOnMeeting(false);
	}

		private void initViewsAndEvents() {
			webView = findViewById(R.id.gnet_im_webview);
			appBar = findViewById(R.id.gnet_im_toolbar);
			selectImgMenu = findViewById(R.id.gnet_select_img);
			appBar.setAppBarActionListener(new AppBar.AppBarActionListener() {
				@Override public void onUpButtonClicked() {
					onBackPressed();
				}
			});
			// The skin decides the status-bar font; a dark font gets a 0.2 darkening factor, a
			// light one gets 0.
			boolean isDark = SkinResourcesUtils.getBoolean(R.bool.gnet_status_bar_dark_font);
			ImmersionBar.with(this)
					.navigationBarColor(R.color.gnet_white)
					.navigationBarDarkIcon(true)
					.statusBarColorInt(SkinManager.getInstance().getColor(R.color.gnet_status_bar_color))
					.statusBarDarkFont(isDark, isDark?0.2f:0.0f)
					.init();

			// initData loads the page before the menu listener below is attached.
			initData();
			selectImgMenu.hideTitle();
			selectImgMenu.setOnPopupMenuClickedListener(new PopupMenu.OnPopupMenuClickedListener() {
				@Override
				public void onFirstItemClicked(View view) {
					//拍照上传
					selectImgMenu.hide();
					onClickOpenCamera();
				}

				@Override
				public void onSecondItemClicked(View view) {
					//从手机中选择
					selectImgMenu.hide();
					onClickOpenLocalPicture();
				}

				@Override
				public void onThirdItemClicked(View view) {

				}

				// Cancel answers the array-style callback with an empty array, so the page's file
				// input is not left waiting.
				@Override
				public void onCancelClicked(View view) {
					if(null!=mUploadMessageArray){
						mUploadMessageArray.onReceiveValue(new Uri[]{});
					}
				}
			});
		}

	private void onClickOpenLocalPicture() {//选择本地图片 ，调用系统相册
		openAlbum();
	}

	private void onClickOpenCamera() {//调用系统相机
		// The photo file name is made only for image requests, and openCamera depends on it.
		if( type.equals("image/*")) {
			mCameraFileName = mPhotoSelectUtil.getPhotoFileName(this);
		}
		//检查相机权限
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1000 is matched in onRequestPermissionsResult, which opens the camera
			// once permission is granted.
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA},
					1000);
		} else {
			// If no app can take the picture, cancelCallback answers whichever upload callback is
			// pending.
			try {
				openCamera();
			}catch (ActivityNotFoundException e){
				Toast.makeText(this, getString(R.string.gnet_meeting_camera_error), Toast.LENGTH_SHORT).show();
				cancelCallback();
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initData() {
		String uid = TangSdkApp.getmCmdLine().getPuid();
		String useName = MainBusiness.getInstance().getconfMyUser().getUserName();
		String email = LoginContext.getInstance().getEmail();
		String phone = LoginContext.getInstance().getMobile();
		String company = LoginContext.getInstance().getCustomerName();
		String version = TangSdkApp.getmCmdLine().getDeployment();
		// Values outside the three cases keep the initial "会中" label. For example, from = 4 sends
		// source "会中" with sType=4.
		int from = getIntent().getIntExtra("im_from", FROM_MEETING);
		String fromStr = "会中";
		switch (from) {
			case FROM_END_MEETING:
				fromStr = "会后调研";
				break;
			case FROM_MEETING:
				fromStr = "会中";
				break;
			case FROM_NOT_MUTE:
				fromStr = "会中人数多没静音";
		}
		String subconfId = TangSdkApp.getmCmdLine().getCid();
		String confId = TangSdkApp.getmCmdLine().getConfId();

		StringBuffer webSrc = new StringBuffer("https://support.example/online.do");

		// The customer code comes from the login context when logged in, otherwise from the
		// command line. If neither applies, it stays empty.
		String code = "";
		if(LoginContext.getInstance().isLogin()){
			code = LoginContext.getInstance().getCustomerCode();
		}else if(TangSdkApp.getmCmdLine()!=null){
			code = TangSdkApp.getmCmdLine().getCustomerCode();
		}
		// If the package lookup fails, -1 is sent as the version parameter.
		int versionCode = -1;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			if(packageInfo !=null)
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// A uid of "0" is sent as empty. Name, email, phone, company, product type and source
			// are URL-encoded because they may hold non-ASCII or reserved text, for example "会中"
			// becomes "%E4%BC%9A%E4%B8%AD". The ids are appended raw.
			webSrc.append("?uid="+ (uid.equals("0")?"":uid)+"&name="+ URLEncoder.encode(useName, "UTF-8")+
					"&email="+ URLEncoder.encode(String.valueOf(email), "UTF-8")+"&phone="+ URLEncoder.encode(String.valueOf(phone), "UTF-8")+"&ccode="+code+"&company="+URLEncoder.encode(company, "UTF-8")+
					"&os="+"android"+	"&pType="+ URLEncoder.encode("云会议", "UTF-8")+"&env="+version+
					"&version="+versionCode+"&source="+URLEncoder.encode(fromStr, "UTF-8")+"&sType="+from+
					"&subconfId="+subconfId+"&confId="+confId);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);//使WebView支持JavaScript脚本的执行
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);// 设置允许访问文件数据
		// With multiple windows enabled, links that open a new window reach onCreateWindow instead
		// of loading in place.
		settings.setSupportMultipleWindows(true);//support open a new page
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		settings.setDomStorageEnabled(true);

		// 按兼容模式允许混合内容加载
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		String url = webSrc.toString();
		LogUtil.d(TAG,url);
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient(){
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "image/*");
			}
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				// An image request shows the take-photo / choose-from-phone menu. Any other type
				// clears type and answers the callback at once, which cancels the request.
				switch(acceptType)
				{
					case "image/*":
						type="image/*";
						selectImgMenu.setMenuItem1Text(getResources().getString(R.string.gnet_myseting_conf_take_photo));
						selectImgMenu.setMenuItem2Text(getResources().getString(R.string.gnet_myseting_conf_chose_from_photo));
						selectImgMenu.show();
						break;
					default:
						type="";
						onReceiveValue();
				}
			}
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}

			@SuppressLint("NewApi")
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams){
				LogUtil.d(TAG,"acceptTypes1:${fileChooserParams?.acceptTypes.toString()}");
				mUploadMessageArray = filePathCallback;
				if(fileChooserParams!=null){
					LogUtil.d(TAG,"acceptTypes2:${fileChooserParams.acceptTypes[0]}");
					if(fileChooserParams.getAcceptTypes()!=null&&fileChooserParams.getAcceptTypes().length>0){
						switch(fileChooserParams.getAcceptTypes()[0]){
							case "image/*":
								type="image/*";
								selectImgMenu.setMenuItem1Text(getResources().getString(R.string.gnet_myseting_conf_take_photo));
								selectImgMenu.setMenuItem2Text(getResources().getString(R.string.gnet_myseting_conf_chose_from_photo));
								selectImgMenu.show();
								break;
							default:
								type="";
								onReceiveValue();

						}
					}  else {
						onReceiveValue();
					}
				}else {
					onReceiveValue();
				}
				return true;
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				// The new window is a throwaway WebView. Its client hands the first URL it is
				// asked to load to the system as a browsable VIEW intent, and never loads anything
				// itself.
				WebView newWebView = new WebView(view.getContext());
				newWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						//新窗口中的链接交给系统打开
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						// With component and selector cleared, the intent is resolved only from
						// its data URI.
						intent.setComponent(null);
						intent.setSelector(null);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							LogUtil.d(TAG, "no activity for url: " + url);
						}
						return true;
					}
				});
				// The WebView passes a WebViewTransport in resultMsg.obj; sending the message
				// attaches newWebView as the created window.
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(newWebView);
				resultMsg.sendToTarget();
				return true;
			}
		});
		// tel: links open the dialer with the number filled in. Every other URL returns false, so
		// it stays in this WebView.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//返回false按照URL加载
				LogUtil.d(TAG,"shouldOverrideUrlLoading: $url");
				if(url.startsWith("tel:")){
					IMActivity.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		// The WebView is destroyed only when the activity is finishing, so a stop from going to
		// the background keeps the page.
		if (this.isFinishing()){
			if (webView != null) {
				webView.stopLoading();
				webView.destroy();
				webView = null;
			}
		}
	}

	@Override public void onBackPressed() {
		// Back first closes the picture menu and answers an empty selection, then walks the page
		// history, and only then leaves the activity.
		if (selectImgMenu.isVisible()){
			selectImgMenu.hide();
			if(null!=mUploadMessageArray){
				mUploadMessageArray.onReceiveValue(new Uri[]{});
			}
		} else if(webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Both callback styles are answered: the single-Uri one with Uri.EMPTY and the array one with
	 * an empty array. Only mUploadMessage is cleared afterwards.
	 */
	private void cancelCallback(){
		if(null!=mUploadMessage){
			mUploadMessage.onReceiveValue(Uri.EMPTY);
		}
		if(null!=mUploadMessageArray){
			mUploadMessageArray.onReceiveValue(new Uri[]{});
		}
		mUploadMessage=null;
	}
	/**
	 * 调用系统相机拍照/相册 的机制与5.0以上的不同
	 */
	public ValueCallback<Uri> mUploadMessage;

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
		// A cancelled or failed picker returns a non-OK code, and the page then gets a cancel
		// through onReceiveValue.
		if(resultCode!=RESULT_OK){
			onReceiveValue();
			return;
		}
		switch (requestCode) {
			case REQUEST_SELECT_IMG_FROM_CAMERA://camera 从拍照返回
				// The camera saved to the path chosen before launch; handleFile cancels if no file
				// was written there.
				File file = new File(mCameraFileName);
				handleFile(file);
				break;
			case REQUEST_SELECT_IMG_FROM_PHONE://从相册获取
				if (intent != null) {
					// The gallery usually returns a content URI, which getAbsolutePath turns into
					// a file path. A null path cancels the upload.
					String filePath=getAbsolutePath(this,intent.getData());
					if (filePath != null) {
						handleFile(new File(filePath));
					} else {
						onReceiveValue();
					}
				} else {
					onReceiveValue();
				}
				break;
			default:onReceiveValue();

		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode==1000){
			// Empty grantResults occur when the request is interrupted, and this is treated like a
			// denial.
			if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
				Toast.makeText(this, getString(R.string.gnet_meeting_camera_error), Toast.LENGTH_SHORT).show();
				onReceiveValue();
			}else
			{
				try {
					openCamera();
				}catch (ActivityNotFoundException e){
					Toast.makeText(this, getString(R.string.gnet_meeting_camera_error), Toast.LENGTH_SHORT).show();
					cancelCallback();
				}
			}
		}
	}
	@Override
	public void setGrantedCallback(TangCallback<Map<String, Integer>> grantedCallback) {
		this.grantedCallback = grantedCallback;
	}

	@Override
	public TangCallback<Map<String, Integer>> getGrantedCallback() {
		return grantedCallback;
	}

	//Android 5.0 的机制与旧版的不同
	public ValueCallback<Uri[]> mUploadMessageArray;
	/**
	 * 从相册获取相册
	 */
	private void openAlbum(){
		// When storage is not mounted, hasSDcard already shows a message and cancels, so nothing
		// else is needed here.
		if (hasSDcard()) {
			try {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type);
				startActivityForResult(intent, REQUEST_SELECT_IMG_FROM_PHONE);
			} catch ( ActivityNotFoundException e){
				Toast.makeText(this, this.getResources().getString(R.string.gnet_camera_failed), Toast.LENGTH_LONG).show();
				onReceiveValue();
			}
		}
	}
	/**
	 * 启动相机拍照功能
	 */
	private void openCamera(){
		if (hasSDcard()) {
			Intent intent = null;
			File file = new File(mCameraFileName);
			if( type.equals("image/*")) {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			}
			//兼容高版本
			Uri uri = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(this, getPackageName() + ".fileSelect.fileprovider", file);
			} else {
				uri = Uri.fromFile(file);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, REQUEST_SELECT_IMG_FROM_CAMERA);
		}
	}
	private boolean hasSDcard() {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
			onReceiveValue();
			return false;
		}
	}
	// 根据返回的文件
	private void handleFile(File file ){
		if(file.isFile()){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				if(mUploadMessageArray == null) return;
				Uri[] results = {Uri.fromFile(file)};
				mUploadMessageArray.onReceiveValue(results);
				mUploadMessageArray = null;
			} else {
				if(mUploadMessage == null) return;
				Uri result = Uri.fromFile(file);
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		} else {
			onReceiveValue();
		}
	}
	/**
	 * A URI with no scheme or with the file scheme gives its path directly. A content URI gives
	 * the DATA column of the first row of a query, and the cursor is closed either way. Any other
	 * scheme, or a missing column, gives null.
	 */
	private String getAbsolutePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[]{MediaStore.Images.ImageColumns.DATA}, null,
					null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * This is the common cancel path. On Lollipop and later it passes null to the array callback,
	 * which the WebView treats as no selection. On older versions it passes Uri.EMPTY. Clearing
	 * the field afterwards lets the next request start fresh.
	 */
	private void onReceiveValue(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (null != mUploadMessageArray) {
				mUploadMessageArray.onReceiveValue(null);
				mUploadMessageArray = null;
			}
		} else {
			if (null != mUploadMessage) {
				mUploadMessage.onReceiveValue(Uri.EMPTY);
				mUploadMessage = null;
			}
		}
	}
}
