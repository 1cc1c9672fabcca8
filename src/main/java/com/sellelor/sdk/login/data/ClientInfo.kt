/*
 * Carries the application, client, device and OS identifiers describing this client.
 */
package com.sellelor.sdk.login.data

data class ClientInfo(
    val application_id: String,
    val client_id: String,
    val client_version: String,
    val device_name: String,
    val os_version: String)
