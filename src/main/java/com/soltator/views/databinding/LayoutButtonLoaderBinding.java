/*
 * Binds a small layout whose FrameLayout root holds a call-to-action button and a circular
 * progress indicator. It can be inflated on its own, or bound from an included view. The sign-in
 * and sign-up details bindings use it in the second way, calling bind on their included container.
 * bind finds both views under the given root and throws, naming the first one it cannot find.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.soltator.views.R;

/**
 * Binding for layout_button_loader. A call-to-action button with a loader drawn over it while its work runs.
 */
public final class LayoutButtonLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button ctaButton;

  /**
   * A Material CircularProgressIndicator kept alongside the button in the same FrameLayout root.
   */
  @NonNull
  public final CircularProgressIndicator ctaLoader;

  private LayoutButtonLoaderBinding(@NonNull FrameLayout rootView, @NonNull Button ctaButton, @NonNull CircularProgressIndicator ctaLoader) {
    this.rootView = rootView;
    this.ctaButton = ctaButton;
    this.ctaLoader = ctaLoader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutButtonLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutButtonLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not parent, goes to bind; it is added to parent only afterwards and only
    // when asked.
    View root = inflater.inflate(R.layout.layout_button_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that the layout lacks.
   */
  @NonNull
  public static LayoutButtonLoaderBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so on failure it names cta_button or cta_loader, whichever
    // was missing first.
    missingId: {
      id = R.id.cta_button;
      Button ctaButton = ViewFinder.findChildViewById(id, rootView);
      if (ctaButton == null) {
        break missingId;
      }
      id = R.id.cta_loader;
      CircularProgressIndicator ctaLoader = ViewFinder.findChildViewById(id, rootView);
      if (ctaLoader == null) {
        break missingId;
      }

      // When called on an included view, that view is the root here, so the include's root element
      // must be a FrameLayout.
      return new LayoutButtonLoaderBinding((FrameLayout) rootView, ctaButton, ctaLoader);
    }
    // Example: an included layout with a button but no loader reaches here with id equal to
    // R.id.cta_loader. The message then ends with a name such as com.soltator.views:id/cta_loader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
