/*
 * Binds a layout whose root is itself a Button and that has no child views to look up, so the
 * binding holds only that root.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ItemDeleteReviewBinding implements ViewBinding {
  private final Button rootView;

  private ItemDeleteReviewBinding(Button rootView) {
    this.rootView = rootView;
  }

  @Override
  public Button getRoot() {
    return rootView;
  }

  public static ItemDeleteReviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDeleteReviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_delete_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no child ids to check, the only test is on the root. A null root throws
   * NullPointerException with the message rootView, and a root that is not a Button fails at the
   * cast.
   */
  public static ItemDeleteReviewBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemDeleteReviewBinding((Button) rootView);
  }
}
