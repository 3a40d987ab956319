/*
 * Wraps a root container and three child views for layouts that differ only in root type. kind
 * picks the cast in getRoot: 2 is RelativeLayout, 3 is LinearLayout, and any other value is
 * ConstraintLayout through getConstraintRoot.
 */
package app.binding3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FourViewBinding implements ViewBinding {
  public final int kind;

  public final ViewGroup group;

  public final View firstView;

  public final View secondView;

  public final View thirdView;

  public FourViewBinding(ViewGroup rootView, View firstView, View secondView, View thirdView,
      int kind) {
    this.kind = kind;
    this.group = rootView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
  }

  @Override
  public View getRoot() {
    switch (this.kind) {
      default: return getConstraintRoot();
      case 1: return getConstraintRoot();
      case 2: return (RelativeLayout) group;
      case 3: return (LinearLayout) group;
      }
  }

  public ConstraintLayout getConstraintRoot() {
    // Casts whatever the kind, so calling this when the root is not a ConstraintLayout throws
    // ClassCastException.
    switch (this.kind) {
      default: return (ConstraintLayout) group;
      case 1: return (ConstraintLayout) group;
      }
  }
}
