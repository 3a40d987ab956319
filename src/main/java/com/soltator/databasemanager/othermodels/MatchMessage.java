package com.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the server says about a label scan's match (for example while it waits for manual
 * matching): a title, a short message for cards and a long message for the scan screen.
 */
public class MatchMessage implements Serializable {
    public String title;
    @SerializedName("short_message")
    public String shortMessage;
    @SerializedName("long_message")
    public String longMessage;
}
