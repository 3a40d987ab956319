package com.soltator.views.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.SpannableTextView;

/**
 * Binding of discover_header_item: a section title with a "show more" arrow. HeaderHolder looks
 * the views up itself and builds it with the constructor.
 */
public final class DiscoverHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgShowMore;

  @NonNull
  public final SpannableTextView title;

  public DiscoverHeaderItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgShowMore, @NonNull SpannableTextView title) {
    this.rootView = rootView;
    this.imgShowMore = imgShowMore;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
