package com.sellelor.common.mvvm.mvvm

/** The steps GnetTool runs, in this order, once a fragment's view is created. */
interface IMvmFragment : IMvmView {
    fun getLayoutId(): Int

    fun initBefore() {}

    fun initView() {}

    fun initListener() {}

    fun initData() {}

    fun dataObserver() {}
}
