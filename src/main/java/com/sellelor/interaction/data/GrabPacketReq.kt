/*
 * Bundles the receiver, their source type and the main order number.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class GrabPacketReq(val receiver: UserInfo, val receiverSourceType: Int, val mainOrderNo: String)
