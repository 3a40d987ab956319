/*
 * Binds a mixed-case offer to a recycled list card: the rating label and chip, the price, the
 * style name, the bottle strip and a free-shipping note. bindMixedCase first blanks the holder's
 * views and then fills them from the case, calling collectBottles to turn case contents into one
 * image-or-drawable pair per bottle. getObjectName and setOriginText are separate text helpers
 * that read the local database and the app locale. MixedCaseViewHolder looks up the card's child
 * views once, and every bind then reuses them.
 */
package app.campaign;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VintageListAdapter2;
import app.clubs.binders.MixedCaseAdapter2;
import app.dispatch5.FontLoader;
import app.locale.LocaleProvider;
import app.scan.ui.WineTypeHelper;
import androidx.core.util.Pair;
import network2.ApiClient;
import soltator.database.DatabaseHelper;

import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.MixedCaseBottlesView;
import com.soltator.views.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

public final class MixedCaseViews {
    public static void bindMixedCase(@NonNull final MixedCaseViewHolder holder,
                                     @NonNull final FragmentActivity activity,
                                     @Nullable MixedCase mixedCase,
                                     String styleName,
                                     Float avgRating,
                                     UserWinePreferenceBackend item,
                                     boolean showAvgRating,
                                     ObjectTypeId defaultObjectTypeId) {
        // Holders are reused across rows, so the previous row's values are cleared first; with a
        // null case the card is left in this blank state.
        holder.avgRatingChip.setText(null);
        holder.bottlesView.setBottles(null);
        holder.styleName.setText(null);
        holder.priceView.reset();
        holder.shippingIncludedGroup.setVisibility(View.GONE);
        if (mixedCase != null) {
            TextView avgRatingLabel = holder.avgRatingLabel;
            final Chip avgRatingValue = holder.avgRatingChip;
            // When the rating is shown, the label depends on whether an average exists: with one,
            // it reads "your average rating" and the chip holds the number; without one, it gives
            // a reason for the recommendation and the chip is hidden.
            if (showAvgRating) {
                avgRatingLabel.setVisibility(View.VISIBLE);
                if (avgRating != null) {
                    int text;
                    if (item == null) {
                        text = R.string.your_average_rating_style;
                    } else {
                        // The label follows the preference's object type: REGION and GRAPE get
                        // their own strings, and every other type, like a null preference, falls
                        // back to the style wording.
                        switch (item.objectTypeId) {
                            case REGION:
                                text = R.string.your_average_rating_region;
                                break;
                            case GRAPE:
                                text = R.string.your_average_rating_grape;
                                break;
                            default:
                                text = R.string.your_average_rating_style;
                                break;
                        }
                    }
                    avgRatingLabel.setText(text);
                    avgRatingValue.setTypeface(FontLoader.getFont(activity, R.font.graphik_medium));
                    avgRatingValue.setText(TextUtils.getRatingString(avgRating));
                    avgRatingValue.setVisibility(View.VISIBLE);

                    // The current user is read from the local database to find a picture for the
                    // chip; with no wine image, the chip keeps only its rating text.
                    final User user = DatabaseHelper.getUserDao2().load(CoreApplication.getCurrentUserId());
                    final ChipIconLoader chipIconLoader = new ChipIconLoader(holder, activity);
                    if (user.getWineImage() != null) {
                        // Posting defers the work to the chip's message queue, so it runs after
                        // this bind has returned. The user's picture becomes the chip's icon.
                        avgRatingValue.post(() -> com.squareup.picasso.Picasso.get()
                                .load(user.getWineImage().getVariation_small_square())
                                .into(chipIconLoader));
                    }
                } else {
                    int text;
                    // This branch switches on the caller's defaultObjectTypeId, not on the
                    // preference's own type; the preference only decides the wording.
                    if (defaultObjectTypeId == null) {
                        text = R.string.because_you_like_this_style;
                    } else {
                        // An inferred preference is worded as interest ("you are interested in"),
                        // and any other preference, or none, as a liking ("because you like").
                        boolean interested = item != null && TypeOf.INFERRED.equals(item.typeOf);
                        switch (defaultObjectTypeId) {
                            case REGION:
                                text = interested ? R.string.you_are_interested_in_this_region : R.string.because_you_like_this_region;
                                break;
                            case GRAPE:
                                text = interested ? R.string.you_are_interested_in_this_grape : R.string.because_you_like_this_grape;
                                break;
                            default:
                                text = interested ? R.string.you_are_interested_in_this_style : R.string.because_you_like_this_style;
                                break;
                        }
                    }
                    avgRatingLabel.setText(text);
                    avgRatingValue.setVisibility(View.GONE);
                }
            } else {
                avgRatingLabel.setVisibility(View.GONE);
                avgRatingValue.setVisibility(View.GONE);
            }

            // The total is rounded up to a whole unit, e.g. 59.20 shows as 60. The currency comes
            // from the first content's item, so contents must hold at least one entry with a
            // priced item.
            holder.priceView.setPrice((float) Math.ceil(mixedCase.totalPrice), mixedCase.contents.get(0).item.price.currency);
            holder.styleName.setText(styleName);
            holder.bottlesView.setBottles(collectBottles(mixedCase));

            // Shipping included text view.
            if (mixedCase.qualifyFreeShipping) {
                // Only the "us" country code gets the "shipping included" wording; every other
                // code, including null, gets "free shipping".
                int shippingIncludedResId = "us".equals(ApiClient.getCountryCode()) ? R.string.shipping_included : R.string.free_shipping;
                holder.shippingIncludedText.setText(shippingIncludedResId);
                holder.shippingIncludedGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resolves the preference's object id to a display name through the DAO for its type. A
     * missing region or grape yields an empty string, and every type other than REGION or GRAPE is
     * looked up as a wine style.
     */
    public static String getObjectName(@NonNull UserWinePreferenceBackend userWinePreference) {
        String objectName = "";

        ObjectTypeId objectTypeId = userWinePreference.objectTypeId;
        long objectId = userWinePreference.objectId;

        switch (objectTypeId) {
            case REGION:
                Region region = DatabaseHelper.getRegionDao2().load(objectId);
                if (region != null) {
                    objectName = region.getName();
                }
                break;
            case GRAPE:
                Grape grape = DatabaseHelper.getGrapeDao2().load(objectId);
                if (grape != null) {
                    objectName = grape.getName();
                }
                break;
            default:
                objectName = (DatabaseHelper.getWineStyleDao2().load(objectId)).getName();
                break;
        }

        return objectName;
    }

    /**
     * Picks the first matching format, so the order of the checks matters: country, region and
     * type; country and type; country only; country and region. With an empty country only the
     * wine type name can be shown, and a region alone is ignored. If the country is empty and the
     * type is UNKNOWN, the view keeps its old text. wineType must not be null, since equals is
     * called on it.
     */
    public static void setOriginText(TextView originTextView, String country, String region, WineType wineType) {
        Context context = originTextView.getContext();
        if (!android.text.TextUtils.isEmpty(country) && !android.text.TextUtils.isEmpty(region) && !wineType.equals(WineType.UNKNOWN)) {
            // The country string is also turned into a localized name with Locale("", country),
            // which treats it as a region code; in an English locale "FR" gives "France".
            originTextView.setText(context.getResources().getString(R.string.flag_type_region_country, country, WineTypeHelper.getWineTypeName(wineType, context), region, new Locale("", country).getDisplayCountry(LocaleProvider.getInstance().getLocale())));
        } else if (!android.text.TextUtils.isEmpty(country) && android.text.TextUtils.isEmpty(region) && !wineType.equals(WineType.UNKNOWN)) {
            originTextView.setText(context.getResources().getString(R.string.flag_type_country, country, WineTypeHelper.getWineTypeName(wineType, context), new Locale("", country).getDisplayCountry(LocaleProvider.getInstance().getLocale())));
        } else if (!android.text.TextUtils.isEmpty(country) && android.text.TextUtils.isEmpty(region)) {
            originTextView.setText(context.getResources().getString(R.string.flag_country, country, new Locale("", country).getDisplayCountry(LocaleProvider.getInstance().getLocale())));
        } else if (!android.text.TextUtils.isEmpty(country) && !android.text.TextUtils.isEmpty(region)) {
            originTextView.setText(context.getResources().getString(R.string.flag_region_country, country, region, new Locale("", country).getDisplayCountry(LocaleProvider.getInstance().getLocale())));
        } else if (!wineType.equals(WineType.UNKNOWN)) {
            originTextView.setText(WineTypeHelper.getWineTypeName(wineType, context));
        }
    }

    /**
     * Expands contents into one Pair per bottle, e.g. quantities 2 and 4 give 6 items. Null
     * contents, null items and items without a vintage add nothing.
     */
    @NonNull
    public static ArrayList<Pair<Uri, Integer>> collectBottles(@NonNull MixedCase mixedCase) {
        // Each bottle gets its own entry, so a content with quantity 3 adds three identical pairs,
        // one after another.
        ArrayList<Pair<Uri, Integer>> bottles = new ArrayList<>();

        for (MixedContent mixedContent : mixedCase.contents) {
            if (mixedContent != null && mixedContent.item != null) {
                VintageBackend vintageBackend = mixedContent.item.vintage;
                if (vintageBackend == null) continue;
                for (int i = 0; i < mixedContent.quantity; i++) {
                    int defaultMode = MixedCaseAdapter2.DEFAULT_MODE;

                    Wine wine = vintageBackend.wine;
                    // The drawable is chosen from the wine's type id; when the vintage has no
                    // wine, null is passed instead.
                    int bottleResource = VintageListAdapter2.getBottleDrawable(wine != null ? wine.getType_id() : null);

                    Uri bottleUri = null;
                    // The large bottle image is kept only when its string form is a valid URL;
                    // otherwise the pair's Uri is null and only the drawable resource is carried.
                    if (vintageBackend.image.variations.bottle_large != null && URLUtil.isValidUrl(vintageBackend.image.variations.bottle_large.toString())) {
                        bottleUri = vintageBackend.image.variations.bottle_large;
                    }
                    bottles.add(new Pair<>(bottleUri, bottleResource));
                }
            }
        }
        return bottles;
    }

    /**
     * Holds the card's child views, found once by id, so repeated binds don't search the view tree
     * again.
     */
    public static final class MixedCaseViewHolder extends RecyclerView.ViewHolder {
        public final Button whatsInCaseButton;
        public final View clickableCardView;
        public final TextView styleName;
        public final Group shippingIncludedGroup;
        public final TextView shippingIncludedText;
        public final MixedCaseBottlesView bottlesView;
        public final Chip avgRatingChip;
        public final TextView avgRatingLabel;
        public final FancyPriceView priceView;

        public MixedCaseViewHolder(View itemView) {
            super(itemView);
            whatsInCaseButton = itemView.findViewById(R.id.whats_in_the_case);
            styleName = itemView.findViewById(R.id.style_name);
            ImageView background = itemView.findViewById(R.id.background);
            bottlesView = itemView.findViewById(R.id.mixed_case_view);
            avgRatingLabel = itemView.findViewById(R.id.avg_rating_for_this);
            avgRatingChip = itemView.findViewById(R.id.avg_rating);
            priceView = itemView.findViewById(R.id.price);
            shippingIncludedText = itemView.findViewById(R.id.shipping_included_text);
            shippingIncludedGroup = itemView.findViewById(R.id.shipping_included_group);
            clickableCardView = itemView.findViewById(R.id.clickable_card_view);
        }
    }
}
