/*
 * Shows a fixed no-agents-available row whose content comes entirely from its layout, so bind
 * ignores its data. The builder wraps an inflated view and clears it after each build.
 */
package app.chat.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import java.util.Objects;

public final class NoAgentsAvailableHolder extends RecyclerView.ViewHolder implements ItemBinder {
   public NoAgentsAvailableHolder(View itemView) {
      super(itemView);
   }

   /**
    * Nothing in the row depends on the item, so binding does nothing.
    */
   @Override
   public void bind(Object data) {
   }

   public static final class NoAgentsAvailableHolderBuilder implements ViewHolderBuilder {
      public View view;

      @Override
      public ViewHolderBuilder<NoAgentsAvailableHolder> withView(View v) {
         this.view = v;
         return this;
      }

      @Override
      public RecyclerView.ViewHolder build() {
         Objects.requireNonNull(this.view);
         RecyclerView.ViewHolder viewHolder = new NoAgentsAvailableHolder(this.view);
         this.view = null;
         return viewHolder;
      }

      @Override
      public int getLayoutId() {
         return R.layout.chat_bot_transfer_no_agents_available_message;
      }

      @Override
      public int getKey() {
         return 10;
      }
   }
}
