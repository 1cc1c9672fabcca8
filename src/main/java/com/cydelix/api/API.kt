package com.cydelix.api

import com.cydelix.TangSdkApp
import com.cydelix.sdk.ServiceHosts

/**
 * The base URLs of the SDK's servers, through which every Retrofit service of the newer
 * generation is reached: the uniform host (join, extra info, pcode, VIP list), the meeting
 * service (meeting info, layouts), the CAS/file server and the update server. They start from
 * the hosts TangSdkApp reads from the manifest and change with MeetingSDK's environment or
 * setServiceDomains.
 */
object API {
    @JvmStatic
    var uniformHostUrl: String = TangSdkApp.customConfigUniformHostUrl
        private set

    @JvmStatic
    var meetServiceUrl: String = TangSdkApp.customConfigMeetServiceHostUrl
        private set

    @JvmStatic
    var usServerUrl: String = TangSdkApp.customConfigUsHostUrl
        private set

    @JvmStatic
    var casSeverUrl: String = TangSdkApp.customConfigUniformHostUrl
        private set

    @JvmStatic
    fun setUniformHostUrl(url: String) {
        uniformHostUrl = url
    }

    /** Hosts left null keep their current address; the CAS server lives on the uniform host. */
    @JvmStatic
    fun setServiceDomains(hosts: ServiceHosts) {
        hosts.uniformHostUrl?.let { uniformHostUrl = it; casSeverUrl = it }
        hosts.meetServiceHostUrl?.let { meetServiceUrl = it }
        hosts.usHostUrl?.let { usServerUrl = it }
    }
}
