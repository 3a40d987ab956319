package com.soltator.fragments;

import androidx.recyclerview.widget.DiffUtil;

import com.soltator.restmanager.vivinomodels.Facet;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The rows of the merchant filter between two facets: one row per id, the same row when the id is
 * the same, unchanged when its result count is the same too. A null facet has no rows.
 */
public final class FacetSelectionDiff extends DiffUtil.Callback {
    public final Facet oldFacet;
    public final Facet newFacet;

    public FacetSelectionDiff(Facet oldFacet, Facet newFacet) {
        this.oldFacet = oldFacet;
        this.newFacet = newFacet;
    }

    private static List<String> ids(Facet facet) {
        return facet == null || facet.ids == null ? Collections.<String>emptyList() : facet.ids;
    }

    private static Integer count(Facet facet, int position) {
        return facet.results == null || position >= facet.results.size() ? null : facet.results.get(position);
    }

    @Override
    public int getOldListSize() {
        return ids(oldFacet).size();
    }

    @Override
    public int getNewListSize() {
        return ids(newFacet).size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return ids(oldFacet).get(oldItemPosition).equals(ids(newFacet).get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(count(oldFacet, oldItemPosition), count(newFacet, newItemPosition));
    }
}
