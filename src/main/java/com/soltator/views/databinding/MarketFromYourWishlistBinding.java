/*
 * Binds market_from_your_wishlist: a CardView root holding two image views for a bubble mask and a
 * rating image, a thumbnail, bubble and particle texture views, a header RelativeLayout, two title
 * text views and a RecyclerView. bind resolves nine children by id in a fixed order and takes
 * cardView from the root itself. Any missing child stops it with an exception naming that child.
 * Both inflate overloads delegate to bind, so callers get either a fully populated binding or an
 * exception.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.soltator.views.BubblesTextureView;
import com.soltator.views.ParticlesTextureView;
import com.soltator.views.R;

import app.util.ViewFinder;

public final class MarketFromYourWishlistBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView bubbleMask;

  @NonNull
  public final BubblesTextureView bubbles;

  /**
   * Same object as rootView: bind assigns it from the root, not from an id lookup.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView centeredSimilarWineTitle;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final ImageView marketRatedImage;

  @NonNull
  public final ParticlesTextureView particles;

  @NonNull
  public final TextView similarWineTitle;

  @NonNull
  public final RecyclerView similarWines;

  @NonNull
  public final ImageView thumbnailImage;

  /**
   * Private, so only bind constructs this, after all nine lookups have passed their null checks.
   */
  private MarketFromYourWishlistBinding(@NonNull CardView rootView, @NonNull ImageView bubbleMask,
      @NonNull BubblesTextureView bubbles, @NonNull CardView cardView,
      @NonNull TextView centeredSimilarWineTitle, @NonNull RelativeLayout headerContainer,
      @NonNull ImageView marketRatedImage, @NonNull ParticlesTextureView particles,
      @NonNull TextView similarWineTitle, @NonNull RecyclerView similarWines,
      @NonNull ImageView thumbnailImage) {
    this.rootView = rootView;
    this.bubbleMask = bubbleMask;
    this.bubbles = bubbles;
    this.cardView = cardView;
    this.centeredSimilarWineTitle = centeredSimilarWineTitle;
    this.headerContainer = headerContainer;
    this.marketRatedImage = marketRatedImage;
    this.particles = particles;
    this.similarWineTitle = similarWineTitle;
    this.similarWines = similarWines;
    this.thumbnailImage = thumbnailImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketFromYourWishlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the card is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketFromYourWishlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. The view is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.market_from_your_wishlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketFromYourWishlistBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the view about to be searched. If bubble_mask and bubbles
    // are found but centered_similar_wine_title is not, id still holds that title's id when
    // control breaks out, and its name ends up in the message. The remaining six lookups never
    // run.
    missingId: {
      id = R.id.bubble_mask;
      ImageView bubbleMask = ViewFinder.find(id, rootView);
      if (bubbleMask == null) {
        break missingId;
      }

      id = R.id.bubbles;
      BubblesTextureView bubbles = ViewFinder.find(id, rootView);
      if (bubbles == null) {
        break missingId;
      }

      // The root is cast between lookups. A non-CardView root therefore fails with
      // ClassCastException only if bubble_mask and bubbles were found first; otherwise the
      // missing-view exception comes first.
      CardView cardView = (CardView) rootView;

      id = R.id.centered_similar_wine_title;
      TextView centeredSimilarWineTitle = ViewFinder.find(id, rootView);
      if (centeredSimilarWineTitle == null) {
        break missingId;
      }

      id = R.id.header_container;
      RelativeLayout headerContainer = ViewFinder.find(id, rootView);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.market_rated_image;
      ImageView marketRatedImage = ViewFinder.find(id, rootView);
      if (marketRatedImage == null) {
        break missingId;
      }

      id = R.id.particles;
      ParticlesTextureView particles = ViewFinder.find(id, rootView);
      if (particles == null) {
        break missingId;
      }

      id = R.id.similar_wine_title;
      TextView similarWineTitle = ViewFinder.find(id, rootView);
      if (similarWineTitle == null) {
        break missingId;
      }

      id = R.id.similar_wines;
      RecyclerView similarWines = ViewFinder.find(id, rootView);
      if (similarWines == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      ImageView thumbnailImage = ViewFinder.find(id, rootView);
      if (thumbnailImage == null) {
        break missingId;
      }

      // rootView is cast again here and is the same object as cardView.
      return new MarketFromYourWishlistBinding((CardView) rootView, bubbleMask, bubbles, cardView,
          centeredSimilarWineTitle, headerContainer, marketRatedImage, particles, similarWineTitle,
          similarWines, thumbnailImage);
    }
    // Translates the failing numeric id into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
