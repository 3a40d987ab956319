/*
 * Immutable pair of Facets and a boolean flag. Only the two-argument constructor yields an
 * instance.
 */
package app.holders;

import com.soltator.restmanager.vivinomodels.Facets;

public final class FacetsParams {
    public final Facets facets;
    public final boolean flag;

    public FacetsParams(final Facets facets, final boolean flag) {
        this.facets = facets;
        this.flag = flag;
    }

    /**
     * `throw null` raises a NullPointerException, so this constructor never completes.
     */
    public FacetsParams() {
        throw null;
    }
}
