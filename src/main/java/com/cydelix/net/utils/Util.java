/*
 * Stateless helpers: a blocking HTTP request that sends a JSON body and returns the response text,
 * and an alert dialog that runs a callback once when it closes. Also decoding of backslash-u
 * escapes with four hex digits, and a null check. The methods share no state and do not call each
 * other; the only shared member is the compiled pattern used by decodeUnicode.
 */
package com.cydelix.net.utils;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.cydelix.tangmeeting.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    public static final String TAG = "util";

    /**
     * Matches a literal backslash, the letter u and exactly four hex digits, capturing the digits;
     * the doubled escaping serves once the Java string and once the regex.
     */
    public static final Pattern reUnicode = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Blocks until the exchange ends, so it must not run on the main thread. The body is returned
     * only for status 200; any other status, a timeout or an exception, including a null strValue
     * failing at getBytes, yields the empty string, so an empty reply and a failure look the same
     * to callers.
     */
    public static String httpRequest(String url, String strValue, String method) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // A minute for connecting plus a minute per read before the request gives up.
            conn.setReadTimeout(60000);
            conn.setConnectTimeout(60000);

            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            // The length is counted from the same default-charset bytes written below, so header
            // and body agree.
            conn.setRequestProperty("Content-Length", String.valueOf(strValue.getBytes().length));

            conn.setDoOutput(true);
            conn.setDoInput(true);
            OutputStream out = conn.getOutputStream();
            out.write(strValue.getBytes());
            out.flush();
            out.close();

            // The body is decoded with the platform default charset.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                int n;
                while ((n = is.read(buff)) != -1) {
                    bao.write(buff, 0, n);
                }
                is.close();
                bao.close();

                return new String(bao.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Runs on every path, including the return with the body, so the connection is
                // always released.
                conn.disconnect();
            }
        }

        return "";
    }

    @TargetApi(17)
    public static void showNetworkAlartMessage(final Context context, final String message, final Runnable afterDialogClose) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // One-element array so both anonymous listeners share a mutable flag; pressing the button
        // also dismisses the dialog and fires onDismiss, and the flag keeps afterDialogClose to a
        // single run.
        final boolean[] ran = {false};
        builder.setTitle(context.getString(R.string.gnet_prompt))
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.gnet_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != afterDialogClose && !ran[0]) {
                            ran[0] = true;
                            afterDialogClose.run();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (null != afterDialogClose && !ran[0]) {
                            ran[0] = true;
                            afterDialogClose.run();
                        }
                    }
                })
                .show();
    }


    /**
     * 解析Unicode为中文
     */
    public static String decodeUnicode(String unicode) {
        // Null and empty inputs are returned unchanged.
        if (unicode == null || unicode.length() == 0) {
            return unicode;
        }
        Matcher m = reUnicode.matcher(unicode);
        StringBuffer sb = new StringBuffer(unicode.length());
        while (m.find()) {
            // Each match becomes the one char of that code unit, e.g. backslash, u, 0041 becomes
            // 'A'; quoteReplacement stops a decoded '$' or backslash from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(Character.toString((char) Integer.parseInt(m.group(1), 16))));
        }
        // Copies the text after the last match; escapes with fewer than four hex digits are left
        // as they are.
        m.appendTail(sb);
        return sb.toString();
    }


    /**
     * 参数为空时抛出 NullPointerException，异常信息为 errorMessage
     */
    public static <T> T checkNotNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            // A null errorMessage gives the message text "null" through String.valueOf.
            throw new NullPointerException(String.valueOf(errorMessage));
        } else {
            return reference;
        }
    }
}
