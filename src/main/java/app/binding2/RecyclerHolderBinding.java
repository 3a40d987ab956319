/*
 * Wraps a holder with one child view whose root is a RecyclerView for kind 0 or a ConstraintLayout
 * for any other kind. The caller passes kind in. getRoot casts by kind and hands the non-zero
 * kinds to asConstraintLayout.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerHolderBinding implements ViewBinding {

	public final ViewGroup root;

	// Layout variant: 0 has a RecyclerView root, the others a ConstraintLayout root.
	public final int kind;

	public final View imageView;

	/**
	 * Arguments come in kind, child, root order. A kind 0 root that is not a RecyclerView, or a
	 * non-zero-kind root that is not a ConstraintLayout, throws ClassCastException from getRoot.
	 */
	public RecyclerHolderBinding(int kind, View imageView, ViewGroup root) {
		this.kind = kind;
		this.root = root;
		this.imageView = imageView;
	}

	@Override
	public final View getRoot() {
		switch (this.kind) {
			case 0:
				return (RecyclerView) this.root;
			case 1:
				return asConstraintLayout();
			default:
				return asConstraintLayout();
		}
	}

	/**
	 * Both branches make the same cast, so a RecyclerView root, as kind 0 has, throws
	 * ClassCastException; use it only for other kinds.
	 */
	public final ConstraintLayout asConstraintLayout() {
		switch (this.kind) {
			case 1:
				return (ConstraintLayout) this.root;
			default:
				return (ConstraintLayout) this.root;
		}
	}
}
