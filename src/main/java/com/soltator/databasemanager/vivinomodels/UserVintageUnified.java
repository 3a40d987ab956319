/*
 * Extends the USER_VINTAGE entity with display values for one wine-list row and exposes them
 * through getters. The public fields hold the values of the aliased columns named by
 * CustomColumns, while the inherited USER_VINTAGE fields hold the entity part of the same row.
 * Several getters simply forward to those inherited fields, and getVintage looks up the related
 * vintage by its id.
 */
package com.soltator.databasemanager.vivinomodels;

import android.net.Uri;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.othermodels.VintageType;

import java.util.Currency;
import java.util.Date;

import app.wine.WineItem;

/**
 * One row of the user's wine lists: a USER_VINTAGE row with the values joined from the vintage,
 * wine, review, prices and scan, as UserVintageQueries selects them. The query lists the
 * CustomColumns first, in this order, and then the USER_VINTAGE columns, so the entity part is
 * read at offset CustomColumns.values().length.
 */
public class UserVintageUnified extends UserVintage implements WineItem {

    private static final long serialVersionUID = 1L;

    /** The aliased columns of the unified query, in the order the query selects them. */
    public enum CustomColumns {
        /**
         * There are 39 constants, so the entity part starts at offset 39: LOCAL_ID is column 39
         * and WISHLISTED_AT is column 53. Adding, removing or moving a constant shifts every one
         * of these indexes, and the query must change to match.
         */
        _id,
        SECTION,
        VINTAGE_YEAR_UNI,
        WINE_NAME_UNI,
        WINERY_NAME_UNI,
        REGION_NAME_UNI,
        COUNTRY_CODE,
        VINTAGE_STATISTICS_AVG_RATING,
        STATISTICS_RATINGS_AVERAGE_UNI,
        MEDIAN_AMOUNT,
        MEDIAN_TYPE,
        MARKET_PRICE_ID,
        MARKET_PRICE_AMOUNT,
        MARKET_PRICE_TYPE,
        CURRENCY,
        _REVIEW_ID,
        LOCAL_REVIEW_ID,
        REVIEW_NOTE,
        REVIEW_DATE,
        REVIEW_RATING,
        REVIEW_ACTIVITY_ID,
        ACTIVITY_STATISTICS_COMMENTS_COUNT,
        ACTIVITY_STATISTICS_LIKES_COUNT,
        USER_IMAGE,
        FEATURED,
        PLACE_NAME,
        PRICE_AMOUNT,
        PRICE_BOTTLE_QUANTITY,
        PRICE_CURRENCY,
        PRICE_PLACE_NAME,
        VINTAGE_STATISTICS_RATING_COUNT,
        ACTION,
        IMAGE,
        DRINKING_WINDOW_START_YEAR,
        DRINKING_WINDOW_END_YEAR,
        MATCH_STATUS,
        UPLOAD_STATUS,
        PRICE_AMOUNT_UNI,
        /**
         * As the last constant, VINTAGE_TYPE holds the highest custom index, 38.
         */
        VINTAGE_TYPE
    }

    /** What the user did first with the wine: the ACTION column holds one of these names (in WineCardBinder's ordinal order). */
    public enum ActionType {
        /**
         * Ordinals run from 0 for WAS_RATED to 4 for WAS_ADDED_CELLAR, so reordering the constants
         * changes what each ordinal means.
         */
        WAS_RATED,
        WAS_ADDED,
        WAS_WISHLISTED,
        WAS_SCANNED,
        WAS_ADDED_CELLAR
    }

