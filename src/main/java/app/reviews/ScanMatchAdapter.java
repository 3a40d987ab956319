/*
 * Single-row binder that shows one label scan together with its user vintage. The row's holder
 * class is chosen from the scan's match and upload status when the holder is created, and binding
 * casts whichever holder was made to LabelScanViewHolder and passes both objects to it. The scan,
 * vintage and activity are fixed at construction.
 */
package app.reviews;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import app.scan.ui.FailedWineViewHolder;
import app.scan.ui.LabelScanViewHolder;
import app.scan.ui.NotAWineTopViewHolder;
import app.scan.ui.QueuedWineViewHolder;
import app.scan.ui.UnusableWineViewHolder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class ScanMatchAdapter extends DataBinder {

    public final UserVintage userVintage;
    public final LabelScan labelScan;
    public final AppCompatActivity activity;

    public ScanMatchAdapter(DataBindAdapter binderContext, UserVintage userVintage, LabelScan labelScan, AppCompatActivity activity) {
        super(binderContext);
        this.userVintage = userVintage;
        this.labelScan = labelScan;
        this.activity = activity;
    }

    /**
     * Each holder created below must be a LabelScanViewHolder, or this cast fails.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LabelScanViewHolder) holder).bind(labelScan, userVintage);
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Checks run in order: a failed match or failed upload wins, then not-a-wine, then any
        // match status other than None and the three unusable kinds gives the queued holder, and
        // the rest get the unusable holder. A null match status with no failed upload fails every
        // equals test and so lands on the queued holder, while None lands on the unusable one.
        if (MatchStatus.Failed.equals(labelScan.getMatch_status()) || UploadStatus.Failed.equals(labelScan.getUpload_status())) {
            return new FailedWineViewHolder(parent, activity);
        } else if (MatchStatus.NotWine.equals(labelScan.getMatch_status())) {
            return new NotAWineTopViewHolder(parent, activity);
        } else if (!MatchStatus.None.equals(labelScan.getMatch_status()) &&
                !MatchStatus.Unusable.equals(labelScan.getMatch_status()) &&
                !MatchStatus.UnusableBlurry.equals(labelScan.getMatch_status()) &&
                !MatchStatus.UnusableDark.equals(labelScan.getMatch_status())) {
            return new QueuedWineViewHolder(parent, activity);
        } else {
            return new UnusableWineViewHolder(parent, activity);
        }
    }

}
