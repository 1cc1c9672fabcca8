/*
 * Pairs one user's info with that user's gift map.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class UserGift(val user: UserInfo, val giftMap: GiftMap)
