// Stand-in for the phone SDK's beans (com.cydelix.phone, the PBX calling SDK a host app may load; not in the source).
package com.cydelix.phone.bean

enum class CallInvitationUiStyle { FLOATING_WINDOW, FULLSCREEN_WINDOW }

enum class ContactsType { CORPORATE, CUSTOMER, PERSONAL }

enum class Status { SUCCESS, FAILED }

/** A call's state as the PBX reports it. */
class CallStatusCode(val value: Int)

class Contacts(
    val number: String,
    val avatar: String?,
    val name: String?,
    val shortNumber: String?,
    val type: ContactsType?,
    val backgroundColor: String?
)

class Resource<T>(val status: Status, val data: T?)

class LoginParams(
    val serverUrl: String?,
    val signUrl: String?,
    val appId: String?,
    val enterpriseCode: String?,
    val pbxLongNumber: String?,
    val pbxShortNumber: String?,
    val nonce: String,
    val timestamp: String,
    val userSignature: String?,
    val userId: String?
)

class UserConfig(val isMeetingHost: Boolean, val canCallPstn: Boolean, val remind: Boolean, val recordPermission: Boolean)
