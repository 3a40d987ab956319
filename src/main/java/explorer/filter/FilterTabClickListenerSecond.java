/*
 * Forwards a tap to the filter tab controller, asking it to show tab index 1 with the stored
 * activity as context.
 */
package explorer.filter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class FilterTabClickListenerSecond implements View.OnClickListener {

    public final FilterTypeDelegate.FilterTabController listener;
    public final Context                                context;

    public FilterTabClickListenerSecond(
        FilterTypeDelegate.FilterTabController filterTabController, FragmentActivity appCompatActivity
    ) {
        this.listener = filterTabController;
        this.context = appCompatActivity;
    }

    @Override public void onClick(View view) {
        // The flag is always true here, the same as for the other two tab listeners.
        this.listener.show(this.context, 1, true);
    }
}
