package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

public class EmailValidityCheckModel implements java.io.Serializable {
    @SerializedName("suggestion_model")
    public Object suggestionModel;
    public String warning;
    public String error;
    public boolean valid;
}
