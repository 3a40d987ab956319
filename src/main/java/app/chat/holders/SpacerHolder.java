/*
 * Supplies an empty spacer row from its layout. The holder has no views to fill and, unlike the
 * other holders here, does not implement ItemBinder. The builder wraps an inflated view and
 * forgets it after each build.
 */
package app.chat.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import java.util.Objects;

public final class SpacerHolder extends RecyclerView.ViewHolder {
   public SpacerHolder(View itemView) {
      super(itemView);
   }

   public static final class SpacerHolderBuilder implements ViewHolderBuilder {
      public View view;

      @Override
      public ViewHolderBuilder withView(View v) {
         this.view = v;
         return this;
      }

      @Override
      public RecyclerView.ViewHolder build() {
         Objects.requireNonNull(this.view);
         RecyclerView.ViewHolder viewHolder = new SpacerHolder(this.view);
         this.view = null;
         return viewHolder;
      }

      @Override
      public int getLayoutId() {
         return R.layout.chat_message_spacer;
      }

      @Override
      public int getKey() {
         return 4;
      }
   }
}
