/*
 * Generic envelope for server replies: Gson maps status, info and data into its fields, and isOk
 * treats status 1 as success.
 */
package com.ixnero.api;

import com.ixnero.util.JsonUtil;
import com.google.gson.annotations.SerializedName;

public class BaseResp<T> {
    @SerializedName("status")
    public int code;
    @SerializedName("info")
    public String error;

    @SerializedName("data")
    public T data;

    public boolean isOk() {
        return code == 1;
    }

    public String toJson() {
        return JsonUtil.toJson(this);
    }
}
