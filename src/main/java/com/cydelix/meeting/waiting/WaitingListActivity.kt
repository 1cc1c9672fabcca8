/*
 * Shows the meeting's waiting room and lets the host admit or turn away the users waiting in it.
 * The injected view model supplies the waiting users, unread chat counts and a flag for whether
 * the screen may stay open. Observers push these values into the list adapter, the title count,
 * the unread badge and the bulk-action buttons. The "Admit all" and "Remove all" actions read user
 * ids back from the adapter and hand them to the view model. On each orientation change the
 * toolbar, list and button group are laid out again by editing their constraint parameters in
 * code.
 */
package com.cydelix.meeting.waiting

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.common.LoadingDialog
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.chat.ui.WaitingRoomChatActivity
import com.cydelix.meeting.waiting.adapter.WaitingListAdapter
import com.cydelix.meeting.waiting.vm.WaitingListViewModel
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R
import com.cydelix.user.view.UserMenu
import com.cydelix.user.view.UserMenuDialog
import kotlinx.android.synthetic.main.gnet_activity_waiting_list.*

@InMeeting
class WaitingListActivity : BaseSkinCompactActivity() {

    // Injected through the annotation rather than created here, and assumed ready before initData
    // and dataObserver call into it.
    @BindViewModel
    lateinit var viewModel: WaitingListViewModel

    // Holds the last user menu opened from showUserOperationPop, so the list observer can check
    // whether it is showing and close it.
    private var dialog: BottomPopupView? = null

