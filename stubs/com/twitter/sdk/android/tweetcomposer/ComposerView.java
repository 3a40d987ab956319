// Stand-in for Twitter Kit tweet-composer (com.twitter.sdk.android:tweet-composer), not served by any registry.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.User;

/** The tweet editor: who is tweeting and the text being written; actions go to the callbacks. */
public class ComposerView extends LinearLayout {
    public ComposerController.ComposerCallbacks callbacks;
    private final TextView profileName;
    private final EditText tweetEdit;

    public ComposerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        profileName = new TextView(context);
        tweetEdit = new EditText(context);
        addView(profileName);
        addView(tweetEdit);
    }

    public String getTweetText() {
        return tweetEdit.getText().toString();
    }

    /** Shows the user's name and handle; a null user (profile not loaded) clears them. */
    public void setProfilePhotoView(User user) {
        profileName.setText(user == null ? "" : user.name + " @" + user.screenName);
    }
}
