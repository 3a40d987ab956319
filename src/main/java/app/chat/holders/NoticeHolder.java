/*
 * Shows a notice row whose text is a string resource named by a NoticeMessage. bind resolves the
 * resource id against the row's context when it runs, so the text follows the current locale. The
 * builder wraps an inflated view and clears it after each build.
 */
package app.chat.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import java.util.Objects;

import messages.NoticeMessage;

public final class NoticeHolder extends RecyclerView.ViewHolder implements ItemBinder {
   public final TextView noticeText;

   public NoticeHolder(View itemView) {
      super(itemView);
      this.noticeText = (TextView)itemView.findViewById(R.id.salesforce_notice_text);
   }

   @Override
   public void bind(Object data) {
      if (data instanceof NoticeMessage) {
         NoticeMessage notice = (NoticeMessage)data;
         Context context = this.itemView.getContext();
         int resId = notice.messageResId;
         // An id that names no string resource makes getString throw Resources.NotFoundException.
         String text = context.getString(resId);
         this.noticeText.setText(text);
      }

   }

   public static final class NoticeHolderBuilder implements ViewHolderBuilder {
      public View view;

      @Override
      public ViewHolderBuilder withView(View v) {
         this.view = v;
         return this;
      }

      @Override
      public RecyclerView.ViewHolder build() {
         Objects.requireNonNull(this.view);
         RecyclerView.ViewHolder viewHolder = new NoticeHolder(this.view);
         this.view = null;
         return viewHolder;
      }

      @Override
      public int getLayoutId() {
         return R.layout.salesforce_message_notice;
      }

      @Override
      public int getKey() {
         return 11;
      }
   }
}
