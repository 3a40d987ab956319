package model;

import android.text.TextUtils;

import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.restmanager.vivinomodels.MerchantBackend;

import soltator.database.DatabaseHelper;

/** Merchants between the backend and the local database, and how their location is shown. */
public final class MerchantUtils {

    private MerchantUtils() {
    }

    /**
     * Stores the merchant, with its logo when the backend sent one, so that screens can load it
     * by id. Returns the merchant, or null for a null or id-less merchant.
     */
    public static Merchant saveMerchant(Merchant merchant) {
        if (merchant == null || merchant.getId() == null) {
            return null;
        }
        DaoSession session = DatabaseHelper.getDaoSession();
        if (merchant instanceof MerchantBackend) {
            WineImage image = VintageUtils.saveImage(session, ((MerchantBackend) merchant).image);
            if (image != null) {
                merchant.setImage_id(image.getLocation());
            }
        }
        session.getMerchantDao().insertOrReplace(merchant);
        return merchant;
    }

    /** Same as {@link #saveMerchant(Merchant)}. */
    public static Merchant storeMerchant(Merchant merchant) {
        return saveMerchant(merchant);
    }

    /** Whether the merchant's country is known, so its location can be named. */
    public static boolean hasLocation(Merchant merchant) {
        return merchant != null && !TextUtils.isEmpty(merchant.getCountry());
    }

    /** Same as {@link #hasLocation(Merchant)}. */
    public static boolean showsLocation(Merchant merchant) {
        return hasLocation(merchant);
    }

    /** Same as {@link #hasLocation(Merchant)}. */
    public static boolean shouldShowCountry(Merchant merchant) {
        return hasLocation(merchant);
    }
}
