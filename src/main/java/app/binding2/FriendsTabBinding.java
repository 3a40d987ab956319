/*
 * Holds a friends tab's views for two layouts, each selected by its own constructor: kind 0 built
 * on a ConstraintLayout and kind 1 on a CardView. Shared field names carry different widget
 * classes per kind. mediaView is typed Object because kind 1 stores a nested binding there instead
 * of a view. getRoot casts root back according to kind.
 */
package app.binding2;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.soltator.views.databinding.CustomTabFriendsBinding;

import androidx.viewbinding.ViewBinding;

public final class FriendsTabBinding implements ViewBinding {

	public final ViewGroup root;

	// Layout variant: 0 wraps a ConstraintLayout root, 1 a CardView root.
	public final int kind;

	public final TextView titleText;

	public final View actionButton;

	public final TextView labelView;

	public final Button contentView;

	/**
	 * Cast by kind: a Button for kind 0, a CustomTabFriendsBinding for kind 1.
	 */
	public final Object mediaView;

	public final TextView actionButtonExtra;

	public final View subtitle;

	/**
	 * Kind 1: actionButton is a ChipGroup, labelView and contentView are Chips, mediaView a nested
	 * tab binding and subtitle a RecyclerView.
	 */
	public FriendsTabBinding(CardView root, TextView titleText, ChipGroup actionButton, Chip labelView,
			Chip contentView, CustomTabFriendsBinding mediaView, TextView actionButtonExtra, RecyclerView subtitle) {
		this.kind = 1;
		this.root = root;
		this.titleText = titleText;
		this.actionButton = actionButton;
		this.labelView = labelView;
		this.contentView = contentView;
		this.mediaView = mediaView;
		this.actionButtonExtra = actionButtonExtra;
		this.subtitle = subtitle;
	}

	/**
	 * Kind 0 takes its parameters in a different order from the kind 1 constructor; here
	 * actionButton is an ImageView, mediaView a Button and subtitle a TextureView.
	 */
	public FriendsTabBinding(ConstraintLayout root, TextView titleText, TextView actionButtonExtra,
			Button contentView, Button mediaView, ImageView actionButton, TextView labelView, TextureView subtitle) {
		this.kind = 0;
		this.root = root;
		this.titleText = titleText;
		this.actionButtonExtra = actionButtonExtra;
		this.contentView = contentView;
		this.mediaView = mediaView;
		this.actionButton = actionButton;
		this.labelView = labelView;
		this.subtitle = subtitle;
	}

	@Override
	public final View getRoot() {
		switch (this.kind) {
			case 1:
				return (CardView) this.root;
			default:
				return (ConstraintLayout) this.root;
		}
	}
}
