/*
 * RecyclerView holder that draws a link preview card: bind fills the title, description, hero
 * image, url text and favicon from a LinkPreviewMessage, fading in each view it shows and setting
 * the rest to GONE. The agent avatar shows initials from the MessageHandler when it has them, else
 * the agent's avatar drawable or a fallback icon. A click runs the close handler and the chain
 * release when ClickActionResolver.hasFlag reports their flags, and opens the url in a browser
 * only when neither took the click. A flags value of exactly 3 switches the image, url text and
 * favicon to the knowledge-article resources. The nested factory builds holders from a view and
 * passes in the handler, action and click objects.
 */
package app.chat.holders;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.BaseViewHolder;
import app.agent.messages.LinkPreviewMessage;
import app.linkpreview.FlagChain;
import app.linkpreview.NodeCloser;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforceLoadingDots;
import com.salesforce.android.service.common.ui.views.SalesforceRoundedImageView;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;

import actions.ClickActionResolver;
import avatar.MessageHandler;
import visibility.ItemVisibility;

import java.util.Objects;

public final class LinkPreviewViewHolder extends BaseViewHolder implements ItemBinder, ItemVisibility {
  public final TextView titleView;
  public final TextView descriptionView;
  public final TextView urlView;
  public final SalesforceRoundedImageView heroImage;
  public final ImageView agentAvatar;
  public final SalesforceTextView agentInitialText;
  public final Space footerSpace;
  public final View agentAvatarContainer;
  public final SalesforceLoadingDots loadingDots;
  public final SalesforceRoundedImageView faviconView;
  /**
   * System long animation time in milliseconds, read once at construction; used for every fadeIn
   * and for the loading dots fade-out.
   */
  public final int animationDuration;
  /**
   * May be null; bind then leaves both avatar views as they were.
   */
  public final MessageHandler resolver;

  public LinkPreviewViewHolder(final View view, MessageHandler resolver) {
    super(view);
    this.resolver = resolver;
    this.titleView = view.findViewById(R.id.salesforce_link_preview_title);
    this.descriptionView = view.findViewById(R.id.salesforce_link_preview_description);
    this.urlView = view.findViewById(R.id.salesforce_link_preview_url);
    this.heroImage = view.findViewById(R.id.salesforce_link_preview_image);
    this.agentAvatar = view.findViewById(R.id.salesforce_rich_link_agent_avatar);
    this.agentInitialText = view.findViewById(R.id.agent_initial_avatar_textview);
    final ImageView rightArrow = view.findViewById(R.id.salesforce_link_preview_right_arrow);

    final View footer = view.findViewById(R.id.salesforce_rich_link_preview_footer);
    this.footerSpace = view.findViewById(R.id.salesforce_rich_link_preview_footer_space);
    this.agentAvatarContainer = view.findViewById(R.id.salesforce_rich_link_agent_avatar_container);
    this.loadingDots = view.findViewById(R.id.salesforce_link_preview_loadingdots);
    this.faviconView = view.findViewById(R.id.salesforce_link_preview_favicon);
    this.animationDuration = view.getResources().getInteger(android.R.integer.config_longAnimTime);

    // on click, run the handlers the flags ask for; if none handled it, open the url
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        try {
          boolean windowClosed = false;
          if (ClickActionResolver.hasFlag(flags, 2)) {
            clickHandler.close();
            windowClosed = true;
          }

          // Only set when flag 3 is reported; the value releaseParent returns decides, together
          // with windowClosed, whether the browser is still opened.
          boolean agentChainReleased = false;
          if (ClickActionResolver.hasFlag(flags, 3)) {
            agentChainReleased = previewAction.releaseParent();
          }

          if (!agentChainReleased && (!windowClosed)) {
            // url is whatever the most recent bind stored, so a recycled holder always opens the
            // link of the message it currently shows.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            clickedView.getContext().startActivity(browserIntent);
          }
        } catch (ActivityNotFoundException ex) {
          Toast.makeText(view.getContext(), "Unable to process click: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    });
    // hide the footer and show the spacer instead
    footer.setVisibility(View.GONE);
    footerSpace.setVisibility(View.VISIBLE);
  }

  public String url; // the url to launch into on click
  /**
   * Raw flag value from the message: tested through ClickActionResolver.hasFlag on click, and
   * compared with exactly 3 in bind to choose the knowledge-article styling.
   */
  public int flags;
  /**
   * Set by the factory at build time and never changed by bind; released on click when flag 3 is
   * reported.
   */
  public FlagChain previewAction;
  /**
   * Set by the factory at build time; closed on click when flag 2 is reported.
   */
  public NodeCloser clickHandler;

  @Override
  public void bind(Object data) {

    if (data instanceof LinkPreviewMessage) {
      LinkPreviewMessage chatBot = (LinkPreviewMessage) data;

      // set internal variables based on data
      this.url = chatBot.url;
      this.flags = chatBot.flags;
      String footer = chatBot.footer;

      // agent avatar: initials if available, otherwise the icon
      if (resolver != null) {
        if (resolver.getInitials(chatBot.agentKey) != null) {
          // Initials take priority over the image: this branch hides the icon and shows the text,
          // and the else branch does the reverse, so a recycled holder never shows both.
          agentAvatar.setVisibility(View.GONE);
          agentInitialText.setText(resolver.getInitials(chatBot.agentKey));
          agentInitialText.setVisibility(View.VISIBLE);
          agentInitialText.setBackground(resolver.getInitialsBackground(chatBot.agentKey));
        } else {
          agentInitialText.setVisibility(View.GONE);
          agentAvatar.setImageDrawable(agentIcon(chatBot.agentKey, chatBot.fallbackIconRes));
          agentAvatar.setVisibility(View.VISIBLE);
        }
      }
      if (!chatBot.loading) {
        // Fades the dots to alpha 0; the listener then sets them GONE so they no longer take space
        // once the preview has finished loading.
        loadingDots.animate().alpha(0f).setDuration(animationDuration).setListener(new HideOnAnimationEndListener(loadingDots));
      } else {
        fadeIn(loadingDots);
      }

      // title
      if (chatBot.title == null) {
        titleView.setVisibility(View.GONE);
      } else {
        // The title is parsed as HTML, so tags and entities show as styling rather than as literal
        // text.
        titleView.setText(Html.fromHtml(chatBot.title));
        fadeIn(titleView);
      }

      // description/content/abstract
      if (chatBot.description == null) {
        descriptionView.setVisibility(View.GONE);
      } else {
        descriptionView.setText(Html.fromHtml(chatBot.description));
        fadeIn(descriptionView);
      }

      // image for the KA
      if (chatBot.flags == 3) {
        fadeIn(heroImage);
        heroImage.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.salesforce_brand_primary));
        heroImage.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.kb_icon_hero));
        heroImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      } else if (chatBot.heroBitmap == null) {
        // No bitmap: the image is collapsed so the card shrinks to its text.
        heroImage.setVisibility(View.GONE);
      } else {
        fadeIn(heroImage);
        heroImage.setImageBitmap(chatBot.heroBitmap);
      }

