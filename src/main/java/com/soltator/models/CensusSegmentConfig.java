package com.soltator.models;

import java.io.Serializable;

/** Texts of the dialog that asks the user to join a census segment, and the survey it opens. */
public class CensusSegmentConfig implements Serializable {
    public String headline;
    public String message;
    public String action_button;
    /** The survey page that the action button opens. */
    public String url;

    /** The survey page with the signed-in user's id added, so answers can be matched to the user. */
    public String injectedUserIdUrl() {
        return android.net.Uri.parse(url).buildUpon()
                .appendQueryParameter("user_id", String.valueOf(com.soltator.CoreApplication.getCurrentUserId()))
                .build().toString();
    }
}
