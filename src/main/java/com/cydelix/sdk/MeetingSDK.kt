/*
 * Sets up the SDK's shared services from an application Context and then acts as the entry point
 * for choosing a server environment and opening the meeting-ready screen. initSdk must run first,
 * because the lateinit applicationContext that getApplicationContext, the env.json loader and the
 * phone listener read is set there, and reading it earlier throws. Environment selection indexes a
 * list of EnvBean parsed from the env.json asset by Environment.index and hands the chosen url to
 * API. Phone call and data connection changes are re-sent inside the process as local broadcasts
 * named "phoneState" and "dataStateChange".
 */
package com.cydelix.sdk

import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cydelix.common.Constants
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.file.FileManager
import com.sellelor.common.utils.store.DataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cydelix.api.API
import com.cydelix.common.utils.MeetingLogger
import com.cydelix.tangmeeting.bean.EnvBean
import com.cydelix.http.biz.req.LogSubmitReq
import com.cydelix.ready.ui.ReadyMeetingActivity
import com.cydelix.sdk.constants.Environment
import com.cydelix.sdk.TangInterface.ProductType
import com.cydelix.sdk.constants.Skin
import com.cydelix.sdk.manager.TangService
import com.cydelix.tangmeeting.util.SystemUtils

import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.unit.Subunits

/**
 * sdk入口
 */
object MeetingSDK {
    private val TAG = javaClass.simpleName
    private lateinit var applicationContext: Context
    private var productType = ProductType.Meeting

    private fun setApplicationContext(context: Context) {
        // Keeping the application context instead of the passed one stops this process-wide
        // singleton from holding an Activity alive.
        applicationContext = context.applicationContext
    }

    fun getApplicationContext(): Context {
        return applicationContext
    }

    private var logDestination: String? = null
    /**
     * TextUtils.isEmpty treats both null and "" as unset, so either falls back to FileManager's
     * app log directory.
     */
    fun getLogDestination(): String {
        return if (TextUtils.isEmpty(logDestination)) {
            FileManager.getAppLogsDir().absolutePath
        } else {
            // The cast cannot fail here, since isEmpty returned false and so the value is
            // non-null.
            logDestination as String
        }
    }

    fun setLogDestination(logDestination: String?) {
        MeetingSDK.logDestination = logDestination
    }

    fun initSdk(context: Context, logDestination: String? = null) {
        initSdk(context, logDestination, false)
    }

    /**
     * The context is stored before anything else because initEnvBeanList and
     * initPhoneStateListener read applicationContext and would throw on an unset lateinit.
     */
    fun initSdk(context: Context, logDestination: String? = null, isDebug: Boolean = false) {
        setApplicationContext(context)
        this.setLogDestination(logDestination)
        FileManager.init(context)
        TangSDKWrapper.getInstance().init(context)
        LogUtil.init(MeetingLogger())
        DataStore.init(context).build()
        initEnvBeanList()
        initPhoneStateListener()
        // AutoSize is limited to scaling in pt subunits, leaving dp and sp values unscaled.
        AutoSizeConfig.getInstance().unitsManager.setSupportDP(false).setSupportSP(false)
                .supportSubunits = Subunits.PT
        // The log directory is created before TangService.init receives its path.
        val logDir = File(getLogDestination())
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
        val clientId = ""
        // The log path always reaches TangService with a trailing slash, e.g. "/data/logs" becomes
        // "/data/logs/" while "/data/logs/" is passed unchanged.
        TangService.getInstance().init(clientId, context.filesDir.absolutePath, getLogDestination().let { if (it.endsWith("/")) it else "$it/" })

        // The block is launched on a main-thread coroutine, so initSdk returns before initSdkBlock
        // finishes.
        MainScope().launch { initSdkBlock() }
        printVersionInfo()
    }
    /**
     * The rest of the start, on the main thread: the base library's activity and app-state tracking,
     * which the SDK's screens bind their view models and toasts through.
     */
    private fun initSdkBlock() {
        com.sellelor.common.mvvm.GnetTool.init(getApplicationContext().applicationContext as android.app.Application)
    }

    fun getTangSdkVersion(): String {
        return TangService.getInstance().tangSdkVersion
    }

