/*
 * Declares one callback that receives an OverrideTweaksActivity instance.
 */
package app.ui;

import com.soltator.activities.OverrideTweaksActivity;

public interface TweaksActivityListener {
    void onTweaksReady(OverrideTweaksActivity overrideTweaksActivity);
}
