package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * A reason choice: its id and text, an untyped icon type, and sub-reasons held as one string.
 */
public class IxdaTixReason implements java.io.Serializable {
    public String text;
    @SerializedName("icon_type")
    public Object iconType;
    @SerializedName("sub_reasons")
    public String subReasons;
    public long id;
}
