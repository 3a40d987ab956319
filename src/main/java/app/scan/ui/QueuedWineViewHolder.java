/*
 * Binds the top card for a queued label scan, whose only action is an identify button that opens
 * the wine list for choosing a wine. The button is hidden and disabled while there is no network
 * connection and shown again when there is; its listener is set on every bind either way. On
 * click, the intent carries the user vintage's local id and the scan's local id, each only when
 * that object is not null. It starts for result with request code 5 from the holder's context,
 * which must be an Activity.
 */
package app.scan.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import soltator.web.app.R;

public final class QueuedWineViewHolder extends LabelScanViewHolder {

    public final View identifyButton;

    public QueuedWineViewHolder(ViewGroup viewGroup, AppCompatActivity activity2) {
        super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(viewGroup, R.layout.queuedwine_top, viewGroup, false), activity2);
        this.identifyButton = this.itemView.findViewById(R.id.identify_wine_button);
    }

    @Override // app.scan.ui.LabelScanViewHolder
    public final void bind(final LabelScan labelScan, final UserVintage userVintage) {
        super.bind(labelScan, userVintage);
        if (!app.ui.AppUtils.isNetworkConnected()) {
            this.identifyButton.setEnabled(false);
            this.identifyButton.setVisibility(View.GONE);
        } else {
            this.identifyButton.setEnabled(true);
            this.identifyButton.setVisibility(View.VISIBLE);
        }
        this.identifyButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                Intent intent = new Intent(QueuedWineViewHolder.this.itemView.getContext(), WineListForChangeWine.class);
                if (userVintage != null) {
                    intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                }
                if (labelScan != null) {
                    intent.putExtra("local_label_id", labelScan.getLocal_id());
                }
                ((Activity) QueuedWineViewHolder.this.itemView.getContext()).startActivityForResult(intent, 5);
            }
        });
    }
}
