/*
 * Declares a memberless class annotation kept at runtime, so reflection can detect it.
 */
package com.sellelor.common.mvvm.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class InMeeting
