/*
 * Wraps a card container's root and three child views behind ViewBinding, with the variant number
 * supplied by the caller. getRoot dispatches on kind and sends kinds 0 and 1 through
 * asConstraintLayout.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class CardContainerBinding implements ViewBinding {

	public final ViewGroup root;

	// Layout variant: 0 and 1 have a ConstraintLayout root, others a MaterialCardView root.
	public final int kind;

	public final View hostView;

	public final View contentView;

	public final View actionButton;

	/**
	 * Nothing ties kind to root here: kind 0 or 1 with a root that is not a ConstraintLayout, or
	 * any other kind with a root that is not a MaterialCardView, throws ClassCastException in
	 * getRoot.
	 */
	public CardContainerBinding(ViewGroup root, View hostView, View contentView, View actionButton, int kind) {
		this.kind = kind;
		this.root = root;
		this.hostView = hostView;
		this.contentView = contentView;
		this.actionButton = actionButton;
	}

	@Override
	public final View getRoot() {
		switch (this.kind) {
			case 1:
				return asConstraintLayout();
			case 0:
				return asConstraintLayout();
			default:
				return (MaterialCardView) this.root;
		}
	}

	/**
	 * Both branches make the same cast, so a MaterialCardView root, as kind 2 has, throws
	 * ClassCastException; call it only for kinds 0 and 1.
	 */
	public final ConstraintLayout asConstraintLayout() {
		switch (this.kind) {
			case 0:
				return (ConstraintLayout) this.root;
			default:
				return (ConstraintLayout) this.root;
		}
	}
}
