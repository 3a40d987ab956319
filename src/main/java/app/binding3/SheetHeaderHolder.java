package app.binding3;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import buttonbinding.DecimalReviewButtonsBinding;

/**
 * Binding of the review sheet header: the (sticky) scroll view that holds the review actions and
 * the nested buttons binding.
 */
public final class SheetHeaderHolder implements ViewBinding {
  public final NestedScrollView root;

  public final DecimalReviewButtonsBinding buttons;

  public SheetHeaderHolder(NestedScrollView root, DecimalReviewButtonsBinding buttons) {
    this.root = root;
    this.buttons = buttons;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
