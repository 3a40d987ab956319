/*
 * Holds a screen's root ConstraintLayout with its button, container and title views, and returns
 * that root for view binding.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RootViewBinding implements ViewBinding {
   // Selects the root view type; this constructor always builds the ConstraintLayout variant.
   public final int variant;
   public final ViewGroup rootView;
   /**
    * Button and container are stored as plain View, so callers that need Button or LinearLayout
    * methods must cast.
    */
   public final View button;
   public final View container;
   public final TextView title;

   public RootViewBinding(ConstraintLayout rootView, Button button, LinearLayout container, TextView title) {
      this.variant = 1;
      this.rootView = rootView;
      this.button = button;
      this.container = container;
      this.title = title;
   }

   @Override
   public final View getRoot() {
      ViewGroup rootView = this.rootView;
      // With the variant fixed at 1, the default branch casts the root to ConstraintLayout,
      // matching the constructor's parameter type.
      switch (this.variant) {
      case 0:
         return (CardView) rootView;
      default:
         return (ConstraintLayout) rootView;
      }
   }
}
