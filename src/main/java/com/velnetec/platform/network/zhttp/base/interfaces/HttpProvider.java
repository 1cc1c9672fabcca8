package com.velnetec.platform.network.zhttp.base.interfaces;

import com.velnetec.platform.network.zhttp.base.CommonParams;

import java.io.InputStream;

public interface HttpProvider {

    /**
     * 创建一个新的{@link CommonParams.Builder}
     *
     * @param method http请求方式
     * @param url    http请求的地址
     * @return {@link CommonParams.Builder}
     */
    CommonParams.Builder newBuilder(String method, String url);

    /**
     * 设置http请求类
     */
    void build();

    /**
     * 取消全部请求，底层会取消全部http请求。
     */
    void cancelAll();

    /**
     * 使用tag取消当前正在运行的请求。
     *
     * @param tag 请求标签
     */
    void cancelTag(Object tag);


    /**
     * 设置是否需要信任全部证书
     */
    void setTrustAll();

    /**
     * 设置证书模式
     *
     * @param certificatePassword 证书密码
     * @param certificate         证书
     * @param bks                 证书chain
     */
    void setCertificates(InputStream certificate, String certificatePassword, InputStream... bks);

    /**
     * 设置证书模式
     *
     * @param bks 证书chain
     */
    void setCertificates(InputStream... bks);

    /**
     * 设置序列化工具类
     */
    void setHttpConverter(HttpConverter httpConverter);

    /**
     * 获取全局序列化工具类
     */
    HttpConverter getHttpConverter();

    /**
     * 设置全局拦截器
     *
     * @param httpInterceptor http拦截器
     */
    void setHttpInterceptor(HttpInterceptor httpInterceptor);

    /**
     * 获取全局拦截器
     */
    HttpInterceptor getHttpInterceptor();

    /**
     * 设置超时时间
     *
     * @param timeout 超时时间，单位秒
     */
    void setTimeOut(int timeout);
}