    /**
     * These public fields are assigned directly. Any field left unset keeps its Java default: 0
     * for numbers, false for featured and null for objects.
     */
    public String section;
    public String vintageYear;
    public String wineName;
    public String wineryName;
    public String regionName;
    public String countryCode;
    public float avgRating;
    public float statisticsRatingsAverage;
    public float medianAmount;
    public PriceAvailabilityType medianType;
    public long marketPriceId;
    public float marketPriceAmount;
    public PriceAvailabilityType priceType;
    public Currency currency;
    /**
     * reviewId and localReviewId are primitives and cannot hold null, so an unset one stays 0.
     */
    public long reviewId;
    public long localReviewId;
    public String reviewNote;
    public Date reviewDate;
    public float reviewRating;
    public long activityId;
    /**
     * The boxed counts can stay null when a value is absent, unlike the primitive numeric fields.
     */
    public Integer activityStatisticsCommentsCount;
    public Integer activityStatisticsLikesCount;
    public Uri userImage;
    public boolean featured;
    public String placeName;
    public float priceAmount;
    public int priceBottleQuantity;
    public Currency priceCurrency;
    public String pricePlaceName;
    public Integer ratingsCount;
    /**
     * Holds an ActionType constant's name as text, not the enum value itself.
     */
    public String actionType;
    public Uri image;
    public int drinkingWindowStartYear;
    public int drinkingWindowEndYear;
    public MatchStatus matchStatus;
    public UploadStatus uploadStatus;
    public float priceAmountUni;
    public VintageType vintageType;

    /**
     * Leaves every added field at its default so that the values can be assigned afterwards.
     */
    public UserVintageUnified() {
    }

    public float getAvgRating() {
        return avgRating;
    }

    /**
     * The inherited columns are read through the UserVintage getters, so these values always match
     * what the entity's setters stored.
     */
    public Date getCreatedAt() {
        return getCreated_at();
    }

    public float getPriceAmountUni() {
        return priceAmountUni;
    }

    public float getReviewRating() {
        return reviewRating;
    }

    public Date getReviewDate() {
        return reviewDate;
    }

    public String getVintageYear() {
        return vintageYear;
    }

    public String getWineryName() {
        return wineryName;
    }

    public Uri getUserImage() {
        return userImage;
    }

    public String getWineName() {
        return wineName;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public float getStatisticsRatingsAverage() {
        return statisticsRatingsAverage;
    }

    public Integer getStatisticsRatingsCount() {
        return ratingsCount;
    }

    public float getPriceAmount() {
        return priceAmount;
    }

    public int getPriceBottleQuantity() {
        return priceBottleQuantity;
    }

    public Currency getPriceCurrency() {
        return priceCurrency;
    }

    public String getPricePlaceName() {
        return pricePlaceName;
    }

    public Currency getCurrency() {
        return currency;
    }

    public float getMedianAmount() {
        return medianAmount;
    }

    /** The market price when a shop sells the wine (market price type vc). */
    public Float getVCPrice() {
        // Reads priceType, not medianType. Calling equals on the constant means a null priceType
        // yields null instead of throwing. For example, type vc with amount 12.5 returns 12.5,
        // while vc with 0 or any other type returns null.
        return PriceAvailabilityType.vc.equals(priceType) && marketPriceAmount > 0 ? marketPriceAmount : null;
    }

    public String getReviewNote() {
        return reviewNote;
    }

    public String getPersonalNote() {
        return getPersonal_note();
    }

    public boolean isFeatured() {
        return featured;
    }

    public Integer getLikesCount() {
        return activityStatisticsLikesCount;
    }

    public Integer getCommentsCount() {
        return activityStatisticsCommentsCount;
    }

    public Date getWishlistedAt() {
        return getWishlisted_at();
    }

    public boolean isWishListed() {
        // Derived from whether the inherited wishlisted_at is set; no separate flag is stored.
        return getWishlisted_at() != null;
    }

    public int getCellarCount() {
        return getCellar_count();
    }

    public UserVintage getUserVintage() {
        // The row itself is a UserVintage, so it is returned without a copy or a lookup.
        return this;
    }

    public String getActionType() {
        return actionType;
    }

    public String getPlaceName() {
        return placeName;
    }

    public Uri getImageUri() {
        return image;
    }

    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public MatchStatus getMatchStatus() {
        return matchStatus;
    }

    /** Rows read from the unified query are not attached to a session, so the vintage is loaded. */
    public Vintage getVintage() {
        // A null vintage_id returns null without a lookup. Otherwise each call performs a new
        // load, so a caller that needs the vintage repeatedly should keep the result.
        return getVintage_id() != null ? soltator.database.DatabaseHelper.getVintageDao2().load(getVintage_id()) : null;
    }
}
