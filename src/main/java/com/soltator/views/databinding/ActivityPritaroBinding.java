/*
 * Inflates or wraps the activity_pritaro layout. It exposes a confetti FrameLayout, a ViewPager
 * with its CirclePageIndicator, a ScrollView and a static page view under a ConstraintLayout root.
 * Both inflate overloads end in bind, which resolves each ID and throws a NullPointerException
 * naming the first one that is missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.util.ViewFinder;

import com.viewpagerindicator.CirclePageIndicator;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the activity_pritaro layout. It is created only by bind, after all five lookups
 * return non-null.
 */
public final class ActivityPritaroBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final FrameLayout confettiContainer;

  public final ViewPager pritaroViewPager;

  public final CirclePageIndicator indicator;

  public final ScrollView scrollView;

  /**
   * Typed as plain View, so the lookup accepts any widget type that carries the static_page ID.
   */
  public final View staticPage;

  private ActivityPritaroBinding(ConstraintLayout rootView, FrameLayout confettiContainer,
      ViewPager pritaroViewPager, CirclePageIndicator indicator, ScrollView scrollView,
      View staticPage) {
    this.rootView = rootView;
    this.confettiContainer = confettiContainer;
    this.pritaroViewPager = pritaroViewPager;
    this.indicator = indicator;
    this.scrollView = scrollView;
    this.staticPage = staticPage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityPritaroBinding inflate(LayoutInflater inflater) {
    // Passes a null parent, so the returned root has no parent-derived LayoutParams and is not
    // attached.
    return inflate(inflater, null, false);
  }

  public static ActivityPritaroBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left false so the result is the layout root that bind expects, never the parent
    // itself.
    View root = inflater.inflate(R.layout.activity_pritaro, parent, false);
    // Requires a non-null parent here, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPritaroBinding bind(View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // The order confetti_container, pritaro_view_pager, indicator, scroll_view, static_page decides
    // which ID is named when several are missing.
    missingId: {
      id = R.id.confetti_container;
      FrameLayout confettiContainer = ViewFinder.findRequiredView(id, rootView);
      if (confettiContainer == null) {
        break missingId;
      }

      // If confetti_container resolves but pritaro_view_pager does not, id holds
      // R.id.pritaro_view_pager when the break fires.
      id = R.id.pritaro_view_pager;
      ViewPager pritaroViewPager = ViewFinder.findRequiredView(id, rootView);
      if (pritaroViewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = ViewFinder.findRequiredView(id, rootView);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewFinder.findRequiredView(id, rootView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.static_page;
      View staticPage = ViewFinder.findRequiredView(id, rootView);
      if (staticPage == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass; any root other than a ConstraintLayout
      // throws ClassCastException.
      return new ActivityPritaroBinding((ConstraintLayout) rootView, confettiContainer,
          pritaroViewPager, indicator, scrollView, staticPage);
    }
    // The message carries the full package:type/entry resource name of the last ID attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
