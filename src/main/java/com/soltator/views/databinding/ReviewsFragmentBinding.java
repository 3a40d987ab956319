/*
 * Binds the reviews_fragment card, exposing a TabLayout and a WrappingViewPager under a CardView
 * root. inflate builds the tree and calls bind. bind resolves tabs then view_pager, failing on the
 * first one that is missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.util.ViewFinder;

import com.google.android.material.tabs.TabLayout;
import com.soltator.views.R;
import com.soltator.views.WrappingViewPager;

import androidx.viewbinding.ViewBinding;

public final class ReviewsFragmentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final WrappingViewPager viewPager;

  private ReviewsFragmentBinding(@NonNull CardView rootView, @NonNull TabLayout tabs,
      @NonNull WrappingViewPager viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching happens through addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.reviews_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If tabs is missing, the view_pager lookup never runs and only tabs is reported, even if both
    // are absent.
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = ViewFinder.findChildViewById(id, rootView);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      WrappingViewPager viewPager = ViewFinder.findChildViewById(id, rootView);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast to CardView throws ClassCastException if the layout root has another type.
      return new ReviewsFragmentBinding((CardView) rootView, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
