/*
 * Shows a data user tile inside a placeholder view and resizes its name area and avatar spacing to
 * suit the screen orientation. The layout is adjusted once after super.init inflates it, and again
 * on every configuration change. Voice activity shows or hides two circle indicators.
 */
package com.cydelix.meeting.pool.data

import android.content.Context
import android.content.res.Configuration
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.sellelor.common.utils.DensityUtils
import com.cydelix.meeting.pool.PlaceHolderView
import com.cydelix.meeting.pool.tip.CircleView
import com.cydelix.tangmeeting.R

class DataUserView(context: Context) : PlaceHolderView(context) {
    override fun provideContentLayout(): Int {
        return R.layout.gnet_layout_data_user
    }

    override fun init(context: Context) {
        super.init(context)
        updateView()
    }

    override fun updateConfig() {
        super.updateConfig()
        updateView()
    }

    /**
     * Landscape uses 8dp margins and a 150dp name width, and portrait uses 27dp and 94dp. The set
     * is cloned from the container so its other constraints survive, then the same margin goes
     * above the avatar and below the name.
     */
    private fun updateView() {
        val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val desireAvatarMargin = DensityUtils.dp2px(context, if (isLandscape) 8f else 27f)
        val nameLayoutMaxWidth = DensityUtils.dp2px(context, if (isLandscape) 150f else 94f)
        ConstraintSet().apply {
            clone(findViewById<ConstraintLayout>(R.id.gnet_data_user_container))
            constrainWidth(findViewById<ConstraintLayout>(R.id.name_layout).id, nameLayoutMaxWidth)
            setMargin(
                    findViewById<ConstraintLayout>(R.id.gnet_data_user_avatar_container).id,
                    ConstraintSet.TOP,
                    desireAvatarMargin)
            setMargin(
                    findViewById<ConstraintLayout>(R.id.name_layout).id,
                    ConstraintSet.BOTTOM,
                    desireAvatarMargin)
        }.applyTo(findViewById<ConstraintLayout>(R.id.gnet_data_user_container))
    }

    override fun voiceInspire(inspire: Boolean) {
        super.voiceInspire(inspire)
        // A gone tile skips the indicators. INVISIBLE keeps their space so the layout does not
        // shift.
        if (visibility == GONE) {
            return
        }
        findViewById<CircleView?>(R.id.gnet_voice_tip_1)?.visibility = if (inspire) VISIBLE else INVISIBLE
        findViewById<CircleView?>(R.id.gnet_voice_tip_2)?.visibility = if (inspire) VISIBLE else INVISIBLE
    }
}
