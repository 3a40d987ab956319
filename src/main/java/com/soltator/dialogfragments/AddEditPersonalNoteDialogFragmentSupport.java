package com.soltator.dialogfragments;

import android.os.Bundle;

import com.soltator.databasemanager.vivinomodels.UserVintage;

import dialogs.PersonalNoteDialogSupportInjector;

import app.ui2.UserVintageUtils;

/**
 * The personal note editor opened from a wine's actions or a cellar row, made by newInstance from
 * whichever ids the caller has: besides the user vintage and the label scan, the vintage itself
 * finds the user's wine, or adds it when the user has none.
 */
public class AddEditPersonalNoteDialogFragmentSupport extends AddEditPersonalNoteDialogFragment {
    public static final String ARG_VINTAGE_ID = "arg_vintage_id";

    /**
     * An editor for the note; each id may be null when the caller does not have it.
     */
    public static AddEditPersonalNoteDialogFragmentSupport newInstance(Long vintageId, Long localUserVintageId, Long localLabelId, String note) {
        AddEditPersonalNoteDialogFragmentSupport fragment = new AddEditPersonalNoteDialogFragmentSupport();
        Bundle args = new Bundle();
        if (vintageId != null) {
            args.putLong(ARG_VINTAGE_ID, vintageId);
        }
        if (localUserVintageId != null) {
            args.putLong(ARG_USER_VINTAGE_ID, localUserVintageId);
        }
        if (localLabelId != null) {
            args.putLong(ARG_LABEL_ID, localLabelId);
        }
        args.putString(ARG_PERSONAL_NOTE, note);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((PersonalNoteDialogSupportInjector) generatedComponent()).injectAddEditPersonalNoteDialogFragmentSupport(this);
        }
    }

    @Override
    public UserVintage findUserVintage() {
        UserVintage userVintage = super.findUserVintage();
        Bundle args = getArguments();
        if (userVintage == null && args != null && args.containsKey(ARG_VINTAGE_ID)) {
            // A wine not yet in the user's wines is added with its note (AddPersonalNoteWorker sends both).
            userVintage = UserVintageUtils.findByVintageId(args.getLong(ARG_VINTAGE_ID));
            if (userVintage == null) {
                userVintage = UserVintageUtils.createForVintage(args.getLong(ARG_VINTAGE_ID));
            }
        }
        return userVintage;
    }
}
