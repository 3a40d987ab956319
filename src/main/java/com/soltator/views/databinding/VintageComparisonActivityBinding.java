/*
 * Binds the vintage comparison screen layout, a RelativeLayout holding a RecyclerView and a
 * CustomTabLayout. bind finds the recycler view and then the tab layout by id, and builds the
 * holder when both exist. Otherwise it throws, naming whichever was missing first. The inflate
 * overloads create the tree detached and optionally add it to a parent before binding.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.CustomTabLayout;
import com.soltator.views.R;

public final class VintageComparisonActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomTabLayout tabLayout;

  private VintageComparisonActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull CustomTabLayout tabLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VintageComparisonActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VintageComparisonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree itself. Attachment, when asked for, is the separate
    // addView call and needs a non-null parent.
    View root = inflater.inflate(R.layout.vintage_comparison_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VintageComparisonActivityBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be reported below.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildView(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      // The tab layout id must belong to a CustomTabLayout. Any other widget type there fails the
      // cast rather than reporting a missing view.
      id = R.id.tab_layout;
      CustomTabLayout tabLayout = (CustomTabLayout) ViewFinder.findChildView(id, rootView);
      if (tabLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after both children were found.
      return new VintageComparisonActivityBinding((RelativeLayout) rootView, recyclerView,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
