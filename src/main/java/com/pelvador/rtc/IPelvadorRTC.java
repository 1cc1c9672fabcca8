package com.pelvador.rtc;

/**
 * The interactive (RTC) client of the live SDK, as PelvadorRTC implements it.
 */
public interface IPelvadorRTC {
}
