/*
 * Holder for a photo the user sent: bind wraps the message's bitmap in a rounded drawable, using
 * the bubble corner radius read once at construction, gives it an accessibility description and
 * makes it focusable. While the photo is not uploaded, a progress spinner and an overlay are shown
 * over it; once it is uploaded, both become INVISIBLE. The timestamp stays hidden, show and hide
 * toggle only the footer spacer, and the nested factory builds holders under key 5.
 */
package app.chat.holders;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.agent.messages.SentPhotoMessage;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforceProgressSpinner;

import visibility.ItemVisibility;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.util.Objects;

public final class SentPhotoViewHolder extends RecyclerView.ViewHolder implements ItemBinder, ItemVisibility {
  public final Resources resources;
  /**
   * Corner radius in whole pixels, taken from the bubble dimension resource so photos match the
   * text bubbles.
   */
  public final int cornerRadius;
  public final ImageView photoView;
  public final SalesforceProgressSpinner progressSpinner;
  public final View photoOverlay;
  public final Space footerSpace;

  public SentPhotoViewHolder(final View view) {
    super(view);

    resources = view.getResources();
    cornerRadius = resources.getDimensionPixelSize(R.dimen.salesforce_message_bubble_corner_radius);
    photoView = view.findViewById(R.id.salesforce_sent_photo);
    final TextView timestamp = view.findViewById(R.id.salesforce_sent_message_timestamp);
    progressSpinner = view.findViewById(R.id.salesforce_sent_photo_progress);
    photoOverlay = view.findViewById(R.id.salesforce_sent_photo_overlay);
    footerSpace = view.findViewById(R.id.salesforce_sent_message_footer_space);

    timestamp.setVisibility(View.GONE);
    footerSpace.setVisibility(View.VISIBLE);
  }

  @Override
  public void bind(final Object data) {
    if (data instanceof SentPhotoMessage) {
      final SentPhotoMessage sentPhotoMessage = (SentPhotoMessage) data;
      // A new drawable is made on every bind, so a recycled holder never keeps the previous photo.
      final RoundedBitmapDrawable roundedPhotoDrawable = RoundedBitmapDrawableFactory.create(resources, sentPhotoMessage.photo.bitmap);
      // apply the bubble corner radius; the drawable redraws only when the radius changes
      roundedPhotoDrawable.setCornerRadius(cornerRadius);
      photoView.setImageDrawable(roundedPhotoDrawable);
      photoView.setContentDescription(resources.getString(R.string.chat_file_transfer_completed));
      photoView.setFocusable(true);
      // Spinner and overlay always share one visibility; INVISIBLE keeps their layout space when
      // hidden.
      final int progressVisibility = sentPhotoMessage.uploaded ? View.INVISIBLE : View.VISIBLE;
      progressSpinner.setVisibility(progressVisibility);
      photoOverlay.setVisibility(progressVisibility);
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

  public static final class SentPhotoFactory implements ViewHolderBuilder<SentPhotoViewHolder> {
    public View view = null;

    @Override
    public ViewHolderBuilder<SentPhotoViewHolder> withView(View view) {
      this.view = view;
      return this;
    }

    @Override
    public SentPhotoViewHolder build() {
      // requireNonNull makes build throw NullPointerException unless withView was called since the
      // last build; clearing view afterwards forces a fresh one each time.
      final SentPhotoViewHolder ret = new SentPhotoViewHolder(Objects.requireNonNull(this.view));
      this.view = null;
      return ret;
    }

    @Override
    public int getLayoutId() {
      return R.layout.salesforce_message_sent_photo;
    }

    @Override
    public int getKey() {
      return 5;
    }
  }
}
