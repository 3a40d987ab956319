/*
 * Binds the views of the activity_merchandizing_pritaro layout to typed fields. The two inflate
 * overloads create the view tree and hand its root to bind. bind looks up eight child views by id
 * in a fixed order, casts each one to its field type and builds the binding through the private
 * constructor. The first lookup that returns null ends the sequence and becomes a
 * NullPointerException that names that view's resource, so a caller gets either a fully filled
 * binding or an exception.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.util.ViewFinder;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.appbar.AppBarLayout;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

/**
 * Typed references to the views of activity_merchandizing_pritaro, with a CoordinatorLayout root.
 * Instances come only from bind, so every field is non-null.
 */
public final class ActivityMerchandizingPritaroBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RealtimeBlurView blur;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ImageView contentContainerBackgroundImage;

  @NonNull
  public final Button go;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Typed as a plain View, so bind casts nothing for static_page and any view class under that id
   * is accepted.
   */
  @NonNull
  public final View staticPage;

  @NonNull
  public final TextView subheader;

  /**
   * Private, so bind is the only way in; it stores the arguments without checking them and leaves
   * the null checks to bind.
   */
  private ActivityMerchandizingPritaroBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull RealtimeBlurView blur,
      @NonNull ConstraintLayout contentContainer,
      @NonNull ImageView contentContainerBackgroundImage, @NonNull Button go,
      @NonNull NestedScrollView nestedScrollView, @NonNull View staticPage,
      @NonNull TextView subheader) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.blur = blur;
    this.contentContainer = contentContainer;
    this.contentContainerBackgroundImage = contentContainerBackgroundImage;
    this.go = go;
    this.nestedScrollView = nestedScrollView;
    this.staticPage = staticPage;
    this.subheader = subheader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMerchandizingPritaroBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchandizingPritaroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the inflated root rather than the
    // parent. A given parent only supplies layout params for the root, and the attaching is done
    // by the addView step that follows.
    View root = inflater.inflate(R.layout.activity_merchandizing_pritaro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMerchandizingPritaroBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.app_bar;
      // If the layout puts a different class under app_bar, this cast throws ClassCastException
      // instead of the missing-view error.
      AppBarLayout appBar = (AppBarLayout) ViewFinder.findChildViewById(id, rootView);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.blur;
      RealtimeBlurView blur = (RealtimeBlurView) ViewFinder.findChildViewById(id, rootView);
      if (blur == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = (ConstraintLayout) ViewFinder.findChildViewById(id, rootView);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_container_background_image;
      ImageView contentContainerBackgroundImage = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (contentContainerBackgroundImage == null) {
        break missingId;
      }

      id = R.id.go;
      Button go = (Button) ViewFinder.findChildViewById(id, rootView);
      if (go == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewFinder.findChildViewById(id, rootView);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.static_page;
      View staticPage = ViewFinder.findChildViewById(id, rootView);
      if (staticPage == null) {
        break missingId;
      }

      id = R.id.subheader;
      TextView subheader = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (subheader == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a CoordinatorLayout; any other root
      // throws ClassCastException even after all children were found.
      return new ActivityMerchandizingPritaroBinding((CoordinatorLayout) rootView, appBar, blur,
          contentContainer, contentContainerBackgroundImage, go, nestedScrollView, staticPage,
          subheader);
    }
    // id still holds the value set just before the failing lookup. For example, if app_bar and
    // blur are found but content_container is not, id is R.id.content_container and the message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
