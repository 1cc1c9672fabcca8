/*
 * Reacts to sandbox permission changes for apps by routing each permission to a listener chosen by
 * its type, then pushing the wrapped permission set and the app config onward. Several listeners
 * end in handlePackage, which may quit an app at once. If the app is in the foreground, it instead
 * marks the app as the single pending kill and listens for background events from
 * AppControlRegistry. A background event either kills the pending package right away or, when
 * delay kill is enabled, queues a delayed message that handleMessage re-checks every ten minutes.
 * pendingKillPkg is guarded by this object's lock.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gardatia.UsageReporter;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionDefault;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionIM;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.PermissionManager;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.binder.ActionSender;
import com.gardatia.sandbox.controller.binder.SandboxBridge;
import com.gardatia.sandbox.controller.client.ClientMessenger;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.AppControlRegistry;
import com.gardatia.sandbox.controller.control.app.CustomConfigHolder;
import com.gardatia.sandbox.controller.control.config.CustomConfigManager;
import com.gardatia.sandbox.controller.control.observer.ActionObservable;
import com.gardatia.sandbox.controller.control.observer.ActionObserver;
import com.gardatia.sandbox.controller.ntv.ForegroundChecker;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.ParcelUtils;
import com.gardatia.sandboxsdk.publish.UUAppConfig;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AppPermissionHandler extends ActionObserver implements Handler.Callback {

	public static final String TAG = AppPermissionHandler.class.getSimpleName();

	public final Context context;
	/**
	 * One listener per type; dispatchPermission ignores types with no entry. Sensor, Network,
	 * File, Isolate, Location and Sms share one listener, and Watermark and Window share another.
	 */
	public final Map<PermissionType, PermissionListener> permissionHandlers = new HashMap<>();

	/**
	 * A non-null value means markPendingKill has added this observer as an AppControlRegistry
	 * listener; killPending clears it and removes the listener together.
	 */
	public String pendingKillPkg;
	public final Map<String, Long> lastChangeTimes = new HashMap<String, Long>();
	/**
	 * Ten minutes, i.e. 600,000 ms, between a background event and each foreground re-check.
	 */
	public final int killDelayMinutes = 10;
	public final int killMessageWhat = 0x01;

	public AppPermissionHandler(Context context, ActionManager actionManager) {
		super(actionManager, false);
		this.context = context;
		registerHandlers();
	}

	private void registerHandlers() {
		permissionHandlers.put(PermissionType.Launch, new PermissionListener() {
			@Override
			public void handle(String pkg, PermissionBase permission) {
				// The controller's own package never quits itself on a launch permission change.
				if (AppEnv.getPackageName().equals(pkg)) {
					return;
				}
				onLaunchPermission(pkg, (PermissionDefault) permission);
			}
		});

		final PermissionListener imHandler = new PermissionListener() {
			@Override
			public void handle(final String pkgName, final PermissionBase permission) {
				try {
					// The IM permission is only applied when a custom config is loaded, and is
					// persisted right after. Any failure is logged, not thrown.
					CustomConfigManager configManager = SandboxManager.getInstance().getAppInfoCache();
					if (configManager.getCustomConfig() != null) {
						CustomConfigHolder.applyImPermission(pkgName, (PermissionIM) permission);
						configManager.persistConfig();
					}
				} catch (Throwable e) {
					UUSandboxLog.e(getTag(), e);
				}
			}
		};
		permissionHandlers.put(PermissionType.IM, imHandler);

		final PermissionListener generalHandler = new PermissionListener() {
			@Override
			public void handle(String pkgName, final PermissionBase permission) {
				handlePackage(pkgName);
			}
		};
		permissionHandlers.put(PermissionType.Sensor, generalHandler);
		permissionHandlers.put(PermissionType.Network, generalHandler);
		permissionHandlers.put(PermissionType.File, generalHandler);
		permissionHandlers.put(PermissionType.Isolate, generalHandler);
		permissionHandlers.put(PermissionType.Location, generalHandler);
		permissionHandlers.put(PermissionType.Sms, generalHandler);

		final PermissionListener wmHandler = new PermissionListener() {
			@Override
			public void handle(String pkgName, PermissionBase permission) {
				// A change is reported only in self-control mode with the app in the foreground,
				// throttled per package.
				if (AppEnv.isModeSelfControl() && ForegroundChecker.isForeground(pkgName)) {
					throttleChange(pkgName);
				}
			}
		};
		permissionHandlers.put(PermissionType.Watermark, wmHandler);
		permissionHandlers.put(PermissionType.Window, wmHandler);

		final PermissionListener sdpHandler = new PermissionListener() {
			@Override
			public void handle(String pkgName, PermissionBase permission) {
				UUSandboxLog.d(getTag(), "sdp perm changed: " + pkgName +", " + permission.isActiveForbidden());
				SdpAppList.setAppSdpPermission(pkgName, permission.isActiveForbidden());
			}
		};
		permissionHandlers.put(PermissionType.Sdp, sdpHandler);
	}

	public static String getTag() {
		return TAG;
	}

	private void onLaunchPermission(final String pkg, PermissionDefault permission) {
		AppActions.quitAppAsync(context, pkg);
	}

	private void dispatchPermission(String pkg, PermissionBase permission) {
		PermissionListener listener = permissionHandlers.get(permission.type);
		if (listener != null) {
			listener.handle(pkg, permission);
		}
	}

	@Override
	public void setHandler(Handler handler) {
		// The base handler is replaced with one whose callback is this object, bound to the looper
		// of the calling thread, so delayed kill messages reach handleMessage.
		super.setHandler(handler);
		this.handler = new Handler(this);
	}

	private void sendAppConfig(final String pkg) {
		UUAppConfig webConfig = SandboxManager.getInstance().getPermissionStore().toAppConfig(pkg);
		Bundle extras = new Bundle();
		extras.putByteArray("ob", ParcelUtils.toBytes(webConfig));
		// Sent to the client on every permission change, even when the permission set is empty.
		ClientMessenger.sendMessage(4, extras, 0, 0);
	}

	public void onPermissionChanged(SandboxPermission permission) {
		final String pkg = permission.getPkgName();


		// Local listeners run on the raw incoming permissions, before any wrapping with config
		// defaults.
		for ( PermissionBase perm : permission.getPermissions() ) {
			dispatchPermission(pkg, perm);
		}

		if (UUSandboxLog.INFO) {
			UUSandboxLog.i(TAG, "onChange:" + permission.toString());
		}


		// For each incoming type that also has a configured permission, the incoming one is
		// wrapped with the config as default. Types without a config entry are not put in the map.
		// An empty change is not forwarded to the sandbox at all.
		if (!permission.isEmpty()) {
			SandboxPermission configPermit = SandboxManager.getInstance().getPermissionStore().loadConfigPermission();
			if (!configPermit.isEmpty()) {
				EnumMap<PermissionType, PermissionBase> pms = new EnumMap<>(PermissionType.class);
				for (PermissionBase perm : permission.getPermissions()) {
					PermissionBase config = configPermit.getPermission(perm.type);
					if (config != null) {
						PermissionBase wrapped = perm.wrapDefault(config);
						pms.put(perm.type, wrapped);
					}
				}
				permission = new SandboxPermission(permission, pms);
			}
			if (UUSandboxLog.INFO) {
				UUSandboxLog.i(TAG, "wrapped by config_perm, onChange:" + permission.toString());
			}
			ActionSender.sendPermission(pkg, permission);
		}
		sendAppConfig(pkg);
	}

	public void onPermissionDiff(String pkg,
  		SandboxPermission oldPermission, SandboxPermission newPermission) {
		// A null new permission sends the current config and quits the app unless self-DLP mode is
		// on. Otherwise only the difference between old and new is applied.
		if (newPermission == null) {
			sendAppConfig(pkg);
			if (!AppEnv.isSelfDlp()) {
				AppActions.quitSelfAppAsync(context, pkg);
			}
			return;
		}

		SandboxPermission differPermission = PermissionManager.diffPermits(pkg, oldPermission,
			newPermission, true);
		onPermissionChanged(differPermission);
	}

	@Override
	public void onAction(ActionObservable observable, Object data) {

		if (observable instanceof AppControlRegistry) {
			AppControlRegistry.AppEventData d = (AppControlRegistry.AppEventData) data;
			// Only a pure background transition counts: an event still flagged foreground, or not
			// flagged background, is ignored.
			if (d.foreground || !d.background) {
				return;
			}
			SandboxManager dataManager = SandboxManager.getInstance();
			if (dataManager.getPermissionStore().isDelayKillEnabled()) {
				// Only one delayed kill message is queued at a time, across all packages.
				if (!handler.hasMessages(killMessageWhat)) {
					UUSandboxLog.d(TAG, "add delay to kill app " + d.pkgName);
					Message msg = handler.obtainMessage(killMessageWhat, d.pkgName);
					handler.sendMessageDelayed(msg, TimeUnit.MINUTES.toMillis(killDelayMinutes));
				}
			} else {
				UUSandboxLog.d(TAG, "triggerbg to kill app " + d.pkgName);
				// killPending does nothing unless this package is the one marked as pending.
				killPending(d.pkgName);
			}

		}
	}

	private void markPendingKill(String pkg) {
		synchronized (this) {
			if (pendingKillPkg == null) {
				observable.addListener(AppControlRegistry.class, this);
			}
			pendingKillPkg = pkg;
		}
	}

	private void killPending(String pkg) {
		synchronized (this) {
			if (pendingKillPkg == null) {
				return;
			}

			// A different package leaves the pending mark and the listener in place.
			if (pendingKillPkg.equals(pkg)) {
				AppActions.quitSelfAppAsync(AppEnv.getContext(), pkg);
				observable.removeListener(AppControlRegistry.class, this);
				pendingKillPkg = null;
			}
		}
	}

	// Reports at most once per second for each package
	private void throttleChange(String pkgName) {
		final Long last = lastChangeTimes.get(pkgName);
		if (last == null) {
			lastChangeTimes.put(pkgName, System.currentTimeMillis());
		} else {
			final long now = System.currentTimeMillis();
			// Math.abs also lets a backwards clock jump pass the check. E.g. with last at 10,000
			// ms, a call at 10,800 is skipped, while one at 11,200 reports and stores 11,200.
			if (Math.abs(now - last) > 1000) {
				lastChangeTimes.put(pkgName, now);
			} else {
				return;
			}
		}
		UsageReporter.report(1);
	}

	public void handlePackage(String pkg)
  	{

		final String host = AppInfoCache.getInstance().getHostPackage(pkg);

		// Foreground is checked against the package and its host, with the package itself standing
		// in when no host is recorded.
		final String target = TextUtils.isEmpty(host) ? pkg : host;
		if (ForegroundChecker.isForeground(pkg, target)) {
			// A foreground app is not killed now; the kill waits for its background event in
			// onAction.
			markPendingKill(pkg);
			return;
		}

		if (AppEnv.getPackageName().equals(pkg)) {
			// For the controller itself, nothing happens when delay kill is off or a kill message
			// is already queued.
			if (!SandboxManager.getInstance().getPermissionStore().isDelayKillEnabled() || handler.hasMessages(killMessageWhat)) {
				return;
			}
			UUSandboxLog.d(TAG, "handleBgKill add delay to kill app " + pkg);
			markPendingKill(pkg);
			Message msg = handler.obtainMessage(killMessageWhat, pkg);
			handler.sendMessageDelayed(msg, TimeUnit.MINUTES.toMillis(killDelayMinutes));
			return;
		}

		// Other background packages quit only when SandboxBridge holds a named record for them.
		if (SandboxBridge.hasNamedRecord(pkg)) {
			AppActions.quitSelfAppAsync(context, pkg);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == killMessageWhat) {
			// After the delay, an app no longer in the foreground is killed if it is still
			// pending. One still in the foreground gets another ten-minute check, so the message
			// repeats until the app leaves the foreground.
			if (!ForegroundChecker.isForeground((String)msg.obj, (String)msg.obj)) {
				UUSandboxLog.d(TAG, "handleMessage check app is not foreground to kill");
				killPending((String)msg.obj);
			} else {
				// Still in foreground: check again after the delay
				UUSandboxLog.d(TAG, "handleMessage check app is foreground to delay");
				msg = handler.obtainMessage(killMessageWhat, msg.obj);
				handler.sendMessageDelayed(msg, TimeUnit.MINUTES.toMillis(killDelayMinutes));
			}
		}
		// Returning false lets Handler also run its own handleMessage, which a plain Handler
		// leaves empty.
		return false;
	}

	public interface PermissionListener {
		void handle(String pkg, PermissionBase permission);
	}
}
