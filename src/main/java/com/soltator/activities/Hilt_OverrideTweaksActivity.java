package com.soltator.activities;

import app.ui.OverrideTweaksContextCallback;
import app.ui.TweaksActivityListener;

/**
 * Hilt base of OverrideTweaksActivity: besides what every BaseActivity gets, the screen's own
 * fields (the tweak overrides) are injected once, when a context is available
 * (OverrideTweaksContextCallback).
 */
public abstract class Hilt_OverrideTweaksActivity extends BaseActivity {
    public boolean tweaksInjected = false;

    public Hilt_OverrideTweaksActivity() {
        addOnContextAvailableListener(new OverrideTweaksContextCallback(this));
    }

    public void inject() {
        if (!tweaksInjected) {
            tweaksInjected = true;
            ((TweaksActivityListener) generatedComponent()).onTweaksReady((OverrideTweaksActivity) this);
        }
    }
}
