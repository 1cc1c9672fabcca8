package com.pelvador.httpclient.core;

/**
 * An interceptor registered in the global config (VHGlobalConfig.Builder.addInterceptor).
 */
public interface VHNetInterceptor {
}
