/*
 * Adapts a server-sent user wine row to WineItem by answering each getter from the nested objects.
 * The getters follow chains such as vintage to wine to winery or region, the price, the two
 * statistics objects and the label scan, and each returns null, 0 or 0f as soon as a link is
 * missing rather than throwing. Time strings go through parseTime, so a missing or unreadable time
 * becomes null. Members with no data in this row, such as wishlist, cellar count and personal
 * note, return fixed empty values.
 */
package com.soltator.restmanager.vivinomodels;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import app.wine.WineItem;

/**
 * A wine of another user's (or the user's own) lists as the server sends it. As a WineItem it has
 * no bottles, wishlist or personal note: those are only stored for the signed-in user's rows.
 */
public class UserVintageUnifiedBackend implements java.io.Serializable, WineItem {
    public ReviewBackend review;
    public VintageBackend vintage;
    /**
     * Stored user type; userBackend below is read separately, from the key user_backend.
     */
    public com.soltator.databasemanager.vivinomodels.User user;
    public WineImageBackend image;
    public PriceBackend price;
    public com.soltator.jsonModels.PlaceBackend scan_location;
    public com.soltator.databasemanager.vivinomodels.Corrections corrections;
    public com.soltator.databasemanager.vivinomodels.DrinkingWindow drinking_window;
    public LabelScanBackend label_scan;
    public String deleted_at;
    public Long label_id;
    @SerializedName("user_backend")
    public UserBackend userBackend;
    @SerializedName("activity_id")
    public Long activityId;
    @SerializedName("user_context")
    public com.soltator.databasemanager.vivinomodels.UserContext userContext;
    /**
     * Likes and comments counts come from these activity statistics, not from the vintage
     * statistics.
     */
    public com.soltator.databasemanager.vivinomodels.ActivityStatistics statistics;
    /**
     * Supplies the median and the typed price that getMedianAmount and getVCPrice read.
     */
    @SerializedName("price_availability_backend")
    public com.soltator.restmanager.jsonModels.PriceAvailabilityBackend priceAvailabilityBackend;
    /**
     * Returned as is by getCurrency; it is separate from the price's own currency, which
     * getPriceCurrency returns.
     */
    public java.util.Currency currency;
    public long id;
    /**
     * A primitive float, so it stays 0 when the key is absent.
     */
    @SerializedName("review_rating")
    public float reviewRating;
    /**
     * Raw ISO 8601 text; getReviewDate parses it again on every call.
     */
    @SerializedName("review_date")
    public String reviewDate;
    /**
     * An image address as text; getUserImage turns it into a Uri.
     */
    @SerializedName("user_image")
    public String userImage;
    /**
     * Fallback source for getCreatedAt when the review has no creation time.
     */
    public String updated_at;
    public Long local_label_id;

    public long getId() {
        return id;
    }

    /** The review's ISO 8601 time; null when missing or unreadable. */
    public Date getReviewDate() {
        return parseTime(reviewDate);
    }

    public float getReviewRating() {
        return reviewRating;
    }

    public Uri getUserImage() {
        // Null and empty text both give null, so callers never get an empty Uri.
        return userImage == null || userImage.isEmpty() ? null : Uri.parse(userImage);
    }

