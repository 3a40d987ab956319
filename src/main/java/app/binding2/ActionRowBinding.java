/*
 * Holds the views of an action row built from one of two layouts and returns the matching root.
 * Each constructor fixes kind together with the root's class. getRoot uses kind to cast root back
 * to the class that constructor received. Fields typed View hold a different widget class in each
 * variant.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ActionRowBinding implements ViewBinding {

	public final ViewGroup root;

	// Layout variant: 0 wraps a RelativeLayout root, 1 a ConstraintLayout root.
	public final int kind;

	/**
	 * Kind 0 stores a LinearLayout here and kind 1 an ImageButton, so cast by kind before using
	 * widget-specific methods.
	 */
	public final View imageButton;

	public final Button button;

	/**
	 * Kind 0 stores a ProgressBar here and kind 1 a TextView.
	 */
	public final View label;

	public final TextView title;

	public ActionRowBinding(RelativeLayout root, LinearLayout imageButton, ProgressBar label, Button button,
			TextView title) {
		this.kind = 0;
		this.root = root;
		this.imageButton = imageButton;
		this.label = label;
		this.button = button;
		this.title = title;
	}

	public ActionRowBinding(ConstraintLayout root, Button button, ImageButton imageButton, TextView title,
			TextView label) {
		this.kind = 1;
		this.root = root;
		this.button = button;
		this.imageButton = imageButton;
		this.title = title;
		this.label = label;
	}

	@Override
	public final View getRoot() {
		// For objects built by these constructors the cast cannot fail, because kind and the
		// root's class are set together.
		switch (this.kind) {
			case 1:
				return (ConstraintLayout) this.root;
			default:
				return (RelativeLayout) this.root;
		}
	}
}
