/*
 * Holder for a received chat message: bind parses the text as HTML, lets Linkify add links for
 * bare urls, emails and phone numbers, then puts back the HTML anchors that Linkify removed, and
 * makes the text selectable with clickable links. The agent avatar shows initials from the
 * MessageHandler when it has them, else an avatar or fallback icon. show and hide toggle the
 * avatar container and footer spacer. The nested factory builds holders under key 1 from a view
 * supplied by withView.
 */
package app.chat.holders;

import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.agent.messages.ReceivedMessage;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;

import avatar.MessageHandler;
import visibility.ItemVisibility;

import java.util.Objects;

public final class ReceivedMessageViewHolder extends RecyclerView.ViewHolder implements ItemBinder, ItemVisibility {
  // view references
  public final TextView messageText;
  public final View avatarContainer;
  public final ImageView agentAvatar;
  public final SalesforceTextView agentInitialText;
  public final Space footerSpace;

  /**
   * May be null; bind then leaves both avatar views as they were.
   */
  public final MessageHandler resolver;

  public ReceivedMessageViewHolder(final View view, MessageHandler resolver) {
    super(view);
    this.resolver = resolver;

    messageText = view.findViewById(R.id.salesforce_received_message_text);
    final TextView agentName = view.findViewById(R.id.salesforce_received_message_agent_name);
    final TextView timestamp = view.findViewById(R.id.salesforce_received_message_timestamp);
    avatarContainer = view.findViewById(R.id.salesforce_agent_avatar_container);
    agentAvatar = view.findViewById(R.id.salesforce_agent_avatar);
    agentInitialText = view.findViewById(R.id.agent_initial_avatar_textview);
    final View footer = view.findViewById(R.id.salesforce_received_message_footer);
    footerSpace = view.findViewById(R.id.salesforce_received_message_footer_space);

    // hide the footer and show the spacer instead
    footer.setVisibility(View.GONE);
    footerSpace.setVisibility(View.VISIBLE);
  }

  @Override
  public void bind(final Object data) {
    if (data instanceof ReceivedMessage) {
      final ReceivedMessage receivedMessage = (ReceivedMessage) data;
      // `\n`-->`<br />`
      String fromHtmlWorkaround = receivedMessage.text.replaceAll("(\r\n|\n)", "<br />");
      Spanned display = Html.fromHtml(fromHtmlWorkaround,
          Html.FROM_HTML_MODE_COMPACT);
      // Copy kept so the HTML anchors can be put back after Linkify clears URL spans.
      final Spanned htmlSource = new SpannedString(display);
      messageText.setText(display);
      Linkify.addLinks(messageText, Linkify.ALL);
      // Must run after addLinks; any earlier, Linkify would strip the restored anchors again.
      restoreHtmlLinks(htmlSource);
      messageText.setTextIsSelectable(true);
      messageText.setLinksClickable(true);
      // agent avatar: initials if available, otherwise the icon
      if (resolver != null) {
        // Initials take priority: this branch hides the icon, and the else branch hides the
        // initials, so a recycled holder never shows both.
        if (resolver.getInitials(receivedMessage.agentKey) != null) {
          agentAvatar.setVisibility(View.GONE);
          agentInitialText.setText(resolver.getInitials(receivedMessage.agentKey));
          agentInitialText.setVisibility(View.VISIBLE);
          agentInitialText.setBackground(resolver.getInitialsBackground(receivedMessage.agentKey));
        } else {
          agentAvatar.setImageDrawable(agentIcon(receivedMessage.agentKey, receivedMessage.fallbackIconRes));
          agentAvatar.setVisibility(View.VISIBLE);
          agentInitialText.setVisibility(View.GONE);
        }
      }
    }
  }

  @Override
  public void show() {
    avatarContainer.setVisibility(View.VISIBLE);
    footerSpace.setVisibility(View.VISIBLE);
  }

  @Override
  public void hide() {
    // INVISIBLE keeps the avatar container's space in the layout; only the footer spacer is
    // collapsed with GONE.
    avatarContainer.setVisibility(View.INVISIBLE);
    footerSpace.setVisibility(View.GONE);
  }

  /** Re-attaches the anchor spans from the parsed HTML to the shown text. */
  private void restoreHtmlLinks(Spanned source) {
    CharSequence shown = messageText.getText();
    // Text that is not Spannable cannot hold spans, so nothing is restored.
    if (!(shown instanceof Spannable)) {
      return;
    }
    Spannable target = (Spannable) shown;
    for (URLSpan span : source.getSpans(0, source.length(), URLSpan.class)) {
      if (target.getSpanStart(span) < 0) {
        target.setSpan(span, source.getSpanStart(span), source.getSpanEnd(span), source.getSpanFlags(span));
      }
    }
  }

  /** The agent's avatar, or the fallback icon when the agent has none. */
  private android.graphics.drawable.Drawable agentIcon(String agentKey, int fallbackIconRes) {
    // resolver is dereferenced without a check, so this is only reached from inside bind's
    // resolver null test.
    android.graphics.drawable.Drawable avatar = resolver.getAgentAvatar(agentKey);
    return avatar != null ? avatar : androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), fallbackIconRes);
  }

  /**
   * Builder registered under key 1 with the received message layout; the handler persists across
   * builds, while the view is used by one build only.
   */
  public static final class ReceivedMessageFactory implements HandlerViewHolderBuilder<ReceivedMessageViewHolder> {
    public View view = null;
    public MessageHandler resolver;

    @Override
    public HandlerViewHolderBuilder<ReceivedMessageViewHolder> setHandler(MessageHandler resolver) {
      this.resolver = resolver;
      return this;
    }

    @Override
    public ViewHolderBuilder<ReceivedMessageViewHolder> withView(View view) {
      this.view = view;
      return this;
    }

    @Override
    public ReceivedMessageViewHolder build() {
      // requireNonNull makes build throw NullPointerException unless withView was called since the
      // last build, and clearing view afterwards forces a fresh one each time.
      final ReceivedMessageViewHolder ret = new ReceivedMessageViewHolder(Objects.requireNonNull(this.view), resolver);
      view = null;
      return ret;
    }

    @Override
    public int getLayoutId() {
      return R.layout.salesforce_message_received;
    }

    @Override
    public int getKey() {
      return 1;
    }
  }
}
