package app.eventstore;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DeleteReviewWorker;
import com.soltator.workers.DeleteUserVintageWorker;
import com.soltator.workers.RemoveFromWishlistWorker;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.adapters.WineListAdapter;
import app.adapters.WineViewHolder;
import events.UserVintagesChangedEvent;
import soltator.web.app.R;

/**
 * Item clicks of a wine list row's actions popup. Case 4 is the wine list row: each removal item
 * takes the row's wine off the matching list.
 */
public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final WineListAdapter presenter;
    public final WineViewHolder holder;
    public final View anchor;

    public MenuItemClickListener(int kind, WineListAdapter presenter, WineViewHolder holder, View anchor) {
        this.kind = kind;
        this.presenter = presenter;
        this.holder = holder;
        this.anchor = anchor;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (kind != 4) {
            return false;
        }
        UserVintage userVintage = WineListAdapter.loadVintage(holder);
        // The row may be gone from the database since the popup opened.
        if (userVintage == null) {
            return true;
        }
        int id = item.getItemId();
        if (id == R.id.action_remove_my_rating) {
            if (userVintage.getLocal_review() != null) {
                DeleteReviewWorker.removeLocalReview(userVintage.getLocal_review());
            }
        } else if (id == R.id.action_remove_from_wishlist) {
            RemoveFromWishlistWorker.enqueueRemoval(anchor.getContext(), userVintage);
        } else if (id == R.id.action_remove_all_bottles_from_cellar) {
            // The count becomes 0 and the removal is recorded as consumed bottles.
            WineListAdapter.updateCellarCount(holder, 0, CellarHistoryType.consume);
        } else if (id == R.id.action_remove_from_my_wines) {
            removeFromMyWines(userVintage);
        } else {
            return false;
        }
        return true;
    }

    /**
     * A row that never reached the server is only local: its pending upload is cancelled and the
     * row deleted. A synced row is deleted on the server by the worker, which reads the local row.
     */
    public static void removeFromMyWines(UserVintage userVintage) {
        long localId = userVintage.getLocal_id();
        if (userVintage.getId() == null) {
            WorkManager.getInstance(CoreApplication.instance).cancelUniqueWork("AddWineWorker" + localId);
            userVintage.delete();
            EventBus.getDefault().post(new UserVintagesChangedEvent());
            return;
        }
        HashMap<String, Object> input = new HashMap<>();
        input.put("local_user_vintage_id", localId);
        Data data = new Data(input);
        ConnectedWorker.enqueue("DeleteUserVintageWorker" + localId, data, DeleteUserVintageWorker.class, ExistingWorkPolicy.REPLACE);
    }
}
