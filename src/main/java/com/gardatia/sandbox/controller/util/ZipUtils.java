/*
 * Writes files and directory trees into a zip archive. An IZipStatus callback lets the caller skip
 * entries and learn of completion or errors. Both zip overloads open the archive and hand each
 * source to doZip, which walks directories recursively and names entries relative to a base path
 * through entryName. doZip copies file bytes through a shared 4096-byte buffer and can delete each
 * source file once written. Results count the files written, and negative values mean failure.
 */
package com.gardatia.sandbox.controller.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * onStart gets only the bare file name. onError receives -1 for archive-level failures, -2 for
     * a failing file and -3 when a directory walk throws.
     */
    public interface IZipStatus {
        public static final int TYPE_IGNORE = 1;
        public static final int TYPE_NOT_IGNORE = 2;

        /*
         * != 1 表示要压缩
         * = 1 表示不压缩
         */
        public int onStart(String path, boolean isDir);

        public void onEnd(String dst);

        public void onError(int type, Throwable e);
    }

    /**
     * 压缩文件夹
     */
    public static int zip(final String folder, final String fileName, int level, boolean ignoreHead, boolean remove,
                          final IZipStatus status) {
        // Empty names or a null callback throw instead of returning -1.
        if (TextUtils.isEmpty(folder) || TextUtils.isEmpty(fileName) || null == status) {
            throw new RuntimeException("invalid arguments");
        }

        ZipOutputStream zosFile = null;
        int zipSize = -1;
        try {
            zosFile = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)));
            // An out-of-range level makes setLevel throw, which the catch below turns into -1.
            zosFile.setLevel(level);

            final File fileBase = new File(folder);
            // A directory serves as its own base, so its contents sit at the archive root. A
            // single file uses its parent as base, so its entry is just the file name.
            zipSize = doZip(fileBase, (fileBase.isDirectory() ? fileBase.getPath() : fileBase.getParent()),
                    zosFile, new byte[4096], ignoreHead, remove, status);

            zosFile.closeEntry();
            zosFile.close();

            // onEnd runs even when doZip returned a negative count, and that count is returned as
            // the result.
            status.onEnd(folder);
        } catch (Throwable t) {
            zipSize = -1;
            t.printStackTrace();
            status.onError(-1, t);
        } finally {
            FileUtils.closeQuietly(zosFile);
        }

        return zipSize;
    }

    /**
     * 压缩文件/文件夹列表
     */
    public static int zip(final List<String> files, final String fileName, int level, boolean ignoreHead, boolean remove,
                          final IZipStatus status) {
        if (null == files || files.size() <= 0 || TextUtils.isEmpty(fileName) || null == status) {
            throw new RuntimeException("invalid arguments");
        }

        int zipSize = -1;
        ZipOutputStream zosFile = null;
        try {
            zosFile = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)));
            zosFile.setLevel(level);

            final byte buffer[] = new byte[4096];

            zipSize = 0;
            for (final String path : files) {
                final File fileBase = new File(path);
                // Each path gets its own base, so entries from different paths can share a name.
                // putNextEntry then throws a ZipException, which doZip reports as -10.
                final int size = doZip(fileBase, (fileBase.isDirectory() ? fileBase.getPath() : fileBase.getParent()),
                        zosFile, buffer, ignoreHead, remove, status);
                // A negative result stops the loop. The total of the earlier paths is returned,
                // and onEnd is skipped for the failing path.
                if (size < 0) {
                    break;
                }
                zipSize += size;
                status.onEnd(path);
            }

            zosFile.closeEntry();
            zosFile.close();
        } catch (Throwable t) {
            zipSize = -1;
            t.printStackTrace();
            status.onError(-1, t);
        } finally {
            FileUtils.closeQuietly(zosFile);
        }

        return zipSize;
    }

    /**
     * Returns the number of files written in and below fileBase, -10 when a file fails, or -11
     * when anything else throws. With propagateIgnore true, subdirectories are left out entirely
     * and only plain files at this level are zipped.
     */
    public static int doZip(final File fileBase, final String folderBase, final ZipOutputStream zosFile,
                             final byte buffer[], boolean propagateIgnore, boolean remove, final IZipStatus status) {
        int zipSizeResult = 0;

        // listFiles returns null for a directory it cannot list. The loop then throws, and the
        // outer catch reports -11.
        final File files[] = fileBase.isDirectory() ? fileBase.listFiles() : new File[]{
                fileBase};

        try {
            for (final File f : files) {

                final String subPath = f.getName();
                final String entryPath = entryName(f, folderBase);
                final int ignoreType = status.onStart(subPath, f.isDirectory());
                // ignore
                if (1 == ignoreType) {
                    continue;
                }

                // 文件夹处理
                if (f.isDirectory()) {
                    if (!propagateIgnore) {
                        // The trailing slash marks a directory entry. The recursion passes false,
                        // so deeper levels are always walked.
                        final ZipEntry zeDir = new ZipEntry(entryPath + "/");
                        zosFile.putNextEntry(zeDir);

                        final int propagateSize = doZip(f, folderBase, zosFile, buffer, false, remove, status);
                        // A failing subdirectory stops this level, but the count gathered so far
                        // is returned instead of the negative value.
                        if (propagateSize < 0) {
                            break;
                        }
                        zipSizeResult += propagateSize;
                    }
                    continue;
                }

                // 文件处理
                {
                    FileInputStream fis = null;
                    BufferedInputStream bis = null;
                    try {
                        fis = new FileInputStream(f);
                        bis = new BufferedInputStream(fis);

                        final ZipEntry ze = new ZipEntry(entryPath);
                        zosFile.putNextEntry(ze);

                        int size = 0;
                        while (0 < (size = bis.read(buffer))) {
                            zosFile.write(buffer, 0, size);
                        }

                        // Files are counted, not bytes.
                        zipSizeResult += 1;

                        // A file is deleted only after all its bytes are written to the entry, and
                        // the result of delete is not checked.
                        if (remove) {
                            f.delete();
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        zipSizeResult = -10;
                        status.onError(-2, t);
                        break;
                    } finally {
                        FileUtils.closeQuietly(fis);
                    }
                }
            }
        } catch (Throwable t) {
            zipSizeResult = -11;
            t.printStackTrace();
            status.onError(-3, t);
        }

        return zipSizeResult;
    }

    /**
     * Builds the entry name from f's path minus folderBase, stripping leading separators and
     * turning separators into '/'. Example: base /data/a and file /data/a/b/c.txt give b/c.txt. A
     * path outside the base, or equal to it, falls back to the bare file name.
     */
    private static String entryName(final File f, final String folderBase) {
        String p = f.getPath();
        if (null == folderBase || !p.startsWith(folderBase)) {
            return f.getName();
        }
        p = p.substring(folderBase.length());
        while (p.startsWith(File.separator)) {
            p = p.substring(1);
        }
        return p.isEmpty() ? f.getName() : p.replace(File.separatorChar, '/');
    }
}
