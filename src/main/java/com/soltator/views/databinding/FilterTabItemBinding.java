/*
 * Holds typed references to the image, the selected-count text and the title text of the
 * filter_tab_item layout. Callers either use one of the two inflate overloads, which both end in
 * bind, or call bind directly on a root that is already inflated. bind resolves the children one
 * by one in declaration order and throws a NullPointerException naming the first missing id, so a
 * returned binding never has a null field.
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

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class FilterTabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView selectedItemCount;

  @NonNull
  public final TextView tabTitle;

  private FilterTabItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView selectedItemCount, @NonNull TextView tabTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.selectedItemCount = selectedItemCount;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout parameters for it, while attachToRoot
    // false keeps the return value as the new root rather than the parent.
    View root = inflater.inflate(R.layout.filter_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterTabItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewFinder.findView(id, rootView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.selected_item_count;
      TextView selectedItemCount = ViewFinder.findView(id, rootView);
      if (selectedItemCount == null) {
        break missingId;
      }

      id = R.id.tab_title;
      TextView tabTitle = ViewFinder.findView(id, rootView);
      if (tabTitle == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; the cast fails with ClassCastException for any
      // other root.
      return new FilterTabItemBinding((ConstraintLayout) rootView, imageView, selectedItemCount,
          tabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
