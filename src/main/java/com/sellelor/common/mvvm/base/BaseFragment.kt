/*
 * Abstract fragment base that inflates getLayoutId's layout, then calls setup hooks in a fixed
 * order once the view exists. Lifecycle overrides bracket the super call with NBS session calls,
 * begin before and end after, so the agent times each phase. It is also a coroutine scope backed
 * by MainScope.
 */
package com.sellelor.common.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Each instance gets its own MainScope, so coroutines launched from it run on the main thread.
 */
abstract class BaseFragment : Fragment(), IFragment, CoroutineScope by MainScope() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,"com.sellelor.common.mvvm.base.BaseFragment",container)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(getLayoutId(), container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sellelor.common.mvvm.base.BaseFragment")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: views are set up before listeners bind to them, and data loads last.
        initBefore()
        initView()
        initListener()
        initData()
    }

    /**
     * @desc 传递fragment是否显示的信号
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The visibility hint is reported before the superclass stores it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the superclass work falls inside the measured
        // span.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name,isVisible)
        super.onPause()
    }

    override fun onResume() {
        // Monitor fragment time
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sellelor.common.mvvm.base.BaseFragment")

        super.onResume()

        // Monitor fragment time
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sellelor.common.mvvm.base.BaseFragment")

    }

    override fun onStart() {

        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sellelor.common.mvvm.base.BaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sellelor.common.mvvm.base.BaseFragment");

    }

}
