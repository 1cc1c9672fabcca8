/*
 * Both methods discard their arguments and do nothing.
 */
package com.gardatia.sandbox.controller.control.protect;

public class Logger2 {
    public static void debug(String tag, String format) {
        // Left empty
    }

    public static void info(String tag, String format) {
        // Left empty
    }
}
