/*
 * Screen for choosing people to dial out to from a meeting, then passing them to
 * UserUnJoinActivity. The selection has one of two sources. When the contacts module is enabled it
 * is contactsProxy.selectedData. Otherwise it is the adapter's getCallItems(). Every path that
 * changes the selection ends in updateInviteBtn, which shows the selected count against the view
 * model's currOutCallLimit. The view model's LiveData for history, out-call invitees and quit/host
 * state is observed in dataObserver. callHistoryAdapter is assigned in initView, so initView has
 * to run before anything reads it.
 */
package com.cydelix.user.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.popup.util.KeyboardUtils
import com.sellelor.common.utils.ToolsUtil
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.TangSdkApp
import com.cydelix.call.CallActivity
import com.cydelix.common.utils.PhoneNumberUtils
import com.cydelix.components.QsToast
import com.cydelix.modules.contacts.IContactsProxy
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.user.adapter.UserCallHistoryAdapter
import com.cydelix.user.vm.CallHistoryViewModel
import com.cydelix.tangmeeting.R

import kotlinx.android.synthetic.main.gnet_activity_user_call_history.*

@InMeeting
class UserCallHistoryActivity : BaseSkinCompactActivity() {

    @BindViewModel
    lateinit var callHistoryViewModel: CallHistoryViewModel
    private lateinit var callHistoryAdapter: UserCallHistoryAdapter
    // Request code for opening CallActivity; onActivityResult acts only on results that carry this
    // code.
    private val callReqCode = 1

    // Every use goes through a safe call, so when this is null the contacts linking, searching and
    // limit updates do nothing.
    val contactsProxy: IContactsProxy<*>? = TangSdkApp.modules.contacts()

    override fun getLayoutId(): Int = R.layout.gnet_activity_user_call_history

    override fun initView() {
        hideStatusWhenLandscape()
        gnet_user_call_history_list_rv.layoutManager = LinearLayoutManager(this)
        callHistoryAdapter =
            // The first callback reports whether the selection limit has been reached
            UserCallHistoryAdapter(yes = {
                if (if (TangSdkApp.modules.contactsEnable()) {
                        (contactsProxy?.selectedData?.size ?: 0) >= callHistoryViewModel.currOutCallLimit
                    } else callHistoryAdapter.getCallItems().size >= callHistoryViewModel.currOutCallLimit
                ) {
                    // With contacts enabled, the count is the proxy's selected size; otherwise it
                    // is the adapter's items. For example, with a limit of 5 and 5 already chosen,
                    // the toast shows and true is returned.
                    showToast(
                        resources.getString(
                            R.string.gnet_invitation_select_limit,
                            callHistoryViewModel.currOutCallLimit
                        )
                    )
                    true
                } else false
            }, onAdd = {
                if (TangSdkApp.modules.contactsEnable()) {
                    // The proxy records the invitee and then refreshes the button in its callback.
                    // Without contacts, the adapter already holds the item, so only the label
                    // needs refreshing.
                    contactsProxy?.addInvitee(it) { updateInviteBtn() }
                } else updateInviteBtn()
            }, onRemove = {
                if (TangSdkApp.modules.contactsEnable()) {
                    contactsProxy?.removeInvite(it) { updateInviteBtn() }
                } else updateInviteBtn()
            })
        gnet_user_call_history_list_rv.adapter = callHistoryAdapter
        if (TangSdkApp.modules.contactsEnable()) {
            gnet_user_call_contacts.visibility = VISIBLE
            // The full sentence is shown, and two substrings found by indexOf become links. The
            // first opens contacts and the second opens the dial pad for a result.
            val spannableString = SpannableString(getString(R.string.gnet_meeting_invitation_all))
            val indexFirst = spannableString.toString()
                .indexOf(resources.getString(R.string.gnet_meeting_invitation_all_1))
            val indexSecond = spannableString.toString()
                .indexOf(resources.getString(R.string.gnet_meeting_invitation_all_2))
            addClick(spannableString, indexFirst, resources.getString(R.string.gnet_meeting_invitation_all_1).length) { openContacts() }
            addClick(spannableString, indexSecond, resources.getString(R.string.gnet_meeting_invitation_all_2).length) { startActivityForResult(Intent(this, CallActivity::class.java), callReqCode) }
            text.movementMethod = LinkMovementMethod.getInstance()
            text.highlightColor = Color.TRANSPARENT
            text.text = spannableString
        } else {
            gnet_user_call_contacts.visibility = GONE
            text.movementMethod = LinkMovementMethod.getInstance()
            val spannableString = SpannableString(getString(R.string.gnet_meeting_invitation_dial))
            // Without contacts, only the dial substring becomes a link, and it opens CallActivity
            // for a result.
            addClick(spannableString, spannableString.toString().indexOf(resources.getString(R.string.gnet_meeting_invitation_dial_1)), resources.getString(R.string.gnet_meeting_invitation_dial_1).length) {
                startActivityForResult(Intent(this, CallActivity::class.java), callReqCode)
            }
            text.highlightColor = Color.TRANSPARENT
            text.text = spannableString
        }

        // Search selections are mirrored into the adapter with updateUsers(item, true or false).
        // The number check strips the country code from each out-call invitee's mobile before
        // comparing it. The trailing lambda runs a keyword search in the view model.
        contactsProxy?.bindSearchView(this, searchContainer, resultView, { type, item ->
            callHistoryAdapter.updateUsers(item, true)
            updateInviteBtn()
        }, { type, item ->
            callHistoryAdapter.updateUsers(item, false)
            updateInviteBtn()
        }, { number ->
            callHistoryViewModel.outCallInvitee.value?.any { PhoneNumberUtils.removeCountryCode(it.mobile) == number } ?: false
        }) {
            callHistoryViewModel.getCallHistoryWithOutIdbyKeyWord(it)
        }
    }

