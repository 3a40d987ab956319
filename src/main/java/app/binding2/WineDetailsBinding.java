package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.soltator.views.InactiveCircleAnimationView;
import com.soltator.views.SpannableTextView;
import com.soltator.views.StardustTextureView;

import androidx.viewbinding.ViewBinding;

public final class WineDetailsBinding implements ViewBinding {

	/**
	 * Go by each field's declared type rather than its name. For example, appBar holds a
	 * RadioButton and content holds the AppBarLayout.
	 */
	public final CoordinatorLayout root;

	public final RadioButton appBar;

	public final AppBarLayout content;

	public final RadioButton toolbar;

	public final ExtendedFloatingActionButton titleText;

	public final TextView animationView;

	public final InactiveCircleAnimationView optionOne;

	public final RadioButton subtitleText;

	public final TextView textureView;

	public final StardustTextureView pager;

	public final ViewPager2 coverImage;

	public final ImageView spannableText;

	public final ConstraintLayout secondTextureView;

	public final SpannableTextView optionTwo;

	public final StardustTextureView optionThree;

	public final Toolbar optionFour;

	public final RadioButton optionOneOutlet;

	/**
	 * Arguments are matched by position, and many share a type: four RadioButtons, two TextViews
	 * and two StardustTextureViews. Swapping two of the same type still compiles but binds the
	 * wrong view. Note that optionFour, the Toolbar, is passed before optionThree.
	 */
	public WineDetailsBinding(CoordinatorLayout root, RadioButton appBar,
			AppBarLayout content, RadioButton toolbar,
			ExtendedFloatingActionButton titleText, TextView animationView,
			InactiveCircleAnimationView optionOne, RadioButton subtitleText,
			TextView textureView, StardustTextureView pager, ViewPager2 coverImage,
			ImageView spannableText, ConstraintLayout secondTextureView,
			SpannableTextView optionTwo, Toolbar optionFour, StardustTextureView optionThree,
			RadioButton optionOneOutlet) {
		this.root = root;
		this.appBar = appBar;
		this.content = content;
		this.toolbar = toolbar;
		this.titleText = titleText;
		this.animationView = animationView;
		this.optionOne = optionOne;
		this.subtitleText = subtitleText;
		this.textureView = textureView;
		this.pager = pager;
		this.coverImage = coverImage;
		this.spannableText = spannableText;
		this.secondTextureView = secondTextureView;
		this.optionTwo = optionTwo;
		this.optionThree = optionThree;
		this.optionFour = optionFour;
		this.optionOneOutlet = optionOneOutlet;
	}

	@Override
	public final View getRoot() {
		return root;
	}
}
