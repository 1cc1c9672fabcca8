/*
 * Names the main and child orders; the receiver defaults to null.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class PacketDetailReq(val receiver: UserInfo? = null, val mainOrderNo: String, val childOrderNo: String)
