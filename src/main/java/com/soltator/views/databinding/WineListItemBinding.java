/*
 * Binds the wine_list_item layout to typed, final fields so callers reach each of its views
 * without repeated lookups. Either inflate overload builds the view tree from
 * R.layout.wine_list_item and hands it to bind, or a caller passes an existing tree straight to
 * bind. bind resolves forty-one ids in a fixed order and casts each result to its field's type. It
 * only constructs the binding once every lookup returned non-null; the first null aborts with a
 * NullPointerException naming that id. Because the fields are final, they keep pointing at the
 * views found at bind time for the life of the binding.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

/**
 * Implements ViewBinding with getRoot narrowed to CardView, the type bind requires of the
 * outermost view it receives.
 */
public final class WineListItemBinding implements ViewBinding {
  /**
   * Outermost view exactly as passed to bind, exposed only through getRoot. It is not the same
   * object as the public root field, which is a RelativeLayout looked up by R.id.root.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView action;

  /**
   * Typed as plain View, so bind assigns the lookup result without a cast; infoDivider,
   * personalNoteDivider and spacer are handled the same way.
   */
  @NonNull
  public final View actionDivider;

  @NonNull
  public final SpannableTextView actionTime;

  @NonNull
  public final TextView actionType;

  @NonNull
  public final TextView alias;

  @NonNull
  public final ImageView badge;

  /**
   * ConstraintLayout helper; it is a View subclass, so it is found and null-checked like the
   * visible children.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView cellar;

  @NonNull
  public final ImageView cellarAdd;

  @NonNull
  public final TextView cellarCount;

  @NonNull
  public final ImageView cellarRemove;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView extra;

  /**
   * Guideline from ConstraintLayout; it is bound like any other view, so the layout must keep a
   * guideline with id guideline_star.
   */
  @NonNull
  public final Guideline guidelineStar;

  @NonNull
  public final View infoDivider;

  @NonNull
  public final LinearLayout llRatingPrice;

  @NonNull
  public final TextView matchStatusDescription;

  @NonNull
  public final TextView matchStatusTitle;

  @NonNull
  public final ImageView ownBadge;

  @NonNull
  public final ImageView ownProfileImage;

  @NonNull
  public final ConstraintLayout personalInfoSection;

  @NonNull
  public final SpannableTextView personalNote;

  @NonNull
  public final View personalNoteDivider;

  @NonNull
  public final TextView personalNoteFooter;

  /**
   * ConstraintLayout Group; changing its visibility changes the visibility of every view it
   * references in the layout, not just its own.
   */
  @NonNull
  public final Group personalNoteGroup;

  @NonNull
  public final Barrier personalNoteTopBarrier;

  @NonNull
  public final SpannableTextView price;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView rating;

  @NonNull
  public final TextView ratingCount;

  @NonNull
  public final TextView regionCountry;

  @NonNull
  public final TextView reviewComment;

  @NonNull
  public final CheckBox reviewLike;

  @NonNull
  public final TextView reviewNote;

  @NonNull
  public final TextView reviewRating;

  /**
   * A RelativeLayout found by R.id.root in bind. Despite the name it is not what getRoot returns,
   * so code that needs the card itself must call getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View spacer;

  @NonNull
  public final ImageView wineImage;

  @NonNull
  public final TextView wineName;

  @NonNull
  public final TextView wineryName;

  @NonNull
  public final ToggleButton wishlist;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself only stores them.
   */
  private WineListItemBinding(@NonNull CardView rootView, @NonNull ImageView action,
      @NonNull View actionDivider, @NonNull SpannableTextView actionTime,
      @NonNull TextView actionType, @NonNull TextView alias, @NonNull ImageView badge,
      @NonNull Barrier barrier, @NonNull ImageView cellar, @NonNull ImageView cellarAdd,
      @NonNull TextView cellarCount, @NonNull ImageView cellarRemove, @NonNull TextView edit,
      @NonNull TextView extra, @NonNull Guideline guidelineStar, @NonNull View infoDivider,
      @NonNull LinearLayout llRatingPrice, @NonNull TextView matchStatusDescription,
      @NonNull TextView matchStatusTitle, @NonNull ImageView ownBadge,
      @NonNull ImageView ownProfileImage, @NonNull ConstraintLayout personalInfoSection,
      @NonNull SpannableTextView personalNote, @NonNull View personalNoteDivider,
      @NonNull TextView personalNoteFooter, @NonNull Group personalNoteGroup,
      @NonNull Barrier personalNoteTopBarrier, @NonNull SpannableTextView price,
      @NonNull ImageView profileImage, @NonNull TextView rating, @NonNull TextView ratingCount,
      @NonNull TextView regionCountry, @NonNull TextView reviewComment,
      @NonNull CheckBox reviewLike, @NonNull TextView reviewNote, @NonNull TextView reviewRating,
      @NonNull RelativeLayout root, @NonNull View spacer, @NonNull ImageView wineImage,
      @NonNull TextView wineName, @NonNull TextView wineryName, @NonNull ToggleButton wishlist) {
    this.rootView = rootView;
    this.action = action;
    this.actionDivider = actionDivider;
    this.actionTime = actionTime;
    this.actionType = actionType;
    this.alias = alias;
    this.badge = badge;
    this.barrier = barrier;
    this.cellar = cellar;
    this.cellarAdd = cellarAdd;
    this.cellarCount = cellarCount;
    this.cellarRemove = cellarRemove;
    this.edit = edit;
    this.extra = extra;
    this.guidelineStar = guidelineStar;
    this.infoDivider = infoDivider;
    this.llRatingPrice = llRatingPrice;
    this.matchStatusDescription = matchStatusDescription;
    this.matchStatusTitle = matchStatusTitle;
    this.ownBadge = ownBadge;
    this.ownProfileImage = ownProfileImage;
    this.personalInfoSection = personalInfoSection;
    this.personalNote = personalNote;
    this.personalNoteDivider = personalNoteDivider;
    this.personalNoteFooter = personalNoteFooter;
    this.personalNoteGroup = personalNoteGroup;
    this.personalNoteTopBarrier = personalNoteTopBarrier;
    this.price = price;
    this.profileImage = profileImage;
    this.rating = rating;
    this.ratingCount = ratingCount;
    this.regionCountry = regionCountry;
    this.reviewComment = reviewComment;
    this.reviewLike = reviewLike;
    this.reviewNote = reviewNote;
    this.reviewRating = reviewRating;
    this.root = root;
    this.spacer = spacer;
    this.wineImage = wineImage;
    this.wineName = wineName;
    this.wineryName = wineryName;
    this.wishlist = wishlist;
  }

