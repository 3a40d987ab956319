package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FrameOrListBinding implements ViewBinding {
   // Selects the root view type: 0 is a FrameLayout, anything else a RecyclerView.
   public final int variant;
   public final ViewGroup rootView;

   // The second view is not kept; only the first one backs this binding.
   public FrameOrListBinding(ViewGroup rootView, ViewGroup otherRoot, int variant) {
      this.variant = variant;
      this.rootView = rootView;
   }

   /**
    * The variant must match the root: variant 0 needs a FrameLayout and anything else a
    * RecyclerView, or getRoot throws ClassCastException.
    */
   @Override
   public final View getRoot() {
      ViewGroup rootView = this.rootView;
      switch (this.variant) {
      case 0:
         return (FrameLayout) rootView;
      default:
         return (RecyclerView) rootView;
      }
   }
}
