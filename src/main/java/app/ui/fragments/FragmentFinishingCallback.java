/*
 * Blur callback that reports finishing as soon as its fragment is no longer added to an activity.
 */
package app.ui.fragments;

import com.soltator.fragments.takeover.BaseFragment;
import com.soltator.views.PicassoHelper;

public final class FragmentFinishingCallback implements PicassoHelper.BlurCallback {
    public final BaseFragment fragment;

    public FragmentFinishingCallback(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override // com.soltator.views.PicassoHelper.BlurCallback
    public final boolean isFinishing() {
        int i = BaseFragment.DEFAULT_ID;
        // isAdded is false both before the fragment is attached and after it has been removed.
        return !this.fragment.isAdded();
    }
}
