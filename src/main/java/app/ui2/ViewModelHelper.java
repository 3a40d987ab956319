/*
 * Creates AndroidX ViewModelProviders scoped to an activity or a fragment. getViewModel returns
 * the activity's instance of modelClass, creating it on the first request and returning the same
 * one while the activity's store lasts. getInstance lazily creates one shared helper.
 */
package app.ui2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelHelper {
    public static ViewModelHelper instance;

    public static ViewModel getViewModel(FragmentActivity activity, Class modelClass) {
        ViewModelProvider provider = new ViewModelProvider(activity);
        return provider.get(modelClass);
    }

    /** The view models a fragment keeps for as long as it lives. */
    public ViewModelProvider getViewModelProvider(Fragment fragment) {
        return new ViewModelProvider(fragment);
    }

    public static ViewModelHelper getInstance() {
        if (instance == null) {
            instance = new ViewModelHelper();
        }
        return instance;
    }
}