    // Popups from this builder are destroyed on dismiss and ignore clicks behind them. They
    // reserve status-bar space only in portrait, matching the status bar that
    // hideStatusWhenLandscape2 shows only in portrait.
    private fun popBuilder() =
        GNetPopup.Builder(this).isDestroyOnDismiss(true)
            .hasStatusBar(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            .hasShadowBg(true).isClickThrough(false)

    companion object {
        // Starts the screen from the caller's activity with no extras, because all data comes from
        // the view model.
        fun launch(activity: Activity) {
            Intent(activity, WaitingListActivity::class.java).run {
                activity.startActivity(this)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.gnet_activity_waiting_list

    // Sets up the list and the layout for the current orientation. The title is first filled with
    // a count of 0, so it reads correctly until userListData delivers its first list.
    override fun initView() {
        hideStatusWhenLandscape2()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        tv_title.text = resources.getString(R.string.gnet_waiting_title, 0)
    }

    // Created on first use, so the dialog only exists once showLoading or hideLoading is called.
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    // Accessed first in initView, so the same adapter is attached to the list and later read by
    // the bulk actions.
    private val adapter: WaitingListAdapter by lazy {
        WaitingListAdapter(this)
    }

    override fun initListener() {
        tv_close.setOnClickListener {
            onBackPressed()
        }
        btnMsg.setOnClickListener {
            // A user id of 0 opens the group waiting-room chat, whereas the user menu passes one
            // user's id.
            WaitingRoomChatActivity.openChat(this, 0L)
        }
        outAll.setOnClickListener {
            // The adapter's current ids are the source of truth. With nobody waiting, a toast is
            // shown instead of a confirmation, and the view model is only called after the user
            // confirms.
            if (adapter.getAllUserIds().isNotEmpty()) {
                showConfirmDialog(
                    getString(R.string.gnet_dialog_confirm_out_all),
                    object : OnConfirmListener {
                        override fun onConfirm() {
                            viewModel.refuseAllUsersJoin(adapter.getAllUserIds())
                        }
                    }
                )
            } else {
                showToast(R.string.gnet_toast_tip_no_user)
            }
        }
        joinAll.setOnClickListener {
            // Unlike "Remove all", admitting everyone needs no confirmation, and an empty list
            // silently does nothing.
            if (adapter.getAllUserIds().isNotEmpty())
                viewModel.accessAllUsersJoin(adapter.getAllUserIds())
        }
    }

    override fun initData() {
        // Asks the view model to load the users; the results reach the screen through the
        // userListData observer.
        viewModel.initWaitingUsers()
    }

    override fun dataObserver() {
        // Each new list replaces the adapter data and the title count. The button group is hidden
        // when the list is empty, so the bulk actions cannot be reached with no one waiting.
        viewModel.userListData.observe(this, Observer {
            tv_title.text = resources.getString(R.string.gnet_waiting_title, it.size)
            adapter.setData(it)
            btnGroupAllow.visibility = if (it.size > 0) View.VISIBLE else View.GONE
            // An open user menu is closed when the list no longer holds an entry with the menu's
            // target id. Its target user still waiting keeps it open.
            if (dialog != null && dialog!!.isShow) {
                var canDismiss = true
                if (it.isNotEmpty()) {
                    for (data in it) {
                        val targetUserId = data.userId
                        // The cast holds because this.dialog is only ever assigned a
                        // UserMenuDialog.
                        if (targetUserId == (dialog as UserMenuDialog).targetUserId) {
                            canDismiss = false
                            break
                        }
                    }
                }
                if (canDismiss) {
                    dialog?.dismiss()
                }
            }
        })
        viewModel.getTotalUnReadCount().observe(this, Observer {
            // Shows the badge only for a positive count, but the text is updated even when the
            // badge is hidden.
            totalUnRead.visibility = if (it > 0) View.VISIBLE else View.GONE
            totalUnRead.text = it.toString()
        })
        viewModel.getPrivateUnReadChangedData().observe(this, Observer {
            // Passes per-user unread changes to the adapter without replacing the whole list.
            adapter.changeData(it)
        })
        viewModel.getCanShowData().observe(this, Observer {
            // A false value closes the screen; true leaves it as it is.
            if (!it) {
                finish()
            }
        })
    }

    // Opens a single-item menu (private chat) for the tapped user. It returns early while a menu
    // is already showing, so taps cannot stack menus.
    internal fun showUserOperationPop(user: GNetUser) {
        if (dialog?.isShow == true) return
        var menus: List<UserMenu> = listOf(
            (UserMenu(getString(R.string.gnet_meeting_private_chat)))
        )
        // The menu dialog takes groups of items, so the single list is wrapped as one group.
        val menuList = listOf(menus)
        val dialog = UserMenuDialog(this, menuList, user.userId)
        dialog.setMenuChoseCallback(object : UserMenuDialog.MenuChoseCallback {
            override fun onMenuChose(menu: UserMenu, parentPosition: Int, childPosition: Int) {
                // Disabled items show their hint, or an empty toast when no hint is set, and
                // perform no action.
                if (!menu.enabled) {
                    showToast(menu.disableHint ?: "")
                    return
                }

                // The chosen item is matched by its title string, so the title must equal the
                // private-chat resource string.
                when (menu.title) {
                    getString(R.string.gnet_meeting_private_chat) -> {
                        WaitingRoomChatActivity.openChat(this@WaitingListActivity, user.userId)
                    }
                    else -> {
                    }
                }
            }
        })
        // Stored before showing, so the list observer can find and close this menu later.
        this.dialog = dialog
        if (dialog.isShow == false) {
            showCustomDialog(dialog)
        }
    }

    // Shows any popup with a shadow and dragging turned off, without the status-bar and touch
    // settings from popBuilder.
    private fun showCustomDialog(
        dialog: BasePopupView
    ) {
        GNetPopup.Builder(this)
            .hasShadowBg(true)
            .enableDrag(false)
            .asCustom(dialog).show()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Re-applies the orientation-specific layout, because it is built in code instead of from
        // separate layout resources.
        super.onConfigurationChanged(newConfig)
        hideStatusWhenLandscape2()
    }

    private fun hideStatusWhenLandscape2() {
        // Portrait puts the bulk buttons in a full-width bar 94 dp high at the bottom, with the
        // list ending above it. Landscape moves them into the toolbar and lets the list run to the
        // bottom of the parent.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gnet_status_bar.visibility = View.VISIBLE
            (tv_close.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = dp2px(12)
                tv_close.layoutParams = this
            }
            (btnMsg.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginEnd = dp2px(0)
                btnMsg.layoutParams = this
            }
            (btnGroupAllow.layoutParams as ConstraintLayout.LayoutParams).apply {
                // A width of 0 together with start and end constraints to the parent makes the
                // group stretch across the screen.
                width = 0
                height = dp2px(94)
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToStart = ConstraintLayout.LayoutParams.UNSET
                topToTop = ConstraintLayout.LayoutParams.UNSET
                marginEnd = 0
                horizontalWeight = 1.toFloat()
                btnGroupAllow.layoutParams = this
            }
            (recyclerView.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Ends the list at the top of the button group so the bottom bar does not cover
                // the last rows.
                bottomToTop = R.id.btnGroupAllow
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                marginStart = 0
                marginEnd = 0
                recyclerView.layoutParams = this
            }
            btnGroupAllow
                .setPadding(
                    dp2px(20), dp2px(20),
                    dp2px(20), dp2px(30)
                )
            (outAll.layoutParams as RelativeLayout.LayoutParams).apply {
                // In portrait both buttons fill their half of the bar, while landscape gives them
                // fixed sizes.
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                outAll.layoutParams = this
            }
            outAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.toFloat())
            (joinAll.layoutParams as RelativeLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                joinAll.layoutParams = this
            }
            joinAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.toFloat())

        } else {
            gnet_status_bar.visibility = View.GONE
            (tv_close.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = dp2px(40)
                tv_close.layoutParams = this
            }
            (btnMsg.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginEnd = dp2px(25)
                btnMsg.layoutParams = this
            }
            (recyclerView.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Removes the portrait link to the button group, since the group now sits inside
                // the toolbar.
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
                marginStart = dp2px(23)
                marginEnd = dp2px(25)
                recyclerView.layoutParams = this
            }
            (btnGroupAllow.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The group gets a fixed 235 x 28 dp box centred vertically on the toolbar, 75 dp
                // in from its end.
                width = dp2px(235)
                height = dp2px(28)
                endToEnd = R.id.toolbar
                startToStart = ConstraintLayout.LayoutParams.UNSET
                bottomToBottom = R.id.toolbar
                topToTop = R.id.toolbar
                marginEnd = dp2px(75)
                horizontalWeight = -1.toFloat()
                btnGroupAllow.layoutParams = this
            }
            btnGroupAllow.setPadding(0, 0, 0, 0)
            (outAll.layoutParams as RelativeLayout.LayoutParams).apply {
                width = dp2px(100)
                height = dp2px(100)
                outAll.layoutParams = this
            }
            outAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.toFloat())
            (joinAll.layoutParams as RelativeLayout.LayoutParams).apply {
                width = dp2px(110)
                height = dp2px(110)
                joinAll.layoutParams = this
            }
            joinAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.toFloat())

        }
        // The orientation is read again when the delayed task runs, so the current orientation
        // decides after 50 ms even if it changed in between.
        contentView.postDelayed({
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                showStatusBar()
            } else {
                hideStatusBar()
            }
        }, 50)
    }

    override fun showLoading() {
        // Always posted to the main thread, so it may be called from background work.
        runOnUiThread {
            GNetPopup.Builder(this)
                .hasShadowBg(false)
                .asCustom(loadingDialog)
                .show()
        }
    }

    override fun hideLoading() {
        runOnUiThread {
            // Dismisses only when the dialog is showing; calls while it is hidden do nothing.
            if (loadingDialog.isShow) loadingDialog.dismiss()
        }
    }

    private fun showTipDialog(msgId: Int): BasePopupView {
        // Neither an outside touch nor Back closes it, and confirming it calls onBackPressed.
        return popBuilder().dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asConfirm(
                getString(R.string.gnet_prompt),
                getString(msgId),
                "", getString(R.string.gnet_alert_dialog_sure), object : OnConfirmListener {

                    override fun onConfirm() {
                        onBackPressed()
                    }

                }, OnCancelListener { }, true
            ).show()
    }

    // Blocking confirmation with cancel and confirm buttons; only the passed listener acts on
    // confirm.
    internal fun showConfirmDialog(
        content: String,
        confirmListener: OnConfirmListener
    ): BasePopupView {
        return popBuilder().dismissOnTouchOutside(false).dismissOnBackPressed(
            false
        )
            .asConfirm(
                getString(R.string.gnet_prompt),
                content,
                getString(R.string.gnet_confirm_cancel),
                getString(R.string.gnet_confirm_sure),
                confirmListener, null, false
            ).show()
    }

    /**
     * dp转换px
     *
     */
    private fun dp2px(dp: Int): Int {
        // Delegates to DisplayHelper with this activity as the context for screen density.
        return DisplayHelper.dp2px(this, dp)
    }

    // Turns on the immersive status bar handling that the delayed show and hide calls above rely
    // on.
    override fun enableImmersionBar(): Boolean = true
}
