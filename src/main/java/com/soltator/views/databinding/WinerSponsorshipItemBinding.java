/*
 * Binds the winer_sponsorship_item layout, a CardView holding four TextViews, two ImageViews and
 * two OvalImageViews, to final fields. inflate builds the tree from
 * R.layout.winer_sponsorship_item and passes it to bind. bind looks up eight ids in field order
 * and returns a binding only when all of them are found; otherwise it throws a
 * NullPointerException naming the first id that is absent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import com.soltator.views.OvalImageView;
import com.soltator.views.R;

public final class WinerSponsorshipItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView extract;

  @NonNull
  public final TextView meetTheWinery;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final TextView sponsored;

  @NonNull
  public final ImageView sponsorshipCardImage;

  @NonNull
  public final ImageView wineryCountryImage;

  /**
   * bind casts the lookup directly to OvalImageView, so a plain ImageView at this id throws
   * ClassCastException. wineryImageBackground has the same requirement.
   */
  @NonNull
  public final OvalImageView wineryImage;

  @NonNull
  public final OvalImageView wineryImageBackground;

  private WinerSponsorshipItemBinding(@NonNull CardView rootView, @NonNull TextView extract,
      @NonNull TextView meetTheWinery, @NonNull TextView readMore, @NonNull TextView sponsored,
      @NonNull ImageView sponsorshipCardImage, @NonNull ImageView wineryCountryImage,
      @NonNull OvalImageView wineryImage, @NonNull OvalImageView wineryImageBackground) {
    this.rootView = rootView;
    this.extract = extract;
    this.meetTheWinery = meetTheWinery;
    this.readMore = readMore;
    this.sponsored = sponsored;
    this.sponsorshipCardImage = sponsorshipCardImage;
    this.wineryCountryImage = wineryCountryImage;
    this.wineryImage = wineryImage;
    this.wineryImageBackground = wineryImageBackground;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WinerSponsorshipItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes get no LayoutParams until the view is added
    // to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WinerSponsorshipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for LayoutParams, since attach is false. attachToParent true adds
    // the view with addView and so needs a non-null parent.
    View root = inflater.inflate(R.layout.winer_sponsorship_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WinerSponsorshipItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Example: if extract, meet_the_winery and read_more resolve but sponsored does not, id equals
    // R.id.sponsored at the break and the four remaining lookups never run.
    missingId: {
      id = R.id.extract;
      TextView extract = (TextView) ViewFinder.find(id, rootView);
      if (extract == null) {
        break missingId;
      }

      id = R.id.meet_the_winery;
      TextView meetTheWinery = (TextView) ViewFinder.find(id, rootView);
      if (meetTheWinery == null) {
        break missingId;
      }

      id = R.id.read_more;
      TextView readMore = (TextView) ViewFinder.find(id, rootView);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.sponsored;
      TextView sponsored = (TextView) ViewFinder.find(id, rootView);
      if (sponsored == null) {
        break missingId;
      }

      id = R.id.sponsorship_card_image;
      ImageView sponsorshipCardImage = (ImageView) ViewFinder.find(id, rootView);
      if (sponsorshipCardImage == null) {
        break missingId;
      }

      id = R.id.winery_country_image;
      ImageView wineryCountryImage = (ImageView) ViewFinder.find(id, rootView);
      if (wineryCountryImage == null) {
        break missingId;
      }

      id = R.id.winery_image;
      OvalImageView wineryImage = (OvalImageView) ViewFinder.find(id, rootView);
      if (wineryImage == null) {
        break missingId;
      }

      id = R.id.winery_image_background;
      OvalImageView wineryImageBackground = (OvalImageView) ViewFinder.find(id, rootView);
      if (wineryImageBackground == null) {
        break missingId;
      }

      // rootView is cast to CardView only after all eight lookups succeed, so a root of the wrong
      // type is reported only when every child exists.
      return new WinerSponsorshipItemBinding((CardView) rootView, extract, meetTheWinery, readMore,
          sponsored, sponsorshipCardImage, wineryCountryImage, wineryImage, wineryImageBackground);
    }
    // id holds the first unresolved id; getResourceName converts it to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
