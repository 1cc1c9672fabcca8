/*
 * Writes a POST body as JSON. The body is content() when it is non-null, otherwise params(),
 * converted to a string by the shared HttpManager converter and sent as UTF-8 bytes.
 */
package com.velnetec.platform.network.zhttp.urlconnection.request;

import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.utils.Util;

import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * post方法提交字符串请求
 */
public class UrlPostStringRequest extends UrlRequest {
    @Override
    public void writeRequestBody(HttpURLConnection urlConnection, CommonParams commonParams) throws Exception {
        OutputStream out = null;
        // The header is set before getOutputStream, because that call connects, and
        // HttpURLConnection refuses request-property changes once connected.
        urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try {
            out = urlConnection.getOutputStream();

            //优先使用content()，如果为空则使用params()
            Object content = commonParams.content();
            Object postObj = null;
            if (content != null) {
                //传递content字段作为post body的话，使用此字段
                postObj = content;
            } else {
                postObj = commonParams.params();
            }
            out.write(HttpManager.getInstance().getHttpConverter().toString(postObj).getBytes(Util.CHARSET_UTF8));
            out.flush();
        } finally {
            // The stream is closed even when writing fails. The exception still reaches the
            // caller.
            Util.closeQuietly(out);
        }
    }
}
