/*
 * Abstract fragment base implementing IMvmFragment and serving as its own MainScope coroutine
 * scope.
 */
package com.sellelor.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

import com.sellelor.common.mvvm.mvvm.IMvmFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseMvmFragment: Fragment(), IMvmFragment, CoroutineScope by MainScope() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
