/*
 * Runs one of two actions on a ProfileFragment2: action 0 reloads the shown user from the server
 * with CurrentUserCallback handling the reply, and any other value refreshes the onboarding
 * progress.
 */
package app.fragments.callbacks;

import com.soltator.fragments.ProfileFragment2;

public final class FragmentRunnable implements Runnable {
    public final int action;
    public final ProfileFragment2 userFragment;

    public FragmentRunnable(ProfileFragment2 userFragment, int action) {
        this.action = action;
        this.userFragment = userFragment;
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0:
                // Reload the user from the server.
                ProfileFragment2 fragment = this.userFragment;
                // Skipped when the fragment has no user or there is no network connection; the
                // lock on the fragment covers only the check and the enqueueing.
                synchronized(fragment) {
                    if(fragment.user != null && app.ui.AppUtils.isNetworkConnected()) {
                        fragment.api.getUser(String.valueOf(fragment.user.getId())).enqueue(new CurrentUserCallback(fragment));
                    }
                }

                return;
            default:
                this.userFragment.updateOnboardingProgress();
                return;
        }
    }
}
