/*
 * Binds a scrolling container that holds an add-rating button and a wishlist toggle. getRoot casts
 * the root to ScrollView for kind 0 and to HorizontalScrollView for any other kind. bind looks up
 * both children by ID, throws if either is absent, and always builds kind 1.
 */
package app.binding3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.util.ViewFinder;
import soltator.web.app.R;

public final class RatingBinding implements ViewBinding {
  public final int kind;

  /**
   * Typed as FrameLayout because ScrollView and HorizontalScrollView both extend it; getRoot
   * narrows it by kind.
   */
  public final FrameLayout rootView;

  public final View addRatingButton;

  public final TextView wishlistToggle;

  public RatingBinding(FrameLayout rootView, View addRatingButton, TextView wishlistToggle,
      int kind) {
    this.kind = kind;
    this.rootView = rootView;
    this.addRatingButton = addRatingButton;
    this.wishlistToggle = wishlistToggle;
  }

  @Override
  public View getRoot() {
    switch (this.kind) {
      case 0: return (ScrollView) rootView;
      default: return (HorizontalScrollView) rootView;
      }
  }

  public static RatingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.add_your_rating;
      MaterialButton addYourRating = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (addYourRating == null) {
        break missingId;
      }

      id = R.id.wishlist;
      ToggleButton wishlist = (ToggleButton) ViewFinder.findChildViewById(id, rootView);
      if (wishlist == null) {
        break missingId;
      }

      // The ToggleButton goes into addRatingButton and the MaterialButton into wishlistToggle. The
      // second slot needs a TextView, and MaterialButton is one. The root must be a
      // HorizontalScrollView for this cast.
      return new RatingBinding((HorizontalScrollView) rootView, wishlist, addYourRating, 1);
    }
    // id was last set just before the failed lookup, so the message names whichever view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
