package app.callbacks;

import android.database.Cursor;
import android.view.View;

import app.adapters.WineListAdapter;
import app.adapters.WineViewHolder;
import app.ui2.GuestRegistrationGate;

import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.workers.ActivityLikeWorker;
import com.soltator.workers.ActivityUnlikeWorker;

/**
 * Runs a wine-list row's like press once the registration gate has let the user through: the
 * row's review is liked or unliked to match the like box.
 */
public final class RegistrationCallback implements GuestRegistrationGate.GateCallback {
    public final WineListAdapter adapter;
    public final WineViewHolder viewHolder;
    public final View view;

    public RegistrationCallback(WineListAdapter adapter, WineViewHolder viewHolder, View view) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.view = view;
    }

    @Override
    public void onSuccess() {
        int position = viewHolder.getAdapterPosition();
        Cursor cursor = adapter.cursor;
        // A row that is no longer bound, or whose review has no activity, has nothing to like.
        if (position < 0 || cursor == null || !cursor.moveToPosition(position)) {
            return;
        }
        UserVintageUnified row = adapter.readUnifiedVintage(cursor);
        if (row.activityId <= 0) {
            return;
        }
        if (viewHolder.reviewLike.isChecked()) {
            ActivityLikeWorker.enqueue(row.activityId);
        } else {
            ActivityUnlikeWorker.enqueue(row.activityId, null);
        }
    }
}
