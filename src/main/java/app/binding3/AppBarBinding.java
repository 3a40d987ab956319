/*
 * Holds the views of one of two screen layouts in one ViewBinding, and kind records which
 * constructor filled the shared fields: 1 for the search layout and 0 for the app bar layout. The
 * fields reuse common supertypes, so what a field holds depends on kind, and callers must check
 * kind before casting it. getRoot and getCoordinator both return the coordinator whatever the
 * kind.
 */
package app.binding3;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.Chip;

import app.binding.SearchResultsBinding;

public final class AppBarBinding implements ViewBinding {
  /**
   * Set to 1 by the search constructor and to 0 by the app bar constructor.
   */
  public final int kind;

  public final CoordinatorLayout coordinator;

  public final Object bodyHolder;

  public final View motionView;

  public final View chipView;

  public final Object headerHolder;

  public final View appBar;

  public AppBarBinding(CoordinatorLayout rootView, SearchResultsBinding searchResultsView,
      Guideline searchMAutoComplete, MotionLayout searchBg, Chip chipSearch,
      SheetHeaderHolder headerHolder) {
    this.kind = 1;
    this.coordinator = rootView;
    this.bodyHolder = searchResultsView;
    // In this layout appBar receives the Guideline and headerHolder the sheet header holder.
    this.appBar = searchMAutoComplete;
    this.motionView = searchBg;
    this.chipView = chipSearch;
    this.headerHolder = headerHolder;
  }

  @Override
  public View getRoot() {
    // Both branches return the same coordinator, so the result does not depend on kind.
    switch (this.kind) {
      default: return coordinator;
      case 1: return coordinator;
      }
  }

  public CoordinatorLayout getCoordinator() {
    return coordinator;
  }

  public AppBarBinding(CoordinatorLayout rootView, AppBarLayout appBar, CoordinatorLayout contentLayout,
      Button actionButton, FragmentContainerView fragmentContainer, Toolbar toolbar) {
    this.kind = 0;
    this.coordinator = rootView;
    this.appBar = appBar;
    this.bodyHolder = contentLayout;
    this.motionView = actionButton;
    this.chipView = fragmentContainer;
    this.headerHolder = toolbar;
  }
}
