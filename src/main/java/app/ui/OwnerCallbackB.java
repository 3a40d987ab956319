/*
 * Calls injectOnce on the owning TranslationActivityBase when its context becomes available; the
 * context passed in is not used.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class OwnerCallbackB implements OnContextAvailableListener {
	public final TranslationActivityBase owner;

	public OwnerCallbackB(TranslationActivityBase translationActivityBase) {
		this.owner = translationActivityBase;
	}

	@Override
	public void onContextAvailable(Context context) {
		owner.injectOnce();
	}
}
