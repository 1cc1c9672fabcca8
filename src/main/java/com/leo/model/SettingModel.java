/*
 * Twelve Integer settings defaulting to 0 or 1. @Parcel pairs the class with
 * SettingModel$$Parcelable, which reads and writes each field by its string name, so renaming a
 * field means renaming it there too.
 */
package com.leo.model;

import org.parceler.Parcel;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@Parcel
@ToString
public class SettingModel {
    public Integer useAudio = 1;
    public Integer mute = 0;
    public Integer cameraOff = 0;
    public Integer videoPreview = 0;
    public Integer copyJoinUrl = 1;
    public Integer showNoVideoPeople = 1;
    public Integer showName = 1;
    public Integer showControlBar = 1;
    public Integer showTime = 1;
    public Integer driverMode = 0;
    public Integer beautyMode = 1;
    public Integer engineType = 1;
}
