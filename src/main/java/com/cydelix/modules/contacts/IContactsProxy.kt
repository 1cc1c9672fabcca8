package com.cydelix.modules.contacts

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp.MeetingInvitee

/** The host's contacts module: picks people to call out to from the host's own directory. */
interface IContactsProxy<T> {
    val selectedData: List<MeetingInvitee>
    fun updateMaxLimit(maxLimit: Int)
    fun addInvitee(invitee: MeetingInvitee, complete: () -> Unit)
    fun removeInvite(invitee: MeetingInvitee, complete: () -> Unit)
    fun openContacts(context: Context, selectedIds: LongArray, disableMobiles: Array<String>, complete: () -> Unit)
    fun bindSearchView(
        activity: Activity, container: FrameLayout, resultView: RecyclerView,
        onAdd: (Int, MeetingInvitee) -> Unit, onRemove: (Int, MeetingInvitee) -> Unit,
        isCalled: (String) -> Boolean, search: (String?) -> Unit
    )
    fun unBindSearchView()
}
