/*
 * Binds the fragment_flavour layout, exposing its RecyclerView next to the ConstraintLayout root.
 * The inflate overloads create the tree and pass the root to bind. bind resolves the recycler by
 * id and throws a NullPointerException carrying the resource name when it is absent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentFlavourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView flavourRecyclerView;

  private FragmentFlavourBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView flavourRecyclerView) {
    this.rootView = rootView;
    this.flavourRecyclerView = flavourRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlavourBinding inflate(@NonNull LayoutInflater inflater) {
    // Works like inflating with a null parent and no attachment, so the caller must add getRoot()
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlavourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_flavour, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlavourBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.flavour_recycler_view;
      RecyclerView flavourRecyclerView = ViewFinder.findView(id, rootView);
      if (flavourRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentFlavourBinding((ConstraintLayout) rootView, flavourRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
