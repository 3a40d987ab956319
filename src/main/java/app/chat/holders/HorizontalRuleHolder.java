/*
 * Renders a divider row with a caption, taking the caption from a HorizontalRuleMessage in bind.
 * The builder wraps an inflated view and forgets it after each build, so every build needs a new
 * withView call.
 */
package app.chat.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import java.util.Objects;

import messages.HorizontalRuleMessage;

public final class HorizontalRuleHolder extends RecyclerView.ViewHolder implements ItemBinder {
   public final TextView text;

   public HorizontalRuleHolder(View itemView) {
      super(itemView);
      this.text = (TextView)itemView.findViewById(R.id.salesforce_horizontal_rule_text);
   }

   @Override
   public void bind(Object data) {
      // Other data types leave the caption unchanged, and a null caption clears the text view.
      if (data instanceof HorizontalRuleMessage) {
         HorizontalRuleMessage horizontalRuleModel = (HorizontalRuleMessage)data;
         String text = horizontalRuleModel.text;
         this.text.setText(text);
      }

   }

   public static final class HorizontalRuleHolderBuilder implements ViewHolderBuilder {
      public View view;

      @Override
      public ViewHolderBuilder withView(View v) {
         this.view = v;
         return this;
      }

      @Override
      public RecyclerView.ViewHolder build() {
         Objects.requireNonNull(this.view);
         RecyclerView.ViewHolder viewHolder = new HorizontalRuleHolder(this.view);
         this.view = null;
         return viewHolder;
      }

      @Override
      public int getLayoutId() {
         return R.layout.salesforce_message_horizontal_rule;
      }

      @Override
      public int getKey() {
         // Differs from every other key returned by the builders shown.
         return 3;
      }
   }
}
