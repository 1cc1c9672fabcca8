package com.sellelor.common.mvvm.annotation

/** Base URL of a Retrofit service interface, read by RetrofitFactory when no dynamic one is stored. */
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BaseUrl(val value: String)
