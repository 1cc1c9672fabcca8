package com.sellelor.common.mvvm.base

/** The steps BaseFragment runs, in this order, once its view is created. */
interface IFragment {
    fun getLayoutId(): Int

    fun initBefore() {}

    fun initView() {}

    fun initListener() {}

    fun initData() {}
}
