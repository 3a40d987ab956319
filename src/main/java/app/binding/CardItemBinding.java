/*
 * Holds the views of a card item: a CardView root plus two text views and two image views. The
 * constructor sets each one once in a final field. getRoot hands back the card so the layout can
 * be attached.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class CardItemBinding implements androidx.viewbinding.ViewBinding {
  public final CardView cardView;

  public final TextView nameView;

  public final ImageView thumbnailImage;

  public final TextView subtitleView;

  public final ImageView badgeImage;

  public CardItemBinding(CardView cardView, TextView nameView,
      ImageView thumbnailImage, TextView subtitleView, ImageView badgeImage) {
    this.cardView = cardView;
    this.nameView = nameView;
    this.thumbnailImage = thumbnailImage;
    this.subtitleView = subtitleView;
    this.badgeImage = badgeImage;
  }

  @Override
  public final View getRoot() {
    return cardView;
  }
}
