/*
 * Binds a layout whose root view is itself a SpannableTextView, so there are no child lookups and
 * `header` is the same object as the root. Both inflate overloads build the view and pass it to
 * `bind`, which checks for null and casts.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

public final class ItemMostTalkedAboutHeaderBinding implements ViewBinding {
  @NonNull
  private final SpannableTextView rootView;

  @NonNull
  public final SpannableTextView header;

  private ItemMostTalkedAboutHeaderBinding(@NonNull SpannableTextView rootView,
      @NonNull SpannableTextView header) {
    this.rootView = rootView;
    this.header = header;
  }

  @Override
  @NonNull
  public SpannableTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMostTalkedAboutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMostTalkedAboutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so that `parent` only supplies layout parameters. Attaching happens below,
    // so `attachToParent` true with a null `parent` throws NullPointerException at `addView`.
    View root = inflater.inflate(R.layout.item_most_talked_about_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMostTalkedAboutHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a SpannableTextView fails here with ClassCastException.
    SpannableTextView header = (SpannableTextView) rootView;

    return new ItemMostTalkedAboutHeaderBinding((SpannableTextView) rootView, header);
  }
}
