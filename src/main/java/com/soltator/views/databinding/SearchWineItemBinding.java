/*
 * Binds the search_wine_item row under a LinearLayout root. It exposes the root again as
 * mywinelistItemParentLayout, plus six children found by id: region, a text named txtRed, an
 * unmatched-text message, an image and the wine and winery names. inflate creates the tree and
 * calls bind. bind either builds the binding or throws with the first missing id's name.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ViewFinder;

import com.soltator.views.EllipsizingTextView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class SearchWineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, cast in bind rather than looked up by id.
   */
  @NonNull
  public final LinearLayout mywinelistItemParentLayout;

  @NonNull
  public final TextView regionCountry;

  @NonNull
  public final TextView txtRed;

  @NonNull
  public final TextView unmatchedTextMessage;

  @NonNull
  public final ImageView wineimage;

  @NonNull
  public final EllipsizingTextView winenameTextView;

  @NonNull
  public final TextView winerynameTextView;

  private SearchWineItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mywinelistItemParentLayout, @NonNull TextView regionCountry,
      @NonNull TextView txtRed, @NonNull TextView unmatchedTextMessage, @NonNull ImageView wineimage,
      @NonNull EllipsizingTextView winenameTextView, @NonNull TextView winerynameTextView) {
    this.rootView = rootView;
    this.mywinelistItemParentLayout = mywinelistItemParentLayout;
    this.regionCountry = regionCountry;
    this.txtRed = txtRed;
    this.unmatchedTextMessage = unmatchedTextMessage;
    this.wineimage = wineimage;
    this.winenameTextView = winenameTextView;
    this.winerynameTextView = winerynameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchWineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchWineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching and addView does it instead. attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.search_wine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchWineItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is not assigned before the first cast. Every break follows an assignment, though, so id
    // is always set when the block is left.
    missingId: {
      // This cast runs before any lookup, so a non-LinearLayout root throws ClassCastException
      // without any child being checked.
      LinearLayout mywinelistItemParentLayout = (LinearLayout) rootView;

      id = R.id.region_country;
      TextView regionCountry = ViewFinder.findChildViewById(id, rootView);
      if (regionCountry == null) {
        break missingId;
      }

      id = R.id.txt_red;
      TextView txtRed = ViewFinder.findChildViewById(id, rootView);
      if (txtRed == null) {
        break missingId;
      }

      id = R.id.unmatchedTextMessage;
      TextView unmatchedTextMessage = ViewFinder.findChildViewById(id, rootView);
      if (unmatchedTextMessage == null) {
        break missingId;
      }

      id = R.id.wineimage;
      ImageView wineimage = ViewFinder.findChildViewById(id, rootView);
      if (wineimage == null) {
        break missingId;
      }

      id = R.id.winename_textView;
      // Declared as the custom EllipsizingTextView, which fixes the type the lookup must return
      // for this id.
      EllipsizingTextView winenameTextView = ViewFinder.findChildViewById(id, rootView);
      if (winenameTextView == null) {
        break missingId;
      }

      id = R.id.wineryname_textView;
      TextView winerynameTextView = ViewFinder.findChildViewById(id, rootView);
      if (winerynameTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout a second time for rootView, yielding the same object as
      // mywinelistItemParentLayout.
      return new SearchWineItemBinding((LinearLayout) rootView, mywinelistItemParentLayout,
          regionCountry, txtRed, unmatchedTextMessage, wineimage, winenameTextView,
          winerynameTextView);
    }
    // id holds the first missing id, for example R.id.txt_red if region_country was found but
    // txt_red was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
