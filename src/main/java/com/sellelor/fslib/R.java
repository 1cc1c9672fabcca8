package com.sellelor.fslib;

/**
 *资源文件引用
 */
public final class R
{
}
