/*
 * Unpacks an archive whose package name contains "uu.roo.", runs CipherUtils.doCipherByte on its
 * plugin entry to produce base.apk, and copies its manifest beside it. It then loads base.apk with
 * DexFile.loadDex so an optimized base.dex is written next to it. If that succeeds, it stores the
 * parceled PackageInfo and swaps the staging directory into place under the roo root. Every
 * outcome is reported through getResult as a code paired with either the package name or the
 * launch flag. interpretDex2Oat is a separate path that runs the dex2oat tool as a child process,
 * with StreamConsumer draining its output on one shared background thread.
 */
package com.gardatia.sandbox.controller.dexoptimizer;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Pair;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.mode.ZApiFixer;
import com.gardatia.sandbox.controller.update.ZipExtracter;
import com.gardatia.sandbox.controller.util.CipherUtils;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.util.ZReflect;
import com.gardatia.sandbox.controller.utility.AppEnv;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * ART模式的优化器
 * */
public class ArtDexOptimizer {

	public static final String TAG = ArtDexOptimizer.class.getSimpleName();

	public static final String sOriPlugin = "/assets/plugin.udb";

	public static final String sOriManifest = "/assets/manifest.udb";

	public static final String sBaseApk = "/base.apk";

	public static final String sPackageInfo = "/packageInfo.udb";

	public static final String sManifest = "/manifest.udb";

	public static String sCurrentInstructionSet;

	public static boolean sLoadFixApi;

