/*
 * Extends a view holder builder with a setter for the MessageHandler that built holders receive.
 */
package app.chat.holders;

import androidx.recyclerview.widget.RecyclerView;

import avatar.MessageHandler;

public interface HandlerViewHolderBuilder<VH extends RecyclerView.ViewHolder> extends ViewHolderBuilder<VH> {
   HandlerViewHolderBuilder setHandler(MessageHandler handler);
}
