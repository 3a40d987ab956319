/*
 * Handles a tap on one of two actions in a WineActionsDialog sheet: action 0 opens the add-price
 * screen, and any other value opens a wine editing or reporting screen. Each branch reads the
 * sheet's userVintage, vintage and labelScan at tap time, adds the ids that exist as extras, and
 * starts the target for a result through the sheet's activity. The edit branch first logs an
 * analytics event, then picks EditWineActivity or ReportInfoActivity by whether a user vintage
 * exists and whether the network is connected.
 */
package app.scan.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;

import com.soltator.activities.AddPriceActivity;
import com.soltator.activities.ReportInfoActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.usercorrections.activities.EditWineActivity;

public final class WineActionClickListener implements View.OnClickListener {
    public final int action;
    public final WineActionsDialog sheet;
    /**
     * The type argument becomes action; only 0 is matched, and all other values go to the edit
     * branch.
     */
    public WineActionClickListener(WineActionsDialog sheet, int type)
    { this.action = type;
      this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        switch (action)
        {
            case 0: // add price
                Long labelScanId = null;
                FragmentActivity activity = sheet.getActivity();

                UserVintage userVintage = sheet.userVintage;
                Vintage vintage = sheet.vintage;

                if (sheet.labelScan != null) {
                    labelScanId = sheet.labelScan.getLocal_id();
                }

                Intent intent = new Intent(activity, AddPriceActivity.class);
                // The caller is named as AnalyzingActivity for the add-price screen, and each id
                // is added only when present.
                intent.putExtra("from", "AnalyzingActivity");
                if (vintage != null) {
                    intent.putExtra("VINTAGE_ID", vintage.getId());
                }
                if (userVintage != null) {
                    intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                }
                if (labelScanId != null) {
                    intent.putExtra("local_label_id", labelScanId);
                }

                sheet.getActivity().startActivityForResult(intent, 7000);
                // The sheet is dismissed after the price screen starts.
                sheet.dismiss();
                break;
            default: // edit wine
                // The event is tracked on every edit tap, with a null vintage id when there is no
                // user vintage.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_EDIT, "Vintage id", sheet.userVintage != null ? sheet.userVintage.getVintage_id() : null);
                // With neither a user vintage nor a vintage, the tap starts nothing and the sheet
                // stays open.
                if (sheet.userVintage != null || sheet.vintage != null) {
                    if (sheet.userVintage == null) {
                        // With only a vintage, the report screen opens with its id, and the
                        // hosting activity's own result is set to RESULT_OK.
                        Intent reportIntent = new Intent(sheet.getActivity(), ReportInfoActivity.class);
                        if (sheet.vintage != null) {
                            reportIntent.putExtra("VINTAGE_ID", sheet.vintage.getId());
                        }
                        if (sheet.getActivity() != null) {
                            sheet.getActivity().startActivityForResult(reportIntent, 2005);
                            sheet.getActivity().setResult(Activity.RESULT_OK);
                        }
                    } else {
                        // A missing local vintage is reloaded from the database before any screen
                        // opens.
                        if (sheet.userVintage.getLocal_vintage() == null) {
                            sheet.userVintage.refresh();
                        }

                        // Online, editing goes to EditWineActivity with only the user vintage id;
                        // offline falls back to the report screen with both ids, under the same
                        // request code.
                        if (app.ui.AppUtils.isNetworkConnected()) {
                            Intent editWine = new Intent(sheet.getActivity(), EditWineActivity.class);
                            editWine.putExtra("LOCAL_USER_VINTAGE_ID", sheet.userVintage.getLocal_id());
                            if (sheet.getActivity() != null) {
                                sheet.getActivity().startActivityForResult(editWine, 2005);
                            }
                        } else {
                            Intent reportIntent = new Intent(sheet.getActivity(), ReportInfoActivity.class);
                            if (sheet.vintage != null) {
                                reportIntent.putExtra("VINTAGE_ID", sheet.vintage.getId());
                            }
                            if (sheet.userVintage != null) {
                                reportIntent.putExtra("LOCAL_USER_VINTAGE_ID", sheet.userVintage.getLocal_id());
                            }
                            if (sheet.getActivity() != null) {
                                sheet.getActivity().startActivityForResult(reportIntent, 2005);
                            }
                        }
                    }

                    // Dismissed after whichever screen was started, whenever a user vintage or
                    // vintage exists.
                    sheet.dismiss();
                }
                break;
        }
    }
}
