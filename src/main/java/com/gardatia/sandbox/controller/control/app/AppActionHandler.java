/*
 * Serves requests from other apps through pairs of Bundles. dispatch checks that the caller's uid
 * owns the claimed package, that the package is on a fixed allowlist, and that the SHA-1 of its
 * first signing certificate is listed. It then picks a handler by the "bundle_key_action" string.
 * Each handler reads string arguments from the input Bundle and returns -100 when one is empty or
 * anything throws. Otherwise it returns 0, with its outcome in "bundle_key_result" or, for the app
 * list, "bundle_key_vsa_list", so 0 means the request was handled, not that the operation
 * succeeded.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.ntv.NativeCall;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;

public class AppActionHandler {

    /**
     * Exact package names allowed through dispatch. Matching is case-sensitive and must cover the
     * whole string.
     */
    public static final String[] ALLOWED_PACKAGES = new String[]{
            "com.gardatia.remotecontrol.remoteclient",
            "com.gardatia.cloudphone",
            "com.gardatia.ztools",
    };

    /**
     * Uppercase hex SHA-1 digests of the accepted signing certificates, 40 characters each, in the
     * same format getSignatureSha1 produces.
     */
    public static final String[] SIGNATURE_HASHES = new String[]{
            "6459CE12C3CA523052113252E20D938DBF1FF024",
            "7D5D6015614DC1FB69287BFC15A7F33F86B68E29",
            "461B561801981659A8F2FCA474828EC39C094757",
            "D33E324933C42BA9C37676CC65C13012B012A008",
            "41791C9B8FAF15E1ACD5AAF59210FD42467D8277",
    };

    /**
     * Linear scan over the allowlist. A null packageName never matches, because no entry is null
     * and TextUtils.equals is true only for two nulls or equal strings.
     */
    public static boolean isPackageAllowed(String packageName) {
        boolean ret = false;
        for (String name : ALLOWED_PACKAGES) {
            if (TextUtils.equals(name, packageName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * getSignatureSha1 returns "" on any failure, so an unknown package or an unreadable signature
     * never matches a 40-character entry and yields false.
     */
    public static boolean isSignatureAllowed(Context context, String packageName) {
        String sha1 = getSignatureSha1(context, packageName);
        boolean ret = false;
        for (String hash : SIGNATURE_HASHES) {
            if (TextUtils.equals(hash, sha1)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static String getSignatureSha1(Context context, String packageName) {
        try {
            // GET_SIGNATURES returns the signing certificates, but only the first one is hashed
            // below, so any other signers are not checked.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            String hexString = null;
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(packageInfo.signatures[0].toByteArray());
            StringBuilder hexString1 = new StringBuilder(2 * publicKey.length);
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xff turns a signed byte into 0..255 before conversion, so byte -1
                // becomes 255 and then "ff". Single digits get a leading zero, so 0x0A becomes
                // "0a" and later "0A", which keeps every byte two characters wide.
                String hex = Integer.toString(publicKey[i] & 0xff, 16);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                hexString1.append(hex);
            }
            // Uppercased to match the format of SIGNATURE_HASHES.
            hexString = hexString1.toString().toUpperCase();
            return hexString;
        } catch (Throwable e) {
            // Any failure, including NameNotFoundException for a package that is not installed,
            // falls through to the "" return.
            e.printStackTrace();
        }
        return "";
    }

    // -21: caller uid/package mismatch, -22: package not allowed, -23: signature not allowed
    public static int dispatch(Context context, int uid, String packageName, Bundle in, Bundle out) {
        // The checks run in a fixed order, and the first failure decides the code. For example, a
        // package whose uid matches and that is on the allowlist, but whose signature hash is not
        // listed, returns -23.
        try {
            if (!AppEnv.checkPackage(uid, packageName)) {
                return -21;
            }
            if (!isPackageAllowed(packageName)) {
                return -22;
            }
            if (!isSignatureAllowed(context, packageName)) {
                return -23;
            }
            // An absent, empty or unrecognized action ends in -100, as does an exception from any
            // check above.
            String type = in.getString("bundle_key_action", "");
            if (TextUtils.isEmpty(type)) {
                return -100;
            }
            if ("action_restore_key_file".equals(type)) {
                return restoreKeyFile(in, out);
            } else if ("action_clear_app_data".equals(type)) {
                return clearAppData(in, out);
            } else if ("action_get_vsa_applist".equals(type)) {
                return getVsaAppList(out);
            } else if ("action_get_vsa_appinfo".equals(type)) {
                return getVsaAppInfo(in, out);
            } else if ("action_del_file".equals(type)) {
                return deleteFile(in, out);
            } else if ("action_copy_file".equals(type)) {
                return copyFile(in, out);
            } else if ("action_backup_app_data".equals(type)) {
                return backupAppData(in, out);
            } else if ("action_restore_app_data".equals(type)) {
                return restoreAppData(in, out);
            } else if ("action_backup_key_file".equals(type)) {
                return backupKeyFile(in, out);
            } else if ("action_quit_app".equals(type)) {
                return quitApp(in, out);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -100;
    }

    /**
     * Backs up pkg's data to the path under "bundle_key_dest_file_path". The boolean from
     * SandboxFileOps goes in "bundle_key_result", and the method returns 0 whatever that boolean
     * is.
     */
    public static int backupAppData(Bundle in, Bundle out) {
        try {
            String pkg = in.getString("bundle_key_pkg_name", "");
            String toPath = in.getString("bundle_key_dest_file_path", "");
            if (TextUtils.isEmpty(pkg)
                    || TextUtils.isEmpty(toPath)) {
                return -100;
            }
            out.putBoolean("bundle_key_result", SandboxFileOps.backupData(pkg, toPath));
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -100;
    }

    public static int restoreAppData(Bundle in, Bundle out) {
        try {
            String pkg = in.getString("bundle_key_pkg_name", "");
            // Restore reads its source path from the dest key, so callers put the archive location
            // under "bundle_key_dest_file_path".
            String fromPath = in.getString("bundle_key_dest_file_path", "");
            if (TextUtils.isEmpty(pkg)
                    || TextUtils.isEmpty(fromPath)) {
                return -100;
            }
            out.putBoolean("bundle_key_result", SandboxFileOps.restoreData(pkg, fromPath));
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -100;
    }

    public static int backupKeyFile(Bundle in, Bundle out) {
        try {
            String toPath = in.getString("bundle_key_dest_file_path", "");
            if (TextUtils.isEmpty(toPath)) {
                return -100;
            }
            boolean result = false;
            String key = NativeCall.y(SandboxManager.getInstance().getSessionManager().getToken());
            // An empty string from the native call skips the copy and reports false. A failed copy
            // is caught here, so the method still returns 0, with false as the result.
            if (!TextUtils.isEmpty(key)) {
                try {
                    FileUtils.copyFile(new File(key), new File(toPath));
                    result = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            out.putBoolean("bundle_key_result", result);
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -100;
    }

    public static int restoreKeyFile(Bundle in, Bundle out) {
        try {
            String fromPath = in.getString("bundle_key_dest_file_path", "");
            if (TextUtils.isEmpty(fromPath)) {
                return -100;
            }
            // Success is reported only when the native call returns exactly 0.
            boolean result = NativeCall.z(SandboxManager.getInstance().getSessionManager().getToken(), fromPath) == 0;
            out.putBoolean("bundle_key_result", result);
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -100;
    }

    public static int clearAppData(Bundle in, Bundle out) {
        try {
            String pkg = in.getString("bundle_key_pkg_name", "");
            if (TextUtils.isEmpty(pkg)) {
                return -100;
            }
            // Passes true as the second argument to eraseApp, and stores the boolean it returns as
            // the result.
            out.putBoolean("bundle_key_result", SandboxFileOps.eraseApp(pkg, true));
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -100;
    }

    public static int quitApp(Bundle in, Bundle out) {
        try {
            String pkg = in.getString("bundle_key_pkg_name", "");
            if (TextUtils.isEmpty(pkg)) {
                return -100;
            }
            // Only the boolean from SandboxFileOps.checkBackup for the package is returned; this
            // handler takes no other step.
            out.putBoolean("bundle_key_result", SandboxFileOps.checkBackup(pkg));
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -100;
    }

    //获取沙箱应用状态信息
    public static int getVsaAppInfo(Bundle in, Bundle out) {
        try {
            String pkg = in.getString("bundle_key_pkg_name", "");
            if (TextUtils.isEmpty(pkg)) {
                return -100;
            }
            // The boolean from fetchAppInfo is the only information put in the output Bundle.
            boolean appInfo = SandboxFileOps.fetchAppInfo(pkg);
            out.putBoolean("bundle_key_result", appInfo);
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -100;
    }

    public static int getVsaAppList(Bundle out) {
        try {
            // This handler needs no input arguments. The permission manager's list passes through
            // AppActions before it is stored, and any exception on the way yields -100.
            ArrayList<String> vsaList = AppActions.queryWeChatBundle(SandboxManager.getInstance().getAppPermissionManager().getVsaAppList());
            out.putStringArrayList("bundle_key_vsa_list", vsaList);
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -100;
    }

    public static int deleteFile(Bundle in, Bundle out) {
        try {
            String pkg = in.getString("bundle_key_pkg_name", "");
            // Needs both the package and the source path; the destination key is not read.
            String fromPath = in.getString("bundle_key_src_file_path", "");
            if (TextUtils.isEmpty(pkg)
                    || TextUtils.isEmpty(fromPath)) {
                return -100;
            }
            boolean result = SandboxFileOps.deleteFile(pkg, fromPath);
            out.putBoolean("bundle_key_result", result);
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -100;
    }

    public static int copyFile(Bundle in, Bundle out) {
        try {
            String pkg = in.getString("bundle_key_pkg_name", "");
            String fromPath = in.getString("bundle_key_src_file_path", "");
            String toPath = in.getString("bundle_key_dest_file_path", "");
            // All three strings must be non-empty. The path keys are the same ones used by
            // deleteFile and the backup handlers.
            if (TextUtils.isEmpty(pkg)
                    || TextUtils.isEmpty(fromPath)
                    || TextUtils.isEmpty(toPath)) {
                return -100;
            }
            boolean result = SandboxFileOps.copyFile(pkg, fromPath, toPath);
            out.putBoolean("bundle_key_result", result);
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -100;
    }

}
