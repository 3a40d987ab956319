/*
 * Passes the best-reds-for-you string resource to the superclass as the band title, with the
 * listener, activity, fragment manager, taste id and section parameters unchanged.
 */
package app.cart;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.orders.StableIdAdapter;

import com.soltator.elbevik.R;

import app.ui2.SearchSource;

public final class BestRedsSection extends BestWinesBand {
    public BestRedsSection(StableIdAdapter itemClickListener, FragmentActivity activity,
                           FragmentManager fragmentManager, long tasteId, SearchSource sectionParams) {
        super(itemClickListener, activity, fragmentManager, tasteId, R.string.best_reds_for_you, sectionParams);
    }
}
