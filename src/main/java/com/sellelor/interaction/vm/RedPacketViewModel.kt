/*
 * Runs red packet send, grab and detail requests through the red packet service in viewModelScope
 * and publishes each outcome to LiveData that observers read. A failed send always posts null and
 * shows a toast. A grab distinguishes success, server failure and exception by posting the
 * response, an empty response or null. Successful grabs are also cached by order number. The
 * packet list and maps are mutable containers changed in place, so readers share one instance.
 */
package com.sellelor.interaction.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.interaction.R
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.GrabPacketReq
import com.sellelor.interaction.data.GrabPacketRsp
import com.sellelor.interaction.data.PacketDetailReq
import com.sellelor.interaction.data.PacketDetailRsp
import com.sellelor.interaction.data.SendPacketReq
import com.sellelor.interaction.data.SendPacketRsp
import com.sellelor.interaction.model.RedPacket
import com.sellelor.interaction.service.ServiceManager
import com.sellelor.interaction.statistic.StatisticEnum
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.Queue

internal class RedPacketViewModel : BaseViewModel() {
    /**
     * Null means the send did not succeed, whatever the cause.
     */
    val sendPacketLiveData: MutableLiveData<SendPacketRsp?> = MutableLiveData()
    val grabPacketLiveData: MutableLiveData<GrabPacketRsp?> = MutableLiveData()
    /**
     * Starts with an empty list so appendRedPacket's value check finds a list to add to.
     */
    val packetListLiveData: MutableLiveData<MutableList<RedPacket>> =
        MutableLiveData<MutableList<RedPacket>>(mutableListOf())
    val packetWaitQueueLiveData: MutableLiveData<Queue<RedPacket>> =
        MutableLiveData<Queue<RedPacket>>(LinkedList())
    val packetDetailLiveData: MutableLiveData<PacketDetailRsp?> = MutableLiveData()
    val packetTypeLiveData: MutableLiveData<Int?> = MutableLiveData()
    /**
     * Keyed by orderNo; an entry is added for each successful grab whose data is not null.
     */
    val packetGrabMapLiveData: MutableLiveData<MutableMap<String, GrabPacketRsp>> =
        MutableLiveData(HashMap())
    val packetDetailMapLiveData: MutableLiveData<MutableMap<String, PacketDetailRsp>> =
        MutableLiveData(HashMap())


    fun sendRedPacket(sendPacketReq: SendPacketReq) {
        viewModelScope.launch {
            try {
                val result = ServiceManager.redPacketService().sendRedPacket(sendPacketReq)
                when {
                    result.isSuccess() -> {
                        sendPacketLiveData.postValue(result.kData)
                    }

                    // Code 7004 shows a local resource string instead of the server message.
                    result.kCode == 7004 -> {
                        //红包余额不足
                        sendPacketLiveData.postValue(null)
                        showToast(R.string.red_packet_not_enough)
                    }

                    else -> {
                        sendPacketLiveData.postValue(null)
                        // Falls back to a fixed text when the server sends no message.
                        showToast(result.kMessage ?: "message is null")
                    }
                }
            } catch (e: Exception) {
                // An exception also posts null, so observers are notified on every path.
                sendPacketLiveData.postValue(null)
                e.localizedMessage?.let { showToast(it) }
            }
        }
    }

    fun grabRedPacket(grabPacketReq: GrabPacketReq) {
        quickLaunch<GrabPacketRsp> {
            request {
                ServiceManager.redPacketService()
                    .grabRedPacket(grabPacketReq)
            }
            // The cache entry is written before posting, so observers reacting to the post can
            // find it in the map.
            onSuccessRsp {
                it.kData?.let { kData ->
                    packetGrabMapLiveData.value?.put(kData.orderNo, kData)
                }
                grabPacketLiveData.postValue(it.kData)
                RealInteraction.statistic(StatisticEnum.ENVELOPE_NUM)
            }
            onFailure {
                // An empty response, not null, marks a server-side failure so observers can tell
                // it apart from an exception.
                grabPacketLiveData.postValue(GrabPacketRsp())
            }
            onException {
                grabPacketLiveData.postValue(null)
                it?.localizedMessage?.let { msg -> showToast(msg) }
            }
        }
    }

    fun redPacketDetail(detailReq: PacketDetailReq) {
        quickLaunch<PacketDetailRsp> {
            request {
                ServiceManager.redPacketService()
                    .redPacketDetail(detailReq)
            }
            onSuccessRsp {
                packetDetailLiveData.postValue(it.kData)
            }
            onFailure {
                packetDetailLiveData.postValue(null)
            }
            onException {
                packetDetailLiveData.postValue(null)
            }
        }
    }

    /**
     * Adds to the current list in place and reposts that same instance to notify observers.
     */
    fun appendRedPacket(packet: RedPacket) {
        packetListLiveData.value?.let {
            it.add(packet)
            packetListLiveData.postValue(it)
        }
    }

}
