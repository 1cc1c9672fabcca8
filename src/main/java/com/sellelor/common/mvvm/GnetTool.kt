package com.sellelor.common.mvvm

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.sellelor.common.base.lifecycle.AppStateCallback
import com.sellelor.common.mvvm.annotation.bindViewModels
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.sellelor.common.mvvm.mvvm.IMvmActivity
import com.sellelor.common.mvvm.mvvm.IMvmFragment

/**
 * Entry of the mvvm base: keeps the application and the default Retrofit config, and drives the
 * IMvmActivity / IMvmFragment steps (layout, initView, initListener, initData, dataObserver) from the
 * activity and fragment lifecycles.
 */
object GnetTool {
    lateinit var application: Application

    var retrofitConfig: BaseRetrofitConfig = object : BaseRetrofitConfig() {}

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: android.content.Context) {
            bindViewModels(f, f.requireActivity())
        }

        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            (f as? IMvmFragment)?.run {
                initBefore()
                initView()
                initListener()
                initData()
                dataObserver()
            }
        }
    }

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ActivityManager.add(activity)
            if (activity is ComponentActivity) bindViewModels(activity, activity)
            if (activity is FragmentActivity) {
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
            }
            (activity as? IMvmActivity)?.run {
                initArgs(activity.intent?.extras)
                initWidows()
                if (getLayoutId() != 0) activity.setContentView(getLayoutId())
                initBefore()
                initView()
                initListener()
                initData()
                dataObserver()
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            ActivityManager.remove(activity)
        }
    }

    @JvmOverloads
    fun init(application: Application, retrofitConfig: BaseRetrofitConfig? = null) {
        this.application = application
        retrofitConfig?.let { this.retrofitConfig = it }
        application.unregisterActivityLifecycleCallbacks(activityCallbacks)
        application.registerActivityLifecycleCallbacks(activityCallbacks)
        application.unregisterActivityLifecycleCallbacks(AppStateCallback)
        application.registerActivityLifecycleCallbacks(AppStateCallback)
    }
}
