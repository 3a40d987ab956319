/*
 * Bundle of an item id, a text string and a list of backend reviews. The list is kept by
 * reference.
 */
package app.holders;

import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.List;

public final class ReviewListParams {
    public final long itemId;
    public final String text;
    public final List<ReviewBackend> reviews;

    /**
     * The arguments come in the order id, text, reviews; the assignment order does not matter.
     */
    public ReviewListParams(final long itemId, final String text, final List<ReviewBackend> reviews) {
        this.itemId = itemId;
        this.reviews = reviews;
        this.text = text;
    }
}
