/*
 * Handles taps on the wine actions sheet's rows, dispatching on the integer action given at
 * construction. Action 0 dismisses the sheet and shows the personal note editor for whatever
 * vintage, user vintage and label scan the sheet holds. Any other action does one of two things.
 * If the sheet already has a user vintage, it asks for confirmation before removal. If not, it
 * builds one from the vintage, copying the current user's existing wishlist date and cellar count,
 * or from a label scan that has a quick compare and no failed match or upload. A built entry is
 * saved and handed to the sheet's actions listener.
 */
package app.scan.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.dialogfragments.QuestionDialogFragmentSupport;
import com.soltator.workers.AddWineWorker;

import java.util.Date;

import soltator.web.app.R;

import analytics.Analytics;
import com.soltator.dialogfragments.AddEditPersonalNoteDialogFragmentSupport;
import app.ui.AppHelpers;
import app.ui.LogHelpers;
import app.ui2.UserVintageUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import soltator.database.DatabaseHelper;
import app.jobs.LabelScanEditJob;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class WineActionsClickListener implements View.OnClickListener {
    public final int action;
    /**
     * The sheet whose fields (vintage, userVintage, labelScan, listeners) are read at click time
     * rather than at construction, so a click sees the sheet's current state.
     */
    public final WineActionsDialog dialog;

    public WineActionsClickListener(WineActionsDialog wineActionsDialog, int action) {
        this.action = action;
        this.dialog = wineActionsDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WineActionsDialog wineActionsDialog = this.dialog;
        // 0 opens the personal note editor, any other value adds to or removes from my wines
        switch (this.action) {
            case 0: {
                wineActionsDialog.dismiss();
                FragmentManager fragmentManager = wineActionsDialog.getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Any note editor already showing under this tag is removed in the same
                // transaction, so only one copy is left after show().
                Fragment existingDialog = wineActionsDialog.getFragmentManager().findFragmentByTag("AddEditPersonalNoteDialog");
                if (existingDialog != null) {
                    transaction.remove(existingDialog);
                }
                // Adding to the back stack lets the back button pop the new editor.
                transaction.addToBackStack(null);
                Long vintageId = null;
                if (wineActionsDialog.vintage != null) {
                    vintageId = Long.valueOf(wineActionsDialog.vintage.getId());
                }
                // Each argument is null when its source is absent: the vintage id, the user
                // vintage's local id, the label scan's local id, and the existing personal note,
                // which is null whenever there is no user vintage.
                AddEditPersonalNoteDialogFragmentSupport.newInstance(vintageId, wineActionsDialog.userVintage == null ? null : wineActionsDialog.userVintage.getLocal_id(), wineActionsDialog.labelScan != null ? wineActionsDialog.labelScan.getLocal_id() : null, wineActionsDialog.userVintage != null ? wineActionsDialog.userVintage.getPersonal_note() : null).show(transaction, "AddEditPersonalNoteDialog");
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_BUTTON_ADD_PERSONAL_NOTE);
                wineActionsDialog.dismiss();
                return;
            }
            default:
                UserVintage userVintage = null;
                // An existing user vintage means the row reads remove from my wines, so this
                // branch deletes nothing itself and only shows a question dialog with the remove
                // and cancel texts.
                if (wineActionsDialog.userVintage != null) {
                    FragmentManager fragmentManager = wineActionsDialog.getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment existingDialog = wineActionsDialog.getFragmentManager().findFragmentByTag("notificationDialog");
                    if (existingDialog != null) {
                        transaction.remove(existingDialog);
                    }
                    transaction.addToBackStack(null);
                    String string = wineActionsDialog.getString(R.string.remove_from_my_wines_confirm_text);
                    String string2 = wineActionsDialog.getString(R.string.remove);
                    String string3 = wineActionsDialog.getString(R.string.cancel);
                    QuestionDialogFragmentSupport questionDialogFragmentSupport = new QuestionDialogFragmentSupport();
                    Bundle bundle = new Bundle();
                    bundle.putString("arg_title", string);
                    bundle.putString("arg_yes_text", string2);
                    bundle.putString("arg_no_text", string3);
                    // Calling code 3 is stored with the title and button texts under
                    // arg_calling_code.
                    bundle.putInt("arg_calling_code", 3);
                    questionDialogFragmentSupport.setArguments(bundle);
                    questionDialogFragmentSupport.show(transaction, "notificationDialog");
                } else {
                    if (wineActionsDialog.vintage != null) {
                        // A scan-based entry is built when a label scan exists, otherwise a plain
                        // one; either way it is tied to the vintage's id.
                        UserVintage newUserVintage = wineActionsDialog.labelScan != null ? UserVintageUtils.createForScan(wineActionsDialog.labelScan, Long.valueOf(wineActionsDialog.vintage.getId())) : UserVintageUtils.createForVintage(wineActionsDialog.vintage.getId());
                        // If the current user already has a row for this vintage with a wishlist
                        // date, that date is copied, so adding to my wines keeps the wishlist
                        // state.
                        QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                        WhereCondition.PropertyCondition currentUserEntity = AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id);
                        WhereCondition[] conditions = new WhereCondition[2];
                        conditions[0] = AppHelpers.getVintageById(wineActionsDialog.vintage, UserVintageDao.Properties.Vintage_id);
                        conditions[1] = UserVintageDao.Properties.Wishlisted_at.isNotNull();
                        queryBuilder.where(currentUserEntity, conditions);
                        if (queryBuilder.count() > 0L) {
                            // limit(1) keeps unique() to a single row when several rows are
                            // wishlisted, since greenDAO's unique() fails on more than one result.
                            queryBuilder.limit(1);
                            newUserVintage.setWishlisted_at(((UserVintage) queryBuilder.unique()).getWishlisted_at());
                        }
                        // In the same way, a cellar count above zero held by another row of this
                        // user for this vintage is carried over.
                        QueryBuilder queryBuilder2 = DatabaseHelper.getUserVintageDao2().queryBuilder();
                        WhereCondition.PropertyCondition currentUserEntity2 = AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id);
                        WhereCondition[] conditions2 = new WhereCondition[2];
                        conditions2[0] = AppHelpers.getVintageById(wineActionsDialog.vintage, UserVintageDao.Properties.Vintage_id);
                        conditions2[1] = UserVintageDao.Properties.Cellar_count.gt(0);
                        queryBuilder2.where(currentUserEntity2, conditions2);
                        // The helper is given this query, the cellar count property with a
                        // descending suffix and a limit of 1; a non-null result's count is copied
                        // to the new entry.
                        UserVintage cellarUserVintage = (UserVintage) LogHelpers.queryWithArgs(queryBuilder2, " DESC", new Property[]{UserVintageDao.Properties.Cellar_count}, 1);
                        if (cellarUserVintage != null) {
                            newUserVintage.setCellar_count(cellarUserVintage.getCellar_count());
                        }
                        // The new entry is queued to AddWineWorker before the update() and
                        // listener call further down.
                        AddWineWorker.enqueueWine(newUserVintage);
                        userVintage = newUserVintage;
                    } else if (wineActionsDialog.labelScan != null) {
                        QueryBuilder queryBuilder3 = DatabaseHelper.getQuickCompareDao2().queryBuilder();
                        queryBuilder3.where(QuickCompareDao.Properties.Label_id.eq(wineActionsDialog.labelScan.getLocal_id()), new WhereCondition[0]);
                        QuickCompare quickCompare = (QuickCompare) queryBuilder3.unique();
                        // The scan needs a quick compare row and neither a failed match nor a
                        // failed upload; otherwise userVintage stays null and nothing is saved or
                        // reported.
                        if (quickCompare != null && wineActionsDialog.labelScan.getMatch_status() != MatchStatus.Failed && wineActionsDialog.labelScan.getUpload_status() != UploadStatus.Failed) {
                            QueryBuilder queryBuilder4 = DatabaseHelper.getUserVintageDao2().queryBuilder();
                            queryBuilder4.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), UserVintageDao.Properties.Local_label_id.eq(wineActionsDialog.labelScan.getLocal_id()));
                            UserVintage labelUserVintage = (UserVintage) queryBuilder4.unique();
                            // A row already linked to this label for the current user is reused as
                            // is; only a fresh one is inserted, attached to the quick compare and
                            // sent as a LabelScanEditJob to the sheet's job manager.
                            if (labelUserVintage == null) {
                                labelUserVintage = new UserVintage();
                                labelUserVintage.setUser_id(CoreApplication.getCurrentUserId());
                                labelUserVintage.setCreated_at(new Date());
                                labelUserVintage.setLocal_label_id(wineActionsDialog.labelScan.getLocal_id());
                                // insert() runs before setUserVintage(), so the quick compare is
                                // linked to a row that is already stored.
                                DatabaseHelper.getUserVintageDao2().insert(labelUserVintage);
                                quickCompare.setUserVintage(labelUserVintage);
                                quickCompare.update();
                                wineActionsDialog.scanListener.addJobInBackground(new LabelScanEditJob(labelUserVintage.getLabelScan(), labelUserVintage, Boolean.TRUE, Boolean.TRUE));
                            }
                            userVintage = labelUserVintage;
                        }
                    } else {
                        // With neither a vintage nor a scan there is nothing to add, so only a log
                        // line is recorded.
                        FirebaseCrashlytics.getInstance().log("No vintage nor labelscan!");
                    }
                    // A produced entry is written with update() and passed to the actions
                    // listener; null means neither path built one.
                    if (userVintage != null) {
                        userVintage.update();
                        wineActionsDialog.actionsListener.updateVintage(userVintage);
                    }
                    wineActionsDialog.dismiss();
                }
                wineActionsDialog.dismiss();
                return;
        }
    }
}
