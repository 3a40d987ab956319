/*
 * Picasso callback that resumes the owner's postponed enter transition once an image load ends, on
 * success and on failure alike, so a failed load still lets the transition start.
 */
package app.detail;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Callback;

public final class ImageLoadCallback implements Callback {

    public final WinerySponsorHeaderAdapter owner;

    public ImageLoadCallback(WinerySponsorHeaderAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Exception runtimeException) {
        // Only a FragmentActivity context can resume the transition; any other context leaves it
        // untouched.
        if (owner.context instanceof FragmentActivity) {
            ((FragmentActivity) owner.context).supportStartPostponedEnterTransition();
        }
    }

    @Override
    public final void onSuccess() {
        if (owner.context instanceof FragmentActivity) {
            ((FragmentActivity) owner.context).supportStartPostponedEnterTransition();
        }
    }
}
