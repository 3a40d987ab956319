/*
 * Forwards a tap to the filter tab controller, asking it to show tab index 0 with the stored
 * activity as context. The second and third tab listeners differ only in that index.
 */
package explorer.filter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class FilterTabClickListenerFirst implements View.OnClickListener {

    public final FilterTypeDelegate.FilterTabController listener;
    public final Context                                context;

    public FilterTabClickListenerFirst(
        FilterTypeDelegate.FilterTabController filterTabController, FragmentActivity appCompatActivity
    ) {
        this.listener = filterTabController;
        this.context = appCompatActivity;
    }

    @Override public void onClick(View view) {
        // The flag is always true for this tap.
        this.listener.show(this.context, 0, true);
    }
}
