/*
 * Turns a request path into a full URL. Anything starting with "http" is returned unchanged;
 * anything else gets getBaseUrl() put directly in front of it.
 */
package com.pelvador.httpclient.impl;

import com.pelvador.httpclient.core.IVHNetWork;

public abstract class AbstractVHNetWork implements IVHNetWork {
    public abstract String getBaseUrl();
    public String getUrl(String url){
        if (url.startsWith("http")) {
            return url;
        } else {
            return String.format("%s%s", getBaseUrl(), url);
        }
    }
}
