/*
 * Click handler that opens the ScannedAt screens for a user vintage from a LogAdapter row, always
 * starting them from the adapter's activity so the result returns there.
 */
package app.minelor;

import android.content.Intent;
import android.view.View;


import com.soltator.activities.ScannedAtActivity;
import com.soltator.activities.ScannedAtOfflineActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;

/**
 * Action 0 opens ScannedAtActivity with both ids under request code 2012. Other actions use
 * request code 2013, and the target screen depends on app.ui.AppUtils.isNetworkConnected().
 */
public final class ScannedAtClickListener implements View.OnClickListener {
    public final int action;
    public final LogAdapter adapter;
    public final UserVintage vintage;

    public ScannedAtClickListener(LogAdapter host, UserVintage vintageItem, int actionCode) {
        this.action = actionCode;
        this.adapter = host;
        this.vintage = vintageItem;
    }

    @Override
    public final void onClick(View view) {
        UserVintage vintage = this.vintage;
        LogAdapter adapter = this.adapter;

        switch (this.action) {
            case 0:
                adapter.getClass();

                // The intent is built from the clicked view's context, but started from
                // adapter.activity so onActivityResult fires on that activity.
                Intent intent = new Intent(view.getContext(), ScannedAtActivity.class);
                intent.putExtra("LOCAL_USER_VINTAGE_ID", vintage.getLocal_id());
                intent.putExtra("VINTAGE_ID", vintage.getVintage_id());
                adapter.activity.startActivityForResult(intent, 2012);

                break;
            default:
                adapter.getClass();
                UserVintage mUserVintage = vintage;

                if (app.ui.AppUtils.isNetworkConnected()) {
                    // Online, only the local user-vintage id is passed; the vintage id that action
                    // 0 sends is left out.
                    Intent intent1 = new Intent(view.getContext(), ScannedAtActivity.class);

                    intent1.putExtra("LOCAL_USER_VINTAGE_ID", mUserVintage.getLocal_id());
                    adapter.activity.startActivityForResult(intent1, 2013);
                } else {
                    Intent intent2 = new Intent(view.getContext(), ScannedAtOfflineActivity.class);

                    // The local user-vintage id is added only when getId() is non-null; the label
                    // id is always sent, so the offline screen gets at least that.
                    if (mUserVintage.getId() != null) {
                        intent2.putExtra("LOCAL_USER_VINTAGE_ID", mUserVintage.getLocal_id());
                    }

                    // Lower-case key, unlike the upper-case id keys above.
                    intent2.putExtra("local_label_id", mUserVintage.getLocal_label_id());
                    adapter.activity.startActivityForResult(intent2, 2013);
                }

                break;
        }
    }
}
