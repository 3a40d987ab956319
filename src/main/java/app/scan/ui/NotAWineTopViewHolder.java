/*
 * Binds the top card for a label scan that matched no wine, with retake and add-or-remove actions
 * that depend on whether the scan has a user vintage. The constructor inflates the notawine_top
 * layout and finds the three controls once. Each bind call first runs the base class bind, then
 * sets visibility, text and click listeners from scratch, so a recycled holder keeps nothing from
 * its previous scan. The retake click saves the user vintage onto the scan before it opens the
 * camera, and the add and remove clicks only show a confirmation dialog.
 */
package app.scan.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.activities.CaptureCameraActivityForRetake;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.dialogfragments.QuestionDialogFragment;
import com.soltator.winedetails.NonVintageLabelActivity;

import app.ui.helpers.WineNavigator;

import soltator.web.app.R;

public final class NotAWineTopViewHolder extends LabelScanViewHolder {

    public final AppCompatActivity activity2;
    public final View retakeButton;
    public final View removeButton;
    public final TextView removeText;


    public NotAWineTopViewHolder(ViewGroup parent, AppCompatActivity activity2) {
        super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.notawine_top, parent, false), activity2);
        this.activity2 = activity2;

        this.retakeButton = this.itemView.findViewById(R.id.retake);
        this.removeButton = this.itemView.findViewById(R.id.remove_from_my_wines);
        this.removeText = (TextView) this.itemView.findViewById(R.id.remove_text);
    }


    @Override // app.scan.ui.LabelScanViewHolder
    public final void bind(final LabelScan labelScan, final UserVintage userVintage) {
        super.bind(labelScan, userVintage);
        // Stays true while the add action should remain clickable; it is cleared below when the
        // scan cannot be added.
        boolean z = true;
        // Retake is shown only when camera permission is granted and a user vintage exists.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this.activity2, "android.permission.CAMERA") != 0 || userVintage == null) {
            this.retakeButton.setVisibility(View.GONE);
        } else {
            this.retakeButton.setVisibility(View.VISIBLE);
            this.retakeButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    // Permission is checked again at click time because it can be revoked after
                    // bind showed the button. If it is missing, the click does nothing.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(NotAWineTopViewHolder.this.activity2, "android.permission.CAMERA") == 0) {
                        // The scan is linked to this user vintage and saved before the camera
                        // starts; the intent itself carries only the scan's local id.
                        NotAWineTopViewHolder.this.labelScan.setUserVintage(userVintage);
                        NotAWineTopViewHolder.this.labelScan.update();
                        LabelScan scan = NotAWineTopViewHolder.this.labelScan;
                        int initialFlag = WineNavigator.initialFlag;
                        ComponentActivity activity = NotAWineTopViewHolder.this.activity2;
                        Intent intent = new Intent(activity, CaptureCameraActivityForRetake.class);
                        intent.putExtra("local_label_id", scan.getLocal_id());
                        // Request code 3333 identifies the retake result when it comes back to the
                        // activity.
                        activity.startActivityForResult(intent, 3333);
                    }
                }
            });
        }
        if (userVintage != null) {
            this.removeText.setText(R.string.remove_from_my_wines);
            this.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {


                    // This cast requires the holder to be shown inside a NonVintageLabelActivity;
                    // any other host throws ClassCastException on click.
                    NonVintageLabelActivity context = (NonVintageLabelActivity) NotAWineTopViewHolder.this.itemView.getContext();
                    FragmentManager supportFragmentManager = context.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();

                    // Any dialog already shown under the tag notificationDialog is removed in the
                    // same transaction, so only one confirmation is on screen at a time.
                    Fragment existingDialog = context.getSupportFragmentManager().findFragmentByTag("notificationDialog");
                    if (existingDialog != null) {
                        beginTransaction.remove(existingDialog);
                    }
                    // Adding the transaction to the back stack lets the back button pop it and
                    // dismiss the dialog.
                    beginTransaction.addToBackStack(null);


                    // Question code 3 is passed here and the add dialog passes 0, which keeps the
                    // two confirmations apart.
                    QuestionDialogFragment newInstance = QuestionDialogFragment.newInstance(context.getString(R.string.remove_from_my_wines_confirm_text), 3, null, context.getString(R.string.remove), context.getString(R.string.cancel));

                    newInstance.show(beginTransaction, "notificationDialog");

                }
            });
        } else {

            this.removeText.setText(R.string.add_to_my_wines);
            // Adding is disabled when there is no scan. It is also disabled when the scan has
            // neither a server id nor a vintage id and its match status is anything but None,
            // including null. For example, a scan with both ids null and status None keeps z true
            // and stays addable.
            if (this.labelScan == null || (this.labelScan.getId() == null && this.labelScan.getVintage_id() == null && !MatchStatus.None.equals(this.labelScan.getMatch_status()))) {
                z = false;
            }
            if (z) {
                this.removeButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {

                        FragmentManager supportFragmentManager = ((FragmentActivity) NotAWineTopViewHolder.this.itemView.getContext()).getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();

                        Fragment existingDialog = ((FragmentActivity) NotAWineTopViewHolder.this.itemView.getContext()).getSupportFragmentManager().findFragmentByTag("notificationDialog");
                        if (existingDialog != null) {
                            beginTransaction.remove(existingDialog);
                        }
                        beginTransaction.addToBackStack(null);


                        QuestionDialogFragment.newInstance(NotAWineTopViewHolder.this.itemView.getResources().getString(R.string.add_from_my_wines_confirm_text), 0, null, NotAWineTopViewHolder.this.itemView.getResources().getString(R.string.add_wine_text), NotAWineTopViewHolder.this.itemView.getResources().getString(R.string.cancel)).show(beginTransaction, "notificationDialog");

                    }
                });
            } else {
                // The listener is cleared so a recycled holder does not keep an add action from an
                // earlier scan.
                this.removeButton.setOnClickListener(null);
            }
        }
    }
}
