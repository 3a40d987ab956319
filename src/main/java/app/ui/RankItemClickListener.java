/*
 * Routes taps in the ranking list by the item's view type: a user row opens that user's profile,
 * and two other types page the ranking forward or back through the view model.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.ui.helpers.WineNavigator;
import com.soltator.activities.RankActivity;
import com.soltator.jsonModels.Rank;

public final class RankItemClickListener implements AdapterView.OnItemClickListener {
  public final RankActivity activity;

  public RankItemClickListener(RankActivity paramRankActivity) {
    this.activity = paramRankActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    RankActivity rankActivity = this.activity;
    try {
      Object item = rankActivity.viewBinding.listView.getAdapter().getItem(paramInt);
      if (item instanceof Rank) {
        Rank rank = (Rank)item;
        int itemViewType = rank.item_view_type;
        if (itemViewType == 0) {
          long rankUserId = rank.user.getId();
          long currentUserId = rankActivity.userId;
          // Rows with id 0 or with the activity's own userId open nothing.
          if (rankUserId != 0L && rankUserId != currentUserId)
            WineNavigator.openUserProfile(rankActivity, rankUserId); 
        } else if (itemViewType == 1) {
          rankActivity.rankViewModel.loadNextPage();
        } else if (itemViewType == 2) {
          rankActivity.rankViewModel.loadPreviousPage();
        } 
      } 
    } catch (Exception exception) {
      // Any exception while reading the row, such as a row without a user, is logged and the tap
      // is dropped.
      Log.e(rankActivity.TAG, "Exception : ", exception);
    } 
  }
}
