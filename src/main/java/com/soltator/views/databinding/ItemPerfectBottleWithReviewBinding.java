/*
 * Assembles one item from two nested bindings plus four views of its own, under a ConstraintLayout
 * root. `bind` finds the children with ids perfect_bottle_shot_container and
 * perfect_bottle_shot_review_container and runs ItemPerfectBottleBinding.bind and
 * ItemPerfectBottleReviewBinding.bind on them. Each of those requires its child to be a
 * ConstraintLayout holding all the views it needs. A failure can therefore come from either level,
 * and a nested one names the inner view's id.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class ItemPerfectBottleWithReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView guideArrow;

  @NonNull
  public final View outlineOverlay;

  /**
   * Its `getRoot` is the child with id perfect_bottle_shot_container, not this binding's root. The
   * same applies to the review binding below.
   */
  @NonNull
  public final ItemPerfectBottleBinding perfectBottleShotContainer;

  @NonNull
  public final ItemPerfectBottleReviewBinding perfectBottleShotReviewContainer;

  @NonNull
  public final Group reviewGroup;

  @NonNull
  public final View selectableReview;

  private ItemPerfectBottleWithReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView guideArrow, @NonNull View outlineOverlay,
      @NonNull ItemPerfectBottleBinding perfectBottleShotContainer,
      @NonNull ItemPerfectBottleReviewBinding perfectBottleShotReviewContainer,
      @NonNull Group reviewGroup, @NonNull View selectableReview) {
    this.rootView = rootView;
    this.guideArrow = guideArrow;
    this.outlineOverlay = outlineOverlay;
    this.perfectBottleShotContainer = perfectBottleShotContainer;
    this.perfectBottleShotReviewContainer = perfectBottleShotReviewContainer;
    this.reviewGroup = reviewGroup;
    this.selectableReview = selectableReview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPerfectBottleWithReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and no parent layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPerfectBottleWithReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` only supplies layout parameters. The `addView` below attaches, so `attachToParent`
    // true needs a non-null `parent`.
    View root = inflater.inflate(R.layout.item_perfect_bottle_with_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPerfectBottleWithReviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // `id` is updated before each lookup, so after a break it names the child that was missing.
    // For example, if review_group is absent the message names review_group.
    missingId: {
      id = R.id.guide_arrow;
      AppCompatImageView guideArrow = (AppCompatImageView) ViewFinder.findChildView(id, rootView);
      if (guideArrow == null) {
        break missingId;
      }

      id = R.id.outline_overlay;
      View outlineOverlay = ViewFinder.findChildView(id, rootView);
      if (outlineOverlay == null) {
        break missingId;
      }

      id = R.id.perfect_bottle_shot_container;
      View perfectBottleShotContainer = ViewFinder.findChildView(id, rootView);
      if (perfectBottleShotContainer == null) {
        break missingId;
      }
      // The nested `bind` runs at once, so a view missing inside this container throws from
      // ItemPerfectBottleBinding.bind with its own id. That happens before review_group or
      // selectable_review are checked.
      ItemPerfectBottleBinding binding_perfectBottleShotContainer = ItemPerfectBottleBinding.bind(perfectBottleShotContainer);

      id = R.id.perfect_bottle_shot_review_container;
      View perfectBottleShotReviewContainer = ViewFinder.findChildView(id, rootView);
      if (perfectBottleShotReviewContainer == null) {
        break missingId;
      }
      // Same as above: a view missing inside the review container fails in
      // ItemPerfectBottleReviewBinding.bind before the last two lookups here.
      ItemPerfectBottleReviewBinding binding_perfectBottleShotReviewContainer = ItemPerfectBottleReviewBinding.bind(perfectBottleShotReviewContainer);

      id = R.id.review_group;
      Group reviewGroup = (Group) ViewFinder.findChildView(id, rootView);
      if (reviewGroup == null) {
        break missingId;
      }

      id = R.id.selectable_review;
      View selectableReview = ViewFinder.findChildView(id, rootView);
      if (selectableReview == null) {
        break missingId;
      }

      return new ItemPerfectBottleWithReviewBinding((ConstraintLayout) rootView, guideArrow,
          outlineOverlay, binding_perfectBottleShotContainer, binding_perfectBottleShotReviewContainer,
          reviewGroup, selectableReview);
    }
    // Only reached by a break out of the block. The message carries the full resource name of the
    // missing outer child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
