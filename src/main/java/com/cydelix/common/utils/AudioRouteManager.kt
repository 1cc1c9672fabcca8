/*
 * Keeps call audio on one output (speaker, earpiece receiver, wired headset or Bluetooth SCO) and
 * follows hardware events as they happen. After init registers the receiver, broadcasts for wired
 * plugs, Bluetooth connections, SCO audio and the adapter's on/off state go to private handlers.
 * These handlers notify the registered headset listeners and choose a route through the changeTo
 * helpers, which post an AudioRouteRunnable to mHandler. changeAudioRoute applies a route to
 * AudioManager. The route is Bluetooth in currentAudioRoute only after the SCO-connected broadcast
 * arrives for a switch that isChangeByApp marked as started here.
 */
package com.cydelix.common.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Handler

import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.AudioRoute
import com.cydelix.common.callback.OnHeadsetStateChangedListener

import java.util.concurrent.CopyOnWriteArrayList

object AudioRouteManager {

    private const val TAG = "AudioRouteManager"

    /**
     * A copy-on-write list lets a listener register or unregister while a broadcast handler is
     * looping over the list, without a ConcurrentModificationException.
     */
    private val headsetStateChangedListenerList = CopyOnWriteArrayList<OnHeadsetStateChangedListener>()
    private var audioManager: AudioManager = TangSdkApp.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Set to true only by changeToBluetoothHeadset and cleared by the SCO-connected branch. That
     * branch uses it to tell an SCO link this object asked for from one opened elsewhere.
     */
    var isChangeByApp = false                                                 // 是否由应用主动切换到蓝牙
    /**
     * Starts as NORMAL, and no branch of changeAudioRoute ever sets it back to NORMAL. While it is
     * NORMAL, an SCO link opened elsewhere does not make the SCO handler re-post a route.
     */
    var currentAudioRoute: AudioRoute = AudioRoute.NORMAL
    private val mHandler = Handler()

