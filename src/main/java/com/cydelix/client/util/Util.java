package com.cydelix.client.util;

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

    // http request 
    public static String httpRequest(String url,String jsonparam,String type)
    {
        
        // Stays empty unless the server answers 200, so a failed connection, any thrown exception
        // and a non-200 status all hand the caller the same "".
        String response = "";
        HttpURLConnection httpConn = null;
        try {
            //建立连接
            URL url1 = new URL(url);
            httpConn=(HttpURLConnection)url1.openConnection();      

            //设置连接属性
             
            httpConn.setRequestMethod(type);
            // Both values are in milliseconds, so an unresponsive server can hold the caller for
            // about a minute to connect and up to another minute for each read.
            httpConn.setReadTimeout(60000); //60s
            httpConn.setConnectTimeout(60000); //60s
            httpConn.setRequestProperty("Connection", "keep-alive");
            httpConn.setRequestProperty("Content-Type", "application/json");
            httpConn.setRequestProperty("Accept", "application/json");
            // Content-Length is computed from the same default-charset encoding that is written
            // below, so the header matches the number of bytes actually sent.
            httpConn.setRequestProperty("Content-Length", String.valueOf(jsonparam.getBytes().length));
            httpConn.setDoOutput(true); //使用 URL 连接进行输出
            httpConn.setDoInput(true);  //使用 URL 连接进行输入

            //写入POST数据
            byte[] data  = jsonparam.getBytes();
            OutputStream os = httpConn.getOutputStream(); 
            os.write(data);
            os.flush();
            // The body is written and closed before getResponseCode(), which sends the request and
            // waits for the status line.
            os.close();
            
            //获取结果
            int code = httpConn.getResponseCode();  
            if (code==HttpURLConnection.HTTP_OK) {  
               InputStream is = httpConn.getInputStream();
               ByteArrayOutputStream baos = new ByteArrayOutputStream();      
               try {
               byte[] buffer = new byte[1024];
               int len = 0;
               // Copies in 1024-byte chunks until read() returns -1 at end of stream; the finally
               // block closes the input even if a read throws.
               while( (len=is.read(buffer)) != -1){      
                   baos.write(buffer,0,len);      
               }      
               } finally {
                   is.close();
               }
               baos.close();
               // Decoded with the platform default charset, the same one used to encode the
               // request body.
               response = new String(baos.toByteArray());      
              }
        }
         catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (httpConn != null) {
                // Runs on every path, whether the request succeeded, got a non-200 status or
                // threw.
                httpConn.disconnect();
            }
        }
        
        return response;
    }

    /**
     * 网络提示对话框，关闭后执行回调
     */
    @TargetApi(17)
    public static void showNetworkAlartMessage(Context context, String message,
			final Runnable afterDialogCloseRunner) {

		// Both the button click and the dismiss call the runner, and clicking the positive button
		// also dismisses the dialog; the flag lets the callback run only once per close.
		final boolean[] closed = new boolean[1];
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(context.getString(R.string.gnet_prompt))
				.setMessage(message)
				.setPositiveButton(context.getString(R.string.gnet_dialog_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (afterDialogCloseRunner != null && !closed[0]) {
							closed[0] = true;
							afterDialogCloseRunner.run();
						}
					}
				});
        AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (afterDialogCloseRunner != null && !closed[0]) {
					closed[0] = true;
					afterDialogCloseRunner.run();
				}
			}
		});
        // The dialog is cancelable by default, so back or a touch outside it also reaches
        // onDismiss, and the callback still runs exactly once.
        dialog.show();
	}
    
    
    
    /**
     * Matches a literal backslash, the letter u and exactly four hex digits in the input text.
     */
    final public static Pattern reUnicode = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
    public static String decodeUnicode(String str) {
        // Null and empty input come back unchanged.
        if(str == null || str.length() == 0) return str;
        Matcher matcher = reUnicode.matcher(str);
        StringBuffer stringBuffer = new StringBuffer(str.length());
        while (matcher.find()) {
            matcher.appendReplacement(stringBuffer, Matcher.quoteReplacement(Character.toString((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }
    public static <T> T checkNotNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
          // A null errorMessage still yields a message, the text "null", through String.valueOf.
          throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static int m_getUniqueId_count = 100;
    public static String getUniqueId() {
	    final String timeStamp = Long.toString(System.currentTimeMillis());
	    // The id is the current time in milliseconds, a dash and a three-digit counter, such as
	    // the millisecond value followed by "-100".
	    final String uid = timeStamp + "-" + Integer.toString(m_getUniqueId_count++);
	    // Handing out 999 pushes the counter to 1000, and it is reset to 100 here, so the suffix
	    // cycles through 100 to 999 and two ids from the same millisecond match only after 900
	    // more calls.
	    if(m_getUniqueId_count >= 1000) m_getUniqueId_count = 100;
	    return uid;
    }
    

}
