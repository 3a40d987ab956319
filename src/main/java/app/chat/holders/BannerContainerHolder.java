/*
 * Hosts a banner inside a row. The row's root view is the container, and bind inflates the banner
 * layout into it once. Its builder wraps the inflated container view.
 */
package app.chat.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import java.util.Objects;

import messages.BannerContainerMessage;

public final class BannerContainerHolder extends RecyclerView.ViewHolder implements ItemBinder {
   public final ViewGroup container;

   public BannerContainerHolder(View itemView) {
      super(itemView);
      // The root view itself must be a ViewGroup, or this cast throws.
      this.container = (ViewGroup)itemView;
   }

   @Override
   public void bind(Object data) {
      if (data instanceof BannerContainerMessage) {
         LayoutInflater inflater = LayoutInflater.from(this.itemView.getContext());
         // With attachToRoot false, the container's layout params apply without attaching the view
         // yet. The banner is inflated on every bind, even when it is then discarded.
         View view = inflater.inflate(R.layout.chat_banner, container, false);
         // Adds only into an empty container, so rebinding a recycled holder still leaves a single
         // banner.
         if (this.container.getChildCount() == 0) {
            this.container.addView(view);
         }
      }

   }

   public static final class BannerContainerHolderBuilder implements ViewHolderBuilder {
      public View view;

      @Override
      public ViewHolderBuilder<BannerContainerHolder> withView(View v) {
         this.view = v;
         return this;
      }

      @Override
      public RecyclerView.ViewHolder build() {
         Objects.requireNonNull(this.view);
         RecyclerView.ViewHolder viewHolder = new BannerContainerHolder(this.view);
         this.view = null;
         return viewHolder;
      }

      @Override
      public int getLayoutId() {
         return R.layout.chat_banner_container;
      }

      @Override
      public int getKey() {
         return 8;
      }
   }
}
