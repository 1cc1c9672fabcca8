/*
 * Loads the native engine libraries when the class is first used, then sets up the SDK once
 * through init. init stores the context, starts headset tracking, registers USB and volume
 * broadcast receivers, and creates the touch, JNI, image view, engine, address book and network
 * helpers. It then passes the transport config file path to the native service. The static fields
 * are shared across the process: the native SDK object is created at class load, so
 * getGNetTangService can be called before init, while mContext is set only by init. A Konftel USB
 * audio device being present or removed is reported to native code through notifyKonftelEquipment.
 */
package com.tang.gnettangsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.Build;

import com.cydelix.tang.network.NetworkUtils;
import com.tang.addressbook.AddressBook;
import com.tang.eventmodel.CHeadsetPlugEventModel;
import com.tang.eventmodel.IHeadsetPlugEventModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class GNetTangSDKWrapper {

	static {
		// Either shared C++ runtime may be absent, so each load has its own try and a failure is
		// ignored; the other runtime is still tried.
		try {
			System.loadLibrary("gnustl_shared");
		} catch (UnsatisfiedLinkError ule) {
		}
		try {
			System.loadLibrary("c++_shared");
		} catch (UnsatisfiedLinkError ule) {
		}

		// The three engine libraries share one try, so if an earlier one fails the later ones are
		// skipped and only a message is printed; native methods then throw UnsatisfiedLinkError
		// when called.
		try {
			System.loadLibrary("AudioEngineCore");
			System.loadLibrary("AVEngineCore");
			System.loadLibrary("GNetTangSDK");
		} catch (UnsatisfiedLinkError e) {
			System.err.println("Cannot load GNetTangSDK library:\n " + e.toString());
		}
	}

	/**
	 * Copies the file at iname to oname. Missing parent directories and a missing output file are
	 * created first. An existing output is truncated by FileOutputStream and overwritten from the
	 * start.
	 */
	public static void createBundledBinary(String iname, String oname) throws IOException {
		File file = new File(oname);
		if (!file.exists()) {
			File parent = file.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
			file.createNewFile();
		}
		// The streams are closed even if the copy throws.
		InputStream in = new FileInputStream(iname);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				copyFile(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Copies in 512-byte chunks and stops when read returns 0 or -1. Neither stream is closed
	 * here; the caller owns both.
	 */
	public static void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[512];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Returns the app's native library directory with a trailing "/" appended. If the package
	 * lookup throws NameNotFoundException, the stack trace is printed and null is returned.
	 */
	static public String nativeLibrariesDir(Context context) {
		String libraryDirectory = null;
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					0);
			libraryDirectory = applicationInfo.nativeLibraryDir + "/";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return libraryDirectory;
	}

	/**
	 * Set only by init. The helper singleton is created lazily, and the native SDK object is built
	 * when the class loads.
	 */
	public static Context mContext = null;
	public static GNetTangSDKWrapper gnetSDKHelper = null;
	public static gnettangsdk tangsdk = new gnettangsdk();

	public static IGNetTangService getGNetTangService() {
		return tangsdk.getGNetTangService();
	}

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static GNetTangSDKWrapper getInstance() {
		if (gnetSDKHelper == null) {
			gnetSDKHelper = new GNetTangSDKWrapper();
		}
		return gnetSDKHelper;
	}

	/**
	 * Guards init. It is set only after all the setup steps have run.
	 */
	public static boolean mIsInited = false;
	public static CHeadsetPlugEventModel mHeadsetPlugEventModel = new CHeadsetPlugEventModel();

	/* Initializes the SDK; later calls return at once. */
	public static void init(Context context) {
		if (mIsInited) {
			return;
		}
		mContext = context;
		mHeadsetPlugEventModel.init(context);
		registerUsbDeviceBroadcast(context);
		registerVolumeBroadcast(context);
		// Each helper group has its own try, so one failing still lets the rest run. A failure is
		// only printed to stderr.
		try {
			new TouchEventHandler();
			TangJniInterface.initJNI();
			TangImageView.init();
		} catch (Exception e) {
			System.err.println("Cannot init TouchEventhandler:\n " + e.toString());
		}
		try {
			new AVEgineCore(mContext);
		} catch (Exception e) {
			System.err.println("Cannot init AVEgineCore:\n " + e.toString());
		}
		try {
			new AddressBook(mContext);
		} catch (Exception e) {
			System.err.println("Cannot init AddressBook:\n " + e.toString());
		}
		try {
			NetworkUtils.getInstance().initialize(mContext);
		} catch (Exception e) {
			System.err.println("Cannot init Network:\n " + e.toString());
		}
		try {
			// The config file path is wrapped in a variant and stored under the transport config
			// key. If it is not set, the native transport gets no config path.
			String szConfigPath = GNetTangConfiguration.getInstance().getConfigFile(mContext);
			CGNetTangVariant value = new CGNetTangVariant(szConfigPath);
			GNetTangSDKWrapper.getGNetTangService().setGNetTangConfig("GNetTangPrivateConfig_TransportConfigFilePath", value);
		} catch (Exception e) {
			System.err.println("Cannot set conf config file:\n " + e.toString());
		}

		// Set last. If one of the unguarded steps above (headset model, receiver registration)
		// throws, the flag stays false and a later init runs everything again.
		mIsInited = true;
	}

	/**
	 * Reports to native code whether a Konftel device is present (true) or gone (false).
	 */
	public static native void notifyKonftelEquipment(boolean b);

	/*************************************************************************
	 // 函数名称:	public static void registerUsbDeviceBroadcast(Context context)
	 // 功能描述:	注册USB/Konftel设备广播
	 // 参数:		context
	 // 返回:		无
	 *************************************************************************/
	public static void registerUsbDeviceBroadcast(Context context) {
		if (context != null) {

			IntentFilter filter = new IntentFilter();
			filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
			filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
			context.registerReceiver(_usbDeviceReceiver, filter);

			// After the receiver is registered, scans the current audio device names for
			// "Konftel", ignoring case. Only a match is reported, with true; absence is not
			// reported at startup.
			String[] devices = AVEgineCore.getAudioDevices(context);
			if (devices != null && devices.length > 0) {
				boolean found = false;
				for (int i = 0; i < devices.length; i++) {
					if ("Konftel".equalsIgnoreCase(devices[i])) {
						found = true;
						break;
					}
				}

				if (found) {
					notifyKonftelEquipment(found);
				}
			}
		}
	}

	/**
	 * Does nothing below API 21, since UsbDevice.getProductName needs it. For a USB audio device
	 * named Konftel, reports true on attach and false on detach. Every event is logged. Any
	 * exception, such as a missing device extra, is logged and dropped.
	 */
	public static BroadcastReceiver _usbDeviceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int sdkVersion = android.os.Build.VERSION.SDK_INT;

			if (sdkVersion >= 21) {
				try {
					String action = intent.getAction();
					UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					GNetTangLogger.info("USB devices action=" + action + " " + device.getProductName());
					if (AVEgineCore.isUsbAudio(device)) {
						if ("Konftel".equalsIgnoreCase(device.getProductName())) {
							notifyKonftelEquipment(UsbManager.ACTION_USB_DEVICE_ATTACHED.equalsIgnoreCase(action));
						}
					}
				} catch (Exception ex) {
					GNetTangLogger.info("USB devices error=" + ex.getMessage());
				}
			}
		}
	};

	/*************************************************************************
	 // 函数名称:	public static void registerVolumeBroadcast(final Context context)
	 // 功能描述:	注册音量调整广播
	 // 参数:		context
	 // 返回:		无
	 *************************************************************************/
	public static void registerVolumeBroadcast(final Context context) {
		// The anonymous receiver is not kept, so it stays registered on this context. On each
		// volume change it logs the audio mode, the SCO/speaker/wired flags, and current/max
		// volume for the ring, voice, music and system streams.
		if (context != null) {
			final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
						GNetTangLogger.info(
								String.format(Locale.getDefault(), "mode:%d sco=%s speaker=%s wired=%s ring=%d/%d voice=%d/%d music=%d/%d system=%d/%d", audioManager.getMode(), audioManager.isBluetoothScoOn(), audioManager.isSpeakerphoneOn(), audioManager.isWiredHeadsetOn(), audioManager.getStreamVolume(AudioManager.STREAM_RING), audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM), audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)));
					}
				}
			}, intentFilter);
		}
	}

	/**
	 * Returns the static model, so every instance sees the same headset state.
	 */
	public IHeadsetPlugEventModel getHeadsetPlugEventModel() {
		return mHeadsetPlugEventModel;
	}
}
