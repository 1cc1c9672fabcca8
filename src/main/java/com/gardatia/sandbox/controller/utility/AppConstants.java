package com.gardatia.sandbox.controller.utility;

/**
 * Shared constant values of the sandbox controller.
 */
public class AppConstants {
    public static final String[] DEFAULT_STRING_ARRAY = new String[0];
}
