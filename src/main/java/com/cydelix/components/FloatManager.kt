/*
 * Shows a floating overlay window holding a stop-sharing button and picks the device-specific way
 * to check and request overlay permission. The constructor settles the permission adapter once.
 * showShareStopView records the context behind the lazily created WindowManager and builds the
 * overlay only if none exists. hideShareStopFloatView detaches it and clears the reference so the
 * next show builds a new one.
 */
package com.cydelix.components

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.DensityUtils
import com.cydelix.TangSdkApp
import com.cydelix.tangmeeting.meeting.permission.IFloatPermissionAdapter
import com.cydelix.common.permission.IFloatWindowCallback
import com.cydelix.tangmeeting.meeting.permission.rom.CommonFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.HuaweiFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.MeizuFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.MiuiFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.OppoFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.QihuFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.VivoFloatPermissionAdapter
import com.cydelix.tangmeeting.R
import java.util.ArrayList

class FloatManager {

    private var currentPermissionAdapter: IFloatPermissionAdapter

    /**
     * Adapters are tried in list order and the first whose isValid is true wins. When none is
     * valid, the common adapter stays.
     */
    init {
        val adapterList: MutableList<IFloatPermissionAdapter> = ArrayList()
        adapterList.add(HuaweiFloatPermissionAdapter())
        adapterList.add(MeizuFloatPermissionAdapter())
        adapterList.add(MiuiFloatPermissionAdapter())
        adapterList.add(QihuFloatPermissionAdapter())
        adapterList.add(VivoFloatPermissionAdapter())
        adapterList.add(OppoFloatPermissionAdapter())
        currentPermissionAdapter = CommonFloatPermissionAdapter()
        for (adapter in adapterList) {
            if (adapter.isVaild) {
                currentPermissionAdapter = adapter
                break
            }
        }
    }

    private lateinit var mContext: Context
    /**
     * Reads mContext on first use, so it must not be touched before showShareStopView sets it; the
     * hide method only reaches it while a view exists. The first call's application context is
     * kept for good.
     */
    private val windowManager: WindowManager by lazy { mContext.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager }
    private var floatView: QsFloatView? = null

    private var callback: IFloatWindowCallback? = null

    fun checkFloatWindowPermission(context: Context?): Boolean {
        return currentPermissionAdapter.check(context)
    }

    fun requestPermission(context: Context) {
        currentPermissionAdapter.apply(context)
    }

    fun showShareStopView(
        context: Context,
        callback: IFloatWindowCallback,
        stopText: String = context.getString(R.string.gnet_meeting_stop_share_desktop)
    ) {
        this.mContext = context
        this.callback = callback
        // When a view already exists, a repeat call only replaces the stored context and callback;
        // the text and position stay as they were.
        if (floatView == null) {
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            val screenWidth = point.x
            val screenHeight = point.y

            val params: WindowManager.LayoutParams = WindowManager.LayoutParams()
            params.packageName = context.packageName
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Touches outside the view pass through to the windows behind it, and the overlay
            // never takes input focus from the app underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            params.format = PixelFormat.RGBA_8888
            params.gravity = Gravity.TOP or Gravity.LEFT

            // Gravity TOP or LEFT makes x and y offsets from the top-left corner. At density 2 on
            // a 2000-pixel-high screen, the view starts 240 px from the left and at y = 2000 - 342
            // = 1658.
            params.x = dp2px(context = context, dp = 120f)
            params.y = screenHeight - dp2px(context = context, dp = 171f)

            floatView = QsFloatView(context, callback)
            floatView!!.setAnchorSide(true)

            // From API 26 on, overlays must use TYPE_APPLICATION_OVERLAY; older releases use the
            // system-error type.
            params.type =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
            floatView!!.setParams(params)
            floatView!!.setIsShowing(true)
            windowManager.addView(floatView, params)

            // Inflated with no parent, the layout gets the 81 dp square params below, constrained
            // on all four sides to center it.
            val stopShareContainer = LayoutInflater.from(context).inflate(R.layout.gnet_layout_float_stop_share,
                null)
            val textView = stopShareContainer.findViewById<TextView>(R.id.gent_stop_share_text)
            textView.text = stopText
            val layoutParams = ConstraintLayout.LayoutParams(dp2px(mContext, 81f), dp2px(mContext, 81f))
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            floatView?.addView(stopShareContainer, layoutParams)
            floatView?.anchorToSide()
            // The marketing module may be absent, and it is notified only when a new view is
            // created.
            TangSdkApp.modules.marketing()?.onFloat()
        }
    }

    fun showFloatView() {
        floatView?.visibility = View.VISIBLE
    }

    fun hideFloatView() {
        floatView?.visibility = View.GONE
    }


    /**
     * Removal is synchronous, and clearing the field lets the next showShareStopView build the
     * window again.
     */
    fun hideShareStopFloatView() {
        floatView?.let {
            windowManager.removeViewImmediate(floatView)
        }
        floatView = null
    }

    private fun dp2px(context: Context, dp: Float): Int {
        return DensityUtils.dp2px(context, dp)
    }

}
