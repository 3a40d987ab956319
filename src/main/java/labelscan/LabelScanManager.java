package labelscan;

import android.content.Context;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import soltator.database.DatabaseHelper;

/**
 * Stores label scans and the images they point at. Every user vintage refers to a label scan by
 * its local id, so screens that add a wine without a photo make a scan for the vintage here.
 */
public final class LabelScanManager {

    private LabelScanManager() {
    }

    /**
     * Makes and stores a scan of the current user for vintage: matched to it and showing its
     * image, or an empty scan (MatchStatus.None) when vintage is null.
     */
    public static LabelScan createLabelScan(Vintage vintage) {
        return createLabelScan(CoreApplication.getCurrentUserId(), vintage, null);
    }

    /** As createLabelScan(Vintage); the backend's image is stored first. */
    public static LabelScan createLabelScan(VintageBackend vintage) {
        if (vintage != null && vintage.image != null) {
            saveWineImage(vintage.image);
            vintage.setImage_id(vintage.image.getLocation());
        }
        return createLabelScan(CoreApplication.getCurrentUserId(), vintage, null);
    }

    /** A scan of the current user with the given status (None when null). */
    public static LabelScan createLabelScan(Context context, Vintage vintage, MatchStatus status) {
        return createLabelScan(CoreApplication.getCurrentUserId(), vintage, status);
    }

    /**
     * Makes and stores a scan of userId. Without a status, a scan of a vintage counts as Matched
     * and a scan without one as None.
     */
    public static LabelScan createLabelScan(long userId, Vintage vintage, MatchStatus status) {
        LabelScan scan = new LabelScan();
        scan.setUser_id(userId);
        scan.setCreated_at(new Date());
        if (vintage != null) {
            scan.setVintage_id(vintage.getId());
            scan.setImage_id(vintage.getImage_id());
        }
        scan.setMatch_status(status != null ? status : vintage != null ? MatchStatus.Matched : MatchStatus.None);
        DatabaseHelper.getLabelScanDao().insertOrReplace(scan);
        return scan;
    }

    public static LabelScan createFor(Vintage vintage) {
        return createLabelScan(vintage);
    }

    /**
     * The current user's latest scan of vintage, or a new scan for it when there is none.
     */
    public static LabelScan findForVintage(Vintage vintage) {
        if (vintage != null && vintage.getId() != null) {
            List<LabelScan> scans = DatabaseHelper.getLabelScanDao().queryBuilder()
                    .where(LabelScanDao.Properties.Vintage_id.eq(vintage.getId()),
                            LabelScanDao.Properties.User_id.eq(CoreApplication.getCurrentUserId()))
                    .orderDesc(LabelScanDao.Properties.Created_at, LabelScanDao.Properties.Local_id)
                    .limit(1)
                    .list();
            if (!scans.isEmpty()) {
                return scans.get(0);
            }
        }
        return createLabelScan(vintage);
    }

    public static LabelScan labelFor(Vintage vintage) {
        return findForVintage(vintage);
    }

    /** The stored scan with this local id, or null. */
    public static LabelScan getLabelScan(Long localId) {
        return localId == null ? null : DatabaseHelper.getLabelScanDao().load(localId);
    }

    public static LabelScan findByLocalId(Long localId) {
        return getLabelScan(localId);
    }

    public static LabelScan findById(Long localId) {
        return getLabelScan(localId);
    }

    public static LabelScan loadLabelScan(Long localId) {
        return getLabelScan(localId);
    }

    /**
     * Stores a new scan with the same picture, match and vintage as source, for another user
     * vintage: the copy has its own local id and no server ids yet. A null source gives an empty
     * scan of the current user.
     */
    public static LabelScan copyLabelScan(LabelScan source) {
        if (source == null) {
            return createLabelScan(CoreApplication.getCurrentUserId(), null, null);
        }
        LabelScan copy = new LabelScan();
        copy.setUser_id(source.getUser_id());
        copy.setImage_id(source.getImage_id());
        copy.setProcessing_id(source.getProcessing_id());
        copy.setMatch_status(source.getMatch_status());
        copy.setMatch_message(source.getMatch_message());
        copy.setUpload_status(source.getUpload_status());
        copy.setVintage_id(source.getVintage_id());
        copy.setCreated_at(source.getCreated_at() != null ? source.getCreated_at() : new Date());
        DatabaseHelper.getLabelScanDao().insert(copy);
        return copy;
    }

    /**
     * Stores a scan the server sent, with its image; a scan that carries a local id replaces that
     * row. Returns the scan's local id.
     */
    public static Long saveLabelScan(LabelScanBackend scan) {
        if (scan == null) {
            return null;
        }
        if (scan.image != null) {
            saveWineImage(scan.image);
            scan.setImage_id(scan.image.getLocation());
        }
        DatabaseHelper.getLabelScanDao().insertOrReplace(scan);
        return scan.getLocal_id();
    }

    public static Long save(LabelScanBackend scan) {
        return saveLabelScan(scan);
    }

    public static Long saveScan(LabelScanBackend scan) {
        return saveLabelScan(scan);
    }

    public static Long storeLabelScan(LabelScanBackend scan) {
        return saveLabelScan(scan);
    }

