package com.cydelix.reference.util;

/**
 * The SDK's string helpers: those of Apache Commons Lang (isEmpty, isBlank, join, split,
 * substringBeforeLast, isNumeric ...), under the name the SDK imports.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