    private val HeadsetPlugReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            when (intent.action) {
                Intent.ACTION_HEADSET_PLUG -> {//有线耳机
                    // If the extra is missing, the default of 0 treats the event as an unplug.
                    val state = intent.getIntExtra("state", 0)
                    wiredHeadsetConnectionStateChanged(state)
                }

                BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED -> {// 它是和blue的SCO链接状态有关的
                    val sco_state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                            Int.MIN_VALUE)
                    bluetoothSCOConnectedStateChanged(sco_state)
                }
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {//与PHONE的connect有很大的关联
                    val headsetConnectState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                            Int.MIN_VALUE)
                    // The previous state is only logged and does not change which branch runs.
                    val preStateValue = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1)
                    val connectedDevice = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    bluetoothHeadsetStateChanged(headsetConnectState, preStateValue, connectedDevice)
                }

                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    var state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    bluetoothStateChanged(state)
                }
            }
        }
    }

    /**
     * 有线耳机改变
     */
    private fun wiredHeadsetConnectionStateChanged(stateValue: Int) {
        // Only 0 (unplugged) and 1 (plugged) are handled, and any other value is ignored. On
        // unplug, the route changes only if the wired headset was the current route, but listeners
        // are told in both cases.
        when (stateValue) {
            0 -> {
                LogUtil.i(TAG, "wiredHeadsetConnectionStateChanged:DISCONNECTED")
                if (currentAudioRoute == AudioRoute.WIRED_HEADSET) {
                    setDefaultAudioRoute()
                }
                headsetStateChangedListenerList.forEach {
                    it.onHeadsetStateChanged(false, "有线")
                }
            }
            1 -> {
                LogUtil.i(TAG, "wiredHeadsetConnectionStateChanged:CONNECTED")
                changeToWiredHeadset()
                headsetStateChangedListenerList.forEach {
                    it.onHeadsetStateChanged(true, "有线")
                }
            }
        }
    }

    /**
     * 设置声音输出为有线耳机
     */
    private fun changeToWiredHeadset(force: Boolean = false) {
        // The guard stops a repeated plug event from posting the same switch again. Passing force
        // = true bypasses it.
        if (currentAudioRoute == AudioRoute.WIRED_HEADSET && !force) return
        LogUtil.i(TAG, "changeToWiredHeadset force:$force")
        val task = AudioRouteRunnable.create(AudioRoute.WIRED_HEADSET)
        mHandler.post(task)
    }

    /**
     * 设置声音输出为蓝牙
     */
    private fun changeToBluetoothHeadset(force: Boolean = false) {
        if (currentAudioRoute == AudioRoute.BLUETOOTH && !force) return
        // This flag is set before the task is posted, so the later SCO-connected broadcast is seen
        // as a switch this object asked for.
        isChangeByApp = true
        LogUtil.i(TAG, "changeToBluetoothHeadset  force:$force")
        val task = AudioRouteRunnable.create(AudioRoute.BLUETOOTH)
        mHandler.post(task)
    }

    /**
     * 设置声音输出为Receiver
     */
    private fun changeToReceiver(force: Boolean = false) {
        if (currentAudioRoute == AudioRoute.RECEIVER && !force) return
        LogUtil.i(TAG, "changeToReceiver force:$force")
        val task = AudioRouteRunnable.create(AudioRoute.RECEIVER)
        mHandler.post(task)
    }

    /**
     * 设置声音输出为Speaker
     */
    private fun changeToSpeaker(force: Boolean = false) {
        // The log line runs before the guard, so it also appears for calls that change nothing.
        LogUtil.i(TAG, "changeToSpeaker force:$force")
        if (currentAudioRoute == AudioRoute.SPEAKER && !force) return
        val task = AudioRouteRunnable.create(AudioRoute.SPEAKER)
        mHandler.post(task)
    }

    /**
     * 蓝牙设备连接状态发生改变
     */
    private fun bluetoothHeadsetStateChanged(stateValue: Int, preStateValue: Int, device: BluetoothDevice?) {
        LogUtil.i(TAG, "bluetoothHeadsetStateChanged,stateValue:$stateValue  preStateValue:$preStateValue")
        when (stateValue) {
            // The profile is in disconnected state
            BluetoothProfile.STATE_DISCONNECTED -> {
                //彻底关闭了配对了的蓝牙设备
                if (device?.name.isNullOrEmpty().not()) {
                    LogUtil.i(TAG, "bluetoothHeadsetStateChanged:DISCONNECTED  deviceName:${device?.name}")
                    headsetStateChangedListenerList.forEach {
                        it.onHeadsetStateChanged(false, device?.name!!)
                    }
                }
                if (currentAudioRoute == AudioRoute.BLUETOOTH) {
                    // The fallback is delayed by 500 ms instead of run at once.
                    // setDefaultAudioRoute then checks the adapter's headset profile state again
                    // when it runs, after this broadcast has been handled.
                    mHandler.postDelayed(Runnable {
                        setDefaultAudioRoute()
                    }, 500)
                }
            }
            // The profile is in connected state
            BluetoothProfile.STATE_CONNECTED -> {
                if (device?.name.isNullOrEmpty().not()) {
                    LogUtil.i(TAG, "bluetoothHeadsetStateChanged:CONNECTED  deviceName:${device?.name}")
                    headsetStateChangedListenerList.forEach {
                        it.onHeadsetStateChanged(true, device?.name!!)
                    }
                }
                // Bluetooth is chosen automatically only when the device supports SCO outside a
                // phone call. Otherwise the listeners are notified and the route stays as it is.
                if (audioManager.isBluetoothScoAvailableOffCall) {
                    //将音乐切换蓝牙
                    changeToBluetoothHeadset()
                } else {
                    LogUtil.i(TAG, "bluetoothHeadsetStateChanged  device is not support sco")
                }
            }
        }
    }

    /**
     * 系统检测到音频链接，或者断开，都会走到这里
     * */
    private fun bluetoothSCOConnectedStateChanged(stateValue: Int) {
        when (stateValue) {
            // BluetoothHeadset.STATE_AUDIO_DISCONNECTED
            10 -> {
                LogUtil.i(TAG, "bluetoothSCOConnectedStateChanged:DISCONNECTED")
                // When SCO drops, the fallback is the wired headset if one is plugged in, else the
                // speaker. Each choice is still skipped if it is already the current route.
                if (isWiredHeadsetConnected()) {
                    changeToWiredHeadset()
                } else {
                    changeToSpeaker()
                }
            }
            // BluetoothHeadset.STATE_AUDIO_CONNECTED
            12 -> {
                LogUtil.i(TAG, "bluetoothSCOConnectedStateChanged:CONNECTED  isChangeByApp:$isChangeByApp")
                // The link came up, so the 2-second retry that changeAudioRoute scheduled is
                // cancelled.
                mHandler.removeCallbacks(ScoCheckRunnable)
                if (isChangeByApp) {
                    isChangeByApp = false
                    currentAudioRoute = AudioRoute.BLUETOOTH
                    audioManager.isBluetoothScoOn = true
                    if (audioManager.isSpeakerphoneOn) {
                        audioManager.isSpeakerphoneOn = false
                    }
                } else {
                    // The SCO link was not requested here. For example, with currentAudioRoute =
                    // SPEAKER, a SPEAKER task is posted again to re-apply the route this object
                    // had chosen.
                    if (currentAudioRoute != AudioRoute.NORMAL) {
                        val task = AudioRouteRunnable.create(currentAudioRoute)
                        mHandler.post(task)
                    }
                }
            }
        }
    }

    /**
     * 系统蓝牙状态，ON，或者OFF
     * */
    private fun bluetoothStateChanged(stateValue: Int) {
        when (stateValue) {
            BluetoothAdapter.STATE_ON -> {
                LogUtil.i(TAG, "bluetoothStateChanged:ON")
                // The adapter turning on while Bluetooth is still the recorded route makes the
                // route be chosen again. With no force, nothing happens if a headset is connected
                // and the route is already Bluetooth.
                if (currentAudioRoute == AudioRoute.BLUETOOTH) {
                    setDefaultAudioRoute()
                }
            }
            BluetoothAdapter.STATE_OFF -> {
                LogUtil.i(TAG, "bluetoothStateChanged:OFF")
                // When the adapter turns off, the default route is always chosen again, whatever
                // the current route is.
                setDefaultAudioRoute()
            }
        }
    }

    fun registerStateChangeListener(listener: OnHeadsetStateChangedListener?) {
        // Null and duplicate listeners are ignored, so each listener gets each event once.
        if (listener != null && !headsetStateChangedListenerList.contains(listener)) {
            headsetStateChangedListenerList.add(listener)
        }
    }

    fun unregisterStateChangeListener(listener: OnHeadsetStateChangedListener?) {
        if (listener != null && headsetStateChangedListenerList.contains(listener)) {
            headsetStateChangedListenerList.remove(listener)
        }
    }

    /**
     * Runs under the object's lock, so two route changes never interleave their AudioManager
     * calls.
     */
    @Synchronized
    fun changeAudioRoute(audioRoute: AudioRoute) {
        // Every route uses communication mode. The next call writes back the current voice-call
        // volume unchanged, with flags 0 so no volume UI is shown.
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0)
        when (audioRoute) {
            AudioRoute.SPEAKER -> {
                LogUtil.i(TAG, "start change to speaker")
                currentAudioRoute = AudioRoute.SPEAKER
                audioManager.isBluetoothScoOn = false
                audioManager.stopBluetoothSco()
                audioManager.isSpeakerphoneOn = true
            }
            AudioRoute.RECEIVER -> {
                LogUtil.i(TAG, "start change to receiver")
                currentAudioRoute = AudioRoute.RECEIVER
                audioManager.isBluetoothScoOn = false
                audioManager.stopBluetoothSco()
                audioManager.isSpeakerphoneOn = false
            }
            AudioRoute.WIRED_HEADSET -> {
                LogUtil.i(TAG, "start change to wired_headset")
                currentAudioRoute = AudioRoute.WIRED_HEADSET
                // Only this branch sets the wired-headset flag. The speaker and receiver branches
                // leave it as it is.
                audioManager.isWiredHeadsetOn = true
                audioManager.isBluetoothScoOn = false
                audioManager.stopBluetoothSco()
                audioManager.isSpeakerphoneOn = false
            }
            AudioRoute.BLUETOOTH -> {
                LogUtil.i(TAG, "start change to bluetooth")
                // currentAudioRoute is not set here. The SCO-connected handler records BLUETOOTH
                // once the link is up, and the delayed ScoCheckRunnable tries once more after 2000
                // ms if it is not.
                audioManager.startBluetoothSco()
                mHandler.postDelayed(ScoCheckRunnable, 2000)
            }
            AudioRoute.NORMAL -> {}
        }
    }

    /**
     * 是否插入有线耳机
     */
    private fun isWiredHeadsetConnected(): Boolean {
        // This gets the audio service again from the app context instead of using the cached
        // field. It reports only the system's wired-headset flag.
        val audioManager = TangSdkApp.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.isWiredHeadsetOn
    }

    /**
     * 是否插入蓝牙耳机
     */
    private fun isBluetoothConnected(): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // Devices with no Bluetooth adapter return null here, which counts as not connected. Only
        // the headset profile is checked.
        return null != adapter && BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
    }

    fun isSpeakerphoneOn(): Boolean {
        // This reads the hardware flag, which can differ from currentAudioRoute while a posted
        // switch has not run yet.
        LogUtil.i(TAG, "check isSpeakerphoneOn:${audioManager.isSpeakerphoneOn}")
        return audioManager.isSpeakerphoneOn
    }

    fun isSpeakerSelected(): Boolean {
        // Answers from the recorded route only, not from AudioManager.
        return currentAudioRoute == AudioRoute.SPEAKER
    }

    /**
     * 音频mode:int
     * - MODE_NORMAL：普通
     * - MODE_IN_CALL：通话
     * - MODE_RINGRONE：铃声
     *
     * 音频output:boolean
     * - spearkerphone:boolean
     * - bluetoothScoOn:boolean
     * - wiredHeadsetOn:boolean
     * */
    fun setEnableSpeakerphone(enabled: Boolean) {
        LogUtil.i(TAG, "setEnableSpeakerphone $enabled")
        // When the speaker is turned off, the order is Bluetooth, then wired, then the earpiece
        // receiver. Turning it on forces the speaker even if it is already the recorded route.
        if (enabled.not()) {
            if (isBluetoothConnected()) {
                changeToBluetoothHeadset()
            } else if (isWiredHeadsetConnected()) {
                changeToWiredHeadset()
            } else {
                changeToReceiver()
            }
        } else {
            changeToSpeaker(true)
        }
    }

    /**
     * This must be called before any event handling or release, because the receiver is registered
     * only here.
     */
    fun init() {
        // Register for broadcasts on headset plug events
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_HEADSET_PLUG)
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        TangSdkApp.appContext.registerReceiver(HeadsetPlugReceiver, filter)
    }

    /**
     * Priority is Bluetooth, then wired headset, then speaker. With force = false, a route that is
     * already current is not posted again.
     */
    fun setDefaultAudioRoute(force: Boolean = false) {
        if (isBluetoothConnected()) {
            changeToBluetoothHeadset(force)
        } else if (isWiredHeadsetConnected()) {
            changeToWiredHeadset(force)
        } else {
            changeToSpeaker(force)
        }
    }

    fun release() {
        LogUtil.i(TAG, "release start")
        // This cancels a pending SCO retry so it cannot restart SCO after release. Calling release
        // without an earlier init makes unregisterReceiver throw IllegalArgumentException.
        mHandler.removeCallbacks(ScoCheckRunnable)
        mHandler.removeCallbacksAndMessages(null)
        audioManager.isBluetoothScoOn = false
        audioManager.stopBluetoothSco()
        audioManager.mode = AudioManager.MODE_NORMAL
        currentAudioRoute = AudioRoute.NORMAL
        isChangeByApp = false
        headsetStateChangedListenerList.clear()
        TangSdkApp.appContext.unregisterReceiver(HeadsetPlugReceiver)
        LogUtil.i(TAG, "release finish")
    }

    // SCO在2秒内未连上时，重新启动SCO
    private val ScoCheckRunnable = Runnable {
        // Runs once. It does not schedule itself again, so at most one retry follows each
        // Bluetooth request.
        audioManager.startBluetoothSco()
    }
}
