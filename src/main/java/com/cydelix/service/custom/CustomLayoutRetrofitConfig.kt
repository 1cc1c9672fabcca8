package com.cydelix.service.custom

import com.sellelor.common.mvvm.http.BaseRetrofitConfig

/** Retrofit settings of the custom-layout service: the defaults. */
class CustomLayoutRetrofitConfig : BaseRetrofitConfig()
