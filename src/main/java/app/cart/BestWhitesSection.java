/*
 * Specializes the best-wines band for whites: every constructor argument goes straight to the
 * superclass, which also receives the best-whites-for-you string resource as its title.
 */
package app.cart;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.orders.StableIdAdapter;

import com.soltator.elbevik.R;

import app.ui2.SearchSource;

public final class BestWhitesSection extends BestWinesBand {
    public BestWhitesSection(StableIdAdapter itemClickListener, FragmentActivity activity,
                             FragmentManager fragmentManager, long tasteId, SearchSource sectionParams) {
        super(itemClickListener, activity, fragmentManager, tasteId, R.string.best_whites_for_you, sectionParams);
    }
}
