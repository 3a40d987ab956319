/*
 * Immutable holder carrying a single FragmentActivity reference, stored exactly as passed.
 */
package app.holders;

import androidx.fragment.app.FragmentActivity;

public final class ActivityParamU {
    public final FragmentActivity activity;

    public ActivityParamU(final FragmentActivity activity) {
        this.activity = activity;
    }
}
