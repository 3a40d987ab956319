/*
 * Opens StyleBrowserActivity from a TasteProfileAdapter's empty state, passing along the adapter's
 * emptyStateType.
 */
package app.orders;

import android.content.Intent;
import android.view.View;

import com.soltator.SingleClickListener;
import com.soltator.elbevik.activities.StyleBrowserActivity;

public final class StyleBrowserClickListener extends SingleClickListener {
    public final TasteProfileAdapter owner;

    public StyleBrowserClickListener(TasteProfileAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onSingleClick(View view) {
        // Skips the launch once the owning activity is finishing.
        if (!this.owner.activity.isFinishing()) {
            Intent intent = new Intent(this.owner.activity, StyleBrowserActivity.class);
            intent.putExtra("object_type", this.owner.emptyStateType);
            this.owner.activity.startActivity(intent);
        }
    }
}
