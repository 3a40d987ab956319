/*
 * Inflates or binds activity_vintage_details and returns an object whose final fields hold the
 * wine screen's views. bind checks each required id in a fixed order and builds the binding only
 * when all of them are present, so each field of a returned binding refers to a real view. The
 * constructor does no lookup of its own: it only copies what bind found, and both inflate methods
 * end in bind.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.soltator.views.BottleCapView;
import com.soltator.views.FancyPriceView;
import com.soltator.views.R;

/**
 * Binding for activity_vintage_details, the wine screen: the collapsing header with the label
 * image, the list of the page's sections, the rating block and the overlays shown over the page.
 */
public final class ActivityVintageDetailsBinding implements ViewBinding {
  /**
   * The layout's root, already cast by bind; getRoot returns it as the view the caller shows or
   * adds.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View toolbarBackground;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Looked up under the id mood_image rather than a name matching the field, so searching the
   * layout for main_image finds nothing.
   */
  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ImageView animatedImage;

  @NonNull
  public final ImageView shadowImage;

  @NonNull
  public final ImageView perfectBottleImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View overlayView;

  @NonNull
  public final View firstFadingView;

  @NonNull
  public final View secondFadingView;

  @NonNull
  public final BottleCapView bottleView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ContentLoadingProgressBar loadingOverlay;

  @NonNull
  public final View loadingView;

  @NonNull
  public final LinearLayout hintLayout;

  @NonNull
  public final ImageView hintIcon;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final FrameLayout campaignContainer;

  @NonNull
  public final Button rateButton;

  @NonNull
  public final TextView rateHint;

  @NonNull
  public final LinearLayout ratedLayout;

  @NonNull
  public final TextView ratedLabel;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final ImageView ratingIcon;

  @NonNull
  public final TextView priceSourceText;

  @NonNull
  public final FancyPriceView priceView;

  @NonNull
  public final FloatingActionButton babyPritaro;

