/*
 * Holds a detail row's views for three layout variants, each picked by its own constructor, which
 * sets kind to 0, 1 or 2. The variants put different widget classes behind the same field names,
 * so most fields are typed View and must be cast according to kind. getRoot returns the outer view
 * for the variant. asConstraintLayout always returns the root field, and for kind 1 that is an
 * inner ConstraintLayout, not the view getRoot gives.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.chip.Chip;
import com.soltator.views.DecimalRatingView;

import androidx.viewbinding.ViewBinding;

public final class DetailRowBinding implements ViewBinding {

	public final ConstraintLayout root;

	// Layout variant: 1 uses the CoordinatorLayout in headerView as root, the others the ConstraintLayout.
	public final int kind;

	public final View primaryButton;

	public final View optionalView;

	public final View auxView;

	public final View extraButton;

	public final View headerView;

	public final View extraView;

	public final View captionText;

	public final TextView valueText;

	public final TextView titleText;

	public final TextView subtitleText;

	/**
	 * Kind 0: optionalView and auxView are Groups, extraButton is a CheckBox, and headerView,
	 * captionText, primaryButton and extraView are TextViews.
	 */
	public DetailRowBinding(ConstraintLayout root, TextView titleText, TextView subtitleText, Group optionalView,
			Group auxView, TextView headerView, CheckBox extraButton, TextView valueText, TextView captionText,
			TextView primaryButton, TextView extraView) {
		this.kind = 0;
		this.root = root;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.optionalView = optionalView;
		this.auxView = auxView;
		this.headerView = headerView;
		this.extraButton = extraButton;
		this.valueText = valueText;
		this.captionText = captionText;
		this.primaryButton = primaryButton;
		this.extraView = extraView;
	}

	/**
	 * Kind 1: the outer CoordinatorLayout arrives as headerView and is what getRoot returns,
	 * captionText is a second CoordinatorLayout, primaryButton a rating view, extraView a Chip and
	 * valueText a Button. The parameter order differs from the other constructors, so arguments
	 * are matched by position, not by name.
	 */
	public DetailRowBinding(CoordinatorLayout headerView, Button valueText, ConstraintLayout root,
			CoordinatorLayout captionText, DecimalRatingView primaryButton, Chip extraView, View optionalView,
			View auxView, View extraButton, TextView titleText, TextView subtitleText) {
		this.kind = 1;
		this.headerView = headerView;
		this.valueText = valueText;
		this.root = root;
		this.captionText = captionText;
		this.primaryButton = primaryButton;
		this.extraView = extraView;
		this.optionalView = optionalView;
		this.auxView = auxView;
		this.extraButton = extraButton;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
	}

	/**
	 * Kind 2: primaryButton and extraButton are Buttons, extraView a FrameLayout, optionalView an
	 * image view, auxView a Toolbar and headerView a TextView.
	 */
	public DetailRowBinding(ConstraintLayout root, Button primaryButton, FrameLayout extraView,
			AppCompatImageView optionalView, Toolbar auxView, Button extraButton, TextView titleText,
			TextView subtitleText, TextView headerView, TextView valueText, TextView captionText) {
		this.kind = 2;
		this.root = root;
		this.primaryButton = primaryButton;
		this.extraView = extraView;
		this.optionalView = optionalView;
		this.auxView = auxView;
		this.extraButton = extraButton;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.headerView = headerView;
		this.valueText = valueText;
		this.captionText = captionText;
	}

	@Override
	public final View getRoot() {
		switch (this.kind) {
			case 1:
				// The cast holds because the kind 1 constructor only accepts a CoordinatorLayout
				// for headerView; the other kinds store a TextView there, so they fall back to
				// root.
				return (CoordinatorLayout) this.headerView;
			default:
				return this.root;
		}
	}

	public final ConstraintLayout asConstraintLayout() {
		return this.root;
	}
}
