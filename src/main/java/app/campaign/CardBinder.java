/*
 * Binds one card's data onto a recycled card view holder. The binder reads everything from the
 * `CardModel` and pushes it into the `CardViewHolder`'s views, using Picasso for remote images.
 * `bind` sets the visibility of every optional view it touches on each call, in every branch, so a
 * recycled holder shows nothing left over from an earlier card. The background is picked from a
 * colour scheme, then a background URI, then a drawable resource. The profile image, stardust
 * effect, footer and nested list follow it.
 */
package app.campaign;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VintageListAdapter2;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.elbevik.R;
import com.soltator.views.BubblesTextureView;
import com.soltator.views.ParticlesTextureView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.StardustTextureView;

/**
 * Binds a card model to its view holder.
 */
public final class CardBinder {
  /**
   * The card's data source, read again on every `bind`; despite its name it is the model, not a
   * click listener.
   */
  public final CardModel listener;

  /**
   * Creates a new instance.
   */
  public CardBinder(@NonNull final CardModel listener) {
    this.listener = listener;
  }

  /**
   * Binds the data of the card.
   */
  public void bind(final CardViewHolder viewHolder) {
    // Hidden first on every bind; only the background-URI branch below makes it visible again.
    viewHolder.backgroundGroup.setVisibility(View.GONE);

    String title = listener.getTitle();
    viewHolder.title.setText(title);

    // `TextUtils.isEmpty` treats null and "" alike, so either one hides the subtitle instead of
    // leaving an empty gap.
    if (!TextUtils.isEmpty(listener.getSubtitle())) {
      viewHolder.subtitle.setText(listener.getSubtitle());
      viewHolder.subtitle.setVisibility(View.VISIBLE);
    } else {
      viewHolder.subtitle.setVisibility(View.GONE);
    }

    final ImageView backgroundImage = viewHolder.backgroundImage;
    // A non-null scheme draws an animated texture background, and the static image is hidden.
    if (listener.getScheme() != null) {
      backgroundImage.setVisibility(View.GONE);
      // A non-zero index picks the particle effect, for example index 3 gives
      // `particles.setScheme(scheme, 3)` with bubbles hidden. Index 0 shows bubbles with particles
      // hidden.
      if (listener.getSchemeIndex() != 0) {
        ParticlesTextureView particlesTextureView = viewHolder.particles;
        particlesTextureView.setScheme(listener.getScheme(), listener.getSchemeIndex());
        particlesTextureView.setVisibility(View.VISIBLE);
        viewHolder.bubbles.setVisibility(View.GONE);
      } else {
        BubblesTextureView bubblesTextureView = viewHolder.bubbles;
        bubblesTextureView.setScheme(listener.getScheme());
        bubblesTextureView.setVisibility(View.VISIBLE);
        viewHolder.particles.setVisibility(View.GONE);
      }
    } else {
      // Both texture views are hidden so only the static image remains.
      viewHolder.bubbles.setVisibility(View.GONE);
      viewHolder.particles.setVisibility(View.GONE);
      backgroundImage.setVisibility(View.VISIBLE);
      if (listener.getBackgroundImage() != null) {
        viewHolder.backgroundGroup.setVisibility(View.VISIBLE);
        Picasso.get().load(listener.getBackgroundImage())
            .placeholder(R.drawable.ruby_bold_background)
            .noFade()
            .fit()
            .into(backgroundImage);
      } else {
        // Cancels any Picasso load still pending for this recycled `ImageView`, so an older card's
        // image cannot arrive after this card is bound.
        Picasso.get().cancelRequest(backgroundImage);
        backgroundImage.setImageDrawable(null);
        // Falls back to the default drawable when the model returns 0. For example, a resource of
        // 0 gives `ruby_bold_background`, and any other id is used as is.
        int placeholder = listener.getBackgroundResource() != 0 ? listener.getBackgroundResource(): R.drawable.ruby_bold_background;
        backgroundImage.setBackgroundResource(placeholder);
      }
    }

    final View stardust = viewHolder.stardust;
    // Reset to hidden here; it is shown again only when a profile image is present and
    // `isDetailVisible()` is true.
    stardust.setVisibility(View.GONE);

    final ImageView userProfileImage = viewHolder.profileImage;
    // Shown when either a URI or a drawable resource exists. The URI wins when both are set, and
    // the resource then serves as its placeholder.
    if (listener.getProfileImage() != null || listener.getImageResource() != 0) {
      userProfileImage.setVisibility(View.VISIBLE);

      if (listener.getProfileImage() != null) {
        RequestCreator requestCreator = Picasso.get()
            .load(listener.getProfileImage())
            .transform(PicassoHelper.profileImageTransformation);

        // 0 means no resource, so no placeholder is set and the view stays empty until the load
        // finishes.
        if (listener.getImageResource() != 0) {
          requestCreator.placeholder(listener.getImageResource());
        }

        requestCreator.noFade()
            .fit()
            .transform(PicassoHelper.borderedProfileImageTransformation);

        requestCreator.into(userProfileImage);
      } else {
        userProfileImage.setImageResource(listener.getImageResource());
      }

      if (listener.isDetailVisible()) {
        stardust.setVisibility(View.VISIBLE);
      }

      // The getter may return null, which clears any click listener left from a previous bind.
      userProfileImage.setOnClickListener(listener.getImageClickListener(userProfileImage));
    } else {
      userProfileImage.setVisibility(View.GONE);
    }

    if (listener.getFooter() != null) {
      TextView footer = viewHolder.footer;
      footer.setText(listener.getFooter());
      // The footer's listener is built from the profile image view, not the footer, and may be
      // null.
      footer.setOnClickListener(listener.getFooterClickListener(userProfileImage));
      footer.setVisibility(View.VISIBLE);
    } else {
      viewHolder.footer.setVisibility(View.GONE);
    }

    // The nested list's adapter is replaced on every bind with the one the model supplies.
    viewHolder.recyclerView.setAdapter(listener.getAdapter());
  }

