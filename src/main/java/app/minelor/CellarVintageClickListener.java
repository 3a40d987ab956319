/*
 * Click handler for a user vintage row in LogAdapter: action 0 opens the cellar screen for that
 * vintage with a result request, and any other action opens the personal-note dialog. The dialog
 * comes from one of two fragment classes, chosen by whether getVintage_id() is non-null. Both
 * paths use the same fragment tag, so opening either one replaces a note dialog already shown by
 * the other.
 */
package app.minelor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.soltator.dialogfragments.AddEditPersonalNoteDialogFragmentSupport;

import com.soltator.activities.MyCellarActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.dialogfragments.AddEditPersonalNoteDialogFragment;

public final class CellarVintageClickListener implements View.OnClickListener {
    /**
     * 0 selects the cellar screen; every other value selects the note dialog.
     */
    public final int action;
    public final LogAdapter adapter;
    public final UserVintage vintage;

    public CellarVintageClickListener(LogAdapter host, UserVintage vintageItem, int actionCode) {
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

                Intent intent2 = new Intent(adapter.activity, MyCellarActivity.class);
                intent2.putExtra("VINTAGE_ID", vintage.getVintage_id());
                intent2.putExtra("LOCAL_USER_VINTAGE_ID", vintage.getLocal_id());
                // Started through the adapter's activity with request code 6000, so the result is
                // delivered to that activity's onActivityResult.
                adapter.activity.startActivityForResult(intent2, 6000);

                break;
            default:
                adapter.getClass();
                UserVintage mUserVintage = vintage;
                if (mUserVintage.getVintage_id() != null) {
                    FragmentManager fm = adapter.activity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                    // Removing an existing dialog under the same tag in the same transaction
                    // avoids stacking a second note dialog, and the back-stack entry lets Back
                    // undo this transaction.
                    Fragment prev = adapter.activity.getSupportFragmentManager().findFragmentByTag("AddEditPersonalNoteDialog");

                    if (prev != null) {
                        ft.remove(prev);
                    }

                    ft.addToBackStack(null);
                    // With a vintage id, the support variant receives the ids and the current note
                    // directly through its factory.
                    AddEditPersonalNoteDialogFragmentSupport.newInstance(mUserVintage.getVintage_id(), mUserVintage.getLocal_id(), null, mUserVintage.getPersonal_note())
                            .show(ft, "AddEditPersonalNoteDialog");
                } else {
                    FragmentManager fm2 = adapter.activity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction ft2 = fm2.beginTransaction();
                    Fragment prev2 = adapter.activity.getSupportFragmentManager().findFragmentByTag("AddEditPersonalNoteDialog");

                    if (prev2 != null) {
                        ft2.remove(prev2);
                    }

                    ft2.addToBackStack(null);
                    // Without a vintage id the dialog is keyed by the local label id, which is
                    // always put into the arguments.
                    long wineLabelId = mUserVintage.getLocal_label_id();
                    Long localUserVintageId = mUserVintage.getLocal_id();
                    String personalNote = mUserVintage.getPersonal_note();
                    int value = AddEditPersonalNoteDialogFragment.MAX_LENGTH;

                    AddEditPersonalNoteDialogFragment mAddEditPersonalNoteFragment = new AddEditPersonalNoteDialogFragment();
                    Bundle args = new Bundle();
                    args.putLong("arg_label_id", wineLabelId);

                    // The user vintage id and the note go in only together with a local id, and an
                    // empty note is left out, so a vintage with no local id opens the dialog with
                    // just the label id.
                    if (localUserVintageId != null) {
                        args.putLong("arg_uservintage_id", localUserVintageId.longValue());

                        if (!TextUtils.isEmpty(personalNote)) {
                            args.putString("arg_personal_note", personalNote);
                        }
                    }

                    mAddEditPersonalNoteFragment.setArguments(args);
                    mAddEditPersonalNoteFragment.show(ft2, "AddEditPersonalNoteDialog");
                }

                break;
        }
    }
}
