package com.sellelor.interaction.model

/**
 *
 * 描述：Creator
 */
data class Creator(
    val accId: String,
    val email: String,
    val group: String,
    val name: String,
    val phone: String,
    val tempUserId: String,
    val userId: Int
)
