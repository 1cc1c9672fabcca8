/*
 * Shows the meeting's team messages in a fully expanded bottom sheet, and closes the sheet when
 * the view model reports the team closed. After the view is created, it wires the adapter to an
 * observer that switches between the empty page and the list. It then starts an orientation
 * listener that reapplies the list's side padding, subscribes to team state and broadcast
 * messages, and loads the stored messages after marking them read. Each accepted broadcast message
 * is paired with its sender, scrolled to, and used as the new read point. The adapter observer and
 * orientation listener are released in onDestroy.
 */
package com.cydelix.meeting.team.ui

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.LogUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.media.GNetMedia
import com.cydelix.media.MediaHelper
import com.cydelix.meeting.team.adapter.TeamMessageContentViewClickListener
import com.cydelix.meeting.team.adapter.TeamMessagesAdapter
import com.cydelix.meeting.team.bean.TeamImageData
import com.cydelix.meeting.team.bean.UiTeamMessage
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.TeamsState

class TeamMessagesDialog: BottomSheetDialogFragment(), TeamMessageContentViewClickListener {

    /**
     * Scoped to the host activity, so the team state and message store outlive this dialog and are
     * shared with that activity's other fragments.
     */
    private val viewModel: MeetingTeamViewModel by activityViewModels()

    private lateinit var clEmptyPage: ConstraintLayout
    private lateinit var rv: RecyclerView
    private lateinit var adapter: TeamMessagesAdapter
    private lateinit var observer: DataSetChangeObserver
    private lateinit var eventListener: OrientationEventListener

    /**
     * Read from the current configuration on every access, so paddingSize always follows the
     * orientation in effect right now.
     */
    private val isLandScape: Boolean
        get() = requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Compared with the list's left padding by the orientation listener to decide whether padding
     * must be reapplied.
     */
    private val paddingSize: Int
        get() = if (isLandScape) PADDING_HORIZONTAL_IN_LANDSCAPE else PADDING_HORIZONTAL_IN_PORTRAIT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.GNetBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.gnet_layout_team_messages, container, false)
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .init()
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The behavior is set before the dialog is returned, so the sheet opens expanded, and with
        // collapsed skipped a downward drag hides it instead of stopping part way.
        val dialog = BottomSheetDialog(requireContext(), theme)
        val behavior = dialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        return dialog
    }

    /**
     * initView must run first because the listener, observers and initData all use rv and adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)
        initOrientationEventListener()
        subscribeUi()
        initData()
    }

    private fun initView(root: View) {
        clEmptyPage = root.findViewById(R.id.cl_empty_page)
        rv = root.findViewById(R.id.rv)
        adapter = TeamMessagesAdapter(this)
        // Runs on every adapter notification, so an item count of 0 shows clEmptyPage and hides
        // rv, and any other count does the reverse.
        observer = object : DataSetChangeObserver() {
            override fun onChanged() {
                val isEmpty = adapter.itemCount == 0
                clEmptyPage.isVisible = isEmpty
                rv.isVisible = isEmpty.not()
            }
        }
        adapter.registerAdapterDataObserver(observer)
        rv.adapter = adapter
        rv.itemAnimator = null
        updatePadding()
    }

    private fun initOrientationEventListener() {
        eventListener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                // Sensor callbacks arrive often, so setPadding runs only once the configuration's
                // orientation has changed the wanted padding.
                if (rv.paddingLeft != paddingSize) {
                    updatePadding()
                }
            }
        }
        eventListener.enable()
    }

    private fun updatePadding() {
        // Only the left and right sides change; top and bottom keep their current values.
        rv.setPadding(paddingSize, rv.paddingTop, paddingSize, rv.paddingBottom)
    }

    private fun subscribeUi() {
        viewModel.teamStateLiveData.observe(viewLifecycleOwner, Observer {
            // Allowing state loss lets the sheet close even if the host's state has already been
            // saved.
            if (it == TeamsState.close) {
                dismissAllowingStateLoss()
            }
        })
        viewModel.broadcastLiveData.observe(
            viewLifecycleOwner,
            Observer {
                val teamUser = viewModel.getUiTeamUser(it.message.userId)
                val newMsg = UiTeamMessage(it.message, teamUser)
                // Scrolling and marking read happen only when the adapter reports that the message
                // was accepted.
                val ok = adapter.addMessage(newMsg)
                if (ok) {
                    rv.postDelayed( { //稍等100毫秒再滚到顶部
                        rv.scrollToPosition(0)
                    }, 100L)

                    //收到新消息立即全部已读
                    val lastTimeStamp = newMsg.message.timestamp
                    // The dialog is open, so the read point moves to the new message's timestamp,
                    // clearing unread messages up to it.
                    viewModel.setTeamMessagesAllRead(lastTimeStamp)
                    LogUtil.i("TeamMessagesDialog", "add message: $lastTimeStamp, clear unread")
                }
            }
        )
    }

    /**
     * Marking read happens first, then the adapter's content is replaced with the full stored
     * list, which also triggers the empty-page check.
     */
    private fun initData() {
        //全部已读
        viewModel.setTeamMessagesAllRead()

        //加载已有会议消息
        val uiMsgs = viewModel.getUiTeamMessages()
        LogUtil.i("TeamMessagesDialog", "messages size: ${uiMsgs.size}, ${uiMsgs.map { it.message.timestamp }}")
        adapter.setMessages(uiMsgs)
    }

    override fun onImageMessageClick(imageData: TeamImageData) {
        // A null url or name becomes an empty string, so GNetMedia always receives non-null
        // values.
        val image = GNetMedia(imageData.url ?: "", imageData.name ?: "")
        MediaHelper.previewPhoto(requireActivity(), image)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the registrations made in initView and initOrientationEventListener, so the
        // listener stops receiving sensor events once the dialog is gone.
        adapter.unregisterAdapterDataObserver(observer)
        eventListener.disable()
    }

    companion object {
        /** The list's side padding in px: wider in landscape, where the sheet spans the long side. */
        private val PADDING_HORIZONTAL_IN_LANDSCAPE: Int
            get() = (120 * android.content.res.Resources.getSystem().displayMetrics.density).toInt()
        private val PADDING_HORIZONTAL_IN_PORTRAIT: Int
            get() = (16 * android.content.res.Resources.getSystem().displayMetrics.density).toInt()

        fun show(fragmentManager: FragmentManager) {
            val dialog = TeamMessagesDialog()
            // The class's simple name is used as the fragment tag.
            dialog.show(fragmentManager, TeamMessagesDialog::class.simpleName)
        }
    }

    /**
     * Forwards every range-specific callback to onChanged, so a subclass handles all change types
     * in one place.
     */
    private abstract class DataSetChangeObserver : RecyclerView.AdapterDataObserver() {
        abstract override fun onChanged()

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            onChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            onChanged()
        }

    }
}
