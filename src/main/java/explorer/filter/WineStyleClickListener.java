/*
 * The listener's missingSectionsFor decides the branch on each click. Selection state, the explore
 * flag and the context live in the WineStyleListAdapter reached through the row adapter's parent.
 * A toggle therefore changes what every later bind of WineStyleAdapter shows, and
 * notifyItemChanged redraws the clicked row at once. The exclusion branch leaves the selection
 * unchanged and gives EventBus subscribers the row position and the excluding filters.
 */
package explorer.filter;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.PriceRange;

import analytics.Analytics;
import app.ui2.ExploreIntentBuilder;
import app.melraro.ui.WineStyleListAdapter;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

import tracking.AnalyticsSession;
import on.SuggestionType;
import events.StyleChangedEvent;
import pricing.PriceRangeProvider;

/**
 * Handles a click on a style row. It reports the filters that exclude the style, launches explore
 * for the style, or toggles the style's selection.
 */
public final class WineStyleClickListener implements View.OnClickListener {
    public final WineStyle style;
    public final WineStyleAdapter.WineStyleViewHolder holder;

    public WineStyleClickListener(WineStyleAdapter.WineStyleViewHolder viewHolder, WineStyle wineStyle) {
        this.holder = viewHolder;
        this.style = wineStyle;
    }

    @Override
    public final void onClick(View view) {
        WineStyleAdapter.WineStyleViewHolder viewHolder = this.holder;
        WineStyleAdapter.WineStyleListener wineStyleListener = viewHolder.adapter.listener;
        int defaultValue = WineStyleListAdapter.DEFAULT_VALUE;
        this.style.getName();
        // A style that the current filters exclude is never selected or explored. It only posts a
        // StyleChangedEvent.
        boolean excluded = !wineStyleListener.missingSectionsFor(this.style).isEmpty();
        WineStyleAdapter behaviour = viewHolder.adapter;
        if(!excluded) {
            // The row adapter's parent must be a WineStyleListAdapter, or this cast throws
            // ClassCastException.
            WineStyleListAdapter wineStyleListener2 = (WineStyleListAdapter) behaviour.parent;
            if(wineStyleListener2.exploreMode) {
                ArrayList<Long> styleIds = new ArrayList<>(1);
                styleIds.add(this.style.getId());
                // The default minimum and maximum are cast to float. When no price range is
                // available, both bounds are passed as null.
                PriceRange priceRange = PriceRangeProvider.getPriceRange(false);
                Float priceMin;
                Float priceMax;
                if(priceRange != null) {
                    priceMin = (float) priceRange.defaults.minimum;
                    priceMax = (float) priceRange.defaults.maximum;
                }
                else {
                    priceMin = null;
                    priceMax = null;
                }

                // The analytics event carries the key "Style" paired with the clicked style's id.
                Serializable[] properties = {"Style", styleIds.get(0)};
                AnalyticsSession.getInstance().trackEvent(Analytics.AnalyticsEvent.EXPLORE_BUTTON_FIND_WINES, properties);
                ExploreIntentBuilder exploreIntentBuilder = new ExploreIntentBuilder(wineStyleListener2.context);
                exploreIntentBuilder.styleIds = styleIds;
                exploreIntentBuilder.priceMin = priceMin;
                exploreIntentBuilder.priceMax = priceMax;
                exploreIntentBuilder.mainFilter = SuggestionType.STYLE;
                // This launch sets the single style id, the two price bounds and STYLE as the main
                // filter before opening results.
                exploreIntentBuilder.openResults();
            }
            else {
                Long id = this.style.getId();
                ArrayList selectedStyles = wineStyleListener2.selectedStyles;
                // contains and remove compare with Long.equals, so ids match by value. remove
                // receives a Long object, so it removes that element and does not treat the value
                // as an index.
                if(selectedStyles.contains(id)) {
                    selectedStyles.remove(this.style.getId());
                }
                else {
                    selectedStyles.add(this.style.getId());
                }
            }

            // Runs after both the explore branch and the toggle, so the row's check mark is
            // redrawn from the updated selection.
            behaviour.notifyItemChanged(behaviour.styles.indexOf(this.style));
        }
        else {
            int defaultPosition = WineStyleAdapter.defaultPosition;
            WineStyleAdapter.WineStyleListener listener = behaviour.listener;
            // indexOf uses WineStyle.equals and returns -1 if the style is not in styles. That
            // value is posted unchanged.
            int indexOf = behaviour.styles.indexOf(this.style);
            // Subscribers receive the clicked row's position and the filters that exclude it.
            EventBus.getDefault().post(new StyleChangedEvent(indexOf, listener.missingSectionsFor(this.style)));
        }
    }
}
