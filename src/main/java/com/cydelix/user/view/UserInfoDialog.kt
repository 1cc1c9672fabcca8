/*
 * Shows a bottom sheet with one user's avatar, name and department, mobile and email rows. setUser
 * must run before the view exists. onViewCreated loads the user's show rule, fills in avatar and
 * name, builds the rows in initData, then registers for config sync. Rule changes reported by
 * ConfigService rebuild the rows, and dismiss unregisters. Lifecycle overrides also report to a
 * tracing session.
 */
package com.cydelix.user.view

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.skin.SkinManager
import com.gyf.immersionbar.ImmersionBar
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarLayout
import com.cydelix.meeting.bean.Setting
import com.cydelix.meeting.team.ui.BaseBottomSheetDialog
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class UserInfoDialog : BaseBottomSheetDialog(), ConfigService.ConfigSyncCallBack {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    companion object {
        const val TAG = "UserInfoDialog"
    }

    /**
     * Set from the hosting activity in onCreateView; while null, onStart's orientation check takes
     * the else branch.
     */
    private var mContext: Context? = null

    /**
     * Null until setUser runs; then avatar and name get null and no rows are listed.
     */
    private var user: GNetUser? = null

    /**
     * Default rule until a user is known; it is the fallback for any user-list flag that is null.
     */
    private var showRule: Setting.ShowRule = Setting.ShowRule()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name,"com.cydelix.user.view.UserInfoDialog", container);
        mContext = activity
        ImmersionBar.with(this)
                .statusBarDarkFont(!SkinManager.isDark())
                .init()

        val inflate = inflater.inflate(R.layout.gnet_dialog_user_info, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name,"com.cydelix.user.view.UserInfoDialog");
        return inflate;
    }

    /**
     * Returns this so the call can be chained with show; it must run before onViewCreated for the
     * user to appear.
     */
    fun setUser(user: GNetUser): UserInfoDialog {
        this.user = user
        return this
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name,"com.cydelix.user.view.UserInfoDialog");
        super.onStart()

        // The attributes are edited, then assigned back to the window below so the new width takes
        // effect.
        val attributes = dialog?.window?.attributes
        when (mContext?.resources?.configuration?.orientation) {
            // In landscape the width comes from the screen height value, otherwise from the screen
            // width.
            Configuration.ORIENTATION_LANDSCAPE -> {
                attributes?.width = DisplayHelper.getScreenHeight(context)
            }
            else -> {
                attributes?.width = DisplayHelper.getScreenWidth(context)
            }
        }
        dialog?.window?.attributes = attributes
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name,"com.cydelix.user.view.UserInfoDialog");
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        user?.let {
            // The rule is loaded before initData because initData falls back to it.
            this.showRule = ConfigService.showRule(it.userId)
        }
        val avatar = user?.imagePath
        // userName, not userId, feeds both the avatar helper and the name text.
        val userId = user?.userName
        UserAvatarHelper.updateAvatar(avatar, userId, requireView().findViewById<UserAvatarLayout>(R.id.gnet_user_info_avatar))
        requireView().findViewById<TextView>(R.id.gnet_user_info_name).setText(userId)

        // Only an explicit false hides the name; a null setting or true shows it.
        if (ConfigService.getUserListSetting().getUserInfoSetting()?.showName == false) {
            requireView().findViewById<TextView>(R.id.gnet_user_info_name).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.gnet_user_info_name).visibility = View.VISIBLE
        }

        initData()
        // Registered after the first build so later rule changes trigger onShowRuleChanged.
        ConfigService.addSyncConfigCallback(this)
    }

    private fun initData() {
        val data = mutableListOf<UserInfoData>()
        // A non-null setting wins over the rule: showDepartment null with grouping true shows the
        // row, while showDepartment false hides it even if grouping is true.
        val showDepartment = ConfigService.getUserListSetting().getUserInfoSetting()?.showDepartment ?: showRule.grouping
        if (showDepartment) {
            user?.department?.let {
                // Null or empty values add no row, so the list may end up empty.
                if (it.isNotEmpty()) {
                    data.add(UserInfoData(getString(R.string.gnet_user_info_department), it))
                }
            }
        }

        val showPhone = ConfigService.getUserListSetting().getUserInfoSetting()?.showPhone ?: showRule.mobile
        if (showPhone) {
            user?.mobile?.let {
                if (it.isNotEmpty()) {
                    data.add(UserInfoData(getString(R.string.gnet_user_info_mobile), it))
                }
            }
        }

        val showEmail = ConfigService.getUserListSetting().getUserInfoSetting()?.showEmail ?: showRule.email
        if (showEmail) {
            user?.email?.let {
                if (it.isNotEmpty()) {
                    data.add(UserInfoData(getString(R.string.gnet_user_info_email), it))
                }
            }
        }

        // Each call installs a new layout manager and adapter over a fresh list; requireView
        // throws if there is no view.
        requireView().findViewById<RecyclerView>(R.id.gnet_user_info_recycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.gnet_user_info_recycler).adapter = object : CommonAdapter<UserInfoData>(
                context, R.layout.gnet_dialog_user_info_item, data) {
            override fun convert(holder: ViewHolder, info: UserInfoData, position: Int) {
                holder
                        .setText(R.id.tv_title, info.key)
                        .setText(R.id.tv_content, info.value)
            }
        }
    }

    /**
     * One row: key is the localized label, value is the user's field.
     */
    data class UserInfoData(val key: String, val value: String)

    /**
     * Reloads the rule for the same user and rebuilds the rows, so the view must exist.
     */
    override fun onShowRuleChanged() {
        LogUtil.i(TAG, "onShowRuleChanged --->")
        user?.let {
            this.showRule = ConfigService.showRule(it.userId)
        }
        initData()
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    override fun dismiss() {
        super.dismiss()
        // Unregistered here so ConfigService stops calling back into a dismissed dialog.
        ConfigService.removeSyncConfigCallback(this)
    }

    override fun onDestroyView() {
        ConfigService.removeSyncConfigCallback(this)
        super.onDestroyView()
    }

    /**
     * Tracing starts before super.onCreate and its end is reported after; the other lifecycle
     * overrides follow this pattern.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name);
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name,isVisible());
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name,"com.cydelix.user.view.UserInfoDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name,"com.cydelix.user.view.UserInfoDialog");
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.javaClass.name);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
