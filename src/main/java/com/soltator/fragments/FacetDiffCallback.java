/*
 * Tells a RecyclerView adapter which facet rows changed after a selection change. Both list sizes
 * come from the adapter's current facet ids, so the row set is treated as fixed. Every old and new
 * position pair counts as the same item, and contents match only when a row's id is selected in
 * both maps or in neither.
 */
package com.soltator.fragments;

import com.soltator.restmanager.vivinomodels.Facet;

import java.util.List;
import java.util.Map;

public final class FacetDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {

    /**
     * The adapter whose current facet supplies the ids. It is read on every call rather than
     * captured at construction.
     */
    public final FilterMerchantFragment.MerchantAdapter facetHolder;
    /**
     * Keyed by Long id; a non-null value marks the id as selected before the change.
     */
    public final Map oldSelection;
    public final Map newSelection;

    public FacetDiffCallback(final FilterMerchantFragment.MerchantAdapter item, final Map oldSelection, final Map newSelection) {
        this.facetHolder = item;
        this.oldSelection = oldSelection;
        this.newSelection = newSelection;
    }

    @Override
    public int getOldListSize() {
        Facet facet = facetHolder.facet;
        if (facet != null) {
            List<String> ids = facet.ids;
            if (ids != null) {
                return ids.size();
            }
        }
        return 0;
    }

    /**
     * Same count as getOldListSize(), because only the selection changes, not the rows.
     */
    @Override
    public int getNewListSize() {
        Facet facet = facetHolder.facet;
        if (facet != null) {
            List<String> ids = facet.ids;
            if (ids != null) {
                return ids.size();
            }
        }
        return 0;
    }

    // Same position counts as the same item when its id is selected in both maps or in neither
    @Override
    public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
        // Unequal positions are never reported as the same contents.
        if (oldItemPosition == newItemPosition) {
            // Facet ids are strings, so they are parsed to Long to match the map keys; a
            // non-numeric id throws NumberFormatException. For example, "42" selected in the old
            // map but absent from the new one returns false, and that row is rebound.
            final Long id = Long.valueOf(facetHolder.facet.ids.get(oldItemPosition));
            if (oldSelection.get(id) == null && newSelection.get(id) == null) {
                return true;
            } else if (oldSelection.get(id) != null && newSelection.get(id) != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
        return true;
    }
}
