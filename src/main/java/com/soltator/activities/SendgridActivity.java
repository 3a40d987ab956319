package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltator.views.ViewUtils;

import soltator.web.app.R;

public class SendgridActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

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
