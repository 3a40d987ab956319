package com.soltator.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * An empty screen for the test screen (SecretTestActivity): with it in front, a test notification
 * can be checked while the app shows something other than the screen it opens.
 */
public class DummyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
