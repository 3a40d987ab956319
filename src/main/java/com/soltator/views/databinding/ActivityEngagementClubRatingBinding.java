/*
 * Wraps the activity_engagement_club_rating layout. The inflate overloads build the view tree, and
 * bind resolves the children by ID in declaration order and hands them to the private constructor.
 * Besides plain widgets, it exposes three ConstraintLayout Group helpers, a
 * ContentLoadingProgressBar and a RealtimeBlurView, all resolved the same way as ordinary views.
 * One failed lookup aborts the whole bind with a NullPointerException that names the first missing
 * ID.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;

import app.util.ViewFinder;

import com.github.mmin18.widget.RealtimeBlurView;
import com.soltator.views.MixedCaseBottlesView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the activity_engagement_club_rating layout. Instances exist only through
 * bind, which checks all fifteen lookups before constructing, so no field is null.
 */
public final class ActivityEngagementClubRatingBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final TextView bottomMask;

  public final Button button;

  public final CardView cardView;

  public final TextView disclaimer;

  public final ImageView imageView;

  public final ImageView imageViewFailedState;

  public final MixedCaseBottlesView mixedCaseBottlesView;

  public final ContentLoadingProgressBar progressBar;

  public final RealtimeBlurView realtimeBlur;

  public final TextView subTitle;

  public final TextView title;

  public final Toolbar toolbar;

  /**
   * Group is a ConstraintLayout helper, not a container: setting its visibility applies to the
   * views it references. Here it is still looked up by ID like any child.
   */
  public final Group loadingGroup;

  public final Group offerGroup;

  public final Group errorGroup;

  /**
   * Argument order must match the call in bind. Several parameters share a type (four TextViews,
   * two ImageViews, three Groups), so a swap would still compile and would silently attach views
   * to the wrong fields.
   */
  private ActivityEngagementClubRatingBinding(ConstraintLayout rootView, TextView bottomMask,
      Button button, CardView cardView, TextView disclaimer, ImageView imageView,
      ImageView imageViewFailedState, MixedCaseBottlesView mixedCaseBottlesView,
      ContentLoadingProgressBar progressBar, RealtimeBlurView realtimeBlur, TextView subTitle,
      TextView title, Toolbar toolbar, Group loadingGroup, Group offerGroup, Group errorGroup) {
    this.rootView = rootView;
    this.bottomMask = bottomMask;
    this.button = button;
    this.cardView = cardView;
    this.disclaimer = disclaimer;
    this.imageView = imageView;
    this.imageViewFailedState = imageViewFailedState;
    this.mixedCaseBottlesView = mixedCaseBottlesView;
    this.progressBar = progressBar;
    this.realtimeBlur = realtimeBlur;
    this.subTitle = subTitle;
    this.title = title;
    this.toolbar = toolbar;
    this.loadingGroup = loadingGroup;
    this.offerGroup = offerGroup;
    this.errorGroup = errorGroup;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityEngagementClubRatingBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no parent-derived
    // LayoutParams and is returned detached.
    return inflate(inflater, null, false);
  }

  public static ActivityEngagementClubRatingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in this call and is handled separately. With attachToRoot true,
    // LayoutInflater would return the parent, and bind would look up and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_engagement_club_rating, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEngagementClubRatingBinding bind(View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // A null result from any lookup breaks straight to the throw below, leaving id at the failed
    // lookup. For example, if title is the first to fail, id is R.id.title, and toolbar and the
    // three groups are never queried.
    missingId: {
      id = R.id.bottom_mask;
      TextView bottomMask = ViewFinder.findRequiredView(id, rootView);
      if (bottomMask == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewFinder.findRequiredView(id, rootView);
      if (button == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewFinder.findRequiredView(id, rootView);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      TextView disclaimer = ViewFinder.findRequiredView(id, rootView);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewFinder.findRequiredView(id, rootView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_failed_state;
      ImageView imageViewFailedState = ViewFinder.findRequiredView(id, rootView);
      if (imageViewFailedState == null) {
        break missingId;
      }

      id = R.id.mixed_case_bottles_view;
      MixedCaseBottlesView mixedCaseBottlesView = ViewFinder.findRequiredView(id, rootView);
      if (mixedCaseBottlesView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewFinder.findRequiredView(id, rootView);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.realtime_blur;
      RealtimeBlurView realtimeBlur = ViewFinder.findRequiredView(id, rootView);
      if (realtimeBlur == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewFinder.findRequiredView(id, rootView);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findRequiredView(id, rootView);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.findRequiredView(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      // The three groups are resolved last. If a layout lacks both a group and an earlier view,
      // the error reports the earlier view.
      id = R.id.loading_group;
      Group loadingGroup = ViewFinder.findRequiredView(id, rootView);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.offer_group;
      Group offerGroup = ViewFinder.findRequiredView(id, rootView);
      if (offerGroup == null) {
        break missingId;
      }

      id = R.id.error_group;
      Group errorGroup = ViewFinder.findRequiredView(id, rootView);
      if (errorGroup == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all fifteen lookups pass. A different root
      // type throws ClassCastException here instead of the missing-view message.
      return new ActivityEngagementClubRatingBinding((ConstraintLayout) rootView, bottomMask,
          button, cardView, disclaimer, imageView, imageViewFailedState, mixedCaseBottlesView,
          progressBar, realtimeBlur, subTitle, title, toolbar, loadingGroup, offerGroup, errorGroup);
    }
    // For example, a missing error_group produces "Missing required view with ID: " followed by
    // its package:id/error_group resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
