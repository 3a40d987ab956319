package com.soltator.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.soltator.views.ViewUtils;

import soltator.web.app.R;

public class SendgridActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    /** A system property that points the e-mails' link tracker (links.wine.example) at another host (a setting, as the backend's is). */
    public static final String LINKS_URL_PROPERTY = "soltator.links.base_url";

    /** The tracked link at the tracker that LINKS_URL_PROPERTY names, or the link itself when it names none. */
    public static String trackerUrl(Uri link) {
        String tracker = System.getProperty(LINKS_URL_PROPERTY);
        if (tracker == null) {
            return link.toString();
        }
        Uri host = Uri.parse(tracker);
        return link.buildUpon().scheme(host.getScheme()).encodedAuthority(host.getEncodedAuthority()).build().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_bar_fullscreen);
        findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        ViewUtils.setActionBarTypeface(this);
        // The launch intent and later intents share one path through onNewIntent.
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only VIEW intents carrying a data string are handled. Anything else closes the activity.
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction()) || intent.getDataString() == null) {
            finish();
            return;
        }
        // The intent is handled on a separate thread.
        new Thread(new androidx.room.m_2(14, this, intent)).start();
    }
}
