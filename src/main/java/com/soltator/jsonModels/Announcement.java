package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * An announcement from the server: image, title, body text, link label and whether to show it.
 */
public class Announcement implements java.io.Serializable {
    public String image;
    public String title;
    public String text;
    @SerializedName("url_text")
    public String urlText;
    /** Whether the announcement is to be shown now. */
    @SerializedName("show_announcement")
    public boolean show;

    /**
     * False when the JSON leaves out show_announcement.
     */
    public boolean showAnnouncement() {
        return show;
    }
}
