/*
 * Binds either a search screen or a scrolling results screen through one set of View fields. The
 * first constructor takes layoutType from its caller, and the second fixes it at 1. getRoot then
 * picks and casts the root view from that value.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public final class SearchResultsBinding implements androidx.viewbinding.ViewBinding {
  // selects which view getRoot() returns
  public final int layoutType;

  public final ViewGroup rootGroup;

  public final View resultsScroll;

  public final View searchField;

  public final View searchHint;

  public final View searchScroll;

  public SearchResultsBinding(ViewGroup rootGroup, View resultsScroll, View searchScroll,
      View searchHint, ViewGroup searchField, int layoutType) {
    this.layoutType = layoutType;
    this.rootGroup = rootGroup;
    this.resultsScroll = resultsScroll;
    this.searchScroll = searchScroll;
    this.searchHint = searchHint;
    this.searchField = searchField;
  }

  @Override
  public final View getRoot() {
    // 0 casts rootGroup to ConstraintLayout, 1 returns resultsScroll, and any other value casts
    // rootGroup to LinearLayout. A root of the wrong class throws ClassCastException here.
    switch (layoutType) {
      case 0:
        return (ConstraintLayout) rootGroup;
      case 1:
        return (NestedScrollView) resultsScroll;
      default:
        return (LinearLayout) rootGroup;
    }
  }

  /**
   * Fixes layoutType at 1, so getRoot returns resultsScroll. searchScroll and searchHint end up
   * pointing to the same TextView.
   */
  public SearchResultsBinding(NestedScrollView resultsScroll, NestedScrollView searchScroll,
      ConstraintLayout rootGroup, TextView searchHint, EditText searchField) {
    this.layoutType = 1;
    this.resultsScroll = resultsScroll;
    // Its one caller (the review text screen) reads searchScroll back as the remaining-characters TextView.
    this.searchScroll = searchHint;
    this.rootGroup = rootGroup;
    this.searchHint = searchHint;
    this.searchField = searchField;
  }
}
