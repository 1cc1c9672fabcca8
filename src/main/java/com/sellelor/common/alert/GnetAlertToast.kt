/*
 * Shows top-anchored FakeToast alerts. Four public helpers each pick an icon drawable for info,
 * success, error or warning and hand off to one private builder. The loading helper builds its own
 * toast, with a loading indicator and no icon. Every helper configures the toast, calls show()
 * before returning, and returns that same instance so the caller keeps a handle to it.
 */
package com.sellelor.common.alert

import android.content.Context
import android.view.Gravity

import com.sellelor.common.R

/**
 * Alert 工具类，使用 FakeToast 实现
 */
object GnetAlertToast {

    /**
     * 展示一个 Info 样式的 Alert
     *
     * @param context 上下文
     * @param message 文本内容
     * @param duration 展示时间
     * @param offsetY 偏移
     * @return
     */
    fun showInfo(context: Context?, message: String, duration: Long = 1500, offsetY: Int = 0): FakeToast {
        // The default duration of 1500 and offsetY of 0 are shared by all four styled helpers;
        // only the icon resource differs.
        return showAlert(context, R.drawable.gnet_ic_alert_info, message, duration, offsetY)
    }

    /**
     * 展示一个 Success 样式的 Alert
     *
     * @param context 上下文
     * @param message 文本内容
     * @param duration 展示时间
     * @param offsetY 偏移
     * @return
     */
    fun showSuccess(context: Context?, message: String, duration: Long = 1500, offsetY: Int = 0): FakeToast {
        return showAlert(context, R.drawable.gnet_ic_alert_success, message, duration, offsetY)
    }

    /**
     * 展示一个 Error 样式的 Alert
     *
     * @param context 上下文
     * @param message 文本内容
     * @param duration 展示时间
     * @param offsetY 偏移
     * @return
     */
    fun showError(context: Context?, message: String, duration: Long = 1500, offsetY: Int = 0): FakeToast {
        return showAlert(context, R.drawable.gnet_ic_alert_error, message, duration, offsetY)
    }

    /**
     * 展示一个 Warning 样式的 Alert
     *
     * @param context 上下文
     * @param message 文本内容
     * @param duration 展示时间
     * @param offsetY 偏移
     * @return
     */
    fun showWarning(context: Context?, message: String, duration: Long = 1500, offsetY: Int = 0): FakeToast {
        return showAlert(context, R.drawable.gnet_ic_alert_warning, message, duration, offsetY)
    }

    /**
     * 展示一个带小圆图标的 Alert
     *
     * @param context 上下文
     * @param iconResId 图标资源
     * @param message 文本内容
     * @param duration 展示时间
     * @param offsetY 偏移
     * @return
     */
    private fun showAlert(context: Context?, iconResId: Int, message: String, duration: Long, offsetY: Int): FakeToast {
        // Message, icon, gravity, duration and offset are set through chained calls that each
        // return the toast, and the toast is shown only once it is fully configured.
        val alert = FakeToast(context)
                .message(message)
                .icon(iconResId)
                .gravity(Gravity.TOP)
                .duration(duration)
                .offsetY(offsetY)
        alert.show()
        return alert
    }

    /**
     * 展示一个加载中的弹出
     *
     * @param context 上下文
     * @param message 文本内容
     * @param duration  展示时间
     * @param offsetY 偏移
     * @return
     */
    fun showLoading(context: Context?, message: String, duration: Long = -1, offsetY: Int = 0): FakeToast {
        // Unlike showAlert, this sets no icon and applies enableLoading(). Its default duration is
        // -1 rather than 1500, and that value is passed through unchanged.
        val alert = FakeToast(context)
                .message(message)
                .gravity(Gravity.TOP)
                .enableLoading()
                .duration(duration)
                .offsetY(offsetY)
        alert.show()
        return alert
    }
}
