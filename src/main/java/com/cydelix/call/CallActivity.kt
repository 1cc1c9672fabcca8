/*
 * Implements a dial-pad screen that collects an area code, a number and an extension in three
 * fields, then returns a formatted phone string to the caller. The fields have the soft keyboard
 * turned off, so digits come in through numClick, nextClick and the delete button, and each of
 * these acts on whichever field has focus. Every edit to the area or number field re-runs
 * matchUser, which asks the contacts module for a matching user and shows that user's name. The
 * dial button checks the input through getPhoneNumber and returns RESULT_OK with a PhoneNum extra.
 * The activity registers with the shared WaitingRoomService in initView, unregisters in onDestroy,
 * and closes itself when the user is placed in the waiting room.
 */
package com.cydelix.call

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.util.KeyboardUtils
import com.cydelix.TangSdkApp
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R

@InMeeting
class CallActivity : BaseSkinCompactActivity(), WaitingRoomServiceListener {
    /**
     * The order of this list sets the focus cycle in nextClick and the search order in
     * getFocusEdit. It is lazy so the views are looked up only after the layout has been set.
     */
    private val inputViews by lazy {
        listOf(
                findViewById<EditText>(R.id.tv_dailing_area),
                findViewById<EditText>(R.id.tv_dailing_number),
                findViewById<EditText>(R.id.tv_dailing_ext)
        )
    }

    override fun getLayoutId() = R.layout.gnet_activity_call
    override fun enableImmersionBar() = true

