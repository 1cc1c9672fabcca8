/*
 * Fetches user info for mobile numbers in sequential batches of at most 100, merging each batch's
 * non-null result into one list.
 */
package com.cydelix.service

import com.cydelix.http.biz.resp.ContactsByMoileResp

//查询手机对应的用户信息
suspend fun queryUserByMobiles(
    mobileList: MutableList<String>
): MutableList<ContactsByMoileResp.ContactBean> {
    // Mobiles are queried in batches of 100
    var userSize = mobileList.size
    // Ceiling division: 250 numbers give 3 batches, while an empty list gives 0 and an empty
    // result.
    if (userSize % 100 > 0) {
        userSize = mobileList.size / 100 + 1
    } else {
        userSize = mobileList.size / 100
    }
    val contactsList = mutableListOf<ContactsByMoileResp.ContactBean>()
    for (index in 0 until userSize) {
        var subList: List<String>
        if (index < userSize - 1) {
            subList = mobileList.subList(index * 100, (index + 1) * 100)
        } else {
            // The last batch takes the remainder, e.g. 200 to 250.
            subList = mobileList.subList(index * 100, mobileList.size)
        }
        val suspendCoroutine = UserService.getMobileContacts(subList)
        if (suspendCoroutine != null) {
            contactsList.addAll(suspendCoroutine)
        }
    }
    return contactsList
}
