package com.sellelor.common.utils.netstatus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an object registered with DLNetManager that takes the network status as a String
 * ("WIFI", "NET", "NET_UNKNOWN" or "NONE") and is called whenever it changes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DLNet {
}
