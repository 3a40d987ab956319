/*
 * Single-method contract handing a MainActivity to its implementer for injection.
 */
package app.ui;

import com.soltator.activities.MainActivity;

public interface MainActivityCallback {
    void injectMainActivity(MainActivity mainActivity);
}
