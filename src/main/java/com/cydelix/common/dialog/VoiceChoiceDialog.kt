/*
 * Shows a bottom popup where the user picks VOIP or PSTN as the preferred voice type. On creation
 * it sizes the panel and both buttons from the shorter screen side, and hides each button that the
 * Config turns off. A click on either button reports that choice through the callback and then
 * dismisses the dialog. A rotation or other configuration change simply closes a visible dialog.
 */
package com.cydelix.common.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.sdk.PreferredVoiceType
import com.cydelix.tangmeeting.R

class VoiceChoiceDialog(context: Context, private val config: Config, private val choiceCallBack: VoiceChoiceCallBack) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_voice_choice
    }

    /**
     * Only voiceType must be implemented, since showVoiceTip has an empty default.
     */
    interface VoiceChoiceCallBack {
        fun voiceType(type: PreferredVoiceType)
        fun showVoiceTip(isShow: Boolean) {}
    }

    data class Config(
            var showVoip: Boolean = true,
            var showPstn: Boolean = true,
            var showNoSelect: Boolean = true
    )

    override fun onCreate() {
        super.onCreate()
        /**
         * Using the shorter side keeps the same sizes in portrait and landscape.
         */
        val screen = Math.min(DisplayHelper.getScreenHeight(context), DisplayHelper.getScreenWidth(context))
        findViewById<RelativeLayout>(R.id.gnet_voice_select_layout).layoutParams.width = screen
        /**
         * For example, a 1080 px short side with 65 dp as 195 px gives (1080 - 195) / 2 = 442 px
         * per button.
         */
        val btnWidth = (screen - DisplayHelper.dp2px(context, 65)) / 2
        findViewById<LinearLayout>(R.id.gnet_voice_btn_voip_layout).layoutParams.width = btnWidth
        /**
         * Integer math keeps a 31:12 width-to-height ratio, so 442 px wide gives 171 px high.
         */
        val btnHeight = btnWidth * 12 / 31
        findViewById<LinearLayout>(R.id.gnet_voice_btn_voip_layout).layoutParams.height = btnHeight
        findViewById<LinearLayout>(R.id.gnet_voice_btn_pstn_layout).layoutParams.width = btnWidth
        findViewById<LinearLayout>(R.id.gnet_voice_btn_pstn_layout).layoutParams.height = btnHeight
        if (config.showVoip) {
            findViewById<LinearLayout>(R.id.gnet_voice_btn_voip_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.gnet_voice_btn_voip_layout).visibility = View.GONE
        }
        if (config.showPstn) {
            findViewById<LinearLayout>(R.id.gnet_voice_btn_pstn_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.gnet_voice_btn_pstn_layout).visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.gnet_voice_btn_pstn_layout).setOnClickListener {
            choiceCallBack.voiceType(PreferredVoiceType.PSTN)
            dismiss()
        }
        findViewById<LinearLayout>(R.id.gnet_voice_btn_voip_layout).setOnClickListener {
            choiceCallBack.voiceType(PreferredVoiceType.VOIP)
            dismiss()
        }
    }

    /**
     * Sizes are fixed once in onCreate, so the dialog closes instead of re-measuring.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (isShown) {
            dismiss()
        }
    }

}
