/*
 * Covers two layouts of an offline state, each selected by its own constructor: kind 0 rooted in a
 * ConstraintLayout and kind 1 in a ViewFlipper. Fields typed View or Object hold different classes
 * per kind, so callers must cast by kind. getRoot does that cast for the root.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.imageview.ShapeableImageView;
import com.soltator.views.MixedCaseBottlesView;
import com.soltator.views.databinding.OfflineScreenBinding;

import androidx.viewbinding.ViewBinding;

public final class OfflineStateBinding implements ViewBinding {

	public final ViewGroup root;

	// Layout variant: 0 wraps a ConstraintLayout root, 1 a ViewFlipper root.
	public final int kind;

	public final TextView titleText;

	public final View imageView;

	/**
	 * A CardView for kind 0; for kind 1 an OfflineScreenBinding, which is not a View, hence the
	 * Object type.
	 */
	public final Object cardView;

	public final View textView;

	public final TextView back;

	public final TextView button;

	public final View bottlesView;

	/**
	 * Kind 0: imageView is a ShapeableImageView, textView a Button and bottlesView a
	 * MixedCaseBottlesView.
	 */
	public OfflineStateBinding(ConstraintLayout root, ShapeableImageView imageView, TextView titleText,
			CardView cardView, Button textView, MixedCaseBottlesView bottlesView, TextView back,
			TextView button) {
		this.kind = 0;
		this.root = root;
		this.imageView = imageView;
		this.titleText = titleText;
		this.cardView = cardView;
		this.textView = textView;
		this.bottlesView = bottlesView;
		this.back = back;
		this.button = button;
	}

	/**
	 * Kind 1: imageView is a Group, textView a ProgressBar, and bottlesView is a ViewFlipper like
	 * root.
	 */
	public OfflineStateBinding(ViewFlipper root, TextView titleText, Group imageView, OfflineScreenBinding cardView,
			ProgressBar textView, TextView back, TextView button, ViewFlipper bottlesView) {
		this.kind = 1;
		this.root = root;
		this.titleText = titleText;
		this.imageView = imageView;
		this.cardView = cardView;
		this.textView = textView;
		this.back = back;
		this.button = button;
		this.bottlesView = bottlesView;
	}

	@Override
	public final View getRoot() {
		switch (this.kind) {
			case 1:
				return (ViewFlipper) this.root;
			default:
				return (ConstraintLayout) this.root;
		}
	}
}
