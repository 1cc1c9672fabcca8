package com.sellelor.interaction.service

import com.sellelor.interaction.data.BaseResponse
import com.sellelor.interaction.data.GrabPacketReq
import com.sellelor.interaction.data.GrabPacketRsp
import com.sellelor.interaction.data.PacketDetailReq
import com.sellelor.interaction.data.PacketDetailRsp
import com.sellelor.interaction.data.SendPacketReq
import com.sellelor.interaction.data.SendPacketRsp
import retrofit2.http.Body
import retrofit2.http.POST

/** The interaction server's red packets: send (paid from the customer's balance), grab and detail. */
interface RedPacketService {
    @POST("interaction/v1/redpacket/send")
    suspend fun sendRedPacket(@Body req: SendPacketReq): BaseResponse<SendPacketRsp>

    @POST("interaction/v1/redpacket/grab")
    suspend fun grabRedPacket(@Body req: GrabPacketReq): BaseResponse<GrabPacketRsp>

    @POST("interaction/v1/redpacket/detail")
    suspend fun redPacketDetail(@Body req: PacketDetailReq): BaseResponse<PacketDetailRsp>
}