  /**
   * Returns the CardView bind received, which is either the tree inflate created or the caller's
   * own view.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no container to build LayoutParams from and the
   * root's layout_ attributes are not applied until it is added somewhere.
   */
  @NonNull
  public static WineListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater only to supply LayoutParams, because attach is always false there.
   * When attachToParent is true the view is added by addView, which needs a non-null parent;
   * otherwise addView is called on null and throws NullPointerException. bind runs in both cases.
   */
  @NonNull
  public static WineListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wine_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the constructor's parameter order. Each result is cast before its null check,
   * and casting null succeeds, so only a view that exists with this id but has another class
   * throws ClassCastException instead of the missing-view message.
   */
  @NonNull
  public static WineListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Any break jumps past the return straight to the throw below, and id still holds the last id
    // assigned. Example: if action and action_divider resolve but action_time does not, id equals
    // R.id.action_time at the break, the message names that entry, and no later lookup runs.
    missingId: {
      id = R.id.action;
      ImageView action = (ImageView) ViewFinder.find(id, rootView);
      if (action == null) {
        break missingId;
      }

      id = R.id.action_divider;
      View actionDivider = ViewFinder.find(id, rootView);
      if (actionDivider == null) {
        break missingId;
      }

      id = R.id.action_time;
      SpannableTextView actionTime = (SpannableTextView) ViewFinder.find(id, rootView);
      if (actionTime == null) {
        break missingId;
      }

      id = R.id.action_type;
      TextView actionType = (TextView) ViewFinder.find(id, rootView);
      if (actionType == null) {
        break missingId;
      }

      id = R.id.alias;
      TextView alias = (TextView) ViewFinder.find(id, rootView);
      if (alias == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = (ImageView) ViewFinder.find(id, rootView);
      if (badge == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewFinder.find(id, rootView);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cellar;
      ImageView cellar = (ImageView) ViewFinder.find(id, rootView);
      if (cellar == null) {
        break missingId;
      }

      id = R.id.cellar_add;
      ImageView cellarAdd = (ImageView) ViewFinder.find(id, rootView);
      if (cellarAdd == null) {
        break missingId;
      }

      id = R.id.cellar_count;
      TextView cellarCount = (TextView) ViewFinder.find(id, rootView);
      if (cellarCount == null) {
        break missingId;
      }

      id = R.id.cellar_remove;
      ImageView cellarRemove = (ImageView) ViewFinder.find(id, rootView);
      if (cellarRemove == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = (TextView) ViewFinder.find(id, rootView);
      if (edit == null) {
        break missingId;
      }

      id = R.id.extra;
      TextView extra = (TextView) ViewFinder.find(id, rootView);
      if (extra == null) {
        break missingId;
      }

      id = R.id.guideline_star;
      Guideline guidelineStar = (Guideline) ViewFinder.find(id, rootView);
      if (guidelineStar == null) {
        break missingId;
      }

      id = R.id.info_divider;
      View infoDivider = ViewFinder.find(id, rootView);
      if (infoDivider == null) {
        break missingId;
      }

      id = R.id.ll_rating_price;
      LinearLayout llRatingPrice = (LinearLayout) ViewFinder.find(id, rootView);
      if (llRatingPrice == null) {
        break missingId;
      }

      id = R.id.match_status_description;
      TextView matchStatusDescription = (TextView) ViewFinder.find(id, rootView);
      if (matchStatusDescription == null) {
        break missingId;
      }

      id = R.id.match_status_title;
      TextView matchStatusTitle = (TextView) ViewFinder.find(id, rootView);
      if (matchStatusTitle == null) {
        break missingId;
      }

      id = R.id.own_badge;
      ImageView ownBadge = (ImageView) ViewFinder.find(id, rootView);
      if (ownBadge == null) {
        break missingId;
      }

      id = R.id.own_profile_image;
      ImageView ownProfileImage = (ImageView) ViewFinder.find(id, rootView);
      if (ownProfileImage == null) {
        break missingId;
      }

      id = R.id.personal_info_section;
      ConstraintLayout personalInfoSection = (ConstraintLayout) ViewFinder.find(id, rootView);
      if (personalInfoSection == null) {
        break missingId;
      }

      id = R.id.personal_note;
      SpannableTextView personalNote = (SpannableTextView) ViewFinder.find(id, rootView);
      if (personalNote == null) {
        break missingId;
      }

      id = R.id.personal_note_divider;
      View personalNoteDivider = ViewFinder.find(id, rootView);
      if (personalNoteDivider == null) {
        break missingId;
      }

      id = R.id.personal_note_footer;
      TextView personalNoteFooter = (TextView) ViewFinder.find(id, rootView);
      if (personalNoteFooter == null) {
        break missingId;
      }

      id = R.id.personal_note_group;
      Group personalNoteGroup = (Group) ViewFinder.find(id, rootView);
      if (personalNoteGroup == null) {
        break missingId;
      }

      // This id is spelled in camel case, unlike its neighbours. R fields are generated from the
      // layout's id names, so renaming the id in the layout changes this constant and this
      // reference must follow it; ratingCount below is the same.
      id = R.id.personalNoteTopBarrier;
      Barrier personalNoteTopBarrier = (Barrier) ViewFinder.find(id, rootView);
      if (personalNoteTopBarrier == null) {
        break missingId;
      }

      id = R.id.price;
      SpannableTextView price = (SpannableTextView) ViewFinder.find(id, rootView);
      if (price == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = (ImageView) ViewFinder.find(id, rootView);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = (TextView) ViewFinder.find(id, rootView);
      if (rating == null) {
        break missingId;
      }

      id = R.id.ratingCount;
      TextView ratingCount = (TextView) ViewFinder.find(id, rootView);
      if (ratingCount == null) {
        break missingId;
      }

      id = R.id.region_country;
      TextView regionCountry = (TextView) ViewFinder.find(id, rootView);
      if (regionCountry == null) {
        break missingId;
      }

      id = R.id.review_comment;
      TextView reviewComment = (TextView) ViewFinder.find(id, rootView);
      if (reviewComment == null) {
        break missingId;
      }

      id = R.id.review_like;
      CheckBox reviewLike = (CheckBox) ViewFinder.find(id, rootView);
      if (reviewLike == null) {
        break missingId;
      }

      id = R.id.review_note;
      TextView reviewNote = (TextView) ViewFinder.find(id, rootView);
      if (reviewNote == null) {
        break missingId;
      }

      id = R.id.review_rating;
      TextView reviewRating = (TextView) ViewFinder.find(id, rootView);
      if (reviewRating == null) {
        break missingId;
      }

      // Looks up the inner RelativeLayout with id root. That is a different view from the rootView
      // argument that the lookups are made against.
      id = R.id.root;
      RelativeLayout root = (RelativeLayout) ViewFinder.find(id, rootView);
      if (root == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewFinder.find(id, rootView);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.wine_image;
      ImageView wineImage = (ImageView) ViewFinder.find(id, rootView);
      if (wineImage == null) {
        break missingId;
      }

      id = R.id.wine_name;
      TextView wineName = (TextView) ViewFinder.find(id, rootView);
      if (wineName == null) {
        break missingId;
      }

      id = R.id.winery_name;
      TextView wineryName = (TextView) ViewFinder.find(id, rootView);
      if (wineryName == null) {
        break missingId;
      }

      id = R.id.wishlist;
      ToggleButton wishlist = (ToggleButton) ViewFinder.find(id, rootView);
      if (wishlist == null) {
        break missingId;
      }

      // rootView is cast to CardView only here, after all forty-one lookups have succeeded. A root
      // of another type therefore fails with ClassCastException only when every child was present.
      return new WineListItemBinding((CardView) rootView, action, actionDivider, actionTime,
          actionType, alias, badge, barrier, cellar, cellarAdd, cellarCount, cellarRemove, edit,
          extra, guidelineStar, infoDivider, llRatingPrice, matchStatusDescription, matchStatusTitle,
          ownBadge, ownProfileImage, personalInfoSection, personalNote, personalNoteDivider,
          personalNoteFooter, personalNoteGroup, personalNoteTopBarrier, price, profileImage, rating,
          ratingCount, regionCountry, reviewComment, reviewLike, reviewNote, reviewRating, root,
          spacer, wineImage, wineName, wineryName, wishlist);
    }
    // Reached only through a break, with id set to the first id whose lookup returned null.
    // getResourceName turns that number into the resource's name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
