/*
 * Pairs a root container with one child group. getRoot casts the root to LinearLayout for kind 0
 * and to FragmentContainerView for any other kind, so the root passed in must match kind.
 */
package app.binding3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class TwoGroupBinding implements ViewBinding {
  public final int kind;

  public final ViewGroup group;

  public final ViewGroup childGroup;

  public TwoGroupBinding(ViewGroup rootView, ViewGroup childGroup, int kind) {
    this.kind = kind;
    this.group = rootView;
    this.childGroup = childGroup;
  }

  @Override
  public View getRoot() {
    switch (this.kind) {
      case 0: return (LinearLayout) group;
      default: return (FragmentContainerView) group;
      }
  }
}
