/*
 * Binds the info dialog layout, a RelativeLayout root holding a close icon, a heading, a detail
 * text, a scroll view and an inner content container. inflate produces the tree from the layout
 * and hands it to bind. bind looks up the five children in a fixed order and either builds the
 * holder or throws, naming the first id it could not find.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ViewFinder;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class DisplayInfoDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ScrollView scrollView;

  private DisplayInfoDialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView close, @NonNull RelativeLayout contentContainer, @NonNull TextView detail,
      @NonNull TextView heading, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.close = close;
    this.contentContainer = contentContainer;
    this.detail = detail;
    this.heading = heading;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayInfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params must come from the caller when it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayInfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.display_info_dialog_fragment, parent, false);
    if (attachToParent) {
      // The root is attached only on request, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayInfoDialogFragmentBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, and the failure path reads it to name the missing view.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (close == null) {
        break missingId;
      }

      id = R.id.content_container;
      // contentContainer is a child found by id, unlike the layouts here where a container field
      // is the root itself.
      RelativeLayout contentContainer = (RelativeLayout) ViewFinder.findChildViewById(id, rootView);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (detail == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (heading == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(id, rootView);
      if (scrollView == null) {
        break missingId;
      }

      // This line is reached only after all five lookups succeed. The root cast can still throw
      // ClassCastException if the layout root is not a RelativeLayout.
      return new DisplayInfoDialogFragmentBinding((RelativeLayout) rootView, close, contentContainer,
          detail, heading, scrollView);
    }
    // For example, with scroll_view absent, the first four lookups pass, the fifth breaks, and the
    // message names scroll_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
