/*
 * Holds the views of three layouts in one set of shared fields, and kind records which constructor
 * ran. Kind 0 is a list screen under an app bar, kind 1 a form with header, input field and
 * date-time text, and kind 2 a card with image, names, year and a shimmer rating placeholder. What
 * each field holds depends on kind; for example recyclerView holds a RecyclerView, an image view
 * or a ShimmerView. getRoot casts the root to CoordinatorLayout for kind 0 and to ConstraintLayout
 * otherwise.
 */
package app.binding3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.soltator.views.ShimmerView;
import com.soltator.views.SpannableTextView;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;

public final class ShimmerBinding implements ViewBinding {
  public final int kind;

  public final ViewGroup group;

  /**
   * An AppBarLayout for kind 0, a Button for kind 1 and a Barrier for kind 2, so it is typed only
   * as View.
   */
  public final View appBar;

  public final View imageView;

  /**
   * A RecyclerView for kind 0, an AppCompatImageView for kind 1 and a ShimmerView for kind 2.
   */
  public final View recyclerView;

  public final TextView titleView;

  /**
   * A plain View for kind 0, a SpannableTextView for kind 1 and a ProgressBar for kind 2.
   */
  public final View divider;

  public final TextView subtitleView;

  /**
   * A Toolbar for kinds 0 and 1, and the year TextView for kind 2.
   */
  public final View toolbar;

  public ShimmerBinding(CoordinatorLayout rootView, AppBarLayout appBar, ImageView imageView,
      RecyclerView recyclerView, TextView titleView, TextView subtitleView, View divider,
      Toolbar toolbar) {
    this.kind = 0;
    this.group = rootView;
    this.appBar = appBar;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.divider = divider;
    this.toolbar = toolbar;
  }

  /**
   * This constructor sets kind 2. It differs from the kind 1 constructor by its parameter types,
   * starting with a Barrier instead of a Button.
   */
  public ShimmerBinding(ConstraintLayout rootView, Barrier bar,
      TextView cardName, ShapeableImageView cardImage, TextView cardSubName, ShimmerView pbRating,
      ProgressBar divider, TextView cardYear) {
    this.kind = 2;
    this.group = rootView;
    this.appBar = bar;
    this.titleView = cardName;
    this.imageView = cardImage;
    this.subtitleView = cardSubName;
    this.recyclerView = pbRating;
    this.divider = divider;
    this.toolbar = cardYear;
  }

  public ShimmerBinding(ConstraintLayout rootView, Button sellCardButton, CustomTextInputFieldWithError inputName,
      AppCompatImageView inputNameImage, Toolbar toolbar, TextView tvHeader, SpannableTextView pickDateTime,
      TextView tvSubheader) {
    this.kind = 1;
    this.group = rootView;
    this.appBar = sellCardButton;
    this.imageView = inputName;
    this.recyclerView = inputNameImage;
    this.toolbar = toolbar;
    this.titleView = tvHeader;
    this.divider = pickDateTime;
    this.subtitleView = tvSubheader;
  }

  @Override
  public View getRoot() {
    switch (this.kind) {
      case 0: return (CoordinatorLayout) group;
      case 1: return getConstraintRoot();
      default: return getConstraintRoot();
      }
  }

  /**
   * Casts for every kind, so calling this on a kind 0 instance throws ClassCastException, because
   * its root is a CoordinatorLayout.
   */
  public ConstraintLayout getConstraintRoot() {
    switch (this.kind) {
      default: return (ConstraintLayout) group;
      case 1: return (ConstraintLayout) group;
      }
  }
}
