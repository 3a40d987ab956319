/*
 * Binds the activity_engagement_wine_explorer layout, exposing a button, a RecyclerView, two
 * TextViews and a Toolbar under a ConstraintLayout root. Both inflate overloads end in bind, which
 * resolves the five IDs in order and throws a NullPointerException naming the first one that is
 * absent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityEngagementWineExplorerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button button;

  /**
   * Only the RecyclerView itself is bound; no adapter or layout manager is set anywhere in this
   * class.
   */
  public final RecyclerView similarWines;

  public final TextView text;

  public final TextView title;

  public final Toolbar toolbar;

  private ActivityEngagementWineExplorerBinding(ConstraintLayout rootView, Button button,
      RecyclerView similarWines, TextView text, TextView title, Toolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.similarWines = similarWines;
    this.text = text;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityEngagementWineExplorerBinding inflate(LayoutInflater inflater) {
    // Uses a null parent, so no parent-derived LayoutParams are applied and the returned root is
    // detached.
    return inflate(inflater, null, false);
  }

  public static ActivityEngagementWineExplorerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. Attaching happens below,
    // only on request.
    View root = inflater.inflate(R.layout.activity_engagement_wine_explorer, parent, false);
    // Requires a non-null parent in this branch, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEngagementWineExplorerBinding bind(View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // If similar_wines is absent, id is left at R.id.similar_wines when the break fires, so text,
    // title and toolbar are never looked up.
    missingId: {
      id = R.id.button;
      Button button = ViewFinder.findRequiredView(id, rootView);
      if (button == null) {
        break missingId;
      }

      id = R.id.similar_wines;
      RecyclerView similarWines = ViewFinder.findRequiredView(id, rootView);
      if (similarWines == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewFinder.findRequiredView(id, rootView);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findRequiredView(id, rootView);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.findRequiredView(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every lookup passes, and throws
      // ClassCastException for any other root type.
      return new ActivityEngagementWineExplorerBinding((ConstraintLayout) rootView, button,
          similarWines, text, title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
