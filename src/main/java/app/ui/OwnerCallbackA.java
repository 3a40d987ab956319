/*
 * Calls injectOnce on the owning RatingActivityBase when its context becomes available; the
 * context passed in is not used.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class OwnerCallbackA implements OnContextAvailableListener {
	public final RatingActivityBase owner;

	public OwnerCallbackA(RatingActivityBase ratingActivityBase) {
		this.owner = ratingActivityBase;
	}

	@Override
	public void onContextAvailable(Context context) {
		owner.injectOnce();
	}
}
