package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import soltator.web.app.R;

/**
 * The waiting screen shown while a checkout step loads what it needs: a progress spinner centred
 * on the screen.
 */
public final class OrderSummaryBinding implements ViewBinding {
   public final FrameLayout rootView;
   public final ProgressBar progressBar;

   public OrderSummaryBinding(FrameLayout rootView, ProgressBar progressBar) {
      this.rootView = rootView;
      this.progressBar = progressBar;
   }

   public static OrderSummaryBinding inflate(LayoutInflater inflater) {
      View root = inflater.inflate(R.layout.activity_order_summary_intermediate, null, false);
      return new OrderSummaryBinding((FrameLayout) root, root.findViewById(R.id.progress_bar));
   }

   @Override
   public final View getRoot() {
      return rootView;
   }
}
