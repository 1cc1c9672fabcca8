package com.cydelix.sdk

/** The host addresses a host app gives MeetingSDK.setServiceDomains (the older generation's HostUrls). */
typealias ServiceHosts = com.cydelix.tangmeeting.bean.HostUrls
