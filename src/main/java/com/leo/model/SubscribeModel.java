/*
 * Single-field holder for a code, constructible empty or with that code.
 */
package com.leo.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SubscribeModel {
    public String code;
}
