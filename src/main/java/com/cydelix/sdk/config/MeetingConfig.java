/*
 * Keeps one process-wide map from integer configuration keys to on/off flags, reached through an
 * eager singleton. Each named setter forwards a fixed key to the static enableConfig, and
 * isConfigEnabled reads the same static map. enableConfig stores the flag for any key, and a key
 * reports enabled only while its stored flag is true.
 */
package com.cydelix.sdk.config;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Description 参会端功能配置项，提供参会端接口开关。<p>
 */

public class MeetingConfig {

    /**
     * Created when the class loads, so getMeetingConfig never returns null and all callers share
     * the same instance.
     */
    private static final MeetingConfig config = new MeetingConfig();
    /**
     * 配置项{@code configName}缓存。
     */
    private static ConcurrentHashMap<Integer, Boolean> cachedConfig = new ConcurrentHashMap<>();

    /**
     * 构造函数。
     */
    private MeetingConfig(){ }

    /**
     * 获取MeetingConfig实例。
     *
     * @return MeetingConfig实例。
     */
    public static MeetingConfig getMeetingConfig() {
        return config;
    }

    /**
     * 配置项状态查询。
     *
     * @param configName 配置项。
     * @return 缓存中该配置项是否已启用。
     */
    public boolean isConfigEnabled(int configName) {
        return Boolean.TRUE.equals(cachedConfig.get(configName));
    }

    /**
     * 设置配置项状态，缓存中不存在的配置项会被添加。
     *
     * @param configName 配置项。
     * @param enable 配置项状态。
     */
    public static void enableConfig(int configName, boolean enable) {
        // ConcurrentHashMap.put also stores an absent key. For example,
        // enableCrashHandler(true) on an empty map adds the key, so isConfigEnabled(10000)
        // returns true.
        cachedConfig.put(configName, enable);
    }

    /**
     * 设置是否启用崩溃日志处理功能。
     *
     * @param enable 配置项状态。
     */
    public void enableCrashHandler(boolean enable) {
        enableConfig(10000, enable);
    }

    /**
     * 设置是否启用客服功能。
     *
     * @param enable 配置项状态。
     */
    public void enableCustomerService(boolean enable) {
        enableConfig(60000, enable);
    }

    /**
     * 设置是否接收会议业务服务通知。
     *
     * @param enable 配置项状态。
     */
    public void enableMeetingServiceNotification(boolean enable) {
        enableConfig(60001, enable);
    }

    /**
     * 设置是否允许申请账号。
     *
     * @param enable 配置项状态。
     */
    public void enableAccountApply(boolean enable) {
        enableConfig(60002, enable);
    }

    /**
     * 设置是否显示会议相关信息。
     *
     * @param enable 配置项状态。
     */
    public void showConfInfo(boolean enable) {
        enableConfig(60003, enable);
    }

}
