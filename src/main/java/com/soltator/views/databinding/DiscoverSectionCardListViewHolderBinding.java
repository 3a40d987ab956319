/*
 * Wraps an existing card-section row and exposes its one RecyclerView. No inflate is offered, so
 * the caller passes a root it already has. bind either returns the binding or throws, naming the
 * missing id.
 */
package com.soltator.views.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.R;

/**
 * Binds discover_section_card_list_view_holder: the horizontal list of a card section.
 */
public final class DiscoverSectionCardListViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private DiscoverSectionCardListViewHolderBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverSectionCardListViewHolderBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.recycler_view;
      // The cast throws ClassCastException if recycler_view is not a RecyclerView. Only a null
      // result takes the break.
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout after the list is found.
      return new DiscoverSectionCardListViewHolderBinding((FrameLayout) rootView, recyclerView);
    }
    // The only id that can be named here is recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
