package com.cydelix.client.bean;

/**
 * VideoState enum.
 */
public enum VideoState {
    /**
     * The OFF.
     */
    OFF, /**
     * The SHOW.
     */
    SHOW, /**
     * The HIDE.
     */
    HIDE, /**
     * The SYNC.
     */
    SYNC, /**
     * The MONITOR.
     */
    MONITOR
}
