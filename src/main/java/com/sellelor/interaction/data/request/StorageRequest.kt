/*
 * Serializable key-value storage request; userId defaults to -1 and the fallback value to the
 * empty string.
 */
package com.sellelor.interaction.data.request

import java.io.Serializable

data class StorageRequest(
        var userId: Int? = -1,
        var key: String,
        var value: String? = null,
        var default: String? = ""
) : Serializable
