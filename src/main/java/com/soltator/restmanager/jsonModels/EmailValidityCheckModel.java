package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

public class EmailValidityCheckModel implements java.io.Serializable {
    @SerializedName("suggestion_model")
    public SuggestionModel suggestionModel;
    public String warning;
    public String error;
    public boolean valid;

    /** A suggested correction of a mistyped email, with a message to show. */
    public static class SuggestionModel implements java.io.Serializable {
        public String message;
    }
}
