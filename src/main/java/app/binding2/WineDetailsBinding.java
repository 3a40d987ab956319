/*
 * Inflates the preference layout and looks up its child views once, so screens reach them through
 * typed final fields. inflate is the entry point: it inflates the layout, attaches it if asked,
 * and passes the root to the private constructor. The constructor casts that root to
 * CoordinatorLayout and resolves every child by id. getRoot then returns that same root.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.soltator.elbevik.R;
import com.soltator.views.ExpandablePanel;
import com.soltator.views.InactiveCircleAnimationView;
import com.soltator.views.SpannableTextView;
import com.soltator.views.StardustTextureView;

import androidx.viewbinding.ViewBinding;

/**
 * Binds activity_user_preference, the taste preference screen: a collapsing header with the
 * user's cover image, four tab options with a pulsing hint over the current one, the page pager
 * and the add button.
 */
public final class WineDetailsBinding implements ViewBinding {

	public final CoordinatorLayout root;

	public final AppBarLayout appBar;

	public final Toolbar toolbar;

	public final ImageView coverImage;

	public final StardustTextureView textureView;

	public final StardustTextureView secondTextureView;

	public final TextView loadingText;

	public final ExpandablePanel expandableLayout;

	public final LinearLayout contentView;

	public final TextView titleText;

	public final SpannableTextView spannableText;

	public final LinearLayout content;

	public final RadioButton optionOne;

	public final RadioButton optionTwo;

	public final RadioButton optionThree;

	public final RadioButton optionFour;

	public final InactiveCircleAnimationView animationView;

	public final ViewPager2 pager;

	public final ExtendedFloatingActionButton fab;

	/**
	 * Private, so instances only come from inflate. findViewById returns null for an id missing
	 * from the layout, so such a field ends up null instead of failing here. A view of the wrong
	 * class for its field throws ClassCastException at that assignment, and a root that is not a
	 * CoordinatorLayout fails on the first line.
	 */
	private WineDetailsBinding(View rootView) {
		this.root = (CoordinatorLayout) rootView;
		this.appBar = rootView.findViewById(R.id.app_bar);
		this.toolbar = rootView.findViewById(R.id.toolbar);
		this.coverImage = rootView.findViewById(R.id.cover_image);
		this.textureView = rootView.findViewById(R.id.texture_view);
		this.secondTextureView = rootView.findViewById(R.id.second_texture_view);
		this.loadingText = rootView.findViewById(R.id.loading_text);
		this.expandableLayout = rootView.findViewById(R.id.expandable_layout);
		this.contentView = rootView.findViewById(R.id.content_view);
		this.titleText = rootView.findViewById(R.id.title_text);
		this.spannableText = rootView.findViewById(R.id.spannable_text);
		this.content = rootView.findViewById(R.id.content);
		this.optionOne = rootView.findViewById(R.id.option_one);
		this.optionTwo = rootView.findViewById(R.id.option_two);
		this.optionThree = rootView.findViewById(R.id.option_three);
		this.optionFour = rootView.findViewById(R.id.option_four);
		this.animationView = rootView.findViewById(R.id.animation_view);
		this.pager = rootView.findViewById(R.id.pager);
		this.fab = rootView.findViewById(R.id.fab);
	}

	/**
	 * Passes no parent and no attachment, so the layout_ attributes on the XML root are dropped,
	 * since there is no parent to build layout params from.
	 */
	public static WineDetailsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static WineDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// With attachToRoot false, inflate returns the layout's own root rather than the parent,
		// which is the view the constructor needs. Passing parent still lets the XML layout params
		// be built for it.
		View root = inflater.inflate(R.layout.activity_user_preference, parent, false);
		if (attachToParent) {
			// parent must be non-null when attachToParent is true, or this throws
			// NullPointerException. Attaching after inflation keeps the reference to the inflated
			// root, which inflating with attachToRoot true would replace with the parent.
			parent.addView(root);
		}
		return new WineDetailsBinding(root);
	}

	@Override
	public final View getRoot() {
		return root;
	}
}
