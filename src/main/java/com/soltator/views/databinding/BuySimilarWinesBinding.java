/*
 * Binds the buy_similar_wines layout: a CardView root containing a plain View, a TextView and a
 * RecyclerView, exposed as final fields. Inflation always goes through bind. bind finds the three
 * children by id in field order and stops at the first one absent, so the holder is built only
 * when all three exist.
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

public final class BuySimilarWinesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View extraSpace;

  @NonNull
  public final TextView moreSimilarWines;

  @NonNull
  public final RecyclerView recyclerView;

  private BuySimilarWinesBinding(@NonNull CardView rootView, @NonNull View extraSpace,
      @NonNull TextView moreSimilarWines, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.extraSpace = extraSpace;
    this.moreSimilarWines = moreSimilarWines;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BuySimilarWinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuySimilarWinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent,
    // leaving attachment to the check below. That check dereferences parent, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.buy_similar_wines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuySimilarWinesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.extra_space;
      View extraSpace = ViewFinder.findChildViewById(id, rootView);
      if (extraSpace == null) {
        break missingId;
      }

      id = R.id.more_similar_wines;
      TextView moreSimilarWines = ViewFinder.findChildViewById(id, rootView);
      if (moreSimilarWines == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewFinder.findChildViewById(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      return new BuySimilarWinesBinding((CardView) rootView, extraSpace, moreSimilarWines,
          recyclerView);
    }
    // Reached only through a break. getResourceName turns the numeric id held at that point into
    // its package:type/name form for the message, and itself throws NotFoundException if the id
    // has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
