/*
 * Lists a user's wine style vintages on top of ReviewListAdapter, using search source
 * ALL_USER_WINE_STYLE_VINTAGES. Each bind tags the row view with its UserVintageUnifiedBackend and
 * fills the card through WineCardBinder. It then hides the edit and action controls and routes
 * taps on the personal info section through a SwitchClickListener with code 5.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import app.clicks.SwitchClickListener;
import app.ui.helpers.WineCardBinder;
import app.ui2.SearchSource;

import com.soltator.activities.AllUserWineStyleVintagesActivity;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;

import soltator.web.app.R;

public final class WineStyleVintagesAdapter
extends ReviewListAdapter {
    /**
     * The id is passed on to ReviewListAdapter together with the search source.
     */
    public WineStyleVintagesAdapter(AllUserWineStyleVintagesActivity allUserWineStyleVintagesActivity, long id, boolean flag) {
        super(allUserWineStyleVintagesActivity, SearchSource.ALL_USER_WINE_STYLE_VINTAGES, id);
    }

    @Override
    public final void onBindViewHolder(WineViewHolder wineViewHolder, int position) {
        // items must hold UserVintageUnifiedBackend objects, or this cast throws.
        UserVintageUnifiedBackend userVintageUnifiedBackend = (UserVintageUnifiedBackend)this.items.get(position);
        wineViewHolder.itemView.setTag(userVintageUnifiedBackend);
        WineCardBinder.bindCard(wineViewHolder, userVintageUnifiedBackend, this.actionType, null);
        // The action listener is cleared so a recycled holder does not keep one
        // from an earlier bind.
        wineViewHolder.edit.setVisibility(View.GONE);
        wineViewHolder.action.setVisibility(View.GONE);
        wineViewHolder.action.setOnClickListener(null);
        // A new listener is set on each bind, so it always carries the vintage of the current
        // position.
        wineViewHolder.personalInfoSection.setOnClickListener(new SwitchClickListener(5, this, userVintageUnifiedBackend));
    }

    @Override
    public final WineViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        AnimationUtils.loadAnimation(viewGroup.getContext(), R.anim.rotate_open);
        AnimationUtils.loadAnimation(viewGroup.getContext(), R.anim.rotate_close);
        return super.onCreateViewHolder(viewGroup, viewType);
    }
}
