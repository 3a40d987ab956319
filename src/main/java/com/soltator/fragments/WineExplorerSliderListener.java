/*
 * Turns the two thumbs of a taste slider into a range filter on a WineExplorerSearch and announces
 * the change. The thumb values are normalised and the range is stored on the dimension chosen by
 * the item's dimension ordinal. A SearchChangedEvent carrying the search is then posted on the
 * default EventBus.
 */
package com.soltator.fragments;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.models.PairF;
import com.soltator.views.StructureGraphMultiSlider;

import io.apptik.widget.MultiSlider;

import app.ui2.ExploreUrlBuilder;

public final class WineExplorerSliderListener implements MultiSlider.OnThumbValueChangeListener {
    public final TasteFragment.DimensionItem owner;
    public final WineExplorerSearch wineExplorerSearch;

    public WineExplorerSliderListener(final TasteFragment.DimensionItem anItem, final WineExplorerSearch search) {
        owner = anItem;
        wineExplorerSearch = search;
    }

    @Override public void onValueChanged(final MultiSlider multiSlider, final MultiSlider.Thumb thumb, final int thumbIndex, final int value) {
        // Thumb 0 is taken as the low end and thumb 1 as the high end, whichever thumb moved.
        float min = StructureGraphMultiSlider.normalizeValue(multiSlider.getThumb(0).getValue());
        float max = StructureGraphMultiSlider.normalizeValue(multiSlider.getThumb(1).getValue());
        // The full 1..5 range means no filter
        PairF minMax = min == 1 && max == 5 ? null : PairF.create(min, max);
        switch (owner.dimension.ordinal()) {
        case 0:
            wineExplorerSearch.setIntensity(minMax);
            break;
        case 1:
            wineExplorerSearch.setTannin(minMax);
            break;
        case 2:
            wineExplorerSearch.setSweetness(minMax);
            break;
        case 3:
            wineExplorerSearch.setAcidity(minMax);
            break;
        case 4:
            wineExplorerSearch.setFizziness(minMax);
            break;
        // Other ordinals set nothing, but the event is still posted.
        default:
            break;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new ExploreUrlBuilder.SearchChangedEvent(wineExplorerSearch));
    }
}
