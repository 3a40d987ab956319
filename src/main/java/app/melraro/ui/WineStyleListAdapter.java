/*
 * Builds a list of wine styles grouped by country and filtered by a search text. The constructor
 * loads all styles, user styles and countries from the database, indexes them, and groups styles
 * per country into allSections. It then registers three section binders with EnumMapBindAdapter:
 * country headers, style rows and show-all rows. visibleSections stays empty until applyFilter
 * fills it along with the binders' lists. getEnumFromPosition derives each row's section from
 * visibleSections and expandedCountries, which must match what the binders hold.
 */
package app.melraro.ui;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import on.FilterCategory;
import soltator.database.DatabaseHelper;
import explorer.filter.CountryAdapter;
import explorer.filter.FilterGroupAdapter;
import explorer.filter.WineStyleAdapter;
import org.greenrobot.greendao.query.QueryBuilder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

public final class WineStyleListAdapter extends EnumMapBindAdapter<WineStyleListAdapter.SectionType2> {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Country codes whose whole style list is shown. applyFilter empties it, and
     * getEnumFromPosition counts every style of these countries with no show-all row.
     */
    public final HashSet expandedCountries;
    public HashMap<String, Country> countriesByCode;
    public final FilterGroupAdapter showAllSection;
    public final CountryAdapter headerSection;
    /**
     * Styles passing the current filter, keyed by country code in allSections order. Countries
     * left with no matches, or with no known Country, are removed.
     */
    public final LinkedHashMap<String, ArrayList<WineStyle>> visibleSections;
    /**
     * Every style grouped by country code. As a LinkedHashMap it keeps the order in which codes
     * first appear in the country-sorted query.
     */
    public final LinkedHashMap<String, ArrayList<WineStyle>> allSections;
    public final WineStyleAdapter wineStyleSection;
    public List<WineStyle> wineStyles;
    public List<UserWineStyle> userWineStyles;
    /**
     * Keyed by style id; a later user style with the same id replaces an earlier one.
     */
    public HashMap<Long, UserWineStyle> userStylesById = new HashMap<>();
    public List<Country> countries;
    // The selected style ids, whether a tap explores a style instead, and the host, for the style rows
    public final ArrayList<Long> selectedStyles;
    public final boolean exploreMode;
    public final FragmentActivity context;

    public static enum SectionType2 {
        HEADER,
        WINE_STYLE_SELECTION,
        SHOW_ALL;
    }

    public WineStyleListAdapter(FragmentActivity activity, ArrayList<Long> styleIds, ArrayList<String> countryCodes, ArrayList<WineType> wineTypes, boolean flag) {
        this.selectedStyles = styleIds;
        this.exploreMode = flag;
        this.context = activity;
        QueryBuilder<WineStyle> styleQuery = DatabaseHelper.getWineStyleDao2().queryBuilder();
        // Sorting by country makes each country's styles arrive together, and allSections keys
        // follow this order.
        styleQuery.orderAsc(WineStyleDao.Properties.Country);
        this.wineStyles = styleQuery.list();
        List<UserWineStyle> userStyles = DatabaseHelper.getUserWineStyleDao2().queryBuilder().list();
        this.userWineStyles = userStyles;
        if (userStyles != null) {
            for (UserWineStyle userWineStyle : userStyles) {
                this.userStylesById.put(userWineStyle.getStyle_id(), userWineStyle);
            }
        }
        // Countries are indexed by code so applyFilter can find the header Country for each
        // section key.
        this.countriesByCode = new HashMap<>();
        List<Country> countryList = DatabaseHelper.getCountryDao2().queryBuilder().list();
        this.countries = countryList;
        if (countryList != null) {
            for (Country country : countryList) {
                this.countriesByCode.put(country.getCode(), country);
            }
        }
        this.expandedCountries = new HashSet();
        this.visibleSections = new LinkedHashMap<>();
        this.allSections = new LinkedHashMap<>();
        System.currentTimeMillis();
        if (this.wineStyles != null && !this.wineStyles.isEmpty()) {
            Iterator<WineStyle> it = this.wineStyles.iterator();
            while (it.hasNext()) {
                WineStyle next = it.next();
                String countryCode = next.getCountry();
                if (!this.allSections.containsKey(countryCode)) {
                    this.allSections.put(countryCode, new ArrayList<>());
                }
                this.allSections.get(countryCode).add(next);
            }
        }
        System.currentTimeMillis();
        this.headerSection = new CountryAdapter(this);
        putBinder(SectionType2.HEADER, this.headerSection);
        this.wineStyleSection = new WineStyleAdapter(this, new WineStyleAdapter.WineStyleListener() {
            // Filter categories whose current selection excludes the given style.
            @Override // explorer.filter.WineStyleAdapter.WineStyleListener
            public ArrayList missingSectionsFor(WineStyle wineStyle) {
                ArrayList missing = new ArrayList();
                // An empty country or type list imposes no restriction. A category is reported
                // only when its list is non-empty and lacks the style's value.
                if (!countryCodes.isEmpty() && !countryCodes.contains(wineStyle.getCountry())) {
                    missing.add(FilterCategory.COUNTRIES);
                }
                if (!wineTypes.isEmpty() && !wineTypes.contains(wineStyle.getWine_type_id())) {
                    missing.add(FilterCategory.TYPES);
                }
                return missing;
            }
        });
        putBinder(SectionType2.WINE_STYLE_SELECTION, this.wineStyleSection);
        this.showAllSection = new FilterGroupAdapter(this, new FilterGroupAdapter.GroupExpandListener() {
        });
        putBinder(SectionType2.SHOW_ALL, this.showAllSection);
    }