  private ActivityVintageDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull View toolbarBackground, @NonNull Toolbar toolbar, @NonNull ImageView mainImage, @NonNull ImageView animatedImage, @NonNull ImageView shadowImage, @NonNull ImageView perfectBottleImage, @NonNull RecyclerView recyclerView, @NonNull View overlayView, @NonNull View firstFadingView, @NonNull View secondFadingView, @NonNull BottleCapView bottleView, @NonNull ContentLoadingProgressBar progressBar, @NonNull ContentLoadingProgressBar loadingOverlay, @NonNull View loadingView, @NonNull LinearLayout hintLayout, @NonNull ImageView hintIcon, @NonNull TextView hintLabel, @NonNull FloatingActionButton floatingActionButton, @NonNull ImageView logoImage, @NonNull FrameLayout campaignContainer, @NonNull Button rateButton, @NonNull TextView rateHint, @NonNull LinearLayout ratedLayout, @NonNull TextView ratedLabel, @NonNull TextView ratingText, @NonNull ImageView userImage, @NonNull ImageView ratingIcon, @NonNull TextView priceSourceText, @NonNull FancyPriceView priceView, @NonNull FloatingActionButton babyPritaro) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbarBackground = toolbarBackground;
    this.toolbar = toolbar;
    this.mainImage = mainImage;
    this.animatedImage = animatedImage;
    this.shadowImage = shadowImage;
    this.perfectBottleImage = perfectBottleImage;
    this.recyclerView = recyclerView;
    this.overlayView = overlayView;
    this.firstFadingView = firstFadingView;
    this.secondFadingView = secondFadingView;
    this.bottleView = bottleView;
    this.progressBar = progressBar;
    this.loadingOverlay = loadingOverlay;
    this.loadingView = loadingView;
    this.hintLayout = hintLayout;
    this.hintIcon = hintIcon;
    this.hintLabel = hintLabel;
    this.floatingActionButton = floatingActionButton;
    this.logoImage = logoImage;
    this.campaignContainer = campaignContainer;
    this.rateButton = rateButton;
    this.rateHint = rateHint;
    this.ratedLayout = ratedLayout;
    this.ratedLabel = ratedLabel;
    this.ratingText = ratingText;
    this.userImage = userImage;
    this.ratingIcon = ratingIcon;
    this.priceSourceText = priceSourceText;
    this.priceView = priceView;
    this.babyPritaro = babyPritaro;
  }

  /**
   * Returns the same view that was passed to bind, cast to CoordinatorLayout there.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and the caller
   * must attach it.
   */
  @NonNull
  public static ActivityVintageDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent decides only whether the root is added; the returned binding is the same either
   * way.
   */
  @NonNull
  public static ActivityVintageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can turn the root's layout attributes into params
    // of the parent's type. Attaching is left to the next step.
    View root = inflater.inflate(R.layout.activity_vintage_details, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegating to bind gives inflated views the same missing-view check as views inflated
    // elsewhere.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static ActivityVintageDetailsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. It is set before each lookup, so when the block is left early
    // it names the view that was not found.
    int id;
    // A labeled block: break missingId jumps past the return to the error at the end, so one exit
    // serves every check instead of a throw after each lookup. The label and the String variable
    // below share a name without clashing, because Java keeps labels apart from variables.
    missingId: {
      id = R.id.app_bar;
      // Each lookup searches under rootView for the id. A null result ends the block at once, so
      // later ids are never looked up.
      AppBarLayout appBar = ViewFinder.findChildViewById(id, rootView);
      if (appBar == null) {
        break missingId;
      }
      id = R.id.toolbar_background;
      View toolbarBackground = ViewFinder.findChildViewById(id, rootView);
      if (toolbarBackground == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.findChildViewById(id, rootView);
      if (toolbar == null) {
        break missingId;
      }
      // Ids are checked in field order, so when several views are missing the error names the
      // earliest in this sequence; here mood_image is reported before animated_image.
      id = R.id.mood_image;
      ImageView mainImage = ViewFinder.findChildViewById(id, rootView);
      if (mainImage == null) {
        break missingId;
      }
      id = R.id.animated_image;
      ImageView animatedImage = ViewFinder.findChildViewById(id, rootView);
      if (animatedImage == null) {
        break missingId;
      }
      id = R.id.shadow_image;
      ImageView shadowImage = ViewFinder.findChildViewById(id, rootView);
      if (shadowImage == null) {
        break missingId;
      }
      id = R.id.perfect_bottle_image;
      ImageView perfectBottleImage = ViewFinder.findChildViewById(id, rootView);
      if (perfectBottleImage == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewFinder.findChildViewById(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.overlay_view;
      View overlayView = ViewFinder.findChildViewById(id, rootView);
      if (overlayView == null) {
        break missingId;
      }
      id = R.id.first_fading_view;
      View firstFadingView = ViewFinder.findChildViewById(id, rootView);
      if (firstFadingView == null) {
        break missingId;
      }
      id = R.id.second_fading_view;
      View secondFadingView = ViewFinder.findChildViewById(id, rootView);
      if (secondFadingView == null) {
        break missingId;
      }
      id = R.id.bottle_view;
      BottleCapView bottleView = ViewFinder.findChildViewById(id, rootView);
      if (bottleView == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewFinder.findChildViewById(id, rootView);
      if (progressBar == null) {
        break missingId;
      }
      // loading_overlay and progress_bar are both ContentLoadingProgressBar, so the constructor
      // call at the end must keep them in this order. Swapping them would still compile and bind
      // each field to the other's view.
      id = R.id.loading_overlay;
      ContentLoadingProgressBar loadingOverlay = ViewFinder.findChildViewById(id, rootView);
      if (loadingOverlay == null) {
        break missingId;
      }
      id = R.id.loading_view;
      View loadingView = ViewFinder.findChildViewById(id, rootView);
      if (loadingView == null) {
        break missingId;
      }
      id = R.id.hint_layout;
      LinearLayout hintLayout = ViewFinder.findChildViewById(id, rootView);
      if (hintLayout == null) {
        break missingId;
      }
      id = R.id.hint_icon;
      ImageView hintIcon = ViewFinder.findChildViewById(id, rootView);
      if (hintIcon == null) {
        break missingId;
      }
      id = R.id.hint_label;
      TextView hintLabel = ViewFinder.findChildViewById(id, rootView);
      if (hintLabel == null) {
        break missingId;
      }
      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = ViewFinder.findChildViewById(id, rootView);
      if (floatingActionButton == null) {
        break missingId;
      }
      id = R.id.logo_image;
      ImageView logoImage = ViewFinder.findChildViewById(id, rootView);
      if (logoImage == null) {
        break missingId;
      }
      id = R.id.campaign_container;
      FrameLayout campaignContainer = ViewFinder.findChildViewById(id, rootView);
      if (campaignContainer == null) {
        break missingId;
      }
      id = R.id.rate_button;
      Button rateButton = ViewFinder.findChildViewById(id, rootView);
      if (rateButton == null) {
        break missingId;
      }
      id = R.id.rate_hint;
      TextView rateHint = ViewFinder.findChildViewById(id, rootView);
      if (rateHint == null) {
        break missingId;
      }
      id = R.id.rated_layout;
      LinearLayout ratedLayout = ViewFinder.findChildViewById(id, rootView);
      if (ratedLayout == null) {
        break missingId;
      }
      id = R.id.rated_label;
      TextView ratedLabel = ViewFinder.findChildViewById(id, rootView);
      if (ratedLabel == null) {
        break missingId;
      }
      id = R.id.rating_text;
      TextView ratingText = ViewFinder.findChildViewById(id, rootView);
      if (ratingText == null) {
        break missingId;
      }
      id = R.id.user_image;
      ImageView userImage = ViewFinder.findChildViewById(id, rootView);
      if (userImage == null) {
        break missingId;
      }
      id = R.id.rating_icon;
      ImageView ratingIcon = ViewFinder.findChildViewById(id, rootView);
      if (ratingIcon == null) {
        break missingId;
      }
      id = R.id.price_source_text;
      TextView priceSourceText = ViewFinder.findChildViewById(id, rootView);
      if (priceSourceText == null) {
        break missingId;
      }
      id = R.id.price_view;
      FancyPriceView priceView = ViewFinder.findChildViewById(id, rootView);
      if (priceView == null) {
        break missingId;
      }
      // Last check: only a layout holding all the ids above gets past this point.
      id = R.id.baby_pritaro;
      FloatingActionButton babyPritaro = ViewFinder.findChildViewById(id, rootView);
      if (babyPritaro == null) {
        break missingId;
      }
      // Casts the root only after every lookup succeeded, so a root that is not a
      // CoordinatorLayout throws ClassCastException rather than the missing-view error.
      return new ActivityVintageDetailsBinding((CoordinatorLayout) rootView, appBar, toolbarBackground, toolbar, mainImage, animatedImage, shadowImage, perfectBottleImage, recyclerView, overlayView, firstFadingView, secondFadingView, bottleView, progressBar, loadingOverlay, loadingView, hintLayout, hintIcon, hintLabel, floatingActionButton, logoImage, campaignContainer, rateButton, rateHint, ratedLayout, ratedLabel, ratingText, userImage, ratingIcon, priceSourceText, priceView, babyPritaro);
    }
    // Reached only by a break. getResourceName turns the numeric id into the form
    // package:type/entry. Example: if app_bar and toolbar_background exist but toolbar does not,
    // id is R.id.toolbar, and the message ends in the package name followed by ":id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception goes straight to the caller of bind or inflate; nothing here catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