	/**
	 * 通过dex2oat生成ODex文件
	 * @param dexpath dex文件所在的绝对路径
	 * @param outputpath 生成ODex文件所在的绝对路径
	 * @return 进程的退出值
	 * */
	public static int interpretDex2Oat(String dexpath, String outputpath) throws IOException {
		// Parent directories are created only when the output file is missing. A path with no
		// parent makes getParentFile return null and this line throws.
		final File odex = new File(outputpath);
		if (!odex.exists()) {
			odex.getParentFile().mkdirs();
		}

		/*
		 * Invoke "dex2oat" to optimize the dex file.
		 */
		final List<String> commandAndParams = new ArrayList<String>();
		commandAndParams.add("dex2oat");
		// Invocation arguments.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

			commandAndParams.add("--runtime-arg");
			commandAndParams.add("-classpath");
			commandAndParams.add("--runtime-arg");
			commandAndParams.add("&");
		}
		commandAndParams.add("--dex-file=" + dexpath);
		commandAndParams.add("--oat-file=" + outputpath);
		commandAndParams.add("--instruction-set=" + getCurrentInstructionSet());
		// Above API 25 (N_MR1) the filter is quicken; on API 25 and below it is interpret-only.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
			commandAndParams.add("--compiler-filter=quicken");
		} else {
			commandAndParams.add("--compiler-filter=interpret-only");
		}

		final ProcessBuilder pb = new ProcessBuilder(commandAndParams);
		// With stderr merged into stdout, the error stream reaches end at once. Draining stdout
		// keeps the child from stalling on a full pipe.
		pb.redirectErrorStream(true);
		final Process dex2oatProcess = pb.start();
		StreamConsumer.consumeInputStream(dex2oatProcess.getInputStream());
		StreamConsumer.consumeInputStream(dex2oatProcess.getErrorStream());

		try {
			// A non-zero exit becomes an IOException, so a normal return always yields 0.
			final int ret = dex2oatProcess.waitFor();
			if (UUSandboxLog.DEBUG) {
				UUSandboxLog.d(TAG, "ss ret:" + ret);
			}
			if (ret != 0) {
				throw new IOException("dex2oat works unsuccessfully, exit code: " + ret);
			}
			return ret;
		} catch (InterruptedException ex) {
			throw new IOException("dex2oat is interrupted, msg: " + ex.getMessage(), ex);
		}
	}


	/**
	 * Runs ZApiFixer.fixApi once before reflecting on VMRuntime.getCurrentInstructionSet, then
	 * caches the answer in a static field. If anything throws, the stack trace is printed and the
	 * cached value (null on a first failure) is returned. The lookup is retried on the next call.
	 */
	public static String getCurrentInstructionSet() {
		try {
			if (TextUtils.isEmpty(sCurrentInstructionSet)) {
				if (!sLoadFixApi) {
					ZApiFixer.fixApi();
					sLoadFixApi = true;
				}
				final Class<?> clazz = Class.forName("dalvik.system.VMRuntime");
				final Method currentGet = ZReflect.getDeclaredMethod(clazz, "getCurrentInstructionSet");
				sCurrentInstructionSet = (String) currentGet.invoke((Object) null);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return sCurrentInstructionSet;
	}

	/**
	 * 获取Roo根目录
	 * */
	public static String getRooPath() {
		return AppEnv.getUUFilesDir() + File.separator + "update/roo";
	}

	/**
	 * The suffix is appended directly to the package name: ("uu.roo.x", "_temp_") gives <roo
	 * root>/uu.roo.x_temp_.
	 */
	public static String getTempPath(String packageName,String strTemp) {
		return getRooPath() + File.separator + packageName + strTemp;
	}


	public static File getODexFile(String parentPath) {
		return new File(parentPath, "base.dex");
	}

	/**
	 * Result codes: -101 archive unparsable, -102 package name lacks "uu.roo.", the extracter's
	 * non-zero code, -99 cipher or copy failure, -103 loadDex failure, -100 swap failure, 0
	 * success, -104 any other exception.
	 */
	public static Pair<Integer, Object> execute(String apkPath, int launchFlag) {
		String packageName = null;
		PackageManager pm;
		File bkPathFile = null;
		File bfOldPathFile = null;
		try {
			pm = AppEnv.getContext().getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
			if (info == null) {
				// -101: apk解析失败
				return getResult(-101, launchFlag, null);
			}
			packageName = info.packageName;
			// This is a substring test, so the marker may appear anywhere in the package name.
			if (!packageName.contains("uu.roo.")) {
				// -102: 包名无效
				return getResult(-102, launchFlag, packageName);
			}

			String tempPath = getTempPath(packageName,"_temp_"); 
			File tempPathFile = new File(tempPath);
			// The temp directory is cleared first so that files from an earlier run are not
			// mistaken for fresh extraction output.
			FileUtils.delete(tempPathFile);
			int unZipResult = unZipApk(apkPath, tempPath);
			if (UUSandboxLog.DEBUG)
				UUSandboxLog.e(TAG, "getOriApkPath: " + unZipResult);
			if (unZipResult != 0) {
				return getResult(unZipResult, launchFlag, packageName);
			}

			String bkPath = getTempPath(packageName,"_bk_");
			String bfOldPath = getTempPath(packageName,"_bk_old_");
			bkPathFile = new File(bkPath);
			bfOldPathFile = new File(bfOldPath);
			// Both staging directories start empty. The finally block deletes them again whatever
			// the outcome.
			FileUtils.delete(bkPathFile);
			FileUtils.delete(bfOldPathFile);
			FileUtils.mkdirs(bkPathFile, true);
			FileUtils.setRights(bkPathFile);
			File pluginPathFile = new File(tempPath + sOriPlugin);
			File basePathFile = new File(bkPath + sBaseApk);
			File orimanifestFile = new File(tempPath + sOriManifest);
			File manifestFile = new File(bkPath + sManifest);
			try {
				// 解密插件生成base.apk并复制manifest，失败返回-99
				CipherUtils.doCipherByte(pluginPathFile, basePathFile);
				FileUtils.copyFile(orimanifestFile, manifestFile, true, true);
				// The temp directory is removed only on this success path; a cipher or copy
				// failure leaves it behind.
				FileUtils.delete(tempPathFile);
			} catch (Throwable t) {
				t.printStackTrace();
				return getResult(-99, launchFlag, packageName);
			}

			boolean isAOT = false;
			try {
				// Success is judged only by loadDex returning a non-null DexFile. Its output path
				// is base.dex inside the staging directory, which then moves along with base.apk.
				DexFile dexFile = DexFile.loadDex(basePathFile.getPath() , getODexFile(bkPathFile.getPath()).getPath() , 0);
				if (dexFile != null) {
					isAOT = true;
					dexFile.close();
				}
			} catch (Throwable t) {
				t.printStackTrace();
				isAOT = false;
			}


			if (isAOT) {
				PackageInfo packageInfo = pm.getPackageArchiveInfo(basePathFile.getPath(), 205);
				if (packageInfo != null) {
					File realPackageInfoFile = new File(bkPath + sPackageInfo);
					Parcel parcel = Parcel.obtain();
					packageInfo.writeToParcel(parcel, 1);
					byte[] marshall = parcel.marshall();
					parcel.recycle();
					FileUtils.writeBytes(realPackageInfoFile, marshall);
					realPackageInfoFile.setReadable(true, false);
					realPackageInfoFile.setExecutable(true, false);
					realPackageInfoFile.setLastModified(System.currentTimeMillis());
					if (UUSandboxLog.DEBUG) {
						// Write access for all users is granted only when debug logging is on.
						realPackageInfoFile.setWritable(true, false);
					}
				}

				// Swap order: the live directory is renamed to _bk_old_, then staging is renamed
				// to live. The result of the first rename is ignored, so a missing live directory
				// is not an error. If the second rename fails, the old directory is moved back and
				// -100 is returned.
				String path = getRooPath() + File.separator + packageName;
				File pathFile = new File(path);
				pathFile.renameTo(bfOldPathFile);
				if (bkPathFile.renameTo(pathFile)) {
					FileUtils.setAllFileRights(pathFile);
				} else {
					// -100: 重命名备份目录失败
					bfOldPathFile.renameTo(pathFile);
					return getResult(-100, launchFlag, packageName);
				}
				return getResult(0, launchFlag, packageName);

			} else {
				// -103: dex优化失败
				return getResult(-103, launchFlag, packageName);
			}
		} catch (Throwable t) {
			// The exception is only logged; after finally runs, control falls through to return
			// -104.
			UUSandboxLog.e(TAG, t);
		} finally {
			if (bkPathFile != null)
				FileUtils.delete(bkPathFile);
			if (bfOldPathFile != null)
				FileUtils.delete(bfOldPathFile);
		}

		// -104: 未知错误
		return getResult(-104, launchFlag, packageName);
	}

	/**
	 * Returns the entry name only for entries ending in plugin.udb or /manifest.udb and null for
	 * every other entry. Extracted files are made readable and executable by all users. The
	 * extracter's int result is returned unchanged, and execute treats anything other than 0 as
	 * failure.
	 */
	public static int unZipApk(String zipPath, String unzipDirPath) {
		int extract = ZipExtracter.extract(zipPath, unzipDirPath, new ZipExtracter.IZipExtracter() {

			@Override
			public String onExtractStart(String entry) {
				if (UUSandboxLog.DEBUG) UUSandboxLog.i(TAG, "onExtractStart: " + entry);
				if (entry.endsWith("plugin.udb") || entry.endsWith("/manifest.udb")) {
					return entry;
				}
				return null;
			}

			@Override
			public void onExtractEnd(String entry, File dest, long extracted) {
				if (UUSandboxLog.DEBUG) UUSandboxLog.i(TAG, "onExtractEnd: " + dest.getAbsolutePath());
				dest.setReadable(true, false);
				dest.setExecutable(true, false);
			}

			@Override
			public void onError(int exceptionCode, Throwable err) {
				if (UUSandboxLog.DEBUG) UUSandboxLog.e(TAG, err);
			}

		});

		return extract;
	}

	/**
	 * Empties the package's live directory under the roo root. Failures are logged, not thrown.
	 */
	public static void clearCache(String packageName) {
		try {
			String path = getRooPath() + File.separator + packageName;
			FileUtils.cleanDirectory(new File(path));
		} catch (Throwable e) {
			UUSandboxLog.e(TAG, e);
		}
	}

	/**
	 * A negative launchFlag pairs the code with the package name, which may be null; otherwise it
	 * pairs the code with the flag. For example, (-102, -1, "a") gives (-102, "a") and (0, 3, "a")
	 * gives (0, 3).
	 */
	public static Pair<Integer, Object> getResult(int code, int launchFlag, String packageName) {
		if (launchFlag < 0) {
			return new Pair<>(Integer.valueOf(code), packageName);
		} else {
			return new Pair<>(Integer.valueOf(code), Integer.valueOf(launchFlag));
		}
	}

	public static class StreamConsumer {
		/**
		 * All streams share one thread, so each drain task waits until earlier queued streams
		 * reach end of input.
		 */
		public static final Executor STREAM_CONSUMER = Executors.newSingleThreadExecutor();

		/** Consumes an InputStream and throws the contents away. */
		public static void consumeInputStream(final InputStream is) {
			STREAM_CONSUMER.execute(new Runnable() {
				@Override
				public void run() {
					if (is == null) {
						return;
					}
					final byte[] buf = new byte[256];
					try {
						// read returns -1 at end of stream, which ends the loop. Read errors are
						// swallowed and the stream is closed in every case.
						while (is.read(buf) > 0) {
							// nothing
						}
					} catch (IOException ex) {
					} finally {
						try {
							is.close();
						} catch (Exception ignore) {
							// ignore
						}
					}
				}
			});
		}
	}
}