    /**
     * Stores an image the server sent, keyed by its location, with the addresses of its sizes
     * when it lists them. Returns the stored image, or null for a null image or one without a
     * location.
     */
    public static WineImage saveWineImage(WineImageBackend image) {
        if (image == null || image.getLocation() == null) {
            return null;
        }
        ImageVariations variations = image.variations;
        WineImage stored = new WineImage(image.getLocation());
        if (variations != null) {
            stored.setVariation_large(variations.large != null ? variations.large : image.getVariation_large());
            stored.setVariation_medium(variations.medium != null ? variations.medium : image.getVariation_medium());
            stored.setVariation_small(variations.small != null ? variations.small : image.getVariation_small());
            stored.setVariation_medium_square(variations.medium_square != null ? variations.medium_square : image.getVariation_medium_square());
            stored.setVariation_small_square(variations.small_square != null ? variations.small_square : image.getVariation_small_square());
        } else {
            stored.setVariation_large(image.getVariation_large());
            stored.setVariation_medium(image.getVariation_medium());
            stored.setVariation_small(image.getVariation_small());
            stored.setVariation_medium_square(image.getVariation_medium_square());
            stored.setVariation_small_square(image.getVariation_small_square());
        }
        stored.setPlaceholder(image.getPlaceholder());
        DatabaseHelper.getWineImageDao().insertOrReplace(stored);
        return stored;
    }

    public static WineImage storeImage(WineImageBackend image) {
        return saveWineImage(image);
    }

    public static WineImage storeImageVariations(WineImageBackend image) {
        return saveWineImage(image);
    }

    public static WineImage saveImage(WineImageBackend image) {
        return saveWineImage(image);
    }

    public static WineImage prepareImage(WineImageBackend image) {
        return saveWineImage(image);
    }
    /** The stored vintages of vintage's wine (vintage itself among them); empty without a wine. */
    public static List<Vintage> getVintages(Vintage vintage) {
        if (vintage == null || vintage.getWine_id() == null) {
            return new ArrayList<>();
        }
        return DatabaseHelper.getVintageDao().queryBuilder()
                .where(VintageDao.Properties.Wine_id.eq(vintage.getWine_id()))
                .list();
    }

    /**
     * The distinct years of vintages, newest first; a vintage without a numeric year (a wine
     * without vintage) counts as year 0, which goes last. For example 2015, "N.V." and 2018 give
     * 2018, 2015, 0.
     */
    public static ArrayList<Integer> getYears(List<Vintage> vintages) {
        ArrayList<Integer> years = new ArrayList<>();
        if (vintages == null) {
            return years;
        }
        for (Vintage vintage : vintages) {
            int year = parseYear(vintage.getYear());
            if (!years.contains(year)) {
                years.add(year);
            }
        }
        Collections.sort(years, Collections.reverseOrder());
        return years;
    }

    /** The years the year picker offers for vintage: those of its wine's stored vintages. */
    public static ArrayList<Integer> getVintageYears(Vintage vintage) {
        return getYears(getVintages(vintage));
    }

    public static ArrayList<Integer> getAvailableYears(Vintage vintage) {
        return getVintageYears(vintage);
    }

    /**
     * The years of vintage's wine as the vintage mask writes them: each stored vintage's year, and
     * ">0" for a vintage without a year (a wine without vintage). For example 2018, "N.V." and
     * 2015 give "2018", ">0", "2015".
     */
    public static ArrayList<String> getMaskedYears(Vintage vintage) {
        ArrayList<String> mask = new ArrayList<>();
        for (Vintage stored : getVintages(vintage)) {
            int year = parseYear(stored.getYear());
            String entry = year > 0 ? String.valueOf(year) : NO_YEAR;
            if (!mask.contains(entry)) {
                mask.add(entry);
            }
        }
        return mask;
    }

    /**
     * The years of a vintage mask, newest first, a year-less entry (">0" or "0") as 0 at the end;
     * entries that are not years are left out.
     */
    public static ArrayList<Integer> toYearList(List<String> mask) {
        ArrayList<Integer> years = new ArrayList<>();
        if (mask == null) {
            return years;
        }
        for (String entry : mask) {
            Integer year = maskYear(entry);
            if (year != null && !years.contains(year)) {
                years.add(year);
            }
        }
        Collections.sort(years, Collections.reverseOrder());
        return years;
    }

    /** The years of a mask written as one text, its entries separated by commas or spaces. */
    public static ArrayList<Integer> parseVintageMask(String mask) {
        if (mask == null) {
            return new ArrayList<>();
        }
        ArrayList<String> entries = new ArrayList<>();
        for (String entry : mask.split("[,;\\s]+")) {
            if (!entry.isEmpty()) {
                entries.add(entry);
            }
        }
        return toYearList(entries);
    }

    private static final String NO_YEAR = ">0";

    private static Integer maskYear(String entry) {
        if (entry == null) {
            return null;
        }
        String text = entry.trim();
        if (NO_YEAR.equals(text)) {
            return 0;
        }
        try {
            int year = Integer.parseInt(text);
            return year >= 0 ? year : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A new list with the same elements, so the caller may change it; null gives an empty list. */
    public static <T> ArrayList<T> copyOf(Collection<T> items) {
        return items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    private static int parseYear(String year) {
        if (year == null) {
            return 0;
        }
        try {
            return Math.max(0, Integer.parseInt(year.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
