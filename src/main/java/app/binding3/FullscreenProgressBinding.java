/*
 * Binds one of two layouts into shared fields: kind 0 has a FrameLayout root with a nested
 * fullscreen progress binding, and kind 1 has a ConstraintLayout root with a text view.
 */
package app.binding3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.databinding.ProgressBarFullscreenBinding;

public final class FullscreenProgressBinding implements ViewBinding {
  public final int kind;

  public final ViewGroup group;

  /**
   * Holds a ProgressBarFullscreenBinding when kind is 0 and a TextView when kind is 1, so check
   * kind before casting.
   */
  public final Object progressContent;

  public FullscreenProgressBinding(FrameLayout rootView,
      ProgressBarFullscreenBinding progressFullscreen) {
    this.kind = 0;
    this.group = rootView;
    this.progressContent = progressFullscreen;
  }

  public FullscreenProgressBinding(ConstraintLayout rootView, TextView tvOcrWineName) {
    this.kind = 1;
    this.group = rootView;
    this.progressContent = tvOcrWineName;
  }

  @Override
  public View getRoot() {
    switch (this.kind) {
      case 0: return (FrameLayout) group;
      default: return (ConstraintLayout) group;
      }
  }
}
