/*
 * Installs a native engine into the app's cache directory whenever the engine's timestamp is newer
 * than the cached version file. updateIfStale makes that comparison and calls syncEngine.
 * syncEngine takes a cross-process file lock, creates a fresh staging directory and fills it from
 * one of three sources: a zip served by a content provider, loose files from the engine directory,
 * or a bundled asset zip. installLibraries and extractEngineZip write into staging, then use
 * replaceFile to move each result over its cache counterpart. The staging directory is deleted at
 * the end, which also removes the "_bak" copies that replaceFile leaves there.
 */
package com.gardatia.sandbox.engine;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Set;

public final class EngineInstaller {
    /**
     * A missing cached version file reports lastModified 0, which forces a sync. For example, an
     * engine timestamp of 1000 against a cached 900 triggers a copy and then sets the cached
     * file's time to 1000, so the next call with the same engine is skipped.
     */
    public static void updateIfStale(final Context context, final SandboxEngine engine) throws Throwable {
        final File verCache = new File(engine.getCachedVersionPath());
        final long cachedTime = verCache.lastModified();
        if (0 == cachedTime || engine.getEngineTimestamp() > cachedTime) {
            // 拷贝
            syncEngine(context, engine);
            // The cache is stamped with the engine's own time rather than the current time, which
            // keeps the comparison above stable across calls.
            verCache.setLastModified(engine.getEngineTimestamp());
        }
    }