    fun getSdkVersion(): String {
        return SDKConfig.SDK_VERSION
    }

    fun setProductType(type: ProductType) {
        productType = type
    }

    fun getProductType() = productType

    fun enableSkin(skin: Skin) {

    }

    /**
     * env.index selects the entry by position in env.json, e.g. index 1 takes the second entry; if
     * the asset failed to load the list is empty and this throws IndexOutOfBoundsException.
     */
    fun enableEnvironment(env: Environment = Environment.BETA) {
        API.setUniformHostUrl(getEnvBeanList()[env.index].url)
        LogUtil.d("ZXCVV", "enableEnvironment ${API.uniformHostUrl}")
    }

    fun setServiceDomains(hosts: ServiceHosts) {
        API.setServiceDomains(hosts)
    }

    fun getMeetingTempID(): Long {
        return 0L
    }

    fun isJoining(): Boolean {
        return false
    }

    fun isJoined(): Boolean {
        return false
    }

    fun join(context: Context, meetingReq: MeetingReq?, callback: TangCallback<String>) {
        val intent = Intent(context, ReadyMeetingActivity::class.java)
        // The cast requires MeetingReq to be Serializable, otherwise it throws ClassCastException;
        // a null request passes through as a null extra.
        intent.putExtra("ConferenceReq", meetingReq as Serializable?)
        TangInterface.setJoinMeetingCallback(callback)
        context.startActivity(intent)
    }

    fun cancel() {

    }

    fun quit() {

    }

    fun uploadLogs(req: LogSubmitReq?, desc: String?, callback: TangCallback<Int>?) {

    }


    /**
     * Logs manufacturer, model, API level, app version, package name and SDK_VERSION on one info
     * line.
     */
    private fun printVersionInfo() {
        val deviceInfo = StringBuffer("")
                .append("---> android.os.Build.MANUFACTURER :")
                .append(Build.MANUFACTURER)
                .append(", model:").append(Build.MODEL)
                .append(", sdk:").append(Build.VERSION.SDK_INT)
                .append(",app version:").append(SystemUtils.getAppVersion())
                .append(",appId:").append(SystemUtils.getAppPackname())
                .append(",tangsdk version:").append(SDKConfig.SDK_VERSION)
                .toString()

        LogUtil.i(TAG, deviceInfo)
    }


    /**
     * Parsed once on first access through getEnvBeanList and cached for the life of the process.
     */
    @get:JvmName("envBeanListValue")
    private val envBeanList: List<EnvBean> by lazy { initEnvBeanList() }

    /**
     * An IOException from opening or reading the asset is logged and an empty list is returned, so
     * callers see no environments rather than an exception.
     */
    internal fun initEnvBeanList(): List<EnvBean> {
        var list: List<EnvBean> = ArrayList()
        try {
            InputStreamReader(applicationContext.assets.open("env.json"), "UTF-8").use { inputStream ->
                list = Gson().fromJson<MutableList<EnvBean>>(inputStream, object : TypeToken<MutableList<EnvBean>>() {
                }.type)
            }
        } catch (e: IOException) {
            LogUtil.e(TAG, e.message, e)
        }
        return list
    }

    /**
     * Both call state and data connection changes are requested with one listener; each callback
     * wraps its values in an intent delivered only to receivers in this process.
     */
    private fun initPhoneStateListener() {

        (applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                .listen(object : PhoneStateListener() {
                    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                        val intent = Intent(Constants.INTENT_ACTION_PHONE_STATE)
                        intent.putExtra(Constants.INTENT_PARAM_PHONE_STATE, state)
                        intent.putExtra(Constants.INTENT_PARAM_PHONE_NUM, incomingNumber)
                        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                    }

                    override fun onDataConnectionStateChanged(state: Int) {
                        val intent = Intent(Constants.INTENT_ACTION_DATA_STATE_CHANGE)
                        intent.putExtra(Constants.INTENT_PARAM_DATA_STATE, state)
                        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                    }
                },
                        PhoneStateListener.LISTEN_CALL_STATE or PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
    }

    private fun getEnvBeanList(): List<EnvBean> {
        return envBeanList
    }

}
