/*
 * Serializable record of a device and its location. SubDevice is also Serializable, so nested
 * entries serialize with it.
 */
package com.sellelor.sdk.bean

import java.io.Serializable

data class DetailHouse(
    val ApplyStatus: Int,
    val ApplyUserId: Int,
    val DeviceId: Int,
    val DeviceName: String,
    val DeviceType: Int,
    val City: String,
    val Location: String,
    val Floor: String,
    val IsMainRoom: Int,
    val SubDevices: List<SubDevice>? = null
) : Serializable