    public void setLocal_label_id(Long local_label_id) {
        this.local_label_id = local_label_id;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Parses with the pattern yyyy-MM-dd'T'HH:mm:ssX in Locale.US; for example,
     * 2020-05-01T10:00:00Z reads as that UTC instant, while text that doesn't fit, such as a time
     * with fractional seconds, makes parse throw and yields null. A new formatter is made on each
     * call, so no SimpleDateFormat instance is shared between calls.
     */
    private static Date parseTime(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Null-guarded first step for the wine getters; gives null when there is no vintage or the
     * vintage has no wine.
     */
    private com.soltator.restmanager.vivinomodels.WineBackend wine() {
        return vintage != null ? vintage.wine : null;
    }

    private VintageStatistics vintageStatistics() {
        return vintage != null ? vintage.statistics : null;
    }

    public String getWineName() {
        return wine() != null ? wine().getName() : null;
    }

    public String getWineryName() {
        // Needs both the wine and its winery; if either is missing, the result is null.
        return wine() != null && wine().winery != null ? wine().winery.getName() : null;
    }

    public String getVintageYear() {
        return vintage != null ? vintage.getYear() : null;
    }

    public String getRegionName() {
        return wine() != null && wine().region != null ? wine().region.getName() : null;
    }

    public String getCountryCode() {
        // The country code is read from the wine's region, so a wine without a region gives null.
        return wine() != null && wine().region != null ? wine().region.getCountry() : null;
    }

    public float getStatisticsRatingsAverage() {
        VintageStatistics statistics = vintageStatistics();
        // A missing statistics object and a null average both give 0f, so an unrated vintage can't
        // be told apart from one that averages zero.
        return statistics != null && statistics.getRatings_average() != null ? statistics.getRatings_average() : 0f;
    }

    public Integer getStatisticsRatingsCount() {
        // Unlike the average, a missing count stays null rather than 0.
        return vintageStatistics() != null ? vintageStatistics().getRatings_count() : null;
    }

    public float getPriceAmount() {
        // Gives 0f both without a price and with a price that has no amount.
        return price != null && price.getAmount() != null ? price.getAmount() : 0f;
    }

    public int getPriceBottleQuantity() {
        // Gives 0 when the row has no price at all.
        return price != null ? price.getBottle_quantity() : 0;
    }

    public Currency getPriceCurrency() {
        return price != null ? price.getCurrency() : null;
    }

    public String getPricePlaceName() {
        return price != null && price.location != null ? price.location.getName() : null;
    }

    public Currency getCurrency() {
        return currency;
    }

    public float getMedianAmount() {
        // Gives 0f when either the availability data or its median is absent.
        return priceAvailabilityBackend != null && priceAvailabilityBackend.median != null ? priceAvailabilityBackend.median.amount : 0f;
    }

    /** The price of a shop selling the wine (a price of type vc). */
    public Float getVCPrice() {
        // Only a price whose type equals vc counts; any other type, or no price at all, gives
        // null. Calling equals on the constant keeps a null type from throwing.
        if (priceAvailabilityBackend != null && priceAvailabilityBackend.price != null
                && PriceAvailabilityType.vc.equals(priceAvailabilityBackend.price.type)) {
            return priceAvailabilityBackend.price.amount;
        }
        return null;
    }

    public String getReviewNote() {
        return review != null ? review.getNote() : null;
    }

    public String getPersonalNote() {
        return null;
    }

    public boolean isFeatured() {
        return false;
    }

    public Integer getLikesCount() {
        // Null when the activity statistics object is missing.
        return statistics != null ? statistics.getLikes_count() : null;
    }

    public Integer getCommentsCount() {
        return statistics != null ? statistics.getComments_count() : null;
    }

    /** The review's creation, else the row's last update. */
    public Date getCreatedAt() {
        // For example, a scanned row with no review falls back to updated_at, parsed with the same
        // ISO pattern.
        if (review != null && review.getCreated_at() != null) {
            return review.getCreated_at();
        }
        return parseTime(updated_at);
    }

    public Date getWishlistedAt() {
        return null;
    }

    public boolean isWishListed() {
        return false;
    }

    public int getCellarCount() {
        return 0;
    }

    public UserVintage getUserVintage() {
        return null;
    }

    /** A row with a review was rated; any other row was scanned. */
    public String getActionType() {
        // The check tests only that a review object exists, not whether it has a rating or a note.
        return review != null ? "WAS_RATED" : "WAS_SCANNED";
    }

    public String getPlaceName() {
        return scan_location != null ? scan_location.getName() : null;
    }

    /** The row's own photo, else the vintage's image. */
    public Uri getImageUri() {
        // Takes the row image if present, else the vintage image, else null, and lets VintageUtils
        // build the Uri from it.
        return model.VintageUtils.getImageUri(image != null ? image : vintage != null ? vintage.image : null);
    }

    public UploadStatus getUploadStatus() {
        // Both label getters return null when the row has no label scan.
        return label_scan != null ? label_scan.getUpload_status() : null;
    }

    public MatchStatus getMatchStatus() {
        return label_scan != null ? label_scan.getMatch_status() : null;
    }

    public Vintage getVintage() {
        // Returned as the stored Vintage type, although the field holds a VintageBackend.
        return vintage;
    }

    public LabelScan getLabelScan() {
        return label_scan;
    }
}
