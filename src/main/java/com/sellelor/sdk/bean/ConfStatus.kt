package com.sellelor.sdk.bean

/** A conference's status code as the conference service reports it. */
enum class ConfStatus(val value: Int) {
    READY(1),
    IN_PROGRESS(2),
    FINISHED(3),
    DELETED(-1)
}
