/*
 * Handles a tap on one of two actions in a WineActionsDialog sheet. Action 0 opens the screen
 * listing where the wine was scanned, and any other value opens the notes editor. At tap time the
 * listener reads the sheet's userVintage, labelScan and vintage, passes their ids as intent
 * extras, starts the screen for a result through the sheet's activity, then dismisses the sheet.
 */
package app.scan.ui;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.AddWineActivity;
import com.soltator.activities.ScannedAtActivity;
import com.soltator.activities.ScannedAtOfflineActivity;

public final class ScanActionClickListener implements  View.OnClickListener {
    /**
     * Only 0 is matched below, so every other value falls through to the notes branch.
     */
    public final int action;
    public final  WineActionsDialog sheet;

    public ScanActionClickListener(WineActionsDialog uiSheet, int action)
    {
        this.action = action;
        this.sheet = uiSheet;
    }

    @Override
    public final void onClick(View view) {
        switch (action)
        {
            case 0: // show scanned at
                // Connectivity picks the target: online uses ScannedAtActivity with all three ids,
                // offline uses ScannedAtOfflineActivity, which gets no label scan id.
                if (app.ui.AppUtils.isNetworkConnected()) {
                    Intent scannedAtIntent = new Intent(view.getContext(), ScannedAtActivity.class);
                    // Each extra is added only when its source object exists, so the started
                    // screen finds a missing key rather than a null id.
                    if (sheet.userVintage != null) {
                        scannedAtIntent.putExtra("LOCAL_USER_VINTAGE_ID", sheet.userVintage.getLocal_id());
                    }

                    if (sheet.labelScan != null) {
                        scannedAtIntent.putExtra("local_label_id", sheet.labelScan.getLocal_id());
                    }

                    if (sheet.vintage != null) {
                        scannedAtIntent.putExtra("VINTAGE_ID", sheet.vintage.getId());
                    }

                    // Started through the sheet's activity, so that activity's onActivityResult
                    // receives the result under this request code.
                    sheet.getActivity().startActivityForResult(scannedAtIntent, 14634);
                } else {
                    Intent scannedAtIntent = new Intent(view.getContext(), ScannedAtOfflineActivity.class);
                    if (sheet.userVintage != null) {
                        scannedAtIntent.putExtra("LOCAL_USER_VINTAGE_ID", sheet.userVintage.getLocal_id());
                    }

                    if (sheet.vintage != null) {
                        scannedAtIntent.putExtra("VINTAGE_ID", sheet.vintage.getId());
                    }

                    sheet.getActivity().startActivityForResult(scannedAtIntent, 14634);
                }
                // The sheet is dismissed after starting, in both connectivity cases.
                sheet.dismiss();
                break;
            default: // add scan notes
                Intent addWineNotesIntent = new Intent(sheet.getActivity(), AddWineActivity.class);
                // Unlike the other extras, userVintage is read with no null check, so this branch
                // expects the sheet to hold one.
                addWineNotesIntent.putExtra("local_wine_id", sheet.userVintage.getLocal_id());
                addWineNotesIntent.putExtra("ARG_IS_FROM_ACTION_SHEET", true);
                // The intent is built before this check but started only while the sheet still has
                // an activity; the sheet is dismissed either way.
                if (sheet.getActivity() != null) {
                    sheet.getActivity().startActivityForResult(addWineNotesIntent, 2005);
                }
                sheet.dismiss();
                break;
        }
    }
}
