/*
 * A string key-value pair that Gson maps to and from the JSON fields "key" and "value".
 */
package com.belnelia.ffk.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * @Description :键值对
 */
public class KeyValue {

    @Expose
    @SerializedName("key")
    public String key;

    @Expose
    @SerializedName("value")
    public String value;

}
