/*
 * Sectioned RecyclerView adapter for picking the place where a wine was scanned. It holds the
 * activity, coordinates, vintage and user records that click listeners such as
 * NearbyVenueClickListener read and replace. Unless hasSections is set, it registers header,
 * offline-add, nearby and FOUR_SQUARE binders and titles the header with the nearby string.
 * Adapter positions map onto the sections in this order: header, nearby rows, offline add,
 * FOUR_SQUARE.
 */
package app.places;

import com.soltator.activities.ScannedAtActivity;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import soltator.web.app.R;

import app.analytics.AnalyticsTracker;

import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

import com.birbit.android.jobqueue.JobManager;

public class ScannedAtAdapter extends EnumMapBindAdapter<ScannedAtAdapter.SectionType2> implements OfflineAddSection.OfflineAddListener, NearbySection.NearbySectionListener {
    public final ScannedAtActivity activity;
    public final boolean fromSearch;
    public final double latitude;
    public final double longitude;
    public final boolean hasLabelScan;
    public final AnalyticsTracker sectionSource;
    public final JobManager tracker;
    /**
     * Not final, because NearbyVenueClickListener creates a record and a label scan and stores
     * them here when they are absent.
     */
    public UserVintage userVintage;
    public LabelScan labelScan;
    public final Vintage vintage;

    public ScannedAtAdapter(ScannedAtActivity a, boolean fromSearch, double latitude, double longitude, UserVintage userVintage, LabelScan labelScan, Vintage vintage, boolean hasLabelScan, boolean hasSections, JobManager tracker, AnalyticsTracker sectionSource) {
        activity = a;
        this.fromSearch = fromSearch;
        this.latitude = latitude;
        this.longitude = longitude;

        this.userVintage = userVintage;
        this.labelScan = labelScan;
        this.vintage = vintage;
        this.hasLabelScan = hasLabelScan;
        this.sectionSource = sectionSource;

        if (!hasSections) {
            // Sections
            putBinder(SectionType2.HEADER, new HeaderSection(this));
            putBinder(SectionType2.OFFLINE_ADD, new OfflineAddSection(this, this));
            putBinder(SectionType2.NEARBY, new NearbySection(this, this, latitude, longitude));
            putBinder(SectionType2.FOUR_SQUARE, new FourSquareSection(this));

            ((HeaderSection) getDataBinder(SectionType2.HEADER)).setTitle(0, R.string.nearby);
        }

        // Assigned after the sections are built, so a section constructor that read it through
        // this would see null.
        this.tracker = tracker;
    }

    @Override
    public final SectionType2 getEnumFromOrdinal(int location) {
        // The ordinal indexes values() directly, so any value outside 0 to 7 throws
        // ArrayIndexOutOfBoundsException.
        return SectionType2.values()[location];
    }

    @Override
    public SectionType2 getEnumFromPosition(int position) {
        // With 3 nearby items, position 0 is the header, 1 to 3 are nearby rows, 4 is offline add
        // and 5 is FOUR_SQUARE; 6 or a negative position throws.
        int items = getDataBinder(SectionType2.NEARBY).getItemCount();
        if (position == 0) {
            return SectionType2.HEADER;
        } else if (position > 0 && position <= items) {
            return SectionType2.NEARBY;
        } else if (position == 1 + items) {
            return SectionType2.OFFLINE_ADD;
        } else if (position == 1 + items + 1) {
            return SectionType2.FOUR_SQUARE;
        }
        throw new IllegalArgumentException("position " + position + " not handled");
    }

    /**
     * Only four of these keys get binders here. ShowAllClickListener looks up the OFFLINE, ONLINE
     * and SHOW_ALL sections by key on ScannedAtSectionAdapter.
     */
    public enum SectionType2 {
        HEADER,
        OFFLINE,
        OFFLINE_ADD,
        SHOW_ALL,
        NEARBY,
        ONLINE,
        ONLINE_ADD,
        FOUR_SQUARE
    }
}
