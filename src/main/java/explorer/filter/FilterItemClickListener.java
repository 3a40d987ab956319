/*
 * Turns a tap on a filter suggestion into a filter action. ClickActionResolver maps the item's
 * category to a code from 0 to 4. Three codes select the tapped value at once through
 * onItemSelected, placed in the argument slot for types, foods or styles. The other two open the
 * full pairing or style filter instead, and any other code does nothing.
 */
package explorer.filter;

import android.view.View;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.ArrayList;

import on.FilterCategory2;
import on.SuggestionType;
import actions.ClickActionResolver;

public final class FilterItemClickListener implements View.OnClickListener {

    public final FilterTypeDelegate.FilterItemListener tabListener;
    public final FilterTypeDelegate.FilterItem         item;

    public FilterItemClickListener(
        FilterTypeDelegate.FilterItemListener filterItemListener,
        FilterTypeDelegate.FilterItem filterItem
    ) {
        this.tabListener = filterItemListener;
        this.item = filterItem;
    }

    @Override public void onClick(View view) {
        FilterTypeDelegate.FilterItem filterItem = this.item;
        // Codes: 0 selects the WineType, 1 the Food id, 2 opens the pairing filter, 3 selects the
        // WineStyle id, and 4 opens the style filter.
        int                           category   = ClickActionResolver.resolve(filterItem.category);
        if (category != 0) {
            if (category != 1) {
                if (category != 2) {
                    if (category != 3) {
                        if (category != 4) {
                            return;
                        }
                        this.tabListener.openFilter(FilterCategory2.STYLE);
                        return;
                    }
                    // A one-element list holding the style id. The value must be a WineStyle when
                    // the code is 3, or the cast throws.
                    ArrayList arrayList = new ArrayList(1);
                    arrayList.add(((WineStyle) filterItem.value).getId());
                    this.tabListener.onItemSelected(null, null, arrayList, SuggestionType.STYLE);
                    return;
                }
                this.tabListener.openFilter(FilterCategory2.PAIRING);
                return;
            }
            // The same one-element list is built with the food id. The value must be a Food here,
            // or the cast throws.
            ArrayList arrayList2 = new ArrayList(1);
            arrayList2.add(((Food) filterItem.value).getId());
            this.tabListener.onItemSelected(null, arrayList2, null, SuggestionType.FOOD);
            return;
        }
        ArrayList arrayList3 = new ArrayList(1);
        // The wine type is passed as itself, while foods and styles are passed by id.
        arrayList3.add(((WineType) this.item.value));
        this.tabListener.onItemSelected(arrayList3, null, null, SuggestionType.TYPE);
    }
}
