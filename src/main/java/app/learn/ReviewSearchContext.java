package app.learn;

import com.soltator.SingleClickListener;

/**
 * A search result row's click: outer is the list the row belongs to, whose activity the picked
 * wine opens from.
 */
public abstract class ReviewSearchContext extends SingleClickListener {
    public final CollapsedSearchAdapter outer;

    public ReviewSearchContext(CollapsedSearchAdapter outer) {
        this.outer = outer;
    }
}
