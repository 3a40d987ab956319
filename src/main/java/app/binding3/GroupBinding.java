/*
 * Groups two containers, two untyped content slots and a nested binding for layouts whose root is
 * a FrameLayout (kind 0) or a CoordinatorLayout (any other kind).
 */
package app.binding3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class GroupBinding implements ViewBinding {
  public final int kind;

  public final ViewGroup primaryGroup;

  public final Object primaryContent;

  public final Object secondaryContent;

  public final ViewBinding nested;

  public final ViewGroup secondaryGroup;

  /**
   * In the argument order secondaryGroup comes before secondaryContent and kind comes last.
   * getRoot casts primaryGroup by kind, so the root type must match it.
   */
  public GroupBinding(ViewGroup rootView, Object primaryContent, ViewGroup secondaryGroup,
      Object secondaryContent, ViewBinding nested, int kind) {
    this.kind = kind;
    this.primaryGroup = rootView;
    this.primaryContent = primaryContent;
    this.secondaryGroup = secondaryGroup;
    this.secondaryContent = secondaryContent;
    this.nested = nested;
  }

  @Override
  public View getRoot() {
    switch (this.kind) {
      case 0: return (FrameLayout) primaryGroup;
      default: return (CoordinatorLayout) primaryGroup;
      }
  }
}
