/*
 * Wraps the fragment_mentions layout so callers hold direct references to its RecyclerView and its
 * no_users_found text view. Either inflate overload builds the tree and hands the root to bind,
 * which looks for the recycler first and the text view second. The first one missing ends the
 * search with a NullPointerException naming its resource. A binding is created only when both are
 * present.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentMentionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mentionsRecyclerView;

  @NonNull
  public final TextView noUsersFound;

  private FragmentMentionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mentionsRecyclerView, @NonNull TextView noUsersFound) {
    this.rootView = rootView;
    this.mentionsRecyclerView = mentionsRecyclerView;
    this.noUsersFound = noUsersFound;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMentionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMentionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only for layout parameters. Attaching is left to the addView below so
    // that the inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_mentions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMentionsBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.mentions_recycler_view;
      RecyclerView mentionsRecyclerView = ViewFinder.findView(id, rootView);
      if (mentionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_users_found;
      TextView noUsersFound = ViewFinder.findView(id, rootView);
      if (noUsersFound == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with any other root type fails here with
      // ClassCastException.
      return new FragmentMentionsBinding((ConstraintLayout) rootView, mentionsRecyclerView,
          noUsersFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
