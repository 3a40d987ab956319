/*
 * Holds a card layout's views: a CardView root with a name, a price, a Chip and three images, each
 * set once by the constructor. Only the card is exposed as the root view, so callers attach it and
 * reach the children through the final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.chip.Chip;

public final class ChipCardBinding implements androidx.viewbinding.ViewBinding {
  public final CardView cardView;

  public final TextView nameView;

  public final ImageView thumbImage;

  public final ImageView iconImage;

  public final Chip chip;

  public final TextView priceView;

  public final ImageView flagImage;

  public ChipCardBinding(CardView cardView, TextView nameView, ImageView thumbImage,
      ImageView iconImage, Chip chip, TextView priceView, ImageView flagImage) {
    this.cardView = cardView;
    this.nameView = nameView;
    this.thumbImage = thumbImage;
    this.iconImage = iconImage;
    this.chip = chip;
    this.priceView = priceView;
    this.flagImage = flagImage;
  }

  @Override
  public final View getRoot() {
    return cardView;
  }
}
