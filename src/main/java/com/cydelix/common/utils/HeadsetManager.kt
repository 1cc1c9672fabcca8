/*
 * Tracks whether any headset is available to the app by combining a wired-plug flag and a
 * Bluetooth flag into one state that is reported to registered listeners. Construction reads the
 * current Bluetooth headset profile state and then registers a broadcast receiver. From then on,
 * plug, noisy-audio, adapter and headset-connection broadcasts drive the two flags through the
 * synchronized notify methods. A Bluetooth headset counts as on only after SCO audio is up, so a
 * connection broadcast calls startBluetoothSco, which reports true once SCO connects. Listeners
 * hear only transitions of the combined value, and release must be called to drop them and
 * unregister the receiver.
 */
package com.cydelix.common.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.callback.OnHeadsetStateChangedListener
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 监听耳机插拔状态，以及蓝牙状态的工具管理类
 */
class HeadsetManager(private val context: Context) {

    /**
     * Wired headset state, changed only through notifyHeadsetPlugStateChanged.
     */
    private var isHeadsetPlugOn = false

    /**
     * Bluetooth headset state. It is seeded from the headset profile in checkBluetoothState and
     * otherwise set true only once SCO audio is connected.
     */
    private var isBluetoothOn = false

    /**
     * Name passed to listeners: "有线" on a wired plug-in, the Bluetooth device name on connect. It
     * is left unchanged on any disconnect.
     */
    private var deviceName: String? = null

    /**
     * Last combined value sent to listeners, kept so that notifyListener fires only when the OR of
     * the two flags changes.
     */
    private var isHeadsetOn = false

    /**
     * Guards release so the receiver is unregistered at most once.
     */
    private var receiverRegistered = false

    /**
     * SCO receiver from startBluetoothSco that is still waiting for SCO to connect.
     */
    private var scoReceiver: BroadcastReceiver? = null
    /**
     * Copy-on-write, so the loop in notifyListener keeps working if a listener registers or
     * unregisters during its callback.
     */
    private var listeners = CopyOnWriteArrayList<OnHeadsetStateChangedListener>()
    private val audioManager: AudioManager?
    private val bluetoothAdapter: BluetoothAdapter?
    private val connectedDevices = ArrayList<String>() //当前所有连接蓝牙设备的地址

    companion object {
        const val TAGIN = "android.hardware.usb.action.USB_DEVICE_ATTACHED"//监听USB接口插入事件
        const val TAGOUT = "android.hardware.usb.action.USB_DEVICE_DETACHED"//监听USB接口拔出事件
        private const val TAG = "HeadsetManager"
        private const val TAGUSB = "android.hardware.usb.action.USB_STATE"
    }

    /**
     * Maps each system broadcast onto the two flags. Any action without a branch, including the
     * A2DP connection action added in registerBroadcast, is ignored.
     */
    private val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // Only a state extra of 1 counts as plugged, and any other value counts as
                // unplugged. Broadcasts without the extra are ignored.
                Intent.ACTION_HEADSET_PLUG -> if (intent.hasExtra("state")) {
                    val state = intent.getIntExtra("state", 0)
                    if (state == 1) {
                        LogUtil.i(TAG, "wired headset plugin in")
                        deviceName = "有线"
                        notifyHeadsetPlugStateChanged(true)
                    } else {
                        LogUtil.i(TAG, "wired headset plugin out")
                        notifyHeadsetPlugStateChanged(false)
                    }
                }

                // Treated as a wired unplug. Because of the change guard, a second unplug report
                // after ACTION_HEADSET_PLUG does nothing.
                AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {
                    LogUtil.i(TAG, "wired headset plugin out")
                    notifyHeadsetPlugStateChanged(false)
                }

