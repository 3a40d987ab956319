package app.fragments.callbacks;

import androidx.lifecycle.Observer;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.fragments.ProfileFragment2;
import com.soltator.fragments.ProfileFragment2.UserProfileObserverHolder;

/**
 * Observer that updates the profile fragment when its user changes.
 */
public final class UserChangeObserver implements Observer {

    public final UserProfileObserverHolder holder;

    public final boolean loggedIn;

    public UserChangeObserver(UserProfileObserverHolder holder, boolean loggedIn) {
        this.holder = holder;
        this.loggedIn = loggedIn;
    }

    /**
     * Invoked when the user has been updated.
     * @param o The updated user.
     */
    @Override
    public final void onChanged(Object o) {
        // The observer assumes each value is a User; any other type throws ClassCastException.
        User user = (User) o;
        // The fragment that encloses the holder.
        ProfileFragment2 fragment = holder.fragment;

        // Only the logged-in case stores the user and fills the views. Otherwise only the header
        // is rescheduled.
        if(loggedIn) {
            fragment.user = user;
            fragment.populateUserViews();
        } else {
            fragment.scheduleHeaderUpdate();
        }

        // The activity is not null-checked here, so the fragment must be attached whenever this
        // fires.
        fragment.getActivity().invalidateOptionsMenu();
    }
}
