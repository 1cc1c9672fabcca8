package com.sellelor.market

/** The host app's sign-in token, which the market's buy page is opened with. */
interface ITokenProvider {
    fun getToken(): String?
}
