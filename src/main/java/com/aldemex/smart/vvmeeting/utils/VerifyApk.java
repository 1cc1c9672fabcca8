/*
 * Checks the running app against an expected SHA-1 hex string and ends the process with
 * System.exit(0) on a mismatch. verifyWithSHA hashes the first signing certificate reported by
 * PackageManager. apkVerifyWithSHA hashes the whole package file at getPackageCodePath. Both only
 * print exceptions, so if the signature or file cannot be read, no comparison happens and the app
 * keeps running.
 */
package com.aldemex.smart.vvmeeting.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VerifyApk {
    /**
     * apk签名校验
     * context:上下文
     * sign:签名的SHA1值
     */
    public static void verifyWithSHA(Context context, String sign) {
        // The broad catch also takes a null sign or an empty signature array, and in that case
        // nothing exits.
        try {
            // 得到包管理器
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            // Only the first certificate is hashed. Any further signers are ignored.
            Signature[] signs = packageInfo.signatures;
            // 签名
            Signature sig = signs[0];
            String sha_signature = "";
            //SHA1:sha_signature的length的值为40
            MessageDigest md5 = MessageDigest.getInstance("SHA1");
            md5.update(sig.toByteArray());
            byte[] digest = md5.digest();
            // A SHA-1 digest is 20 bytes, which toHexString turns into exactly 40 lowercase hex
            // digits, matched without regard to case.
            sha_signature = toHexString(digest);
            //判断取到的签名是否和SIGN值相等
            if (!sign.equalsIgnoreCase(sha_signature)) {
                //不相等时，App退出
                System.exit(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each byte becomes two hex digits. Masking with 0xFF turns byte -1 into 255, giving "ff"
     * rather than a sign-extended "ffffffff". Byte 10 gives "a", which is padded to "0a".
     */
    private static String toHexString(byte[] block) {
        StringBuffer buf = new StringBuffer();
        int len = block.length;
        for (int i = 0; i < len; i++) {
            String hex = Integer.toHexString(block[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            buf.append(hex);
        }
        return buf.toString();
    }

    public static void apkVerifyWithSHA(Context context, String sign) {

        // 得到apk文件路径
        String filepath = context.getPackageCodePath();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // Reads the file in 1024-byte chunks, so the whole package is never held in memory at
            // once.
            byte[] buffer = new byte[1024];

            FileInputStream in = new FileInputStream(filepath);

            int flen = 0;
            while ((flen = in.read(buffer)) != -1) {
                md.update(buffer, 0, flen);
            }
            // Signum 1 makes the digest a positive number. toString(16) drops leading zeros, so a
            // digest starting 0x0a gives 39 characters, and the expected sign must be supplied
            // without those zeros to match.
            BigInteger bigInt = new BigInteger(1, md.digest());
            String sha = bigInt.toString(16);
            in.close();
            if (!sha.equalsIgnoreCase(sign)) {
                System.exit(0);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
