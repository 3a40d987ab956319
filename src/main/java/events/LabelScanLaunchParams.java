package events;

import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;

/**
 * Asks the camera screen to open the details of the scanned wine: the user vintage, the vintage and the label scan (by local id), with the view to animate from and the request code to return with.
 */
public final class LabelScanLaunchParams {
    public final FragmentActivity activity;
    public final UserVintage userVintage;
    public final long vintageId;
    public final Long labelScanId;
    public final View sharedView;
    public final Integer requestCode;

    public LabelScanLaunchParams(FragmentActivity activity, UserVintage userVintage, long vintageId, Long labelScanId, View sharedView, Integer requestCode) {
        this.activity = activity;
        this.userVintage = userVintage;
        this.vintageId = vintageId;
        this.labelScanId = labelScanId;
        this.sharedView = sharedView;
        this.requestCode = requestCode;
    }
}
