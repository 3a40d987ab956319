/*
 * Click handler that runs one of two navigations, chosen by a mode the constructor fixes. The
 * adapter constructor sets mode 0, and a click opens the profile of the user whose id is in
 * objectId. The activity constructor sets mode 1, and a click opens the grape page detail screen
 * for objectId and then records a read-more event with the grape name. The target and extra fields
 * hold objects of different types in each mode, and onClick casts them back to match.
 */
package activityfeed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.elbevik.activities.GrapePageDetailActivity;
import com.soltator.elbevik.activities.TasteProfileSearchSignalBaseActivity;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * A user id in mode 0 and the grape page's object id in mode 1.
     */
    public final  long objectId;
    public final  Object target;
    public final  Object extra;
    // 0 opens a user profile, any other value opens a grape page
    public final  int mode;

    /**
     * Mode 0: target is the feed adapter and extra is the activity, which onClick uses as the
     * Context that starts the profile screen.
     */
    public ActivityClickListener(ActivityFeedAdapter activityFeedAdapter, FragmentActivity fragmentActivity, long objectId) {
        this.mode          = 0;
        this.target        = activityFeedAdapter;
        this.extra         = fragmentActivity;
        this.objectId      = objectId;
    }

    /**
     * Mode 1: target is the activity that starts the detail screen and receives the tracking call;
     * extra is the grape name passed to that call.
     */
    public ActivityClickListener(TasteProfileSearchSignalBaseActivity tasteProfileSearchSignalBaseActivity, long objectId, String grapeName) {
        this.mode          = 1;
        this.target        = tasteProfileSearchSignalBaseActivity;
        this.objectId      = objectId;
        this.extra         = grapeName;

    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        long objectId = this.objectId;
        Object extra = this.extra;
        Object target = this.target;
        switch (mode) {
            case 0:
                ActivityFeedAdapter activityFeedAdapter = (ActivityFeedAdapter) target;
                Context context = (Context) extra;
                // getClass() throws a NullPointerException here if target is null, before any
                // navigation starts.
                activityFeedAdapter.getClass();
                ActivityFeedAdapter.openUserProfile(context, objectId);
                break;
            default:
                TasteProfileSearchSignalBaseActivity tasteProfileSearchSignalBaseActivity = (TasteProfileSearchSignalBaseActivity) target;
                String grapeName = (String) extra;
                int defaultValue = app.ui2.Constants.DEFAULT_VALUE;
                tasteProfileSearchSignalBaseActivity.getClass();
                Intent intent = new Intent(tasteProfileSearchSignalBaseActivity, GrapePageDetailActivity.class);
                intent.putExtra("object_id", objectId);
                tasteProfileSearchSignalBaseActivity.startActivity(intent);
                // Runs after startActivity, so the read-more event is recorded only once the
                // detail screen has been requested.
                tasteProfileSearchSignalBaseActivity.trackReadMore(tasteProfileSearchSignalBaseActivity.getTypeValue(), grapeName);
                break;
        }
    }

}
