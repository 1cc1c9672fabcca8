/*
 * Shows the red-packet rain prompt for the next queued packet and lets the user grab it, in either
 * a portrait or a landscape layout. onCreate takes one packet off the view model's wait queue and
 * starts watching for the grab response. A tap on the grab button either hands the packet straight
 * to the list dialog or sends a grab request. The observer then closes this dialog, marks the
 * packet opened as a success or a failure, updates its status and shows the shared packet list
 * dialog.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.baselib.ui.DialogHelper
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.R
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.GrabPacketReq
import com.sellelor.interaction.data.PacketOrder
import com.sellelor.interaction.model.RedPacket
import com.sellelor.interaction.vm.RedPacketViewModel

class PacketRainDialog : TransparentDialogFragment() {
    private lateinit var redPacket: RedPacket
    private lateinit var packetViewModel: RedPacketViewModel

    companion object {
        /**
         * newInstance sets this and onCreate overwrites it with the live instance; onDestroy
         * clears it when it still points at the dialog being destroyed.
         */
        var instance: PacketRainDialog? = null

        fun newInstance(): PacketRainDialog {
            instance = PacketRainDialog()
            return instance!!
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        instance = this
        packetViewModel = RealInteraction.packetViewModel
        // poll removes the head of the wait queue, so each dialog uses up exactly one packet; the
        // queue must be set and non-empty, otherwise the null assertion or the cast throws before
        // any view exists.
        redPacket = packetViewModel.packetWaitQueueLiveData.value!!.poll() as RedPacket
        subscribeUI()
    }

    private fun subscribeUI() {
        // The last response is cleared first because LiveData replays its current value to a new
        // observer, and a response left over from an earlier grab would close this dialog at once.
        packetViewModel.grabPacketLiveData.value = null
        packetViewModel.grabPacketLiveData.observe(this, Observer { packetRsp ->
            DialogHelper.hideLoading(childFragmentManager)

            // Null is only the reset value set above; any real response closes this dialog before
            // the list dialog takes its place.
            if (packetRsp != null) {
                dismiss()

                // An empty orderNo marks a failed grab. Both branches replace the list contents
                // with this single packet flagged open; they differ only in fail and in the child
                // order data they pass on.
                if (packetRsp.orderNo != "") { // 领取成功
                    val packetListDialog = RealInteraction.getPacketListDialog()
                    packetViewModel.packetListLiveData.value?.clear()
                    packetViewModel.packetListLiveData.value?.add(redPacket.apply {
                        isOpen = true
                        isReceived = false
                        isFail = false
                    })
                    // Takes the first child order whose receiverTempId equals the current user's
                    // tempUserId; with no match, childOrder is null and an empty child order
                    // number is passed. getValidChildOrder applies the same match for the
                    // qrCodeUrl.
                    val childOrder = packetRsp.childOrders.filter {
                        it.receiverTempId == RealInteraction.userInfo?.tempUserId
                    }.takeIf { it.isNotEmpty() }?.get(0)

                    RealInteraction.updateRedPacketStatus(
                            redPacket.orderNo,
                            true,
                            false,
                            false,
                            childOrder?.childOrderNo ?: "",
                            0L,
                            getValidChildOrder(packetRsp.childOrders)?.qrCodeUrl ?: ""
                    )

                    // Shown on the parent fragment manager because this dialog is already being
                    // dismissed.
                    packetListDialog.show(parentFragmentManager, RedPacketListDialogFragment::class.java.simpleName)
                } else { // 领取失败
                    val packetListDialog = RealInteraction.getPacketListDialog()
                    packetViewModel.packetListLiveData.value?.clear()
                    packetViewModel.packetListLiveData.value?.add(redPacket.apply {
                        isOpen = true
                        isReceived = false
                        isFail = true
                    })
                    RealInteraction.updateRedPacketStatus(
                            redPacket.orderNo,
                            true,
                            false,
                            true,
                            "",
                            0L,
                            ""
                    )
                    packetListDialog.show(parentFragmentManager, RedPacketListDialogFragment::class.java.simpleName)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        LogUtil.i("Interaction", "packet rain dialog has shown")
        return inflater.inflate(R.layout.gnet_dialog_packet_rain, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Picks the layout from the current orientation; onConfigurationChanged makes the same
        // choice again on rotation without inflating a new view.
        initView(requireContext().resources.configuration)
    }

    private fun initView(configuration: Configuration) {
        if (isPortrait(configuration)) {
            initPortraitView()
        } else {
            initLandView()
        }
    }

    private fun initPortraitView() {
        // Only one layout and one close button are visible at a time. Listeners go on the visible
        // orientation's buttons, and a later call simply replaces them.
        requireView().findViewById<ConstraintLayout>(R.id.rain_portrait_layout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.rain_land_layout).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.land_close).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.portrait_close).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.portrait_grab_packet).setOnThrottledClickListener {
            grabPacket()
        }
        requireView().findViewById<ImageView>(R.id.portrait_close).setOnThrottledClickListener {
            dismiss()
        }
    }

    private fun initLandView() {
        requireView().findViewById<ConstraintLayout>(R.id.rain_portrait_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.rain_land_layout).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.land_close).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.portrait_close).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.land_grab_packet).setOnThrottledClickListener {
            grabPacket()
        }
        requireView().findViewById<ImageView>(R.id.land_close).setOnThrottledClickListener {
            dismiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initView(newConfig)
    }

    private fun isPortrait(configuration: Configuration): Boolean {
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    private fun grabPacket() {
        // When this flag is set, no request is sent: the dialog closes and the list dialog opens
        // with the packet as it came from the queue, not marked open or failed.
        if (RealInteraction.isRedPacketEnabled()) {
            dismiss()
            packetViewModel.packetListLiveData.value?.clear()
            packetViewModel.packetListLiveData.value?.add(redPacket)
            RealInteraction.getPacketListDialog().show(parentFragmentManager, RedPacketListDialogFragment::class.java.simpleName)
            return
        }

        // The loading indicator stays until the grabPacketLiveData observer hides it. The request
        // carries the current user, which must be non-null, a fixed 0 and the packet's orderNo.
        DialogHelper.showLoading(childFragmentManager, true)
        val grabPacketReq = GrabPacketReq(
                RealInteraction.userInfo!!,
                0,
                redPacket.orderNo
        )
        packetViewModel.grabRedPacket(grabPacketReq)
    }


    /**
     * 获取有效的红包子订单
     */
    private fun getValidChildOrder(orders: List<PacketOrder>?): PacketOrder? {
        // Returns null for a null list or when no child order belongs to the current user, so the
        // caller passes an empty qrCodeUrl.
        if (orders == null)
            return null

        val childOrders = orders.filter {
            it.receiverTempId == RealInteraction.userInfo?.tempUserId
        }

        return if (childOrders.isNotEmpty()) childOrders[0] else null
    }


    override fun dismiss() {
        // Every close path in this dialog goes through here, so each one is logged.
        LogUtil.i("Interaction", "packet rain dialog has dismiss")
        super.dismiss()
    }

    override fun onDestroy() {
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }
}
