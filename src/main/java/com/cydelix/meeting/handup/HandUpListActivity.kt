/*
 * Shows a meeting's raised-hand list and lets the user act on its entries. initView sets up the
 * RecyclerView and an adapter whose callbacks either pass an entry to the view model or open a
 * photo preview. initData fills the list once and sets the title count. dataObserver keeps the
 * screen current from three LiveData streams: full list replacements, single-entry add, change or
 * remove events, and counts that drive the title and the stop-all button. Both initData and
 * dataObserver use the adapter, so initView must run before them.
 */
package com.cydelix.meeting.handup

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.cydelix.media.GNetMedia
import com.cydelix.media.MediaHelper
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@InMeeting
class HandUpListActivity : BaseSkinCompactActivity() {

    private lateinit var handUpListAdapter: HandUpListAdapter

    @BindViewModel
    lateinit var handUpViewModel: HandUpViewModel

    override fun getLayoutId(): Int {
        return R.layout.gnet_activity_handup_list
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.gnet_handup_list_rv).setLayoutManager(LinearLayoutManager(this))
        handUpListAdapter = HandUpListAdapter()
        handUpListAdapter.onClickCallBack = object : HandUpListAdapter.OnClickCallBack{
            override fun onClick(data: HandUpData) {
                handUpViewModel.handleHandUpAction(data)
            }

            override fun onPreviewPhoto(path: String?) {
                // A null path opens no preview, so tapping a photo-less entry does nothing.
                if (path != null) MediaHelper.previewPhoto(this@HandUpListActivity, GNetMedia(path, ""))
            }

        }
        findViewById<RecyclerView>(R.id.gnet_handup_list_rv).adapter = handUpListAdapter
        // With no item animator, the add, change and remove updates below redraw rows without
        // animation.
        findViewById<RecyclerView>(R.id.gnet_handup_list_rv).itemAnimator = null
        hideStatusWhenLandscape()
    }

    override fun initData() {
        super.initData()
        // The title is first set from the raw list size and then corrected in the coroutine below
        // once speakers are counted.
        val list = handUpViewModel.getHandUpList()
        val total = list.size
        handUpListAdapter.setData(list)
        findViewById<TextView>(R.id.gnet_handup_bar_title).text = getString(R.string.gnet_meeting_handup_title, total)

        MainScope().launch {
            // entries in state 2 are already speaking and are left out of the title count
            val speaking = list.count { it.state == 2 }
            findViewById<TextView>(R.id.gnet_handup_status).visibility = View.GONE
            if (speaking > 0) {
                // For example, a total of 5 with 2 speaking shows 3 in the title. In this branch
                // the stop-all button keeps the visibility set by the layout.
                findViewById<TextView>(R.id.gnet_handup_bar_title).text = getString(R.string.gnet_meeting_handup_title, total - speaking)
            } else {
                findViewById<TextView>(R.id.gnet_handup_stop_all).visibility = View.GONE
            }
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.gnet_handup_close).setOnClickListener { finish() }
        findViewById<TextView>(R.id.gnet_handup_stop_all).setOnClickListener { handUpViewModel.handleStopAllSpeak() }
    }

    override fun dataObserver() {
        handUpViewModel.handUpListData.observe(this, Observer {
            // If the user no longer has the role to see the list, the next full update closes the
            // screen instead of refreshing it.
            if (ConfigService.hasShowHandUpListRole()) {
                handUpListAdapter.setData(it)
            } else {
                finish()
            }
        })
        handUpViewModel.handUpActionData.observe(this, Observer {
            // Action codes: 1 adds, 2 changes and 3 removes one entry. Any other value is ignored.
            when(it.action) {
                HandUpDataAction.DATA_ADD -> {
                    handUpListAdapter.addData(it.data)
                }
                HandUpDataAction.DATA_CHANGED -> handUpListAdapter.changeData(it.data)
                HandUpDataAction.DATA_REMOVED -> handUpListAdapter.removeData(it.data)
            }
        })
        handUpViewModel.handUpCountData.observe(this, Observer {
            findViewById<TextView>(R.id.gnet_handup_status).visibility = View.GONE
            // Uses the same rule as initData: a total of 4 with 1 speaking shows 3. Here stop-all
            // is also explicitly shown or hidden.
            if (it.speaking > 0) {
                findViewById<TextView>(R.id.gnet_handup_bar_title).text = getString(R.string.gnet_meeting_handup_title, it.total - it.speaking)
                findViewById<TextView>(R.id.gnet_handup_stop_all).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.gnet_handup_bar_title).text = getString(R.string.gnet_meeting_handup_title, it.total)
                findViewById<TextView>(R.id.gnet_handup_stop_all).visibility = View.GONE
            }
        })
    }

    override fun enableImmersionBar(): Boolean {
        return true
    }
}
