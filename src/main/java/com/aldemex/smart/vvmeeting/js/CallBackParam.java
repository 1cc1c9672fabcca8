/*
 * Gson serializes this code-plus-data pair as the single argument passed to a page callback.
 */
package com.aldemex.smart.vvmeeting.js;

import lombok.Data;

/**
 * description：回调参数<br>
 */
@Data
public class CallBackParam<T> {

    public int code;

    public T data;

}
