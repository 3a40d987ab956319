/*
 * Holder for a message the user sent: bind shows the text and maps the delivery status to the
 * text's opacity and an optional warning row. Status 0 dims the text to 30% and status 1 shows it
 * fully opaque, both with the warning hidden; 3 stays opaque with a modified notice; 4 and every
 * other value dim the text and show a privacy or delivery-failed notice. The timestamp stays
 * hidden, show and hide toggle only the footer spacer, and the nested factory builds holders under
 * key 2.
 */
package app.chat.holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.agent.messages.SentMessage;

import com.salesforce.android.chat.ui.R;

import visibility.ItemVisibility;

import java.util.Objects;

public final class SentMessageViewHolder extends RecyclerView.ViewHolder implements ItemBinder, ItemVisibility {
  public final TextView messageText;
  public final Space footerSpace;
  public final ViewGroup warningContainer;
  public final TextView warningText;

  public SentMessageViewHolder(final View view) {
    super(view);

    messageText = view.findViewById(R.id.salesforce_sent_message_text);
    final TextView timestamp = view.findViewById(R.id.salesforce_sent_message_timestamp);
    footerSpace = view.findViewById(R.id.salesforce_sent_message_footer_space);
    warningContainer = view.findViewById(R.id.salesforce_sent_message_warning);
    warningText = view.findViewById(R.id.salesforce_sent_message_warning_text);

    // The timestamp is looked up only to hide it; bind never fills it.
    timestamp.setVisibility(View.GONE);
    warningContainer.setVisibility(View.GONE);
    footerSpace.setVisibility(View.VISIBLE);
  }

  @Override
  public void bind(final Object data) {
    if (data instanceof SentMessage) {
      final SentMessage sentMessage = (SentMessage) data;
      messageText.setText(sentMessage.text);
      messageText.setTextIsSelectable(true);
      // Every branch sets both the alpha and the warning visibility, so a recycled holder keeps
      // nothing from its previous message.
      switch (sentMessage.deliveryStatus) {
        // Hides the warning row.
        case 0:
          messageText.setAlpha(0.30f);
          warningContainer.setVisibility(View.GONE);
          break;
        case 1:
          messageText.setAlpha(1f);
          warningContainer.setVisibility(View.GONE);
          break;
        case 3:
          messageText.setAlpha(1f);
          warningText.setText(R.string.chat_message_modified);
          warningContainer.setVisibility(View.VISIBLE);
          break;
        case 4:
          messageText.setAlpha(0.30f);
          warningText.setText(R.string.chat_message_not_sent_privacy);
          warningContainer.setVisibility(View.VISIBLE);
          break;
        // Any status not listed, such as 2 or -1, is shown as a failed delivery.
        default:
          messageText.setAlpha(0.30f);
          warningText.setText(R.string.chat_message_delivery_failed);
          warningContainer.setVisibility(View.VISIBLE);
          break;
      }
    }
  }

  @Override
  public void show() {
    footerSpace.setVisibility(View.VISIBLE);
  }

  @Override
  public void hide() {
    footerSpace.setVisibility(View.GONE);
  }

  public static final class SentMessageFactory implements ViewHolderBuilder<SentMessageViewHolder> {

    public View view = null;

    @Override
    public ViewHolderBuilder<SentMessageViewHolder> withView(View view) {
      this.view = view;
      return this;
    }

    @Override
    public SentMessageViewHolder build() {
      // requireNonNull makes build throw NullPointerException unless withView was called since the
      // last build; clearing view afterwards stops two holders sharing one inflated view.
      final SentMessageViewHolder ret = new SentMessageViewHolder(Objects.requireNonNull(this.view));
      this.view = null;
      return ret;
    }

    @Override
    public int getLayoutId() {
      return R.layout.salesforce_message_sent;
    }

    @Override
    public int getKey() {
      return 2;
    }
  }
}
