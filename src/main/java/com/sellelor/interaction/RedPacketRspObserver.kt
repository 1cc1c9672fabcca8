/*
 * Handles one grab-packet response. It hides the loading dialog and judges success by whether any
 * child order belongs to the current user. It then updates the packet's flags, shows its dialog,
 * records the status and detaches itself from the live data.
 */
package com.sellelor.interaction

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.sellelor.common.baselib.ui.DialogHelper
import com.sellelor.interaction.data.GrabPacketRsp
import com.sellelor.interaction.model.RedPacket
import com.sellelor.interaction.vm.RedPacketViewModel

/**
 * 抢红包的观察者
 *
 * @property viewModel 获取红包的vm
 * @property redPacket 红包
 */
class RedPacketRspObserver(
    private val viewModel: RedPacketViewModel,
    private val redPacket: RedPacket,
    private val activity: Activity
) :
    Observer<GrabPacketRsp> {
    /**
     * A null response is ignored and leaves the observer attached, so it keeps waiting for a later
     * value.
     */
    override fun onChanged(rsp: GrabPacketRsp?) {
        DialogHelper.hideLoading((activity as AppCompatActivity).supportFragmentManager)
        rsp?.let { packetRsp ->
            val hasOwnOrder =
                packetRsp.childOrders.any { it.receiverTempId == RealInteraction.userInfo?.tempUserId }
            if (!hasOwnOrder) {
                // 抢红包失败
                if (packetRsp.orderNo == "") {
                    redPacket.isOpen = true
                    redPacket.isReceived = false
                    redPacket.isFail = true

                    RealInteraction.showRedPacketDialog(redPacket)

                    RealInteraction.updateRedPacketStatus(
                        redPacket.orderNo, true, false, true
                    )
                }
            } else {
                // 抢红包成功，更新点击状态
                redPacket.isOpen = true
                redPacket.isReceived = false
                redPacket.isFail = false

                RealInteraction.showRedPacketDialog(redPacket)
                // The first matching child order supplies the child order number, amount and QR
                // code URL. A missing URL is recorded as an empty string.
                val order = packetRsp.childOrders.filter {
                    it.receiverTempId == RealInteraction.userInfo?.tempUserId
                }[0]
                RealInteraction.updateRedPacketStatus(
                    packetRsp.orderNo,
                    true,
                    false,
                    false,
                    order.childOrderNo,
                    order.amount,
                    order.qrCodeUrl ?: ""
                )
            }
            viewModel.grabPacketLiveData.removeObserver(this)
        }
    }
}
