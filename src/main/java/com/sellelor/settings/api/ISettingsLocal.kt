package com.sellelor.settings.api

/** The settings kept on the device, each under its attribute's name with its default. */
interface ISettingsLocal {
    enum class Attribute(val default: String) {
        videoModeType("0"),
        monitorMode("1"),
        audioSuppressNoiseLevel("1"),
        meetingStatus("0")
    }
}
