package com.sellelor.common.mvvm.bean

/** What SharedData carries: a string resource id or a plain message. */
enum class SharedType {
    RESOURCE,
    MESSAGE
}
