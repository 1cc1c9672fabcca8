package com.sellelor.common.mvvm.mvvm

/** The steps GnetTool runs, in this order, when an activity is created. */
interface IMvmActivity : IMvmView {
    fun initWidows() {}

    fun getLayoutId(): Int

    fun initBefore() {}

    fun initView() {}

    fun initListener() {}

    fun initData() {}

    fun dataObserver() {}
}
