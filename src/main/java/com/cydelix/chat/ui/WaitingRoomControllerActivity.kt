/*
 * Shows the users in a waiting room as a list and lets one be picked as the default controller.
 * The view model supplies the starting choice and the user list. On confirm, the choice goes back
 * through setDefaultController and the caller gets RESULT_OK. The screen closes itself when
 * quitResult emits or inWaitingRoom turns false. Margins, list constraints and status bar are
 * rearranged for each orientation, at setup and on every configuration change.
 */
package com.cydelix.chat.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.helper.DisplayHelper
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.cydelix.chat.adapter.WaitingRoomControllerAdapter
import com.cydelix.chat.vm.WaitingRoomControllerViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R
import kotlinx.android.synthetic.main.gnet_activity_waiting_room_controller.*

@InMeeting
class WaitingRoomControllerActivity : BaseSkinCompactActivity(), OnMessageListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    @BindViewModel
    lateinit var viewModel: WaitingRoomControllerViewModel

    // Created on first use in initView. The activity itself is passed to the adapter.
    private val adapter: WaitingRoomControllerAdapter by lazy { WaitingRoomControllerAdapter(this) }

    // 记录选中的人
    private var selUser: GNetUser? = null

    override fun getLayoutId(): Int {
        return R.layout.gnet_activity_waiting_room_controller
    }

    // The orientation layout is applied before the list is attached, so the first draw already has
    // the right margins and constraints.
    override fun initView() {
        hideStatusWhenLandscape2()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        gnet_chat_bar_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onBackPressed()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // setDefaultController is called and RESULT_OK is set only when a user is
                // selected. With no selection the screen still finishes, and the caller sees the
                // platform default of RESULT_CANCELED.
                (adapter.selectedUser ?: selUser)?.let {
                    viewModel.setDefaultController(it)
                    setResult(Activity.RESULT_OK)
                }
                finish()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    override fun initData() {
        // The current default is seeded here, before initControllerList, so the first list
        // emission can find it and highlight its row.
        selUser = viewModel.defaultController
        viewModel.initControllerList()
    }

    override fun dataObserver() {
        viewModel.quitResult.observe(this, Observer {
            finish()
        })
        viewModel.inWaitingRoom.observe(this, Observer {
            if (!it) {
                finish()
            }
        })
        // Each new list re-checks the selection. If selUser is null, the list is empty, or no
        // entry has its userId, the highlight goes to row 0 and selUser is cleared. Otherwise the
        // matching row is highlighted. Example: for the list [A, B, C] with a selUser whose id is
        // B's, selIndex becomes 1.
        viewModel.userListData.observe(this, Observer {
            var isSelErrorUser = true
            if (it.isNotEmpty()) {
                for(u in it) {
                    if (u.userId == selUser?.userId) {
                        isSelErrorUser = false
                        break
                    }
                }
            }
            if (isSelErrorUser) {
                adapter.selIndex = 0
                selUser = null
            } else {
                // The loop does not stop early, so if userIds repeat, the last match sets
                // selIndex. selUser is swapped for the object from the new list so it carries the
                // latest data.
                it.forEachIndexed { index,user ->
                    if (selUser?.userId == user.userId) {
                        adapter.selIndex = index
                        selUser = user
                    }
                }
            }
            // setData runs after selIndex is updated, so the adapter draws with the new index.
            adapter.setData(it)
        })
    }

    companion object {
        /**
         * The caller's onActivityResult receives REQUEST_CODE 1001, with RESULT_OK only after a
         * confirmed selection.
         */
        fun launchForResult(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, WaitingRoomControllerActivity::class.java),
                REQUEST_CODE
            )
        }

        const val REQUEST_CODE = 1001
    }

    // Re-applies the orientation layout after the base class handles the new configuration.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        hideStatusWhenLandscape2()
    }

    // In portrait the status bar view is shown, the back and confirm buttons get 16dp side
    // margins, and the list's bottom is pinned to the top of btnGroup. In landscape the status bar
    // view is gone, the buttons get 40dp margins, and the list is pinned to the parent's bottom
    // with 23dp and 25dp side margins. Reassigning layoutParams makes the view lay out again.
    private fun hideStatusWhenLandscape2() {
        //竖屏-显示状态栏
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gnet_status_bar.visibility = View.VISIBLE
            gnet_chat_bar_back.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.marginStart = 16.dp2px()
                layoutParams = lp
            }
            tv_confirm.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.marginEnd = 16.dp2px()
                layoutParams = lp
            }
            recyclerView.apply {
                var lp = layoutParams as ConstraintLayout.LayoutParams
                lp.bottomToTop = R.id.btnGroup
                // -1 is ConstraintLayout's unset value. It clears the bottom-to-bottom anchor so
                // only the bottom-to-top one applies.
                lp.bottomToBottom = -1
                lp.marginStart = 0
                lp.marginEnd = 0
                layoutParams = lp
            }
        }
        //横屏屏-隐藏状态栏
        else {
            gnet_status_bar.visibility = View.GONE
            gnet_chat_bar_back.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.marginStart = 40.dp2px()
                layoutParams = lp
            }
            tv_confirm.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.marginEnd = 40.dp2px()
                layoutParams = lp
            }
            recyclerView.apply {
                var lp = layoutParams as ConstraintLayout.LayoutParams
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                // Clears the bottom-to-top anchor set in portrait, so the list no longer stops at
                // btnGroup.
                lp.bottomToTop = -1
                lp.marginStart = 23.dp2px()
                lp.marginEnd = 25.dp2px()
                layoutParams = lp
            }
        }
        // Orientation is read again when the delayed task runs 50ms later. If the screen rotates
        // again within that window, the newest orientation decides whether the status bar is
        // shown.
        contentView.postDelayed({
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                showStatusBar()
            } else {
                hideStatusBar()
            }
        }, 50L)
    }

    // Converts a dp count to pixels using this activity as the context, so 16.dp2px() follows the
    // screen density.
    private fun Int.dp2px(): Int {
        return DisplayHelper.dp2px(this@WaitingRoomControllerActivity, this)
    }

    override fun enableImmersionBar(): Boolean {
        return true
    }

    override fun updateInMeeting(bidCode: Int, imid: Int, isInMeeting: Boolean) {
        super.updateInMeeting(bidCode, imid, isInMeeting)
    }

    // The trace hooks surround the super calls here and in the lifecycle methods below, so the
    // time the base class spends is counted.
    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    // The stop is reported before super runs, and no end hook follows.
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
