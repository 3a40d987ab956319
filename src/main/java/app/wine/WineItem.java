package app.wine;

import android.net.Uri;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.Currency;
import java.util.Date;

/**
 * One wine of a user's lists as a wine card shows it (WineCardBinder): the wine, its ratings and
 * prices, the user's review, note and bottles, and the state of its label scan. The stored rows
 * (UserVintageUnified) and the rows loaded from the server (UserVintageUnifiedBackend) are both
 * such items.
 */
public interface WineItem {
    String getWineName();

    String getWineryName();

    String getVintageYear();

    String getRegionName();

    /** ISO country code of the wine's region, or null. */
    String getCountryCode();

    /** 0 when the vintage has no ratings. */
    float getStatisticsRatingsAverage();

    Integer getStatisticsRatingsCount();

    /** What the user paid; 0 when no price was given. */
    float getPriceAmount();

    int getPriceBottleQuantity();

    Currency getPriceCurrency();

    String getPricePlaceName();

    /** Currency of the median (market) price. */
    Currency getCurrency();

    float getMedianAmount();

    /** The price of a shop that sells the wine, or null when no shop does. */
    Float getVCPrice();

    String getReviewNote();

    float getReviewRating();

    Date getReviewDate();

    String getPersonalNote();

    Uri getUserImage();

    boolean isFeatured();

    Integer getLikesCount();

    Integer getCommentsCount();

    Date getCreatedAt();

    Date getWishlistedAt();

    boolean isWishListed();

    int getCellarCount();

    UserVintage getUserVintage();

    /** Name of an ActionType constant: what the user did first with the wine. */
    String getActionType();

    /** Where the wine was scanned. */
    String getPlaceName();

    Uri getImageUri();

    UploadStatus getUploadStatus();

    MatchStatus getMatchStatus();

    /** Null while the label is not matched to a vintage. */
    Vintage getVintage();

    LabelScan getLabelScan();
}
