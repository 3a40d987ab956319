/*
 * Binds one DecimalReviewFragment to the mention and flavour listener types that the adapters
 * accept; it declares no methods of its own.
 */
package app.fragments.callbacks;

import app.adapters.FlavourAdapter;
import app.adapters.MentionsAdapter;

import com.soltator.fragments.DecimalReviewFragment;

public final class DecimalReviewCallbacks implements MentionsAdapter.MentionListener, FlavourAdapter.FlavourCallback {

	public final DecimalReviewFragment fragment;

	public DecimalReviewCallbacks(DecimalReviewFragment decimalReviewFragment) {
		this.fragment = decimalReviewFragment;
	}
}
