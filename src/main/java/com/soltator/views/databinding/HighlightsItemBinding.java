/*
 * Binds the highlights_item layout: a RelativeLayout root with a divider, a SpannableTextView
 * description and an ImageView badge. inflate inflates the tree, attaches it if asked, and then
 * calls bind. bind resolves the children by id and throws with the resource name of the id when
 * one is absent. The root is exposed twice, through getRoot and through highlightItem.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ViewFinder;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBinding;

public final class HighlightsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final SpannableTextView highlightDescription;

  @NonNull
  public final RelativeLayout highlightItem;

  @NonNull
  public final ImageView imageViewBadge;

  private HighlightsItemBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull SpannableTextView highlightDescription, @NonNull RelativeLayout highlightItem,
      @NonNull ImageView imageViewBadge) {
    this.rootView = rootView;
    this.divider = divider;
    this.highlightDescription = highlightDescription;
    this.highlightItem = highlightItem;
    this.imageViewBadge = imageViewBadge;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HighlightsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HighlightsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.highlights_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HighlightsItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.divider;
      // The divider is kept as a plain View, so any view type under that id is accepted without a
      // cast.
      View divider = ViewFinder.find(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.highlight_description;
      SpannableTextView highlightDescription = (SpannableTextView) ViewFinder.find(id, rootView);
      if (highlightDescription == null) {
        break missingId;
      }

      // highlightItem is not looked up because it is the root itself. It cannot be missing and
      // needs no id check, but the cast fails if the root is not a RelativeLayout.
      RelativeLayout highlightItem = (RelativeLayout) rootView;

      // imageViewBadge is checked last. If both it and the description were missing, the error
      // would name highlight_description.
      id = R.id.imageViewBadge;
      ImageView imageViewBadge = (ImageView) ViewFinder.find(id, rootView);
      if (imageViewBadge == null) {
        break missingId;
      }

      return new HighlightsItemBinding((RelativeLayout) rootView, divider, highlightDescription,
          highlightItem, imageViewBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
