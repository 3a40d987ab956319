/*
 * Binds the winery_header layout: a LinearLayout root plus an ImageView, a plain View and three
 * TextViews looked up by id. Callers get the binding from inflate, which builds the tree and calls
 * bind, or by calling bind on a tree they already hold. bind checks the five ids in field order
 * and throws a NullPointerException naming the first one whose lookup returns null.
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
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

public final class WineryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView countryFlag;

  /**
   * Declared as plain View, so bind needs no cast and any view class at R.id.divider is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView numberOfWinesAverageRatingCount;

  private WineryHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView countryFlag,
      @NonNull View divider, @NonNull TextView location, @NonNull TextView name,
      @NonNull TextView numberOfWinesAverageRatingCount) {
    this.rootView = rootView;
    this.countryFlag = countryFlag;
    this.divider = divider;
    this.location = location;
    this.name = name;
    this.numberOfWinesAverageRatingCount = numberOfWinesAverageRatingCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WineryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WineryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so parent only shapes LayoutParams; attachToParent true calls
    // parent.addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.winery_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WineryHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Example: if country_flag and divider resolve but location does not, id equals R.id.location
    // at the break, name and number_of_wines_average_rating_count are never looked up, and the
    // message names location.
    missingId: {
      id = R.id.country_flag;
      ImageView countryFlag = (ImageView) ViewFinder.find(id, rootView);
      if (countryFlag == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewFinder.find(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = (TextView) ViewFinder.find(id, rootView);
      if (location == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewFinder.find(id, rootView);
      if (name == null) {
        break missingId;
      }

      id = R.id.number_of_wines_average_rating_count;
      TextView numberOfWinesAverageRatingCount = (TextView) ViewFinder.find(id, rootView);
      if (numberOfWinesAverageRatingCount == null) {
        break missingId;
      }

      // The LinearLayout cast of rootView comes only after all five lookups succeed, so a wrong
      // root type surfaces only when every child is present.
      return new WineryHeaderBinding((LinearLayout) rootView, countryFlag, divider, location, name,
          numberOfWinesAverageRatingCount);
    }
    // id names the first missing view; getResourceName makes it readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
