/*
 * Taste-profile click handler that opens the region browser. It passes the adapter's empty-state
 * type as object_type, and runs through SingleClickListener's onSingleClick.
 */
package app.orders;

import android.content.Intent;
import android.view.View;

import com.soltator.SingleClickListener;
import com.soltator.elbevik.activities.RegionBrowserActivity;

public final class RegionBrowserClickListener extends SingleClickListener {

    public final TasteProfileAdapter host;

    public RegionBrowserClickListener(TasteProfileAdapter host) {
        super();
        this.host = host;
    }

    @Override public final void onSingleClick(View view) {
        TasteProfileAdapter adapter = this.host;
        // The launch is skipped when the host activity is already finishing.
        if (!adapter.activity.isFinishing()) {
            Intent intent = new Intent(adapter.activity, RegionBrowserActivity.class);
            intent.putExtra("object_type", adapter.emptyStateType);
            adapter.activity.startActivity(intent);
        }
    }
}
