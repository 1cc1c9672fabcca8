package com.sellelor.interaction.model

/**
 *@Description  third interaction
 */

data class ThirdInteraction(
    val uuid: String?,
    var isFloatWindow: Boolean?,
    val responseUrl:String?,
    val floatWindowIconUrl:String?,
    val expandData:String?
) : IInteractionData{

}
