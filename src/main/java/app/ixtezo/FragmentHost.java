/*
 * Pairs an activity with its fragment manager; VintageClickListener opens the quantity picker when
 * the manager is non-null and the vintage details screen otherwise.
 */
package app.ixtezo;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class FragmentHost {

    public final FragmentActivity activity;
    public final FragmentManager manager;

    public FragmentHost(FragmentActivity activity, FragmentManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

}
