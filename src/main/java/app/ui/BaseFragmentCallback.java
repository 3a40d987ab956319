/*
 * Declares one callback that receives a BaseFragmentActivity to attach.
 */
package app.ui;

import com.soltator.activities.BaseFragmentActivity;

public interface BaseFragmentCallback {
    void attachActivity(BaseFragmentActivity activity);
}
