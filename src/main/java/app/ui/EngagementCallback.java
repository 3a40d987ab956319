/*
 * Declares one callback that receives an EngagementBaseActivity to attach.
 */
package app.ui;

import com.soltator.activities.EngagementBaseActivity;

public interface EngagementCallback {
    void attachEngagement(EngagementBaseActivity activity);
}
