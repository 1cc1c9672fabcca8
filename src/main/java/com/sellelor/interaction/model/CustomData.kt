package com.sellelor.interaction.model

/**
 * Description:CustomData
 *
 */
data class CustomData<T>(val type: Int = 1, val data: InteractionModel<T>)
