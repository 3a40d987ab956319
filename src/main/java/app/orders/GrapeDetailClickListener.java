/*
 * Click handler that opens the grape detail screen for a stored grape id and passes no cart item;
 * the adapter's listener must be a GrapeBrowserActivity, or the cast in onSingleClick throws.
 */
package app.orders;

import android.view.View;

import com.soltator.SingleClickListener;
import com.soltator.elbevik.activities.GrapeBrowserActivity;

public final class GrapeDetailClickListener extends SingleClickListener{

   final public SearchResultsAdapter host;
   final public long grapeId;

    public GrapeDetailClickListener(final SearchResultsAdapter host, final long grapeId) {
        this.host = host;
        this.grapeId = grapeId;
    }

    @Override
    public void onSingleClick(final View view) {
        ((GrapeBrowserActivity)this.host.listener).openItemDetail(null, this.grapeId);
    }
}
