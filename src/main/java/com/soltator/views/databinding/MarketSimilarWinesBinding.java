/*
 * Binds market_similar_wines: a CardView root with a bubble mask image, a bubbles texture view, a
 * header RelativeLayout, two title text views, a rating image, a thumbnail and a RecyclerView.
 * bind looks up eight children by id in a fixed order, reuses the root as cardView, and throws
 * naming the first child that is not found. Both inflate overloads route through bind, so callers
 * never receive a partially filled binding.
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
import com.soltator.views.R;

import app.util.ViewFinder;

public final class MarketSimilarWinesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView bubbleMask;

  @NonNull
  public final BubblesTextureView bubbles;

  /**
   * Same object as rootView, taken from the root in bind rather than looked up.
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
  public final TextView similarWineTitle;

  @NonNull
  public final RecyclerView similarWines;

  @NonNull
  public final ImageView thumbnailImage;

  /**
   * Private, so only bind creates instances, once each looked-up view is known to be non-null.
   */
  private MarketSimilarWinesBinding(@NonNull CardView rootView, @NonNull ImageView bubbleMask,
      @NonNull BubblesTextureView bubbles, @NonNull CardView cardView,
      @NonNull TextView centeredSimilarWineTitle, @NonNull RelativeLayout headerContainer,
      @NonNull ImageView marketRatedImage, @NonNull TextView similarWineTitle,
      @NonNull RecyclerView similarWines, @NonNull ImageView thumbnailImage) {
    this.rootView = rootView;
    this.bubbleMask = bubbleMask;
    this.bubbles = bubbles;
    this.cardView = cardView;
    this.centeredSimilarWineTitle = centeredSimilarWineTitle;
    this.headerContainer = headerContainer;
    this.marketRatedImage = marketRatedImage;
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
  public static MarketSimilarWinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketSimilarWinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false yields correct layout params but no attachment.
    // addView below attaches only on request.
    View root = inflater.inflate(R.layout.market_similar_wines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketSimilarWinesBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the view currently being searched, so a break leaves it on the missing one.
    // For example, if all views up to market_rated_image are found but similar_wine_title is not,
    // the message names similar_wine_title and the last two lookups are skipped.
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

      // Cast sits after the first two lookups, so a wrong root type surfaces as ClassCastException
      // only when bubble_mask and bubbles both exist.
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

      // The second cast of rootView yields the same object already held in cardView.
      return new MarketSimilarWinesBinding((CardView) rootView, bubbleMask, bubbles, cardView,
          centeredSimilarWineTitle, headerContainer, marketRatedImage, similarWineTitle,
          similarWines, thumbnailImage);
    }
    // Builds a readable resource name from the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
