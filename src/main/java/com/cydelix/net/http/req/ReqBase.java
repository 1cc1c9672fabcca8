/*
 * Turns any request subclass into JSON through Gson's default field-based mapping.
 */
package com.cydelix.net.http.req;

import com.google.gson.Gson;

public abstract class ReqBase {

    public String toJsonString(){
        Gson gson  = new Gson();
        return gson.toJson(this);
    }

}
