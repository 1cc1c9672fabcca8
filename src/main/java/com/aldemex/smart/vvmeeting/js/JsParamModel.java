/*
 * Union of all request parameters; Gson leaves any field a request omits null.
 */
package com.aldemex.smart.vvmeeting.js;

import lombok.Data;

/**
 * 形参
 */
@Data
public class JsParamModel {
    public String content;
    public String title;
    public String desc;
    public String url;
    public String iconUrl;
    public String imageBase64;
}
