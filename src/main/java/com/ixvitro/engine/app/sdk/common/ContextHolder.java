/*
 * Holds process-wide static state about the host app: its application context, package name, APK
 * path and cache paths, set by init, plus a sandbox name and directory fetched lazily from a
 * content provider. Callers must run init or setApplication first, since most getters read context
 * or packageName. The sandbox lookup reads a flag and id from the app's manifest meta-data, finds
 * candidate provider authorities, and queries each for a type string from which the name and
 * directory are split.
 */
package com.ixvitro.engine.app.sdk.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 沙盒插件的当前环境信息.
 */
public final class ContextHolder {
	public static String packageName;
	public static Looper mainLooper;
	public static String externalCacheDir;
	
	public static String extraPath;
	public static String cacheRoot;
	public static String sourceDir;
	
	public static Context context;
	public static String sandboxDir;
	public static String sandboxName;

	/**
	 * 初始化
	 */
	public static void init(Context context) {
		if (context == null) {
			return;
		}
		
		// 获取 Application 的上下文对象
		Context appliactionCtx = context.getApplicationContext();
		if (appliactionCtx != null) {
			// 将 application 上下文对象赋值给参数
			// 所以下面的代码使用的都是 application 的上下文对象
			context = appliactionCtx;
		}
		
		// 如果上下文对象相同则直接返回
		if (ContextHolder.context == context) {
			return;
		}
			
		// 保存上下文对象
		ContextHolder.context = context;
		
		try {
			// 获取包名
			packageName = context.getPackageName();
			
			ApplicationInfo appInfo = ContextHolder.context.getApplicationInfo();
			// 获取 APK 路径
			sourceDir = appInfo.sourceDir;
			
			// 组装缓存路径
			cacheRoot = appInfo.dataDir + File.separator + cacheDirName();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 缓存目录名
	 */
	public static String cacheDirName() {
		return ".uucache";
	}
	
	public static void setExtraPath(String extra) {
		extraPath = extra;
	}
	
	public static String resolveType(String shortName, int sandbox) {
		String dst = null;
		ContentResolver resolver = getContext().getContentResolver();
		List<String> authorities = findProviders(sandbox);
		for (String authority : authorities) {
			try {
				dst = resolver.getType(Uri.parse(
						String.format("content://%s/a2uinit/%s/%d", authority, shortName, sandbox)));
				if (TextUtils.isEmpty(dst)) {
					continue;
				}
				dst += "|content://" + authority;
				break;
			} catch (Throwable e) {
				LogUtil2.e("ZEnv", e);
			}
		}
		return dst;
	}
	
	/**
	 * Bit 0x200 of the flag limits the search to this app's own providers, taking the first whose
	 * authority has the fixed suffix. Otherwise, from API 19, providers answering the fixed action
	 * are collected; if none are found, every installed package is scanned and at most one
	 * matching authority per package is added. An exception ends the search with what was found so
	 * far.
	 */
	public static List<String> findProviders(int sandbox) {
		List<String> list = new ArrayList<String>();
		try {
			Context ctx = getContext();
			PackageManager pkgMgr = ctx.getPackageManager();
			if (0 != (sandbox & 0x200)) {
				PackageInfo pkgInfo = pkgMgr.getPackageInfo(
						getPackageName(), PackageManager.GET_PROVIDERS);
				if (null != pkgInfo && null != pkgInfo.providers) {
					for (ProviderInfo ctn : pkgInfo.providers) {
						if (ctn.authority.endsWith(".gardatia.sandbox.pvdrcv")) {
							list.add(ctn.authority);
							break;
						}
					}
				}
			} else {
				if (19 <= Build.VERSION.SDK_INT) {
					Intent cmd = new Intent("com.gardatia.sandbox.action.PVDRCV");
					List<ResolveInfo> ris = pkgMgr.queryIntentContentProviders(cmd, 0);
					for (ResolveInfo ri : ris) {
						if (null != ri && null != ri.providerInfo) {
							list.add(ri.providerInfo.authority);
						}
					}
				}
				if (0 >= list.size()) {
					List<PackageInfo> pkgs = pkgMgr.getInstalledPackages(PackageManager.GET_PROVIDERS);
					for (PackageInfo pkg : pkgs) {
						if (null == pkg) continue;
						if (null == pkg.providers || 0 >= pkg.providers.length) continue;
						for (ProviderInfo ctn : pkg.providers) {
							if (ctn.authority.endsWith(".gardatia.sandbox.pvdrcv")) {
								list.add(ctn.authority);
								break;
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			LogUtil2.e("ZEnv", e);
		}
		return list;
	}

	/**
	 * The value may be an Integer or a numeric String. Any other type throws ClassCastException to
	 * the caller, and a non-numeric string throws NumberFormatException.
	 */
	public static int getSandboxFlag(Bundle meta) {
		if (null == meta) return 0;
		Object val = meta.get("gardatia.sandbox");
		int sandbox = 0;
		if (null != val) {
			if (val instanceof Integer) {
				sandbox = (Integer) val;
			} else {
				sandbox = Integer.parseInt((String) val);
			}
		}
		return sandbox;
	}

	public static String getSandboxId(Bundle meta, String defaultId) {
		if (null == meta) return defaultId;
		Object val = meta.get("gardatia.sandbox.id");
		String dst = null;
		if (null != val) {
			dst = val.toString();
		} else {
			dst = defaultId;
		}
		return dst;
	}

	public static Context getContext() {
		return context;
	}

	public static String getPackageName() {
		return packageName;
	}

	/**
	 * The external path is computed once and cached: the parent of the external cache directory
	 * plus cacheDirName. For another app, each occurrence of this package name in that path is
	 * replaced, so .../p.a/.uucache becomes .../p.b/.uucache for appName p.b.
	 */
	public static String getCacheDir(String appName) {
		String dst = null;
		if (null == externalCacheDir) {
			externalCacheDir = getContext().getExternalCacheDir().getParent() + File.separator + cacheDirName();
		}
		if (TextUtils.isEmpty(appName) || TextUtils.equals(appName, getPackageName())) {
			dst = externalCacheDir;
		} else {
			dst = externalCacheDir.replace(getPackageName(), appName);
		}
		return dst;
	}
	
	public static void setApplication(Application application) {
		init(application);
	}

	public static void setPackageName(String name) {
		packageName = name;
	}

	/** The package of the app that hosts the SDK. */
	public static String getHostPackage() {
		return getPackageName();
	}

	public static String getProcessName() {
		return currentProcessName();
	}

	/**
	 * Falls back to the package name when no running process has this pid or the lookup throws.
	 */
	public static String currentProcessName() {
		try {
			int pid = android.os.Process.myPid();
			ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
			if (null != processList) {
				for (ActivityManager.RunningAppProcessInfo process : processList) {
					if (process.pid == pid) {
						return process.processName;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return getPackageName();
	}
	
	/**
	 * Stays null or empty while the provider lookup fails, and each call then retries it.
	 */
	public static String getSandboxDir() {
		if (TextUtils.isEmpty(sandboxDir)) {
			loadSandboxInfo();
		}
		return sandboxDir;
	}

	public static String getSandboxName() {
		if (TextUtils.isEmpty(sandboxName)) {
			loadSandboxInfo();
		}
		return sandboxName;
	}

	public static void loadSandboxInfo() {
		try {
			PackageManager pm = getContext().getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			int sandbox = getSandboxFlag(info.metaData);
			String id = getSandboxId(info.metaData, "");
			// The first part becomes sandboxName and the directory is derived from the second. A
			// null result from resolveType throws here and is caught, leaving both fields
			// unchanged.
			String[] parts = resolveType(id, sandbox).split("\\|");
			if (1 < parts.length) {
				sandboxName = parts[0];
				sandboxDir = new File(parts[1]).getParentFile().getParent();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