  /**
   * Model.
   */
  public interface CardModel {
    /**
     * Title.
     */
    @Nullable String getTitle();
    /**
     * Subtitle.
     */
    @Nullable String getSubtitle();
    /**
     * Scheme.
     */
    @Nullable BubblesTextureView.Scheme getScheme();
    /**
     * Scheme index.
     */
    int getSchemeIndex();
    /**
     * Footer text.
     */
    @Nullable String getFooter();
    /**
     * Footer click listener.
     */
    @Nullable View.OnClickListener getFooterClickListener(final ImageView userProfileImage);
    /**
     * Whether the stardust effect is shown.
     */
    boolean isDetailVisible();
    /**
     * Background image, if available.
     */
    @Nullable Uri getBackgroundImage();
    /**
     * Background image resource.
     */
    @DrawableRes int getBackgroundResource();
    /**
     * Profile image, if available.
     */
    @Nullable Uri getProfileImage();
    /**
     * Profile image resource.
     */
    @DrawableRes int getImageResource();
    /**
     * Profile image click listener.
     */
    @Nullable View.OnClickListener getImageClickListener(final ImageView userProfileImage);
    /**
     * Vintage adapter.
     */
    VintageListAdapter2 getAdapter();
  }

  /**
   * Card view holder.
   */
  public static final class CardViewHolder extends RecyclerView.ViewHolder {
    /**
     * Views are found once per holder in the constructor, so `bind` never searches the hierarchy.
     * A view whose id is missing from the inflated layout stays null.
     */
    public final BubblesTextureView bubbles;
    public final ParticlesTextureView particles;
    public final ImageView backgroundImage;
    public final Group backgroundGroup;
    public final ImageView profileImage;
    public final StardustTextureView stardust;
    public final TextView title;
    public final TextView subtitle;
    public final TextView description;
    public final ChipGroup chipGroup;
    public final Chip level1Chip;
    public final Chip level2Chip;
    public final Chip level3Chip;
    public final Chip level4Chip;
    public final RecyclerView recyclerView;
    public final ImageView bubbleMask;
    public final TextView footer;
    public final TextView additionalFooter;

    /**
     * Creates a new instance.
     */
    public CardViewHolder(@NonNull View itemView) {
      super(itemView);
      bubbles = itemView.findViewById(R.id.bubbles);
      particles = itemView.findViewById(R.id.particles);
      backgroundImage = itemView.findViewById(R.id.background_image);
      backgroundGroup = itemView.findViewById(R.id.background_image_group);
      profileImage = itemView.findViewById(R.id.user_profile_image);
      stardust = itemView.findViewById(R.id.stardust);
      title = itemView.findViewById(R.id.title);
      subtitle = itemView.findViewById(R.id.subtitle);
      description = itemView.findViewById(R.id.description);
      chipGroup = itemView.findViewById(R.id.chip_group);
      level1Chip = itemView.findViewById(R.id.level1);
      level2Chip = itemView.findViewById(R.id.level2);
      level3Chip = itemView.findViewById(R.id.level3);
      level4Chip = itemView.findViewById(R.id.level4);
      recyclerView = itemView.findViewById(R.id.recycler_view);
      bubbleMask = itemView.findViewById(R.id.bubble_mask);
      footer = itemView.findViewById(R.id.footer);
      additionalFooter = itemView.findViewById(R.id.additional_footer);
    }
  }
}
