/*
 * Wraps one of three progress-style layouts that share a ConstraintLayout root, a title, a
 * message, an image and a frame view. Each constructor stamps layoutType (2, 0 or 1) and fills the
 * same fields from differently typed views. Code that reads a field must check layoutType before
 * casting it.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.databinding.ProgressBarFullscreenBinding;

public final class ProgressBinding implements androidx.viewbinding.ViewBinding {
  // tells which constructor built this binding
  public final int layoutType;

  public final ConstraintLayout rootLayout;

  public final View progressFrame;

  public final ImageView progressImage;

  public final TextView titleView;

  public final TextView messageView;

  /**
   * Typed as Object because its content differs by constructor: a TextView for type 2, a
   * ProgressBarFullscreenBinding for type 0, or an ImageButton for type 1.
   */
  public final Object progressBinding;

  /**
   * Type 2: the description TextView lands in progressBinding, and progressFrame is a
   * ConstraintLayout.
   */
  public ProgressBinding(ConstraintLayout rootLayout, ImageView progressImage, ConstraintLayout progressFrame, TextView titleView, TextView messageView, TextView description) {
    this.layoutType = 2;
    this.rootLayout = rootLayout;
    this.progressImage = progressImage;
    this.progressFrame = progressFrame;
    this.titleView = titleView;
    this.messageView = messageView;
    this.progressBinding = description;
  }

  public ProgressBinding(ConstraintLayout addToCartCheckerProgressFrameLayout,
      TextView addToCartCheckerTitleTextView, FrameLayout addToCartCheckerProgressLayout,
      ProgressBarFullscreenBinding progressBarFullscreenBinding,
      ImageView addToCartCheckerButtonImageView,
      TextView addToCartCheckerDescriptionTextView) {
    this.layoutType = 0;
    this.rootLayout = addToCartCheckerProgressFrameLayout;
    this.titleView = addToCartCheckerTitleTextView;
    this.progressFrame = addToCartCheckerProgressLayout;
    this.progressBinding = progressBarFullscreenBinding;
    this.progressImage = addToCartCheckerButtonImageView;
    this.messageView = addToCartCheckerDescriptionTextView;
  }

  /**
   * Type 1: progressFrame holds a Button rather than a layout.
   */
  public ProgressBinding(ConstraintLayout rootLayout, Button progressFrame,
      ImageButton progressBinding, ImageView progressImage, TextView titleView,
      TextView messageView) {
    this.layoutType = 1;
    this.rootLayout = rootLayout;
    this.progressFrame = progressFrame;
    this.progressBinding = progressBinding;
    this.progressImage = progressImage;
    this.titleView = titleView;
    this.messageView = messageView;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  /**
   * Same view as getRoot, but typed as ConstraintLayout so callers need no cast.
   */
  public final ConstraintLayout getConstraintLayout() {
    return rootLayout;
  }
}
