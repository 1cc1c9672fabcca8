/*
 * Static entry points that a host Application hands its attachBaseContext and onCreate calls to,
 * with a plain pair and an SSDK pair. Each attach method stores the Application in AppEnv, then
 * exports assets named by args[2], then asks UUSandboxSdk whether this is a sandbox process.
 * Sandbox processes go on to the sandbox SDK's own attach and create calls. Other processes either
 * stop (plain pair) or are handed by reflection to static methods of the ZManager class named in
 * the code (SSDK pair). The attach method must run before the matching onCreate, because only it
 * sets the AppEnv context.
 */
package com.gardatia.sandbox.sdk.daemon;

import android.app.Application;

import com.gardatia.sandbox.controller.mode.ZApiFixer;
import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.gardatia.sandbox.controller.util.ZReflect;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.hook.ResourceHook;
import com.gardatia.sandbox.sdk.daemon.binder.PackageManagerClient;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.lang.reflect.Method;

public class ZApplication {

    public static boolean attachBaseContext(Application app, Object[] args) {
        AppEnv.setContext(app);

		PackageManagerClient.getInstance().initPackageManager();

        // 导出assets文件
        ZAssetsExportor assetsExportor = new ZAssetsExportor();
        // args must hold a String at index 2. This runs outside any try, in every process, and
        // before the sandbox check.
        assetsExportor.export(AppEnv.getContext(), (String) args[2]);

        boolean bSand = UUSandboxSdk.Init.isSandboxProcess();
        // Outside a sandbox process the work stops after setup and export, and false tells the
        // caller that nothing sandbox-specific was attached.
        if (!bSand) {
            return false;
        }

        // Any failure in the hook steps is printed and swallowed, and the method still returns
        // true.
        try {
            ZApiFixer.fixApi();

            ResourceHook resourceHook = ResourceHook.create(AppEnv.getContext());
            // The APK path comes from the export done above, so the export has to run first.
            String filePath = assetsExportor.getFileApkCore();
            resourceHook.replaceApkPath(AppEnv.getContext(), filePath);
            resourceHook.patchNetworkConfig();

            UUSandboxSdk.Init.attachBaseContext(app, args);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return true;
    }


    public static boolean onCreate(Application app) {
        try {
            boolean bSand = UUSandboxSdk.Init.isSandboxProcess();
            if (bSand) {
                UUSandboxSdk.Init.onCreate(app);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

	/**
	 * 第三方平台应用客户调用接口
	 */
	public static void attachBaseContextSSDK(Application app, Object[] args) {
		AppEnv.setContext(app);

		// 导出assets文件
		ZAssetsExportor assetsExportor = new ZAssetsExportor();
		assetsExportor.export(AppEnv.getContext(), (String) args[2]);

		boolean bSand = UUSandboxSdk.Init.isSandboxProcess();
		if (!bSand) {
			try{
				Method met = ZReflect.getDeclaredMethod("com.ixvitro.engine.app.sdk.ZManager",
						"attachBaseContextSAPP", new Class[]{Application.class});
				// The receiver is null, so the reflected method must be static. A failed lookup or
				// invocation is only printed.
				met.invoke(null, app);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return;
		}

		try {
			UUSandboxSdk.Init.attachBaseContext(app, args);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 第三方平台应用客户调用接口
	 */
	public static boolean onCreateSSDK(Application app) {
		try {
			boolean bSand = UUSandboxSdk.Init.isSandboxProcess();
			if (bSand) {
				UUSandboxSdk.Init.onCreate(app);
				return true;
			}else{
				//非沙箱引擎进程
				try{
					Method met = ZReflect.getDeclaredMethod("com.ixvitro.engine.app.sdk.ZManager",
							"onCreateSAPP", new Class[]{Application.class});
					met.invoke(null, app);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// False comes back both for the non-sandbox path, even when the reflective call succeeded,
		// and after any caught failure.
		return false;
	}
}
