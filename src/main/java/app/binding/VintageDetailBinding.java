/*
 * Holds the views of a vintage detail screen: a ConstraintLayout root, a scroll area, a price
 * card, a toolbar, a note field, a title, a divider and three images. The constructor stores each
 * view once in a final field. getRoot returns the ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public final class VintageDetailBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootLayout;

  public final NestedScrollView contentScroll;

  public final CardView priceCard;

  public final TextView titleView;

  public final Toolbar toolbar;

  public final EditText noteEdit;

  public final ImageView imageView;

  public final ImageView shareImage;

  public final View divider;

  public final ImageView favoriteImage;

  /**
   * Argument order differs from field order. shareImage, imageView and favoriteImage are all
   * ImageView, so swapped arguments compile without error.
   */
  public VintageDetailBinding(ConstraintLayout rootLayout, NestedScrollView contentScroll,
      TextView titleView, ImageView imageView, EditText noteEdit, ImageView shareImage,
      CardView priceCard, Toolbar toolbar, View divider, ImageView favoriteImage) {
    this.rootLayout = rootLayout;
    this.contentScroll = contentScroll;
    this.titleView = titleView;
    this.imageView = imageView;
    this.noteEdit = noteEdit;
    this.shareImage = shareImage;
    this.priceCard = priceCard;
    this.toolbar = toolbar;
    this.divider = divider;
    this.favoriteImage = favoriteImage;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
