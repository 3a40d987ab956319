/*
 * Holds the review button row's views passed to its public constructor; it does no inflating or
 * lookup and returns rootView as the binding's root.
 */
package buttonbinding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Binding of the decimal review buttons row: the chip group with its flavour and mention chips.
 */
public final class DecimalReviewButtonsBinding implements ViewBinding {
  /**
   * Public here, so callers may read the root directly as well as through getRoot.
   */
  public final ConstraintLayout rootView;

  public final Chip addFlavourChip;

  public final ChipGroup chipGroup;

  /**
   * A second ConstraintLayout beside rootView; the constructor keeps the two apart only by
   * argument order.
   */
  public final ConstraintLayout buttonsLayout;

  public final View divider;

  public final HorizontalScrollView horizontalScrollView;

  public final Chip userMentionChip;

  public DecimalReviewButtonsBinding(ConstraintLayout rootView, Chip addFlavourChip, ChipGroup chipGroup,
      ConstraintLayout buttonsLayout, View divider, HorizontalScrollView horizontalScrollView,
      Chip userMentionChip) {
    this.rootView = rootView;
    this.addFlavourChip = addFlavourChip;
    this.chipGroup = chipGroup;
    this.buttonsLayout = buttonsLayout;
    this.divider = divider;
    this.horizontalScrollView = horizontalScrollView;
    this.userMentionChip = userMentionChip;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
