// Stand-in for Twitter Kit tweet-ui (com.twitter.sdk.android:tweet-ui), not served by any registry.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The container a tweet is shown in. */
public abstract class BaseTweetView extends RelativeLayout {
    public BaseTweetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
