/*
 * Single-click handler that opens GrapeDetailActivity for the owner's objectId, passed under the
 * object_id extra.
 */
package app.elbevik.ui;

import android.content.Intent;
import android.view.View;

import com.soltator.SingleClickListener;
import com.soltator.elbevik.activities.GrapeDetailActivity;

public final class GrapeDetailClickListener extends SingleClickListener {

    public final GrapeDetailActivity2 owner;

    public GrapeDetailClickListener(GrapeDetailActivity2 activity) {
        owner = activity;
    }

    @Override
    public final void onSingleClick(View v) {
        Intent intent = new Intent(owner, GrapeDetailActivity.class);
        intent.putExtra("object_id", owner.objectId);
        owner.startActivity(intent);
    }
}
