/*
 * Declares a single callback that is handed a FetchVintageInfoActivity instance.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.FetchVintageInfoActivity;

public interface FetchVintageInfoCallback {
    void onVintageInfoActivity(FetchVintageInfoActivity fetchVintageInfoActivity);
}
