/*
 * Base activity that registers itself with ActivityManager on creation and removes itself on
 * destruction. It also serves as its own main-thread coroutine scope.
 */
package com.sellelor.common.base

import android.os.Bundle
import android.os.PersistableBundle

import androidx.appcompat.app.AppCompatActivity

import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.mvvm.mvvm.IMvmActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

abstract class BaseMvmActivity: AppCompatActivity(), IMvmActivity, CoroutineScope by MainScope() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.add(this)
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the MainScope job stops coroutines launched from this activity, so they do
        // not outlive it.
        if (isActive) {
            cancel()
        }
        ActivityManager.remove(this)
    }
}