    /**
     * Copies four files from the engine directory into the staging directory destDir, then swaps
     * the staged arch directory and uu.ver into the cache. Any failure closes the open streams and
     * is rethrown wrapped in RuntimeException.
     */
    public static void installLibraries(final SandboxEngine engine, final String destDir, final String arch, final int bits) {
        Throwable t = null;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File destFile = null;
            final byte[] buffer = new byte[8 * 1024];
            final String engineArchDir = engine.getEngineDir() + File.separator + arch;           // 已解压共享库目录
            final String destArchDir = destDir + File.separator + arch;           // 待生成共享库目录

            // A bits code of 3 selects the -64b build. Every other code selects libuusafe.so.
            // Either way it is written as libuusafe.so.
            final String engineLib = (3 != bits ? engineArchDir + File.separator + "libuusafe.so" : engineArchDir + File.separator + "libuusafe-64b.so");
            // Sources are paired with destinations by index: source i is copied to destination i,
            // so both arrays must stay the same length and order.
            final String srcFiles[] = new String[] {
                    engine.getEngineDir() + File.separator + "uu.ver",
                    engineArchDir + File.separator + "libuusafe.ver",
                    engineLib,
                    engineArchDir + File.separator + engine.getJarSoName()
            };
            final String destFiles[] = new String[] {
                    destDir + File.separator + "uu.ver",
                    destArchDir + File.separator + "libuusafe.ver",
                    destArchDir + File.separator + "libuusafe.so",
                    destArchDir + File.separator + "u.apk"
            };

            final File destArchDirFile = new File(destArchDir);
            // mkdirs returns false when the directory already exists, so only a newly created
            // directory gets execute permission for all users.
            if (destArchDirFile.mkdirs()) {
                destArchDirFile.setExecutable(true, false);
            }

            for (int i = 0; i < srcFiles.length; ++i) {
                in = new FileInputStream(new File(srcFiles[i]));
                destFile = new File(destFiles[i]);
                out = new FileOutputStream(destFile, false);
                FileUtils2.copyStream(out, in, buffer);
                in.close();
                in = null;
                out.close();
                // Makes each copied file readable by all users, not just the owner.
                destFile.setReadable(true, false);
            }

            final File cacheLib = new File(engine.getCacheDir() + File.separator + arch);
            // The staged arch directory takes the place of cache/arch, and any previous one is
            // renamed to destArchDir_bak inside staging.
            replaceFile(destArchDir, cacheLib);
            cacheLib.setExecutable(true, false);

            final File cacheVer = new File(engine.getCacheDir() + File.separator + "uu.ver");
            replaceFile(destFiles[0], cacheVer);
            cacheVer.setReadable(true, false);

            return;
        } catch (Throwable tr) {
            t = tr;
        }
        FileUtils2.closeQuietly(in);
        FileUtils2.closeQuietly(out);
        // Reached only when the try block threw, since the success path returns early.
        throw new RuntimeException(t);
    }

    /**
     * Unzips the engine into destDir, keeping only the library variant that matches bits and
     * storing it under the plain libuusafe.so name. For example, with bits 2 the entry
     * "lib/libuusafe-64.so" becomes "lib/libuusafe.so", while both libuusafe.so and
     * libuusafe-64b.so are dropped. Branch order matters: libuusafe2_64.so is matched explicitly
     * before the generic .so rule, so it is kept for every bits value.
     */
    public static void extractEngineZip(final String zipPath, final SandboxEngine engine, final String destDir, final int bits) {
        final String jarsoFile = engine.getJarSoName();
        final Set<String> dirs = new HashSet<String>();
        final int result = ZipExtractor.unzip(zipPath, destDir, new ZipExtractor.ExtractCallback() {
            @Override
            public String mapEntryName(final String entry) {
                if (entry.endsWith("libuusafe.so")) {
                    return (1 != bits ? null : entry);
                } else if (entry.endsWith("libuusafe-64.so")) {
                    return (2 != bits ? null : entry.replace("-64", ""));
                } else if (entry.endsWith("libuusafe-64b.so")) {
                    return (3 != bits ? null : entry.replace("-64b", ""));
                } else if (entry.endsWith(".jar.so")) {
                    // The jar-so named by getJarSoName keeps its directory prefix and is renamed
                    // to u.apk, so "lib/libuusafe.jar.so" becomes "lib/u.apk". Other .jar.so
                    // entries are kept as they are.
                    if (entry.endsWith(jarsoFile)) {
                        return entry.substring(0, entry.length() - jarsoFile.length()) + "u.apk";
                    }
                    return entry;
                } else if (entry.endsWith("libuusafe2.so")
                        || entry.endsWith("libuusafe2_64.so")) {
                    return entry;
                } else if (entry.endsWith("-64.so")) {
                    // For bits 3, the generic libraries come from their -64 variants with "-64"
                    // removed. For other codes these entries are dropped, and the plain .so files
                    // below are used instead.
                    return 3 != bits ? null : entry.replace("-64", "");
                } else if (entry.endsWith(".so")) {
                    return 3 != bits ? entry : null;
                }
                return entry;
            }

            @Override
            public void onExtracted(final String extractedEntry, final File extractedFile) {
                extractedFile.setReadable(true, false);
                final int idx = extractedEntry.indexOf('/');
                if (idx > 0) {
                    dirs.add(extractedEntry.substring(0, idx));
                } else {
                    dirs.add(extractedEntry);
                }
            }

            @Override
            public void onError(int error, final Throwable t) {
                PlatformUtils.logError(t);
            }
        });
        // A nonzero result means extraction stopped partway; the cause was already passed to
        // onError.
        if (0 != result) {
            throw new RuntimeException("z2l fail: " + result);
        }

        // Each recorded top-level item, whether a directory or a file, is made executable for all
        // users and moved over its counterpart in the cache.
        for (String dir: dirs) {
            final File extractedDir = new File(destDir + File.separator + dir);
            extractedDir.setExecutable(true, false);

            final File cacheDir = new File(engine.getCacheDir() + File.separator + dir);
            replaceFile(extractedDir.getAbsolutePath(), cacheDir);
        }
    }

    /**
     * Moves newPath onto oldFile. An existing oldFile is first renamed to newPath plus "_bak",
     * after any earlier backup at that path is deleted. The rename results are not inspected.
     */
    public static void replaceFile(final String newPath, final File oldFile) {
        if (oldFile.exists()) {
            final File backup = new File(newPath + "_bak");
            if (backup.exists()) {
                if (backup.isFile()) {
                    backup.delete();
                } else {
                    FileUtils2.deleteRecursively(backup);
                }
            }
            oldFile.renameTo(backup);
        }
        final File newFile = new File(newPath);
        newFile.renameTo(oldFile);
    }

    /**
     * Streams the provider's engine zip into destFile. Returns true only when a descriptor was
     * opened and the copy finished. A null descriptor or any exception yields false, and
     * syncEngine then falls back to installLibraries.
     */
    public static boolean downloadEngine(final Context context, final SandboxEngine engine, final String destFile) {
        FileInputStream in = null;
        ParcelFileDescriptor pfd = null;
        FileOutputStream out = null;
        try {
            final Uri uri = Uri.parse(String.format("%s/sync/engine", engine.getProviderUri()));
            pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (null != pfd) {
                in = new FileInputStream(pfd.getFileDescriptor());
                out = new FileOutputStream(destFile, false);
                final byte[] buffer = new byte[8 * 1024];
                FileUtils2.copyStream(out, in, buffer);
                return true;
            }
        } catch (Throwable t) {
            PlatformUtils.logError(t);
        } finally {
            FileUtils2.closeQuietly(in);
            FileUtils2.closeQuietly(out);
            FileUtils2.closeQuietly(pfd);
        }
        return false;
    }

    public static void syncEngine(final Context context, final SandboxEngine engine) {
        // Naming the staging directory with the current milliseconds keeps it distinct from
        // directories left by earlier runs.
        final String syncDirPath = engine.getCacheDir() + "/sync_" + System.currentTimeMillis();
        final File engineCacheDir = new File(engine.getCacheDir());
        final File syncDir = new File(syncDirPath);
        Pair<FileLock, FileOutputStream> lock = null;
        try {
            if (engineCacheDir.mkdirs()) {
                engineCacheDir.setExecutable(true, false);
            }
            syncDir.mkdirs();
            // Syncs are serialized through a lock on this file. The call blocks until no other
            // holder remains.
            lock = FileUtils2.lockFile(engine.getCacheDir() + File.separator + ".uu.up.lc");

            final int bits = PlatformUtils.detectBitness();
            final String zipPath = syncDirPath + File.separator + "libuusafe.zip";
            // If a provider package is known, the engine is downloaded and unpacked, falling back
            // to the engine directory's lib files. Without a provider, the bundled asset is used
            // only when the APK-engine or legacy flag is set; otherwise the sync fails.
            if (!TextUtils.isEmpty(engine.getProviderPackage())) {
                if (downloadEngine(context, engine, zipPath)) {
                    extractEngineZip(zipPath, engine, syncDirPath, bits);
                } else {
                    installLibraries(engine, syncDirPath, "lib", bits);
                }
            } else if (engine.usesApkEngine() || engine.isLegacyMode()) {
                FileUtils2.copyAsset(context,"libuusafe.zip", zipPath);
                extractEngineZip(zipPath, engine, syncDirPath, bits);
            } else {
                throw new RuntimeException("vsa ctrl not found!");
            }
        } catch (Throwable t) {
            // Deleting the whole cache also removes the cached version file, so the next
            // updateIfStale sees lastModified 0 and retries.
            FileUtils2.deleteRecursively(engineCacheDir);
            throw new RuntimeException(t);
        } finally {
            FileUtils2.releaseLock(lock);
            // Runs on both success and failure, after the lock is released.
            FileUtils2.deleteRecursively(syncDir);
        }
    }
}
