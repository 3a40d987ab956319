/*
 * Single-method contract that receives a LikesActivity to inject.
 */
package app.ui;

import com.soltator.activities.LikesActivity;

public interface LikesActivityInjector {
    void inject(LikesActivity likesActivity);
}
