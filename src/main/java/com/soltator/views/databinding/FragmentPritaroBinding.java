/*
 * Binds the fragment_pritaro layout, gathering eight looked-up child views and the root into one
 * object: two image views, a circular progress indicator, three text views, a constraint Barrier
 * and a WhitneyButton. Inflation always leads into bind, which looks up each child by id in field
 * order. bind abandons the whole binding at the first absent child and reports its resource name
 * in a NullPointerException. The container field needs no lookup, so it can never cause a
 * missing-view failure.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import com.soltator.views.CircularProgressIndicator;
import com.soltator.views.R;
import com.soltator.views.WhitneyButton;

import androidx.viewbinding.ViewBinding;

/**
 * Binds fragment_pritaro. container and the root are the same view object, so changes made through
 * either affect both.
 */
public final class FragmentPritaroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final CircularProgressIndicator circularProgressIndicator;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView dismiss;

  /**
   * A Barrier is a constraint helper that draws nothing itself, yet bind still requires it, so
   * removing it from the layout makes bind fail.
   */
  @NonNull
  public final Barrier feedbackBarrier;

  @NonNull
  public final WhitneyButton go;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView subheader;

  @NonNull
  public final ImageView unlockedImage;

  private FragmentPritaroBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badge,
      @NonNull CircularProgressIndicator circularProgressIndicator,
      @NonNull ConstraintLayout container, @NonNull TextView dismiss,
      @NonNull Barrier feedbackBarrier, @NonNull WhitneyButton go, @NonNull TextView header,
      @NonNull TextView subheader, @NonNull ImageView unlockedImage) {
    this.rootView = rootView;
    this.badge = badge;
    this.circularProgressIndicator = circularProgressIndicator;
    this.container = container;
    this.dismiss = dismiss;
    this.feedbackBarrier = feedbackBarrier;
    this.go = go;
    this.header = header;
    this.subheader = subheader;
    this.unlockedImage = unlockedImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPritaroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPritaroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters. The addView that follows by hand keeps the
    // inflated root as the value passed to bind. A true attachToParent with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.fragment_pritaro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPritaroBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.badge;
      ImageView badge = ViewFinder.findView(id, rootView);
      if (badge == null) {
        break missingId;
      }

      id = R.id.circular_progress_indicator;
      CircularProgressIndicator circularProgressIndicator = ViewFinder.findView(id, rootView);
      if (circularProgressIndicator == null) {
        break missingId;
      }

      // No id lookup happens for container, so this step cannot raise the missing-view exception.
      // A root of any other type throws ClassCastException here, before dismiss and the later
      // children are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.dismiss;
      TextView dismiss = ViewFinder.findView(id, rootView);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.feedback_barrier;
      Barrier feedbackBarrier = ViewFinder.findView(id, rootView);
      if (feedbackBarrier == null) {
        break missingId;
      }

      id = R.id.go;
      WhitneyButton go = ViewFinder.findView(id, rootView);
      if (go == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewFinder.findView(id, rootView);
      if (header == null) {
        break missingId;
      }

      id = R.id.subheader;
      TextView subheader = ViewFinder.findView(id, rootView);
      if (subheader == null) {
        break missingId;
      }

      id = R.id.unlocked_image;
      ImageView unlockedImage = ViewFinder.findView(id, rootView);
      if (unlockedImage == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; by now the earlier cast has already
      // succeeded.
      return new FragmentPritaroBinding((ConstraintLayout) rootView, badge, circularProgressIndicator,
          container, dismiss, feedbackBarrier, go, header, subheader, unlockedImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
