/*
 * Routes a click by mode. Mode 0 treats the target as a NewProfileActivity and opens its privacy
 * page with a fixed title. Any other mode treats the target as a LikesInfoAdapter and acts on the
 * clicked view's String tag. The tag "others" opens the full likes list for the adapter's item,
 * and a user id tag opens that user's profile. A target that does not match the mode makes the
 * cast throw ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.soltator.activities.NewProfileActivity;

import activityfeed.ActivityFeedAdapter;
import activityfeed.LikesInfoAdapter;
import listeners.SafeClickListener;

public final class ActionClickListener implements SafeClickListener {
    public final int mode;
    public final Object target;

    public ActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode == 0) {
            NewProfileActivity newProfileActivity = (NewProfileActivity) this.target;
            int defaultInt = NewProfileActivity.DEFAULT_INT;
            newProfileActivity.openUrl("https://www.winecompany.example/privacy", "Android - Privacy");
            return;
        }
        LikesInfoAdapter likesInfoAdapter = (LikesInfoAdapter) this.target;
        int itemType = LikesInfoAdapter.ITEM_TYPE_LIKES;
        likesInfoAdapter.getClass();
        // The tag must be a String or null, because any other type makes this cast throw.
        String viewTag = (String) view.getTag();
        boolean equals = "others".equals(viewTag);
        Context context = likesInfoAdapter.activity;
        if (equals) {
            long activityId = likesInfoAdapter.item.id;
            Intent intent = new Intent();
            // The likes screen is addressed by class name, and it receives the adapter item's id
            // under "activity_id".
            intent.setClassName(context, "com.soltator.activities.LikesActivity");
            intent.putExtra("activity_id", activityId);
            context.startActivity(intent);
            return;
        }
        // A null, empty or "0" tag means there is no user to open. Any other tag goes to
        // Long.parseLong, so "42" opens profile 42.
        if (TextUtils.isEmpty(viewTag) || "0".equals(viewTag)) {
            return;
        }
        ActivityFeedAdapter.openUserProfile(context, Long.parseLong(viewTag));
    }
}
