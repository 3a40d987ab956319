/*
 * Carries what the camera screen needs to open a label scan: the activity, the scan, its user
 * vintage, a view and a request code. All fields are final and set only by the constructor.
 */
package events;

import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

/**
 * Asks the camera screen to open a label scan with its user vintage.
 */
public final class LabelScanOpenParams {
    public final FragmentActivity activity;
    public final LabelScan labelScan;
    public final UserVintage userVintage;
    public final View view;
    /**
     * Boxed, so it may be null; the constructor checks none of its arguments.
     */
    public final Integer requestCode;

    public LabelScanOpenParams(FragmentActivity activity, LabelScan labelScan, UserVintage userVintage, View view, Integer requestCode) {
        this.activity = activity;
        this.labelScan = labelScan;
        this.userVintage = userVintage;
        this.view = view;
        this.requestCode = requestCode;
    }
}