    // Turns the characters from firstIndex up to, but not including, firstIndex + length into a
    // sky-blue underlined link. A fast second tap is ignored, so the action runs once per quick
    // burst.
    private fun addClick(spannableString: SpannableString, firstIndex: Int, length: Int, click: () -> Unit) {
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.gnet_sky_blue)
                    ds.isUnderlineText = true
                }

                override fun onClick(widget: View) {
                    if (ToolsUtil.isFastDoubleClick()) {
                        return
                    }
                    click.invoke()
                }
            },
            firstIndex,
            firstIndex + length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    override fun initListener() {
        gnet_call_history_close.setOnClickListener { finish() }
        gnet_user_call_contacts.setOnClickListener { openContacts() }
        gnet_user_call_history_dail.setNoDoubleClickListener { startActivityForResult(Intent(this, CallActivity::class.java), callReqCode) }
        gnet_user_call_history_call_action.setOnClickListener { callInvitee() }
        updateInviteBtn()
    }

    // Builds "selected/limit", for example "2/10" when 2 are chosen under a limit of 10, and
    // formats it into the call button's text.
    fun updateInviteBtn() {
        val selectedSize = if (TangSdkApp.modules.contactsEnable()) {
            (contactsProxy?.selectedData?.size ?: 0).toString() + "/" + callHistoryViewModel.currOutCallLimit
        } else {
            callHistoryAdapter.getCallItems().size.toString() + "/" + callHistoryViewModel.currOutCallLimit
        }
        gnet_user_call_history_call_action.text = resources.getString(R.string.gnet_call_instant, selectedSize)
    }

    // Mobiles of people already on the out-call list are passed as existing numbers. Selected
    // entries with a positive userIdPar are passed as ids. Selected entries without one are
    // counted and taken off the limit, so a limit of 10 with 3 such entries lets contacts allow 7.
    private fun openContacts() {
        val out = ArrayList<String>()
        callHistoryViewModel.outCallInvitee.value?.forEach { it.mobile?.let { it1 -> out.add(it1) } }
        var undefinitionInvites = 0
        val ins = ArrayList<Long>()
        contactsProxy?.selectedData?.forEach { if (it.userIdPar > 0L) ins.add(it.userIdPar) else undefinitionInvites += 1 }

        contactsProxy?.updateMaxLimit(callHistoryViewModel.currOutCallLimit - undefinitionInvites)
        contactsProxy?.openContacts(this, ins.toLongArray(), out.toTypedArray()) { updateInviteBtn() }
    }

    override fun dataObserver() {
        // Any quit result closes the screen.
        callHistoryViewModel.quitResult.observe(this@UserCallHistoryActivity, Observer {
            finish()
        })
        callHistoryViewModel.selfHostResult.observe(this@UserCallHistoryActivity, Observer {
            // The screen closes once the user is reported as no longer self host.
            if (!it) {
                finish()
            }
        })
        callHistoryViewModel.callHistoryResult.observe(this@UserCallHistoryActivity, Observer {
            // An empty history shows the empty layout instead of the list area, and the adapter's
            // users are replaced in both cases.
            if (it.isEmpty()) {
                emptyLayout.visibility = VISIBLE
                guessLayout.visibility = GONE
            } else {
                emptyLayout.visibility = GONE
                guessLayout.visibility = VISIBLE
            }
            callHistoryAdapter.setUsers(it)
        })
        callHistoryViewModel.outCallInvitee.observe(this@UserCallHistoryActivity, Observer {
            // A change to the out-call list resets the contacts limit to the full currOutCallLimit
            // and refreshes the label.
            contactsProxy?.updateMaxLimit(callHistoryViewModel.currOutCallLimit)
            updateInviteBtn()
        })
    }

    override fun showToast(strRes: Int) {
        showToast(getString(strRes))
    }

    override fun showToast(msg: String) {
        QsToast.showLastShort(this, msg)
    }

    override fun initData() {
        // The out-call list is always loaded. The source of suggestions then depends on whether
        // contacts are enabled.
        callHistoryViewModel.getOutCallList()
        if (TangSdkApp.modules.contactsEnable()) {
            callHistoryViewModel.getRecommendList()
        } else {
            callHistoryViewModel.getCallHistoryList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Selections can change while another screen is in front, so the label is rebuilt on every
        // resume.
        updateInviteBtn()
    }

    private fun callInvitee() {
        val dataList: List<MeetingInviteeInfoResp.MeetingInvitee>? = if (TangSdkApp.modules.contactsEnable()) {
            contactsProxy?.selectedData
        } else {
            callHistoryAdapter.getCallItems()
        }
        // A null or empty selection only shows a toast and stays on this screen.
        if (dataList.isNullOrEmpty()) {
            showToast(getString(R.string.gnet_user_invitee_empty))
            return
        }
        // Invitees without a mobile number cannot be dialled, so they are collected to warn the
        // user.
        val mobileNulList = dataList.filter { it.mobile.isNullOrEmpty() }.toMutableList()
        if (mobileNulList.size > 0) {
            val stringBuffer = StringBuffer()
            // With more than three such invitees, only the first three names are quoted and joined
            // with "、", and the total count is added. For example, 5 missing gives three names and
            // the count 5. Otherwise every name is listed.
            val notify: String = if (mobileNulList.size > 3) {
                mobileNulList.subList(0, 3).forEachIndexed { index, invitee ->
                    if (stringBuffer.isNotEmpty()) {
                        stringBuffer.append("、")
                    }
                    stringBuffer.append("\"${invitee.name}\"")
                }
                resources.getString(R.string.gnet_invitee_no_mobile_tip, mobileNulList.size, stringBuffer.toString())
            } else {
                mobileNulList.forEachIndexed { index, invitee ->
                    if (stringBuffer.isNotEmpty()) {
                        stringBuffer.append("、")
                    }
                    stringBuffer.append("\"${invitee.name}\"")
                }
                resources.getString(R.string.gnet_invitee_no_mobile_tip2, stringBuffer)
            }
            GNetPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asConfirm(
                    "", notify, "", getString(R.string.gnet_alert_dialog_sure),
                    object : OnConfirmListener {
                        override fun onConfirm() {
                            // After confirming, the screen moves on with the full selection only
                            // if at least one invitee has a mobile. If none do, the dialog closes
                            // and the screen stays.
                            if (mobileNulList.size != dataList.size) {
                                UserUnJoinActivity.start(this@UserCallHistoryActivity, dataList)
                                finish()
                            }
                        }
                    }, null, true
                )?.show()
        } else {
            // Everyone has a mobile, so the selection is handed on directly and this screen
            // closes.
            UserUnJoinActivity.start(this, dataList)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the dial pad that carries a non-empty "PhoneNum" extra starts
        // UserUnJoinActivity, with that single number.
        if (requestCode == callReqCode && resultCode == Activity.RESULT_OK) {
            val phoneNum = data?.getStringExtra("PhoneNum")
            if (!phoneNum.isNullOrEmpty()) {
                UserUnJoinActivity.start(this, phoneNum)
                finish()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a configuration change, the layout visibility and adapter list are rebuilt from
        // the last history value, using an empty list when there is none. The contacts limit and
        // label are restored as well.
        val list = callHistoryViewModel.callHistoryResult.value
        if (list.isNullOrEmpty()) {
            emptyLayout.visibility = VISIBLE
            guessLayout.visibility = GONE
        } else {
            emptyLayout.visibility = GONE
            guessLayout.visibility = VISIBLE
        }
        callHistoryAdapter.setUsers(list ?: java.util.ArrayList())
        contactsProxy?.updateMaxLimit(callHistoryViewModel.currOutCallLimit)
        updateInviteBtn()
    }

    override fun finish() {
        // Every exit path, including the observers' finish calls, hides the keyboard and unbinds
        // the search view before the activity closes.
        KeyboardUtils.hideSoftInput(searchContainer)
        contactsProxy?.unBindSearchView()
        super.finish()
    }

    override fun enableImmersionBar(): Boolean = true
}