      // url text
      if (chatBot.flags == 3) {
        // With flags 3 the article title string replaces any urlText from the message.
        urlView.setText(itemView.getContext().getResources().getString(R.string.hyperlink_preview_knowledge_article_url_title));
        fadeIn(urlView);
      } else if (chatBot.urlText != null) {
        urlView.setText(chatBot.urlText);
        fadeIn(urlView);
      } else {
        urlView.setVisibility(View.GONE);
      }

      // favicon image
      if (chatBot.flags == 3) {
        // The favicon resource is decoded again on every bind of a flags 3 message.
        faviconView.setImageBitmap(BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.kb_icon_favicon));
        faviconView.setVisibility(View.VISIBLE);
      } else if (chatBot.faviconBitmap != null) {
        faviconView.setImageBitmap(chatBot.faviconBitmap);
        faviconView.setVisibility(View.VISIBLE);
      } else {
        faviconView.setVisibility(View.GONE);
      }
    }
    // Visibility changes above can alter the card's height, so it is redrawn and measured again
    // after the new message is bound.
    this.itemView.invalidate();
    this.itemView.requestLayout();
  }

  //show the view holders avatar
  @Override
  public void show() {
    agentAvatarContainer.setVisibility(View.VISIBLE);
    footerSpace.setVisibility(View.VISIBLE);
  }

  //hide the view holders avatar
  @Override
  public void hide() {
    // INVISIBLE keeps the avatar container's space in the layout; only the footer spacer is
    // collapsed with GONE.
    agentAvatarContainer.setVisibility(View.INVISIBLE);
    footerSpace.setVisibility(View.GONE);
  }

  /**
   * Starts from alpha 0 and animates to 1 over animationDuration; setting VISIBLE first makes
   * views that an earlier bind set to GONE appear again.
   */
  public void fadeIn(final View view) {
    view.setAlpha(0f);
    view.setVisibility(View.VISIBLE);
    // setListener(null) drops a HideOnAnimationEndListener left on this view by an earlier
    // fade-out, which would otherwise set the view GONE again when this fade-in ends.
    view.animate().alpha(1f).setDuration(animationDuration).setListener(null);
  }

  /** The agent's avatar, or the fallback icon when the agent has none. */
  private android.graphics.drawable.Drawable agentIcon(String agentKey, int fallbackIconRes) {
    // resolver is dereferenced without a check, so this is only reached from inside bind's
    // resolver null test.
    android.graphics.drawable.Drawable avatar = resolver.getAgentAvatar(agentKey);
    return avatar != null ? avatar : androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), fallbackIconRes);
  }

  /**
   * Builder registered under key 13 with the rich link preview layout; handler, action and click
   * objects persist across builds, while the view is used by one build only.
   */
  public static final class LinkPreviewFactory implements ViewHolderBuilder<LinkPreviewViewHolder>, HandlerViewHolderBuilder<LinkPreviewViewHolder> {
    public View view = null;
    public MessageHandler resolver = null;
    public FlagChain actionHandler = null;
    public NodeCloser clickHandler = null;

    @Override
    public HandlerViewHolderBuilder<LinkPreviewViewHolder> setHandler(MessageHandler resolver) {
      this.resolver = resolver;
      return this;
    }

    @Override
    public ViewHolderBuilder<LinkPreviewViewHolder> withView(View view) {
      this.view = view;
      return this;
    }

    @Override
    public LinkPreviewViewHolder build() {
      // requireNonNull makes build throw NullPointerException unless withView was called since the
      // last build.
      final LinkPreviewViewHolder ret = new LinkPreviewViewHolder(Objects.requireNonNull(this.view), resolver);
      ret.previewAction = this.actionHandler;
      ret.clickHandler = this.clickHandler;
      // Clearing the view forces a fresh withView before the next build, so two holders never
      // share one inflated view.
      view = null;
      return ret;
    }

    @Override
    public int getLayoutId() {
      return R.layout.salesforce_rich_link_preview;
    }

    @Override
    public int getKey() {
      return 13;
    }
  }

}
