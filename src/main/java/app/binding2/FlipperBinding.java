/*
 * Keeps a screen's root and three child views in one of several variants. A general constructor
 * takes an explicit kind, and two typed constructors fix kind 2 and kind 1. getRoot casts root by
 * kind. asConstraintLayout makes the same ConstraintLayout cast in every branch.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.KenBurnsButton;
import com.soltator.views.SoltatorLogoTextureView;
import com.soltator.views.WrapContentFrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FlipperBinding implements ViewBinding {

	public final ViewGroup root;

	// Layout variant: 1 has a WrapContentFrameLayout root, 3 a ViewFlipper root, the others a ConstraintLayout root.
	public final int kind;

	public final View regionText;

	/**
	 * Object, because it holds a SoltatorLogoTextureView (kind 2), a RecyclerView (kind 1), or
	 * whatever the general constructor received.
	 */
	public final Object countryText;

	public final View cityText;

	/**
	 * kind is taken as given: kind 3 needs a ViewFlipper root, kind 1 a WrapContentFrameLayout,
	 * and any other value a ConstraintLayout, or getRoot throws ClassCastException. Only this
	 * constructor can produce kinds 0 and 3.
	 */
	public FlipperBinding(ViewGroup root, View regionText, Object countryText, View cityText, int kind) {
		this.kind = kind;
		this.root = root;
		this.regionText = regionText;
		this.countryText = countryText;
		this.cityText = cityText;
	}

	/**
	 * Fixes kind 2; regionText holds a KenBurnsButton and cityText a ToggleButton.
	 */
	public FlipperBinding(ConstraintLayout root, SoltatorLogoTextureView countryText, ToggleButton cityText,
			KenBurnsButton regionText) {
		this.kind = 2;
		this.root = root;
		this.countryText = countryText;
		this.cityText = cityText;
		this.regionText = regionText;
	}

	/**
	 * Fixes kind 1; regionText holds a ContentLoadingProgressBar and cityText a TextView.
	 */
	public FlipperBinding(WrapContentFrameLayout root, ContentLoadingProgressBar regionText, TextView cityText,
			RecyclerView countryText) {
		this.kind = 1;
		this.root = root;
		this.regionText = regionText;
		this.cityText = cityText;
		this.countryText = countryText;
	}

	@Override
	public final View getRoot() {
		switch (this.kind) {
			case 1:
				return (WrapContentFrameLayout) this.root;
			case 3:
				return (ViewFlipper) this.root;
			case 2:
				return (ConstraintLayout) this.root;
			default:
				return (ConstraintLayout) this.root;
		}
	}

	/**
	 * Every branch makes the same cast, so it succeeds only when root really is a
	 * ConstraintLayout; a ViewFlipper root, as kind 3 has, throws ClassCastException.
	 */
	public final ConstraintLayout asConstraintLayout() {
		switch (this.kind) {
			case 2:
				return (ConstraintLayout) this.root;
			case 0:
				return (ConstraintLayout) this.root;
			default:
				return (ConstraintLayout) this.root;
		}
	}
}
