/*
 * Holds a privacy policy URL with its update timestamp; Lombok generates the accessors.
 */
package com.leo.model;

import androidx.annotation.Keep;

import lombok.Data;

@Data
@Keep
public class PrivacyBO {
  private Long updateTimeStamp;
  private String privacyPolicyUrl;
}
