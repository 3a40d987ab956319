/*
 * Construction calls l1_2.f with CoreApplication.b, the key "start_main_activity" and true.
 */
package app.holders;

import androidx.appcompat.widget.l1_2;

import com.soltator.CoreApplication;

public final class StartupPrefs {
    public StartupPrefs() {
        l1_2.f(CoreApplication.b, "start_main_activity", true);
    }
}