                BluetoothAdapter.ACTION_STATE_CHANGED //蓝牙开启状态监听
                -> when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                    // Clears every remembered address, so a later DISCONNECTED finds an empty list
                    // and still reports false.
                    BluetoothAdapter.STATE_OFF -> {
                        LogUtil.i(TAG, "bluetooth is off.")
                        connectedDevices.clear()
                        notifyBlueToothStateChanged(false)
                    }
                    // Turning on changes nothing here. Bluetooth only becomes on after a headset
                    // connects and SCO starts.
                    BluetoothAdapter.STATE_ON -> {
                        LogUtil.i(TAG, "BluetoothAdapter is on.")
                    }
                    BluetoothAdapter.STATE_TURNING_ON -> {
                        LogUtil.i(TAG, "BluetoothAdapter is turning on.")
                    }
                    // Reports false while the adapter is still turning off, so listeners hear of
                    // the loss before STATE_OFF arrives.
                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        LogUtil.i(TAG, "bluetooth is turning off.")
                        notifyBlueToothStateChanged(false)
                    }
                }

                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED //蓝牙连接状态监听
                -> {
                    //判断蓝牙耳机是否已连接
                    val currentState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                    val preState =
                        intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1)
                    // The device extra may be absent. In that case the address bookkeeping below
                    // is skipped and deviceName becomes empty on connect.
                    var device: BluetoothDevice? = null
                    intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)?.let {
                        device = it
                        val deviceClass = device!!.bluetoothClass
                        LogUtil.i(TAG, "address:${device!!.address} type:${device!!.type} name:${device!!.name} class:$deviceClass")
                        if (deviceClass != null) {
                            LogUtil.i(TAG,
                                "bluetooth device ability audio:${deviceClass.hasService(BluetoothClass.Service.AUDIO)} " +
                                        "telephony:${deviceClass.hasService(BluetoothClass.Service.TELEPHONY)} " +
                                        "major:${deviceClass.majorDeviceClass}")
                        }
                    }
                    LogUtil.i(TAG, "--> preState : $preState, currentState : $currentState")
                    when (currentState) {
                        BluetoothProfile.STATE_CONNECTING -> {
                            LogUtil.i(TAG, "bluetooth headset is connecting")
                        }
                        // Connecting does not report on by itself. startBluetoothSco reports true
                        // at once if SCO is already on, otherwise only after the SCO state
                        // broadcast.
                        BluetoothProfile.STATE_CONNECTED -> {
                            LogUtil.i(TAG, "bluetooth headset is connected")
                            deviceName = if (device != null) device!!.name else ""
                            device?.apply {
                                // Duplicates are skipped, so a headset that connects twice needs
                                // only one disconnect to leave the list.
                                if (!connectedDevices.contains(address)) {
                                    connectedDevices.add(address)
                                }
                                LogUtil.i(TAG, "connected devices: $connectedDevices")
                            }
                            startBluetoothSco()
                        }
                        BluetoothProfile.STATE_DISCONNECTING -> {
                            LogUtil.i(TAG, "bluetooth headset is disconnecting")
                        }
                        // Reports off only when no remembered address remains. Example: with list
                        // [A, B], A disconnecting leaves [B] and nothing is reported; B
                        // disconnecting then leaves [] and false is reported. An unknown device
                        // disconnecting while the list is non-empty changes nothing.
                        BluetoothProfile.STATE_DISCONNECTED -> {
                            LogUtil.i(TAG, "bluetooth headset is disconnected")
                            if (connectedDevices.isEmpty()) {
                                notifyBlueToothStateChanged(false)
                            } else if (device != null) {
                                connectedDevices.remove(device!!.address)
                                if (connectedDevices.isEmpty()) {
                                    notifyBlueToothStateChanged(false)
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Both services must be assigned before checkBluetoothState, which reads the adapter, and
     * before the receiver starts delivering broadcasts.
     */
    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        checkBluetoothState()
        registerBroadcast()
    }

    /**
     * Sets isBluetoothOn directly without notifying listeners, so isHeadsetOn stays false until
     * the next change. When a headset is connected, it asynchronously opens the headset profile
     * proxy to fill connectedDevices. Without an adapter, nothing is changed.
     */
    fun checkBluetoothState() {
        bluetoothAdapter?.let {
            isBluetoothOn = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
            LogUtil.i(TAG, "checkBluetoothState: isBluetoothOn: $isBluetoothOn")
            if (isBluetoothOn) {
                /**
                 * 传进BluetoothProfile.HEADSET，获得的就是BluetoothHeadset
                 */
                BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, object : BluetoothProfile.ServiceListener {
                    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                        val mBluetoothHeadset = proxy
                        //获取所有已连接设备，包括蓝牙耳机和非耳机
                        val devices = mBluetoothHeadset.connectedDevices
                        for (device in devices) {
                            //蓝牙设备名称
                            LogUtil.i(TAG, "|" + device.getName() + " | " + device.getAddress() + " | "
                                    + mBluetoothHeadset.getConnectionState(device) + "(connected = " +
                                    BluetoothProfile.STATE_CONNECTED + ")")
                            // Only devices whose class advertises the audio service are recorded
                            // as headsets.
                            if (device.bluetoothClass.hasService(BluetoothClass.Service.AUDIO)) {
                                connectedDevices.add(device.address)//蓝牙耳机
                            }
                        }
                        LogUtil.i(TAG, "connected devices: $connectedDevices")
                        // The proxy is closed right after this single read; later updates come
                        // only from the broadcasts.
                        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, mBluetoothHeadset)
                    }

                    override fun onServiceDisconnected(profile: Int) {}
                }, BluetoothProfile.HEADSET)//传进BluetoothProfile.HEADSET，获得的就是BluetoothHeadset
            }
        }
    }

    /**
     * Registers the broadcast.
     */
    private fun registerBroadcast() {
        // Registers on the constructor's context, so release on this same instance is what
        // unregisters it.
        val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
        //提供有关*已连接到此设备本身*的耳机和免提设备的信息
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        intentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        context.registerReceiver(headsetReceiver, intentFilter)
        receiverRegistered = true
    }

    /**
     * Registers the state change listener.
     *
     * @param listener The listener to add.
     */
    fun registerStateChangeListener(listener: OnHeadsetStateChangedListener?) {
        // Null and already-registered listeners are ignored, so each listener is called once per
        // change.
        listener?.let {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    /**
     * Removes state change listener.
     *
     * @param listener The listener to remove.
     */
    fun unregisterStateChangeListener(listener: OnHeadsetStateChangedListener?) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Reports false when the audio service is unavailable.
     */
    fun isSpeakerPhoneOn(): Boolean {
        return audioManager?.isSpeakerphoneOn ?: false
    }

    /**
     * Sets head set plug on.
     *
     * @param headsetPlugOn the headset plug on
     */
    private fun notifyHeadsetPlugStateChanged(headsetPlugOn: Boolean) {
        // Only a real change of the wired flag reaches notifyListener, so repeated unplug reports
        // from the plug and noisy broadcasts are absorbed.
        synchronized(this) {
            if (isHeadsetPlugOn != headsetPlugOn) {
                isHeadsetPlugOn = headsetPlugOn
                notifyListener()
            }
        }
    }

    /**
     * Sets is bluetooth on.
     *
     * @param bluetoothOn the bluetooth on
     */
    private fun notifyBlueToothStateChanged(bluetoothOn: Boolean) {
        // Same change guard for the Bluetooth flag, after logging the old and new values.
        synchronized(this) {
            LogUtil.i(TAG, "notifyBlueToothStateChanged: $isBluetoothOn , bluetoothOn: $bluetoothOn")
            if (isBluetoothOn != bluetoothOn) {
                isBluetoothOn = bluetoothOn
                notifyListener()
            }
        }
    }

    /**
     * Notify current state to listeners.
     */
    private fun notifyListener() {
        LogUtil.i(TAG, "notifyListener: isHeadsetOn: $isHeadsetOn , isHeadsetPlugOn: $isHeadsetPlugOn ,isBluetoothOn: $isBluetoothOn")
        // Listeners receive only changes of the OR. Example: wired is on and Bluetooth turns on,
        // so the OR stays true and there is no callback. Wired then unplugs, still true via
        // Bluetooth, no callback. Bluetooth goes off, the OR becomes false, and listeners are
        // called.
        if (isHeadsetOn != (isHeadsetPlugOn || isBluetoothOn)) {
            isHeadsetOn = (isHeadsetPlugOn || isBluetoothOn)
            for (listener in listeners) {
                // When reporting false, deviceName may still hold the name of the last connected
                // device.
                listener.onHeadsetStateChanged(isHeadsetOn, deviceName ?: "")
            }
        }
    }

    /**
     * Removes all headset change listeners.
     */
    fun release() {
        // Clears listeners first, then unregisters any SCO receiver from startBluetoothSco that
        // is still waiting.
        LogUtil.i(TAG, "release()")
        listeners.clear()
        scoReceiver?.let {
            context.unregisterReceiver(it)
            scoReceiver = null
        }
        if (receiverRegistered) {
            LogUtil.i(TAG, "unregisterReceiver()")
            context.unregisterReceiver(headsetReceiver)
            receiverRegistered = false
        }
    }

    /**
     * Does nothing unless SCO routing is on; the routing flag is cleared before the link is
     * stopped. isBluetoothOn is not touched.
     */
    fun stopBluetoothSco() {
        audioManager?.apply {
            if (isBluetoothScoOn) {
                isBluetoothScoOn = false
                stopBluetoothSco()
            }
        }
    }

    /**
     * 蓝牙SCO音频连接默认是断开的，需要执行如下代码建立连接。（单声道）
     */
    fun startBluetoothSco() {
        // If SCO is already open, reports true at once and registers no receiver.
        if (audioManager?.isBluetoothScoOn == true) {
            LogUtil.i(TAG, "sco is already opened.")
            notifyBlueToothStateChanged(true)
            return
        }
        scoReceiver?.let {
            context.unregisterReceiver(it)
            scoReceiver = null
        }
        val filter = IntentFilter()
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        // One-shot receiver, registered before SCO is started so the connected update is not lost.
        // Other SCO states leave it registered and waiting.
        val receiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // 1 表示 SCO 已连接
                val scoConnectionState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                if (1 == scoConnectionState) {
                    LogUtil.i(TAG, "bluetooth sco is opened success.")
                    notifyBlueToothStateChanged(true)
                    context.unregisterReceiver(this)
                    scoReceiver = null
                }
            }
        }
        context.registerReceiver(receiver, filter)
        scoReceiver = receiver
        // A NullPointerException from either call only prints a stack trace, and the receiver
        // stays registered.
        try {
            LogUtil.i(TAG, "bluetooth sco start open.")
            audioManager?.setBluetoothScoOn(true)
            audioManager?.startBluetoothSco()
        } catch (npe: NullPointerException) {
            npe.printStackTrace()
        }
    }

    /**
     * Recomputes and stores the combined value without calling listeners, then returns it.
     */
    fun isHeadsetConnect(): Boolean {
        LogUtil.i(TAG, "isHeadsetPlugOn: $isHeadsetPlugOn , isBluetoothOn: $isBluetoothOn, current device: $connectedDevices")
        isHeadsetOn = isHeadsetPlugOn || isBluetoothOn
        return isHeadsetOn
    }
}
