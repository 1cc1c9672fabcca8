package com.sellelor.common.mvvm.mvvm

import android.os.Bundle

/** The steps GnetTool runs, in this order, when an activity is created. */
interface IMvmActivity : IMvmView {
    fun initArgs(extras: Bundle?): Boolean = true

    fun initWidows() {}

    fun getLayoutId(): Int

    fun initBefore() {}

    fun initView() {}

    fun initListener() {}

    fun initData() {}

    fun dataObserver() {}
}
