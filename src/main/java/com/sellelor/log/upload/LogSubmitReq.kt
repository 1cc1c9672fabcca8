package com.sellelor.log.upload

import java.io.File

/** Who sends the feedback and what goes with it. */
class LogSubmitReq(var userId: String?, var name: String?, var email: String?, var phone: String?) {
    var deviceType: String? = null
    var productVersion: String? = null
    var zipFile: File? = null
    var data: MeetingData? = null
}
