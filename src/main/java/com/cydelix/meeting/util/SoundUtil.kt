/*
 * Top-level helpers route call audio through the system AudioManager. restoreSoundSource stops the
 * keep-alive service and returns to normal mode. It then turns the speaker on only when no wired,
 * USB or Bluetooth headset is found. closeSpeakerUtil switches to communication mode through one
 * of three private routines, with wired or USB checked before Bluetooth. openSpeakerUtil and
 * isSpeakerOnUtil only set or read the speakerphone flag.
 */
package com.cydelix.meeting.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.service.keeplive.KeepLiveService

/**
 * Every access fetches the service from the application context again; nothing is cached.
 */
private val audioManager: AudioManager
    get() = TangSdkApp.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

/**
 * 置音频状态为普通模式，无耳机时打开扬声器，有耳机时关闭扬声器
 */
fun restoreSoundSource() {
    LogUtil.i("MeetingService", "stop keep live service")
    TangSdkApp.appContext.stopService(Intent(TangSdkApp.appContext, KeepLiveService::class.java))
    LogUtil.i("HeadsetManager", "isSpeakerOn: ${audioManager.isSpeakerphoneOn}")
    LogUtil.i("HeadsetManager", "isBlueToothScoOn: ${audioManager.isBluetoothScoOn}")
    LogUtil.i("HeadsetManager", "isBlueToothA2dpOn: ${audioManager.isBluetoothA2dpOn}")
    audioManager.isBluetoothScoOn = false
    audioManager.stopBluetoothSco()
    audioManager.mode = AudioManager.MODE_NORMAL
    // Either kind of headset turns the speaker off; with none connected the speaker is forced on.
    if (isBlueToothHeadsetOn() || isHeadsetOn()) {      //关闭扬声器
        audioManager.isSpeakerphoneOn = false
    } else {
        audioManager.isSpeakerphoneOn = true
    }
}

/**
 * On API 23 and later, all input and output devices are scanned for a USB or wired headset type,
 * and the loop does not stop early. Older versions use isWiredHeadsetOn instead.
 */
private fun isHeadsetOn(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    val devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL)
    var result = false
    devices.forEach { device ->
        if (device.type == AudioDeviceInfo.TYPE_USB_HEADSET || device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
            result = true
        }
    }
    result
} else {
    audioManager.isWiredHeadsetOn
}

// 设备无蓝牙时 getDefaultAdapter() 返回 null，视为未连接
private fun isBlueToothHeadsetOn(): Boolean = 2 == BluetoothAdapter.getDefaultAdapter()?.getProfileConnectionState(BluetoothProfile.HEADSET)


fun openSpeakerUtil() {
    LogUtil.i("SoundUtil", "openSpeakerUtil")
    // Only the speaker flag changes here; the audio mode is left as it was, unlike in the close
    // routines.
    audioManager.isSpeakerphoneOn = true
}

private fun closeSpeakerWithout() {
    LogUtil.i("SoundUtil", "closeSpeakerWithout")
    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    audioManager.isSpeakerphoneOn = false
}

private fun closeSpeakerWithHeadset() {
    LogUtil.i("SoundUtil", "closeSpeakerWithHeadset")
    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    audioManager.isSpeakerphoneOn = false
}

private fun closeSpeakerWithBlueTooth() {
    LogUtil.i("SoundUtil", "closeSpeakerWithBlueTooth")
    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    // SCO is started and flagged on before the speaker is turned off, so voice is routed to the
    // Bluetooth headset.
    audioManager.startBluetoothSco()
    audioManager.isBluetoothScoOn = true
    audioManager.isSpeakerphoneOn = false
}

fun closeSpeakerUtil() {
    LogUtil.i("SoundUtil", "closeSpeakerUtil")
    // The wired check comes first, so with both kinds connected the wired path wins and SCO is
    // never started.
    if (isHeadsetOn()) {
        closeSpeakerWithHeadset()
    } else if (isBlueToothHeadsetOn()) {
        closeSpeakerWithBlueTooth()
    } else {
        closeSpeakerWithout()
    }
}

fun isSpeakerOnUtil(): Boolean = audioManager.isSpeakerphoneOn
