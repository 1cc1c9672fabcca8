/*
 * Holds two public lists of single-character strings; the second holds punctuation in full-width
 * and ASCII forms, and both lists can be changed at runtime.
 */
package com.leo.commontools;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Const {

    public static final List<String> words = new LinkedList<>(Arrays.asList("好","行","对","说","在","会"));
    /**
     * 标点符号
     */
    public static final List<String> symbols = new LinkedList<>(Arrays.asList(",","，","。","？","！","、","；","．"));
}
