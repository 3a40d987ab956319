/*
 * Fills one wine card's views from a WineItem: location and flag, winery and wine name, rating,
 * price, the personal review section, the action label and time, the bottle image, the cellar
 * count and any label-scan status. bindCard drives the work. It calls setTextWithHighlight for
 * text that may carry filter terms, showOwnerImage or showNonOwnerImage for the reviewer picture,
 * and statusMessage for unmatched scans. Most checks set visibility in both branches, because a
 * reused holder may still show the previous item. Two scan states end binding early.
 */
package app.ui.helpers;

import app.ui.AppHelpers;
import app.ui.ConversionUtils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.l1_2;

import app.adapters.WineViewHolder;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.ViewUtils;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui2.MentionTextHelper;

import app.wine.WineItem;

import user.util.UserUtils;

import network2.ApiClient;

import app.locale.LocaleProvider;

public final class WineCardBinder {
    private static final SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * A non-empty highlightText is passed to every setTextWithHighlight call; a null or empty one
     * gives plain text. A non-null setActionType overrides the item's action type for the label
     * and chooses which date is shown.
     */
    public static void bindCard(WineViewHolder holder, WineItem model, UserVintageUnified.ActionType setActionType, String[] highlightText) {
    // The code's display name in the app locale; for example, "FR" under an English locale gives
    // "France". A null code gives "", so a region can show alone.
    String country = model.getCountryCode() != null ? new Locale("", model.getCountryCode()).getDisplayCountry(LocaleProvider.getInstance().getLocale()) : "";
    // The region carries its own ", " suffix, so the separator is added only when a region name
    // exists.
    String region = AppHelpers.appendTwo(new StringBuilder(), model.getRegionName() != null ? model.getRegionName() + ", " : "", country);

    // INVISIBLE, unlike GONE, keeps the row's space, so the lines below do not shift.
    if (TextUtils.isEmpty(region)) {
        holder.regionCountry.setVisibility(View.INVISIBLE);
    } else {
        holder.regionCountry.setVisibility(View.VISIBLE);
        setTextWithHighlight(holder.regionCountry, region, highlightText, false);
        // When a region exists but the country code is null, "00" is passed to the flag lookup in
        // place of a code.
        holder.regionCountry.setCompoundDrawablesWithIntrinsicBounds(
                ViewUtils.getCountryFlagDrawable(
                        holder.regionCountry.getContext(),
                        model.getCountryCode() != null ? model.getCountryCode() : "00"
                ),
                null, null, null
        );
    }

    if (TextUtils.isEmpty(model.getWineryName())) {
        holder.wineryName.setVisibility(View.INVISIBLE);
    } else {
        holder.wineryName.setVisibility(View.VISIBLE);
        setTextWithHighlight(holder.wineryName, model.getWineryName(), highlightText, false);
    }

    String year = model.getVintageYear();
    // wineName stays null without a wine name, which hides the line even if a year exists. The
    // year is appended after a space only when it is non-empty.
    String wineName = null;
    if (model.getWineName() != null) {
        wineName = l1_2.d(model.getWineName())
                .append(year != null && !TextUtils.isEmpty(year) ? " " + year : "")
                .toString();
    }

    if (TextUtils.isEmpty(wineName)) {
        holder.wineName.setVisibility(View.INVISIBLE);
    } else {
        holder.wineName.setVisibility(View.VISIBLE);
        setTextWithHighlight(holder.wineName, wineName, highlightText, false);
    }

    // Average and count are shown or hidden together; a zero or negative average hides both.
    if (model.getStatisticsRatingsAverage() > 0.0f) {
        holder.rating.setVisibility(View.VISIBLE);
        ReviewViewHelper.setRatingTextAndIcon(holder.rating, model.getStatisticsRatingsAverage());

        holder.ratingCount.setVisibility(View.VISIBLE);
        holder.ratingCount.setText(
                String.format(
                        holder.ratingCount.getResources().getString(R.string.int_in_paranthesis),
                        model.getStatisticsRatingsCount()
                )
        );
    } else {
        holder.ratingCount.setVisibility(View.INVISIBLE);
        holder.rating.setVisibility(View.INVISIBLE);
    }

    int currencyIconRes;
    // The item's price wins over the median. The median needs a currency and a positive amount.
    // With neither, the price line is GONE.
    if (model.getPriceAmount() > 0) {
        holder.price.setVisibility(View.VISIBLE);
        currencyIconRes = R.drawable.icon_small_price_grey;
        holder.price.setCompoundDrawablesWithIntrinsicBounds(currencyIconRes, 0, 0, 0);

        String priceText = "";
        // The price is per bottle: 60 for 3 bottles shows as 20. A quantity of 0 skips the
        // division and leaves the text empty.
        if (model.getPriceBottleQuantity() > 0) {
            priceText = ConversionUtils.formatPrice(model.getPriceAmount() / model.getPriceBottleQuantity(), model.getPriceCurrency());
        }

        // Only the text with a place name is highlighted, inside the price_at_location_name
        // format.
        if (model.getPricePlaceName() != null) {
            setTextWithHighlight(
                    holder.price,
                    holder.itemView.getContext().getString(R.string.price_at_location_name, priceText, model.getPricePlaceName()),
                    highlightText,
                    true
            );
        } else {
            holder.price.setText(priceText);
        }
    } else if (model.getCurrency() != null && model.getMedianAmount() > 0) {
        holder.price.setVisibility(View.VISIBLE);
        String medianPriceText = ConversionUtils.formatPrice(model.getMedianAmount(), model.getCurrency());

        currencyIconRes = R.drawable.icon_small_price_grey;
        // A non-null getVCPrice swaps the median price's icon for shops_selling_small.
        if (model.getVCPrice() != null) {
            currencyIconRes = R.drawable.shops_selling_small;
        }

        holder.price.setCompoundDrawablesWithIntrinsicBounds(currencyIconRes, 0, 0, 0);
        holder.price.setText(medianPriceText);
    } else {
        holder.price.setVisibility(View.GONE);
    }

    // edit is hidden first, so it stays hidden when the personal section is skipped.
    holder.edit.setVisibility(View.GONE);

    String reviewNote = model.getReviewNote();
    float reviewRating = model.getReviewRating();

    // A non-null but empty review note still opens the section, while the personal note must be
    // non-empty.
    if (reviewNote != null || reviewRating > 0.0f || !TextUtils.isEmpty(model.getPersonalNote())) {
        holder.personalInfoSection.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(model.getPersonalNote())) {
            holder.personalNoteGroup.setVisibility(View.VISIBLE);
            // The note is placed into the titled format string, which is then highlighted.
            String personalNoteText = model.getPersonalNote();
            setTextWithHighlight(
                    holder.personalNote,
                    holder.personalNote.getContext().getString(R.string.personal_note_title, personalNoteText),
                    highlightText,
                    true
            );
        } else {
            holder.personalNoteGroup.setVisibility(View.GONE);
        }

        // The underline is OR-ed into the existing paint flags, so other flags stay set.
        if (reviewRating > 0.0f) {
            holder.edit.setVisibility(View.VISIBLE);
            holder.infoDivider.setVisibility(View.VISIBLE);
            holder.edit.setPaintFlags(holder.edit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.reviewRating.setVisibility(View.VISIBLE);
            ReviewViewHelper.setRatingTextAndIcon(holder.reviewRating, model.getReviewRating());
        } else {
            holder.reviewRating.setVisibility(View.GONE);
            holder.edit.setVisibility(View.GONE);
            holder.infoDivider.setVisibility(View.GONE);
        }

        if (model.getReviewNote() != null) {
            holder.reviewNote.setVisibility(View.VISIBLE);
            setTextWithHighlight(holder.reviewNote, model.getReviewNote(), highlightText, false);
            // setMentionText is called after the highlighted text is set, so it receives the final
            // text.
            MentionTextHelper.getInstance().setMentionText(holder.reviewNote, false);
        } else {
            holder.reviewNote.setVisibility(View.GONE);
        }

        // The owner layout is used when a current user is loaded and its id equals
        // CoreApplication.getCurrentUserId(). If neither branch below applies, both profile views
        // keep their earlier visibility.
        User loadedCurrentUser = UserUtils.currentUser();

        if (model.getUserImage() != null) {
            if (loadedCurrentUser != null && CoreApplication.getCurrentUserId() == loadedCurrentUser.getId().longValue()) {
                showOwnerImage(holder, model.getUserImage());
            } else {
                showNonOwnerImage(holder, model.getUserImage());
            }
        } else if (model instanceof UserVintageUnified &&
                loadedCurrentUser != null &&
                loadedCurrentUser.getWineImage() != null &&
                loadedCurrentUser.getWineImage().getVariation_small_square() != null) {
            showOwnerImage(holder, loadedCurrentUser.getWineImage().getVariation_small_square());
        }

        ReviewViewHelper.setReviewTextWithRatingAndVintageOffset(holder.reviewNote, holder.reviewRating, null, holder.ownProfileImage);

        // Both badges get the featured drawable, and only the one matching the layout shows. In
        // the owner layout the badge also needs ownProfileImage to be visible, so without it no
        // badge shows.
        if (model.isFeatured()) {
            holder.ownBadge.setImageResource(R.drawable.badge_small_featured);
            holder.badge.setImageResource(R.drawable.badge_small_featured);

            if (loadedCurrentUser != null && CoreApplication.getCurrentUserId() == loadedCurrentUser.getId().longValue()) {
                holder.ownBadge.setVisibility(holder.ownProfileImage.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                holder.badge.setVisibility(View.GONE);
            } else {
                holder.ownBadge.setVisibility(View.GONE);
                holder.badge.setVisibility(View.VISIBLE);
            }
        } else {
            holder.badge.setVisibility(View.GONE);
            holder.ownBadge.setVisibility(View.GONE);
        }

        // A personal note alone, with no review note or positive rating, hides like and comment.
        if (model.getReviewNote() != null || model.getReviewRating() > 0.0f) {
            holder.reviewLike.setVisibility(View.VISIBLE);
            holder.reviewComment.setVisibility(View.VISIBLE);
        } else {
            holder.reviewLike.setVisibility(View.GONE);
            holder.reviewComment.setVisibility(View.GONE);
        }

        holder.personalNote.setLines(-1);
        holder.personalNote.setMaxLines(Integer.MAX_VALUE);
        // The tag is the adapter position as an Integer; it can be -1 (RecyclerView.NO_POSITION)
        // when the holder has no position.
        holder.personalInfoSection.setTag(Integer.valueOf(holder.getAdapterPosition()));

        // Null or zero counts show empty text rather than "0".
        if (model.getLikesCount() != null && model.getLikesCount().intValue() > 0) {
            holder.reviewLike.setText(String.valueOf(model.getLikesCount()));
        } else {
            holder.reviewLike.setText("");
        }

        if (model.getCommentsCount() != null && model.getCommentsCount().intValue() > 0) {
            holder.reviewComment.setText(String.valueOf(model.getCommentsCount()));
        } else {
            holder.reviewComment.setText("");
        }
    } else {
        holder.personalInfoSection.setVisibility(View.GONE);
    }

    Date date;

    // Only the passed setActionType picks the date. Wishlisted and cellared dates fall back to the
    // created date. A null review date has no fallback, so actionTime keeps its old text.
    if (UserVintageUnified.ActionType.WAS_RATED.equals(setActionType)) {
        date = model.getReviewDate();
    } else if (UserVintageUnified.ActionType.WAS_WISHLISTED.equals(setActionType)) {
        date = model.getWishlistedAt() != null ? model.getWishlistedAt() : model.getCreatedAt();
    } else if (UserVintageUnified.ActionType.WAS_ADDED_CELLAR.equals(setActionType)) {
        date = model.getUserVintage().getCellared_at() != null ? model.getUserVintage().getCellared_at() : model.getCreatedAt();
    } else {
        date = model.getCreatedAt();
    }

    // valueOf needs an exact constant name. An unknown string throws IllegalArgumentException and
    // null throws NullPointerException.
    UserVintageUnified.ActionType actionType = setActionType == null ? UserVintageUnified.ActionType.valueOf(model.getActionType()) : setActionType;
    String placeName = model.getPlaceName();

    // Cases go by ordinal, so each label depends on the declaration order of ActionType's
    // constants. An ordinal above 4 leaves the previous label in place.
    switch (actionType.ordinal()) {
        case 0:
            holder.actionType.setText(R.string.actionTypeWasRated);
            break;
        case 1:
            holder.actionType.setText(R.string.actionTypeWasAdded);
            break;
        case 2:
            holder.actionType.setText(R.string.actionTypeWasWishlisted);
            break;
        case 3:
            holder.actionType.setText(R.string.actionTypeWasScanned);
            break;
        case 4:
            holder.actionType.setText(R.string.actionTypeWasAddedCellar);
            break;
    }

    if (date != null) {
        // The time text is built from the date and a Date made from ApiClient.getServerTime().
        String timeText = com.soltator.views.TextUtils.getTime(date, new Date(ApiClient.getServerTime()), holder.itemView.getContext());
        if (!TextUtils.isEmpty(placeName)) {
            setTextWithHighlight(
                    holder.actionTime,
                    holder.itemView.getContext().getString(R.string.date_location_price_placeholder_for_log_2_light, timeText, placeName),
                    highlightText,
                    true
            );
        } else {
            holder.actionTime.setText(timeText);
        }
    }

    // Fitted and center-cropped into wineImage with the wine transformation; the null callback
    // means no success or error notice.
    RequestCreator sliding_times = Picasso.get().load(model.getImageUri());
    sliding_times.transform(PicassoHelper.wineImageTransformation);
    sliding_times.fit();
    sliding_times.centerCrop();
    sliding_times.into(holder.wineImage, null);

    // The same cellar count later decides whether the wishlist toggle shows.
    if (model.getCellarCount() > 0) {
        holder.cellarCount.setText(String.valueOf(model.getCellarCount()));
        holder.cellarCount.setVisibility(View.VISIBLE);
        holder.cellar.setVisibility(View.VISIBLE);
    } else {
        holder.cellarCount.setVisibility(View.GONE);
        holder.cellar.setVisibility(View.GONE);
    }

    // Set before the early returns, so the checked state holds even when the toggle is hidden.
    holder.wishlist.setChecked(model.isWishListed());

    Objects.toString(model.getUploadStatus());
    holder.getAdapterPosition();
    Objects.toString(model.getMatchStatus());

    Vintage vintage = model.getVintage();
    // A failed upload with no vintage shows a fixed error and keeps the names. An unmatched scan
    // with no vintage shows statusMessage's texts and hides the names. Both hide the wishlist and
    // return before its final step.
    if (vintage == null && UploadStatus.Failed.equals(model.getUploadStatus())) {
        holder.matchStatusTitle.setVisibility(View.VISIBLE);
        holder.matchStatusTitle.setText(R.string.oops_error);
        holder.matchStatusDescription.setVisibility(View.VISIBLE);
        holder.matchStatusDescription.setText(R.string.something_blew_up);
        holder.wishlist.setVisibility(View.GONE);
        return;
    } else if (model.getVintage() == null && model.getLabelScan() != null && model.getMatchStatus() != MatchStatus.Matched) {
        StatusMessage message = statusMessage(holder.regionCountry.getResources(), model.getMatchStatus(), model.getLabelScan());
        holder.matchStatusTitle.setVisibility(View.VISIBLE);
        holder.matchStatusTitle.setText(message.title);
        holder.matchStatusDescription.setVisibility(View.VISIBLE);
        holder.matchStatusDescription.setText(message.message);
        holder.wineName.setVisibility(View.INVISIBLE);
        holder.wineryName.setVisibility(View.INVISIBLE);
        holder.wishlist.setVisibility(View.GONE);
        return;
    } else {
        holder.matchStatusTitle.setVisibility(View.GONE);
        holder.matchStatusDescription.setVisibility(View.GONE);
    }

    // Any non-zero cellar count hides the wishlist toggle.
    if (model.getCellarCount() == 0) {
        holder.wishlist.setVisibility(View.VISIBLE);
    } else {
        holder.wishlist.setVisibility(View.GONE);
    }
}

    /**
     * InProgress uses the scan's own match message when both scan and message exist, otherwise a
     * fixed waiting text. Matched yields two empty strings, and several statuses leave the
     * description empty. A constant without a case gets the analyzing text. A null status throws
     * NullPointerException at the switch.
     */
    public static StatusMessage statusMessage(Resources resources, MatchStatus status, LabelScan labelScan) {
        switch (status) {
            case Unusable:
            case None:
                return new StatusMessage(
                        resources.getString(R.string.we_are_not_sure),
                        resources.getString(R.string.try_finding_it_yourself)
                );
            case RetryFailedUpload:
                return new StatusMessage(resources.getString(R.string.uploading_photo_string), "");
            case InProgress:
                if (labelScan == null || labelScan.getMatch_message() == null) {
                    return new StatusMessage(
                            resources.getString(R.string.awaiting_manual_matching),
                            resources.getString(R.string.you_are_waiting_in_line_for_manual_review)
                    );
                }
                return new StatusMessage(labelScan.getMatch_message().title, labelScan.getMatch_message().shortMessage);
            case Failed:
                return new StatusMessage(
                        resources.getString(R.string.oops_error),
                        resources.getString(R.string.something_blew_up)
                );
            case NotFound:
                return new StatusMessage(resources.getString(R.string.not_found), "");
            case NotWine:
                return new StatusMessage(
                        resources.getString(R.string.not_wine),
                        resources.getString(R.string.not_wine_text)
                );
            case Offline:
                return new StatusMessage(
                        resources.getString(R.string.no_internet_connection),
                        resources.getString(R.string.paused_message)
                );
            case UnusableDark:
                return new StatusMessage(
                        resources.getString(R.string.photo_too_dark),
                        resources.getString(R.string.photo_too_dark_suggestion)
                );
            case UnusableBlurry:
                return new StatusMessage(
                        resources.getString(R.string.photo_too_blurry),
                        resources.getString(R.string.photo_too_blurry_suggestion)
                );
            case Matched:
                return new StatusMessage("", "");
        }
        return new StatusMessage(resources.getString(R.string.analyzing_dotdotdot), "");
    }

    /**
     * The constructor takes the title first and the message second, the reverse of the field
     * order.
     */
    public static final class StatusMessage {
        public final String message;
        public final String title;

        public StatusMessage(String title, String message) {
            this.title = title;
            this.message = message;
        }
    }

    /**
     * Shows ownProfileImage, hides profileImage and moves starGuideline to 5 percent. It then
     * loads the image fitted and cropped, with the profile transformation and the user placeholder
     * on error. A null Uri leaves both views untouched.
     */
    public static void showOwnerImage(WineViewHolder holder, Uri userImage) {
        if (userImage != null) {
            holder.ownProfileImage.setVisibility(View.VISIBLE);
            holder.profileImage.setVisibility(View.GONE);
            holder.starGuideline.setGuidelinePercent(0.05f);
            RequestCreator request = Picasso.get()
                    .load(userImage);
            request.fit();
            com.mixpanel.android.mpmetrics.SharedHelpers.centerCrop(request);
            request.transform(PicassoHelper.profileImageTransformation);
            request.error(PicassoHelper.getUserPlaceholderImage());
            request.into(holder.ownProfileImage, null);
        }
    }

    /**
     * Mirror of showOwnerImage: profileImage is shown, ownProfileImage is hidden and the guideline
     * returns to 0. A null Uri does nothing.
     */
    public static void showNonOwnerImage(WineViewHolder holder, Uri userImage) {
        if (userImage != null) {
            holder.ownProfileImage.setVisibility(View.GONE);
            holder.profileImage.setVisibility(View.VISIBLE);
            holder.starGuideline.setGuidelinePercent(0.0f);
            RequestCreator request = Picasso.get()
                    .load(userImage);
            request.fit();
            com.mixpanel.android.mpmetrics.SharedHelpers.centerCrop(request);
            request.transform(PicassoHelper.profileImageTransformation);
            request.error(PicassoHelper.getUserPlaceholderImage());
            request.into(holder.profileImage, null);
        }
    }

    /**
     * With a null or empty array the text is set as given. Otherwise the view gets what
     * TextUtils.addFilterBolding builds from the text, the terms and showAllNumbers.
     */
    public static void setTextWithHighlight(TextView textView, String text, String[] highlighted, boolean showAllNumbers) {
        if (highlighted == null || highlighted.length <= 0) {
            textView.setText(text);
        } else {
            textView.setText(com.soltator.views.TextUtils.addFilterBolding(textView.getContext(), text, highlighted, showAllNumbers));
        }
    }
}