    override fun initView() {
        super.initView()

        // Soft input is disabled so the on-screen dial pad is the only way to enter digits.
        KeyboardUtils.disableSoftInputMethod(findViewById<EditText>(R.id.tv_dailing_area))
        KeyboardUtils.disableSoftInputMethod(findViewById<EditText>(R.id.tv_dailing_number))
        KeyboardUtils.disableSoftInputMethod(findViewById<EditText>(R.id.tv_dailing_ext))

        hideStatusWhenLandscape()

        // Create the waiting room service on first use
        val serviceMap = ServiceManager.serviceMap
        // An instance is created reflectively only when the shared map has none registered, so an
        // existing registration is reused.
        if (serviceMap[WaitingRoomService::class.java] == null) {
            serviceMap[WaitingRoomService::class.java] = WaitingRoomService::class.java.newInstance()
        }
        (serviceMap[WaitingRoomService::class.java] as WaitingRoomService)
            .addWaitingRoomServiceListener(this)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.gnet_call_cancel).setOnClickListener {
            finish()
        }
        // Only the area and number fields trigger a lookup. The extension field has no watcher, so
        // it never affects the match.
        findViewById<EditText>(R.id.tv_dailing_area).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                matchUser()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<EditText>(R.id.tv_dailing_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                matchUser()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<ImageView>(R.id.image_del).setOnClickListener {
            numDelete()
        }
        findViewById<TextView>(R.id.tv_country_text).setOnClickListener {
            AreaChoiceActivity.chooseAreaCode(this)
        }

        // A long press clears the whole focused field. Returning false leaves the event
        // unconsumed.
        findViewById<ImageView>(R.id.image_del).setOnLongClickListener {
            getFocusEdit()?.setText("")
            return@setOnLongClickListener false
        }
        findViewById<ImageView>(R.id.image_dailing).setOnClickListener {
            // On invalid input, getPhoneNumber shows its own error toast and returns null, so the
            // screen stays open. It is called twice and reads the fields again each time.
            if (getPhoneNumber() != null) {
                val data = Intent()
                data.putExtra("PhoneNum", getPhoneNumber())
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    /**
     * Called by WaitingRoomService. The screen closes only when the user enters the waiting room,
     * and it sets no result in that case.
     */
    override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
        if (inWaitingRoom) {
            finish()
        }
    }

    /**
     * Clears the shown name, then queries only when the input looks complete. With no area code, a
     * +86 number must have exactly 11 digits and any other zone at least 7. With an area code, the
     * zone is passed as an empty string and the area code is prepended: area 010 with number
     * 12345678 queries 01012345678.
     */
    private fun matchUser() {
        val phoneUserName = findViewById<TextView>(R.id.tv_dailing_number_user)
        phoneUserName.text = ""

        val zone = findViewById<TextView>(R.id.tv_country_text).text.toString()
        val areaCodeStr = findViewById<EditText>(R.id.tv_dailing_area).text.toString()
        val phoneNumStr = findViewById<EditText>(R.id.tv_dailing_number).text.toString()

        val phoneNumberEx = findViewById<EditText>(R.id.tv_dailing_ext).text.toString()

        var phoneNum: String = if (areaCodeStr.isEmpty()) phoneNumStr else areaCodeStr + phoneNumStr
        if (areaCodeStr.isEmpty()) {
            if (zone == "+86") {
                if (phoneNumStr.length == 11) {
                    TangSdkApp.modules.contacts()?.matchUserByMobile(zone, phoneNum) {
                        val phoneUserName = findViewById<TextView>(R.id.tv_dailing_number_user)
                        phoneUserName.text = resources.getString(R.string.gnet_input_phone_number_user, it.name)
                    }
                }
            } else {
                if (phoneNumStr.length >= 7) {
                    TangSdkApp.modules.contacts()?.matchUserByMobile(zone, phoneNum) {
                        val phoneUserName = findViewById<TextView>(R.id.tv_dailing_number_user)
                        phoneUserName.text = resources.getString(R.string.gnet_input_phone_number_user, it.name)
                    }
                }
            }
        } else {
            if (areaCodeStr.isNotEmpty()) {
                TangSdkApp.modules.contacts()?.matchUserByMobile("", phoneNum) {
                    val phoneUserName = findViewById<TextView>(R.id.tv_dailing_number_user)
                    phoneUserName.text = resources.getString(R.string.gnet_input_phone_number_user, it.name)
                }
            }
        }
    }

    /**
     * Inserts the pressed view's tag text at the cursor of the focused field. Nothing happens when
     * no field has focus.
     */
    fun numClick(view: View) {
        val focus = getFocusEdit()
        focus?.let {
            val index = it.selectionStart
            it.text.insert(index, (view.tag.toString()))
        }
    }

    // Moves focus to the next input field, wrapping around after the last one
    fun nextClick(view: View) {
        if (getFocusEdit() == null) {
            return
        }
        inputViews.forEachIndexed { index, editText ->
            if (editText.hasFocus()) {
                // The bound 2 is the last index of inputViews, so it must change if a field is
                // added.
                if (index < 2) {
                    inputViews[index + 1].requestFocus()
                } else {
                    inputViews[0].requestFocus()
                }
                return
            }
        }
    }

    /**
     * Removes the single character before the cursor. At position 0 nothing is deleted.
     */
    private fun numDelete() {
        var focus: EditText? = getFocusEdit()
        focus?.let {
            val index = it.selectionStart
            if (index > 0)
                it.text?.delete(index - 1, index)
        }
    }

    /**
     * Returns the first focused field in inputViews order, or null when focus is elsewhere, which
     * makes the pad keys do nothing.
     */
    private fun getFocusEdit(): EditText? {
        inputViews.forEach {
            if (it.hasFocus())
                return it
        }

        return null
    }

    /**
     * Checks the input against the zone, then builds the dial string. For +86 without an area
     * code, the number must have 11 digits. With an area code, the code needs at least 3 digits
     * and the number 7 or 8. Other zones only need a non-empty number. For example, zone +86 with
     * 13800000000 gives +8613800000000, and area 021 with 1234567 and extension 8 gives
     * (021)1234567#8.
     */
    private fun getPhoneNumber(): String? {
        val zone = findViewById<TextView>(R.id.tv_country_text).text.toString()
        val areaCodeStr = findViewById<EditText>(R.id.tv_dailing_area).text.toString()
        val phoneNumStr = findViewById<EditText>(R.id.tv_dailing_number).text.toString()
        val phoneNumberEx = findViewById<EditText>(R.id.tv_dailing_ext).text.toString()

        when (zone) {
            "+86" -> {
                if (areaCodeStr.isEmpty()) {
                    if (phoneNumStr.length != 11) {
                        showToast(resources.getString(R.string.gnet_input_phone_number_err_tip))
                        return null
                    }
                } else {
                    if (areaCodeStr.length < 3 || phoneNumStr.length < 7 || phoneNumStr.length > 8) {
                        showToast(resources.getString(R.string.gnet_input_phone_number_err_tip2))
                        return null
                    }
                }
            }
            else -> {
                if (phoneNumStr.isEmpty()) {
                    showToast(resources.getString(R.string.gnet_input_phone_number_err_tip))
                    return null
                }
            }
        }

        return if (areaCodeStr.isNotEmpty()) {
            if (phoneNumberEx.isNotEmpty()) {
                "($areaCodeStr)$phoneNumStr#$phoneNumberEx"
            } else {
                "($areaCodeStr)$phoneNumStr"
            }
        } else {
            // Without an area code, the extension is dropped and the zone text is used as the
            // prefix.
            zone + phoneNumStr
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A non-empty area_code extra replaces the zone label. The match is then re-run,
            // because the length rules depend on the zone.
            32 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val areaCode = data.getStringExtra("area_code")
                    if (areaCode != null && areaCode.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_country_text).text = areaCode
                        matchUser()
                    }
                }
            }
            else -> {
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a rotation, the status bar is hidden in landscape and shown in every other
        // orientation.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> hideStatusBar()
            else -> showStatusBar()
        }
    }

    override fun onDestroy() {

        val serviceMap = ServiceManager.serviceMap
        // This is the same lookup-or-create step as in initView, so there is always a service to
        // remove the listener from. Removing it before super.onDestroy stops callbacks to this
        // activity once it is destroyed.
        if (serviceMap[WaitingRoomService::class.java] == null) {
            serviceMap[WaitingRoomService::class.java] = WaitingRoomService::class.java.newInstance()
        }
        (serviceMap[WaitingRoomService::class.java] as WaitingRoomService)
            .removeWaitingRoomServiceListener(this)

        super.onDestroy()
    }
}
