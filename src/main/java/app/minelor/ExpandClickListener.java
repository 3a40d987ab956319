/*
 * Click handler for a wine style card: it treats the card as expanded when either description view
 * is showing and passes that flag to the adapter's style-page opener.
 */
package app.minelor;

import android.view.View;

public final class ExpandClickListener implements View.OnClickListener {
    public final WineStyleAdapter adapter;
    public final WineStyleAdapter.WineStyleHolder holder;

    public ExpandClickListener(WineStyleAdapter adapter, WineStyleAdapter.WineStyleHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // A null view counts as hidden, so a holder that lacks one of the two views still works.
        boolean expanded = (holder.descriptionExpanded != null && holder.descriptionExpanded.getVisibility() == View.VISIBLE) ||
                (holder.ratingOneDescription != null && holder.ratingOneDescription.getVisibility() == View.VISIBLE);
        WineStyleAdapter.openStylePage(adapter, expanded);
    }
}
