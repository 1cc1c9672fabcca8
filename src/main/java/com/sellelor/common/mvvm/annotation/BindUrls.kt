package com.sellelor.common.mvvm.annotation

/** Further URLs a Retrofit service may be pointed at; RetrofitFactory parses and keeps them in urlMap. */
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindUrls(val values: Array<String>)
