/*
 * Holds typed references to the children of the item_perfect_bottle_review layout, whose root is a
 * ConstraintLayout. The inflate overloads create the view tree and pass its root to `bind`. `bind`
 * walks the ids in a fixed order, keeping the current one so the first absent child can be named
 * in a NullPointerException. It constructs the binding only after every lookup has succeeded.
 * Three Group fields let callers change the visibility of all views a Group references in one
 * call.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.google.android.material.chip.Chip;
import com.soltator.views.R;

public final class ItemPerfectBottleReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView editorAtSoltator;

  @NonNull
  public final TextView editorName;

  /**
   * Not looked up by id. It is the root view itself, as `bind` assigns it.
   */
  @NonNull
  public final ConstraintLayout perfectBottleShotReviewContainer;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ImageView profileImageEditor;

  @NonNull
  public final ImageView profileImageNonNote;

  @NonNull
  public final TextView ratedIt;

  @NonNull
  public final TextView reviewNote;

  @NonNull
  public final TextView reviewNoteEditor;

  @NonNull
  public final Chip reviewRating;

  @NonNull
  public final Chip reviewRatingNonNote;

  /**
   * A ConstraintLayout Group: setting its visibility applies to each view it references, as with
   * the other two Group fields.
   */
  @NonNull
  public final Group reviewWithNoteGroup;

  @NonNull
  public final Group reviewWithoutNoteGroup;

  @NonNull
  public final TextView reviewedBy;

  @NonNull
  public final TextView reviewer;

  @NonNull
  public final TextView reviewerNonNote;

  @NonNull
  public final Group wineEditorGroup;

  /**
   * Private, so `bind` is the only way to construct one. It copies references without checking
   * them, relying on `bind` to pass only views it found.
   */
  private ItemPerfectBottleReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView editorAtSoltator, @NonNull TextView editorName,
      @NonNull ConstraintLayout perfectBottleShotReviewContainer, @NonNull ImageView profileImage,
      @NonNull ImageView profileImageEditor, @NonNull ImageView profileImageNonNote,
      @NonNull TextView ratedIt, @NonNull TextView reviewNote, @NonNull TextView reviewNoteEditor,
      @NonNull Chip reviewRating, @NonNull Chip reviewRatingNonNote,
      @NonNull Group reviewWithNoteGroup, @NonNull Group reviewWithoutNoteGroup,
      @NonNull TextView reviewedBy, @NonNull TextView reviewer, @NonNull TextView reviewerNonNote,
      @NonNull Group wineEditorGroup) {
    this.rootView = rootView;
    this.editorAtSoltator = editorAtSoltator;
    this.editorName = editorName;
    this.perfectBottleShotReviewContainer = perfectBottleShotReviewContainer;
    this.profileImage = profileImage;
    this.profileImageEditor = profileImageEditor;
    this.profileImageNonNote = profileImageNonNote;
    this.ratedIt = ratedIt;
    this.reviewNote = reviewNote;
    this.reviewNoteEditor = reviewNoteEditor;
    this.reviewRating = reviewRating;
    this.reviewRatingNonNote = reviewRatingNonNote;
    this.reviewWithNoteGroup = reviewWithNoteGroup;
    this.reviewWithoutNoteGroup = reviewWithoutNoteGroup;
    this.reviewedBy = reviewedBy;
    this.reviewer = reviewer;
    this.reviewerNonNote = reviewerNonNote;
    this.wineEditorGroup = wineEditorGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPerfectBottleReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPerfectBottleReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` only shapes layout parameters here. Attaching is done by the `addView` below, which
    // throws NullPointerException when `attachToParent` is true and `parent` is null.
    View root = inflater.inflate(R.layout.item_perfect_bottle_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPerfectBottleReviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup first stores its id in `id`, so a break leaves the id of the missing view for
    // the message after the block. For example, with profile_image absent, `id` is
    // R.id.profile_image at the break and the message names profile_image, not editor_name.
    missingId: {
      id = R.id.editor_at_soltator;
      // Null means the view is missing. A view of the wrong class instead fails the cast with
      // ClassCastException, bypassing the message below.
      TextView editorAtSoltator = (TextView) ViewFinder.findChildView(id, rootView);
      if (editorAtSoltator == null) {
        break missingId;
      }

      id = R.id.editor_name;
      TextView editorName = (TextView) ViewFinder.findChildView(id, rootView);
      if (editorName == null) {
        break missingId;
      }

      // No lookup and no change to `id`: this step cannot break out, but throws ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout perfectBottleShotReviewContainer = (ConstraintLayout) rootView;

      id = R.id.profile_image;
      ImageView profileImage = (ImageView) ViewFinder.findChildView(id, rootView);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_image_editor;
      ImageView profileImageEditor = (ImageView) ViewFinder.findChildView(id, rootView);
      if (profileImageEditor == null) {
        break missingId;
      }

      id = R.id.profile_image_non_note;
      ImageView profileImageNonNote = (ImageView) ViewFinder.findChildView(id, rootView);
      if (profileImageNonNote == null) {
        break missingId;
      }

      id = R.id.rated_it;
      TextView ratedIt = (TextView) ViewFinder.findChildView(id, rootView);
      if (ratedIt == null) {
        break missingId;
      }

      id = R.id.review_note;
      TextView reviewNote = (TextView) ViewFinder.findChildView(id, rootView);
      if (reviewNote == null) {
        break missingId;
      }

      id = R.id.review_note_editor;
      TextView reviewNoteEditor = (TextView) ViewFinder.findChildView(id, rootView);
      if (reviewNoteEditor == null) {
        break missingId;
      }

      id = R.id.review_rating;
      Chip reviewRating = (Chip) ViewFinder.findChildView(id, rootView);
      if (reviewRating == null) {
        break missingId;
      }

      id = R.id.review_rating_non_note;
      Chip reviewRatingNonNote = (Chip) ViewFinder.findChildView(id, rootView);
      if (reviewRatingNonNote == null) {
        break missingId;
      }

      id = R.id.review_with_note_group;
      Group reviewWithNoteGroup = (Group) ViewFinder.findChildView(id, rootView);
      if (reviewWithNoteGroup == null) {
        break missingId;
      }

      id = R.id.review_without_note_group;
      Group reviewWithoutNoteGroup = (Group) ViewFinder.findChildView(id, rootView);
      if (reviewWithoutNoteGroup == null) {
        break missingId;
      }

      id = R.id.reviewed_by;
      TextView reviewedBy = (TextView) ViewFinder.findChildView(id, rootView);
      if (reviewedBy == null) {
        break missingId;
      }

      id = R.id.reviewer;
      TextView reviewer = (TextView) ViewFinder.findChildView(id, rootView);
      if (reviewer == null) {
        break missingId;
      }

      id = R.id.reviewer_non_note;
      TextView reviewerNonNote = (TextView) ViewFinder.findChildView(id, rootView);
      if (reviewerNonNote == null) {
        break missingId;
      }

      id = R.id.wine_editor_group;
      Group wineEditorGroup = (Group) ViewFinder.findChildView(id, rootView);
      if (wineEditorGroup == null) {
        break missingId;
      }

      // Only reached after all lookups succeeded, so no field of the result is null.
      return new ItemPerfectBottleReviewBinding((ConstraintLayout) rootView, editorAtSoltator,
          editorName, perfectBottleShotReviewContainer, profileImage, profileImageEditor,
          profileImageNonNote, ratedIt, reviewNote, reviewNoteEditor, reviewRating,
          reviewRatingNonNote, reviewWithNoteGroup, reviewWithoutNoteGroup, reviewedBy, reviewer,
          reviewerNonNote, wineEditorGroup);
    }
    // Only reached through a break. `getResourceName` gives the full package:type/name form of the
    // id, used as the message suffix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
