/*
 * Single-method contract that receives a BaseActivity to inject.
 */
package app.ui;

import com.soltator.activities.BaseActivity;

public interface ActivityInjector {
    void inject(BaseActivity baseActivity);
}
