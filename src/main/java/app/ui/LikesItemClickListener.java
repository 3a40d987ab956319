/*
 * Opens the profile of the user behind a tapped like, reading the LikeBasic from the list view's
 * adapter at the tapped position.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.LikeBasic;

import app.ui.helpers.WineNavigator;

public final class LikesItemClickListener implements AdapterView.OnItemClickListener {
    public final LikesListActivity activity;

    public LikesItemClickListener(LikesListActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        LikesListActivity likesListActivity = this.activity;
        LikeBasic likeBasic = (LikeBasic) likesListActivity.likesListView.getAdapter().getItem(i);
        // Likes with user id 0 or from the signed-in user open nothing.
        if (likeBasic.user.getId().longValue() != 0 && CoreApplication.getCurrentUserId() != likeBasic.user.getId().longValue()) {
            WineNavigator.openUserProfile(likesListActivity, likeBasic.user.getId());
        }
    }
}
