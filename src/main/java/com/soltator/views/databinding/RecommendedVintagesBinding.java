/*
 * Binds the recommended_vintages card: a RecyclerView, a show-all text and a spacer view under a
 * CardView root. inflate creates the tree from the layout and calls bind. bind finds the three
 * children by id and throws, naming the missing id, if any is absent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class RecommendedVintagesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View extraSpace;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView showAllVintages;

  private RecommendedVintagesBinding(@NonNull CardView rootView, @NonNull View extraSpace,
      @NonNull RecyclerView recyclerView, @NonNull TextView showAllVintages) {
    this.rootView = rootView;
    this.extraSpace = extraSpace;
    this.recyclerView = recyclerView;
    this.showAllVintages = showAllVintages;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedVintagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedVintagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and then adds the root manually when asked. In that case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.recommended_vintages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedVintagesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if extra_space is found but recycler_view is not, id stays at R.id.recycler_view.
    // The show_all_vintages lookup is then skipped and the message names recycler_view.
    missingId: {
      id = R.id.extra_space;
      View extraSpace = ViewFinder.findChildViewById(id, rootView);
      if (extraSpace == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewFinder.findChildViewById(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.show_all_vintages;
      TextView showAllVintages = ViewFinder.findChildViewById(id, rootView);
      if (showAllVintages == null) {
        break missingId;
      }

      // Casting the root to CardView happens last, so a root of another type throws
      // ClassCastException only once all three children exist.
      return new RecommendedVintagesBinding((CardView) rootView, extraSpace, recyclerView,
          showAllVintages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
