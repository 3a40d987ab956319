/*
 * Bundles the header views of the taste profile card so that TasteProfileBinding can expose them
 * as a single tasteProfileHeader object. The constructor assigns each of its eight arguments to
 * the field of the same name, with no checks.
 */
package app.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.OvalImageView;
import com.soltator.views.StardustTextureView;

/**
 * The header of the taste profile card: the user's photo with its featured badge over the
 * stardust, and the "your taste profile" title and description.
 */
public final class TasteProfileHeaderBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView badge;

  /**
   * A ConstraintLayout held apart from rootView, so constraints or padding set on it do not apply
   * to the outer root.
   */
  public final ConstraintLayout headerLayout;

  public final View divider;

  public final StardustTextureView stardust;

  public final OvalImageView profileImage;

  public final TextView yourTasteProfile;

  public final TextView yourTasteProfileDescription;

  public TasteProfileHeaderBinding(ConstraintLayout rootView, ImageView badge, ConstraintLayout headerLayout, View divider,
      StardustTextureView stardust, OvalImageView profileImage, TextView yourTasteProfile,
      TextView yourTasteProfileDescription) {
    this.rootView = rootView;
    this.badge = badge;
    this.headerLayout = headerLayout;
    this.divider = divider;
    this.stardust = stardust;
    this.profileImage = profileImage;
    this.yourTasteProfile = yourTasteProfile;
    this.yourTasteProfileDescription = yourTasteProfileDescription;
  }

  /**
   * Returns rootView, not headerLayout, so the whole header is what gets attached or measured.
   */
  @Override
  public View getRoot() {
    return rootView;
  }
}
