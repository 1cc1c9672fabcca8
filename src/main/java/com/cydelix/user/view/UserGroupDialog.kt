/*
 * A bottom-sheet dialog that lists the user-group sections held by UserViewModel and lets the user
 * pick one. The fragment copies userViewModel.userGroupSection into its own dataList, which the
 * RecyclerView adapter reads directly, and recopies it each time userListResult emits. Tapping a
 * row passes the chosen UserMenu to changeSection and closes the dialog, while the cancel button
 * and the blank area only close it. The sheet width is fixed once when the view is created, and
 * any configuration change dismisses the dialog instead of re-measuring it.
 */
package com.cydelix.user.view

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.skin.SkinManager
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.meeting.team.ui.BaseBottomSheetDialog
import com.cydelix.tangmeeting.R
import com.cydelix.user.vm.UserViewModel
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class UserGroupDialog : BaseBottomSheetDialog() {

    private var mContext: Context? = null
    private val userViewModel: UserViewModel by viewModels()
    /**
     * The adapter holds this same list instance, so it is only ever changed in place with clear
     * and addAll; assigning a new list would leave the adapter showing the old rows.
     */
    private val dataList: MutableList<UserMenu> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mContext = activity
        ImmersionBar.with(this)
            .statusBarDarkFont(!SkinManager.isDark())
            .init()
        return inflater.inflate(R.layout.gnet_dialog_user_group, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In landscape the container width follows the screen height, otherwise the screen width
        context?.let {
            if (it.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requireView().findViewById<LinearLayout>(R.id.gnet_user_group_container).layoutParams.width = DisplayHelper.getScreenHeight(it)
            } else {
                requireView().findViewById<LinearLayout>(R.id.gnet_user_group_container).layoutParams.width = DisplayHelper.getScreenWidth(it)
            }
        }
        // The emitted value is ignored; each emission recopies userGroupSection and redraws every
        // row.
        userViewModel.userListResult.observe(this, Observer {
            dataList.clear()
            dataList.addAll(userViewModel.getUserGroupSection())
            requireView().findViewById<RecyclerView>(R.id.gnet_user_group_recycler)?.adapter?.notifyDataSetChanged()
        })
        // Seeds the list with the current sections so rows appear before the first emission
        // arrives.
        dataList.clear()
        dataList.addAll(userViewModel.getUserGroupSection())
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.gnet_user_group_recycler).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.gnet_user_group_recycler).adapter = object : CommonAdapter<UserMenu>(context, R.layout.gnet_dialog_user_menu_select_item, dataList) {
            override fun convert(holder: ViewHolder, t: UserMenu, position: Int) {
                holder.apply {
                    setText(R.id.select_item_title, t.title.toString())
                    // The check icon is visible only on the entry whose selected flag is true.
                    setVisible(R.id.select_item_icon, t.selected)
                    setOnClickListener(R.id.select_container) {
                        // Taps are ignored once the fragment has no context.
                        context?.let {
                            userViewModel.changeSection(it, t)
                            // Allowing state loss avoids an exception when the tap lands after the
                            // host state is saved.
                            dismissAllowingStateLoss()
                        }
                    }
                    // With three rows, dividers show above rows 1 and 2 only, never above the
                    // first row.
                    setVisible(R.id.select_item_line, position != 0)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.user_cancel_btn).setOnClickListener { dismiss() }
        requireView().findViewById<LinearLayout>(R.id.gnet_user_group_blank).setOnClickListener { dismiss() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Closing here means the width set in onViewCreated never has to be recomputed for the new
        // orientation.
        dismiss()
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    companion object {
        const val TAG = "UserGroupDialog"
    }
}