    // Each country takes a header row followed by its styles; unless expanded,
    // a country with more than three styles shows three and then a "show all" row.
    @Override
    public final SectionType2 getEnumFromPosition(int position) {
        // Positions are recomputed from visibleSections on every call. Say country A has 5
        // matching styles and is not expanded, then B has 2. A's header is at 0, its styles at 1–3
        // and its show-all row at 4; B's header is at 5 and its styles at 6–7. So position 4 gives
        // SHOW_ALL and 6 gives WINE_STYLE_SELECTION.
        ArrayList headerPositions = new ArrayList();
        ArrayList showAllPositions = new ArrayList();
        Iterator<Map.Entry<String, ArrayList<WineStyle>>> it = this.visibleSections.entrySet().iterator();
        int index = 0;
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<WineStyle>> entry = it.next();
            headerPositions.add(Integer.valueOf(index));
            index++;
            if (this.expandedCountries.contains(entry.getKey())) {
                index += entry.getValue().size();
            } else if (entry.getValue().size() > 3) {
                index += 3;
                showAllPositions.add(Integer.valueOf(index));
                index++;
            } else {
                index += entry.getValue().size();
            }
        }
        // Any position that is neither a header nor a show-all slot is classed as a style row.
        return headerPositions.contains(Integer.valueOf(position)) ? SectionType2.HEADER : showAllPositions.contains(Integer.valueOf(position)) ? SectionType2.SHOW_ALL : SectionType2.WINE_STYLE_SELECTION;
    }

    @Override
    public final SectionType2 getEnumFromOrdinal(int viewType) {
        // The view type must be an ordinal of SectionType2; any other value throws
        // ArrayIndexOutOfBoundsException.
        return SectionType2.values()[viewType];
    }

    /**
     * Rebuilds every section for searchText. A style matches when its name contains the text, both
     * lowercased with Locale.ENGLISH, and a null or empty text matches all. Binder lists and
     * expansions are cleared first, so each call starts from a collapsed, fully recomputed state.
     */
    public final void applyFilter(String searchText) {
        boolean matches;
        this.headerSection.countries.clear();
        this.wineStyleSection.stylesByCountry.clear();
        this.wineStyleSection.styles.clear();
        this.showAllSection.truncatedCountries.clear();
        this.expandedCountries.clear();
        this.visibleSections.clear();
        notifyDataSetChanged();
        for (String countryCode : this.allSections.keySet()) {
            this.visibleSections.put(countryCode, new ArrayList<>());
            Iterator<WineStyle> it = this.allSections.get(countryCode).iterator();
            while (it.hasNext()) {
                WineStyle next = it.next();
                String name = next.getName();
                if (searchText != null && !searchText.isEmpty()) {
                    // The style name must be non-null here, because toLowerCase is called on it.
                    matches = name.toLowerCase(Locale.ENGLISH).contains(searchText.toLowerCase(Locale.ENGLISH));
                } else {
                    matches = true;
                }
                if (matches) {
                    this.visibleSections.get(countryCode).add(next);
                }
            }
        }
        ArrayList emptyCountries = new ArrayList();
        for (Map.Entry<String, ArrayList<WineStyle>> entry : this.visibleSections.entrySet()) {
            // Countries with no matching styles or no Country record are collected here and
            // removed after the loop. Removing them from visibleSections while iterating its
            // entrySet would throw ConcurrentModificationException.
            if (this.countriesByCode.get(entry.getKey()) == null || entry.getValue().size() == 0) {
                emptyCountries.add(entry.getKey());
            } else {
                Country country = this.countriesByCode.get(entry.getKey());
                this.headerSection.countries.add(country);
                // Up to three styles go to the style binder. A country with more, such as five
                // matches, adds its first three plus an entry in the show-all binder, matching the
                // slots getEnumFromPosition computes.
                if (entry.getValue().size() <= 3) {
                    this.wineStyleSection.stylesByCountry.put(entry.getKey(), entry.getValue());
                    this.wineStyleSection.styles.addAll(entry.getValue());
                    this.wineStyleSection.refresh();
                } else {
                    this.wineStyleSection.stylesByCountry.put(entry.getKey(), entry.getValue().subList(0, 3));
                    this.wineStyleSection.styles.addAll(entry.getValue().subList(0, 3));
                    this.wineStyleSection.refresh();
                    this.showAllSection.truncatedCountries.add(entry.getKey());
                    this.showAllSection.refresh();
                }
            }
        }
        Iterator it2 = emptyCountries.iterator();
        while (it2.hasNext()) {
            this.visibleSections.remove((String) it2.next());
        }
        // This second notification reports the rebuilt sections; the first reported them cleared.
        notifyDataSetChanged();
    }


}
