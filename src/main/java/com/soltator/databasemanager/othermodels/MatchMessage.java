package com.soltator.databasemanager.othermodels;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the server says about a label scan that is not matched yet: a title, and a short and a
 * long text. Stored with the scan as JSON.
 */
public class MatchMessage implements Serializable {
    public String title;
    @SerializedName(value = "short_message", alternate = {"shortMessage"})
    public String shortMessage;
    @SerializedName(value = "long_message", alternate = {"longMessage"})
    public String longMessage;

    public static String toJson(MatchMessage message) {
        return new Gson().toJson(message);
    }

    /**
     * The stored JSON as a message; a stored plain text (from before messages had parts) becomes
     * the title.
     */
    public static MatchMessage fromJson(String stored) {
        try {
            MatchMessage message = new Gson().fromJson(stored, MatchMessage.class);
            if (message != null) {
                return message;
            }
        } catch (JsonSyntaxException | IllegalStateException e) {
            // Not JSON: taken as the title below.
        }
        MatchMessage message = new MatchMessage();
        message.title = stored;
        return message;
    }
}
