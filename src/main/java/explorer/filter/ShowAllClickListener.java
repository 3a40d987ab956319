/*
 * Expands one country's shortened list of wine styles. On tap it removes the country from the
 * "show all" section and marks it expanded in the parent WineStyleListAdapter. It then inserts the
 * styles after the first three into WineStyleAdapter's flat list, right after the country's last
 * shown style, and refreshes both sections.
 */
package explorer.filter;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.melraro.ui.WineStyleListAdapter;

public final class ShowAllClickListener implements View.OnClickListener {
    public final FilterGroupAdapter.ShowAllViewHolder holder;

    /**
     * Despite its name, this is the key used in truncatedCountries, expandedCountries,
     * visibleSections and stylesByCountry.
     */
    public final String styleName;

    public ShowAllClickListener(FilterGroupAdapter.ShowAllViewHolder showAllViewHolder, String styleName) {
        this.holder = showAllViewHolder;
        this.styleName = styleName;
    }

    @Override public void onClick(View view) {
        // The parent is read through the holder's outer reference, which is always the
        // FilterGroupAdapter that bound this row.
        this.holder.outer.truncatedCountries.remove(this.styleName);
        WineStyleListAdapter wineStyleListAdapter = (WineStyleListAdapter) this.holder.outer.parent;
        this.holder.getAdapterPosition();
        wineStyleListAdapter.expandedCountries.add(this.styleName);
        wineStyleListAdapter.getSection(WineStyleListAdapter.SectionType2.SHOW_ALL).refresh();
        List wineStyles = wineStyleListAdapter.visibleSections.get(this.styleName);
        int  size       = wineStyles.size();
        WineStyleListAdapter.SectionType2 wineStyleSelection = WineStyleListAdapter.SectionType2.WINE_STYLE_SELECTION;
        WineStyleAdapter wineStyleAdapter = (WineStyleAdapter) wineStyleListAdapter.getSection(wineStyleSelection);
        // visibleSections must hold at least 3 styles for this key, or subList throws. For
        // example, with 5 styles the entries at 3 and 4 are inserted.
        List             subList          = wineStyles.subList(3, size);
        ArrayList        allWineStyles    = wineStyleAdapter.styles;
        HashMap<String, List<WineStyle>> allWineStylesMap = wineStyleAdapter.stylesByCountry;
        // The styles go in one past the index of the country's last style from stylesByCountry. If
        // that style is at index 7, the new ones go at 8 and 9.
        allWineStyles.addAll(
            allWineStyles.indexOf(
                allWineStylesMap.get(this.styleName)
                    .get(allWineStylesMap.get(this.styleName).size() - 1)) + 1, subList);
        wineStyleAdapter.refresh();
        wineStyleListAdapter.getSection(wineStyleSelection).notifySectionChanged();
    }
}
