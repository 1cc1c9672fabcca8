/*
 * Immutable Serializable device entry, nested in DetailHouse.SubDevices.
 */
package com.sellelor.sdk.bean

import java.io.Serializable

data class SubDevice(
    val DeviceId: Int,
    val DeviceName: String,
    val DeviceType: Int
) : Serializable
