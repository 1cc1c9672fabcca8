package com.sellelor.common.mvvm.http.intercept

import java.security.MessageDigest

object URLUtil {
    /** Header a request sets to the key of a RetrofitFactory.urlMap entry to be sent to that URL. */
    const val URL_KEY = "url_name"

    fun generateMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }
}
