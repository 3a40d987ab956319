/*
 * Shows a dialog in which the user types a personal note of at most MAX_LENGTH characters for a
 * user vintage. On save, the note is written to the local database and its upload is queued. The
 * fragment obtains its component through a lazily built FragmentComponentManager. onAttach injects
 * the tracker and job queue once, and getContext and onGetLayoutInflater wrap the context so views
 * and view models use that component. onCreateDialog reads the starting note from the arguments,
 * builds the editor and a live remaining-characters count, and registers the fragment as the
 * listener for both buttons. onClick then trims the text and hands it to saveNote, which looks up
 * the user vintage through findUserVintage.
 */
package com.soltator.dialogfragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.AnalyticsTracker;

import com.birbit.android.jobqueue.JobManager;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.workers.AddPersonalNoteWorker;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dialogs.PersonalNoteDialogInjector;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import java.util.List;

/**
 * Adds or edits the personal note of a wine in the user's wines. The wine is the user vintage
 * with local id arg_uservintage_id, or else the one made from the label scan arg_label_id; the
 * note shown first is arg_personal_note. Save stores the note locally and queues its upload
 * (AddPersonalNoteWorker); an empty note clears it.
 */
public class AddEditPersonalNoteDialogFragment extends DialogFragment implements GeneratedComponentManager<Object>, DialogInterface.OnClickListener {
    public static final String ARG_LABEL_ID = "arg_label_id";
    public static final String ARG_USER_VINTAGE_ID = "arg_uservintage_id";
    public static final String ARG_PERSONAL_NOTE = "arg_personal_note";

    /**
     * The longest note the editor takes.
     */
    public static final int MAX_LENGTH = 512;

    /**
     * volatile so the double-checked locking in generatedComponent publishes a fully built manager
     * to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public ContextWrapper contextWrapper;
    /**
     * contextReady lets getContext return the wrapper even when the superclass context is null;
     * injected stops inject from running twice across the two onAttach overloads.
     */
    public boolean contextReady, injected;

    /**
     * The analytics tracker and the job queue, injected by the fragment component.
     */
    public AnalyticsTracker tracker;
    public JobManager jobManager;

    /**
     * Both views are assigned in onCreateDialog and are null before it runs; the text watcher and
     * onClick depend on them.
     */
    public EditText noteEditText;
    public TextView charactersRemainingView;

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // The wrapper is made once from the first attached context and reused afterwards.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Injects the dialog's members the first time only.
     */
    public void inject() {
        // The flag is set before injecting, so a second onAttach call does nothing even if both
        // overloads run.
        if (!injected) {
            injected = true;
            ((PersonalNoteDialogInjector) generatedComponent()).injectAddEditPersonalNoteDialogFragment(this);
        }
    }

    @Override
    public final Object generatedComponent() {
        // The first null check avoids taking the lock once the manager exists; the second, inside
        // the lock, stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attachment, and when contextReady is false, this behaves like a plain fragment
        // and returns null instead of building a wrapper around no context.
        if (super.getContext() == null && !contextReady) return null;
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A re-attach is accepted only if it is to the same activity the wrapper was built from.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater see the wrapped context instead of the bare
        // activity.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing argument bundle or note leaves note null, which the code below treats like an
        // empty note.
        String note = getArguments() != null ? getArguments().getString(ARG_PERSONAL_NOTE) : null;

        // The root is null because the AlertDialog supplies the parent when setView is used.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.user_data_layout, null);
        noteEditText = view.findViewById(R.id.edtComments);
        charactersRemainingView = view.findViewById(R.id.txtCharectersRemaining);
        // The filter caps input at 512 characters, so the count shown by showCharactersLeft never
        // goes below 0.
        noteEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        noteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCharactersLeft(s.length());
            }
        });
        // Shows the full allowance for an empty editor; setText below fires afterTextChanged, so a
        // 12-character note replaces it with 500.
        showCharactersLeft(0);
        if (!TextUtils.isEmpty(note)) {
            noteEditText.setText(note);
            // Puts the cursor after the existing text so typing continues the note.
            noteEditText.setSelection(note.length());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // An empty or missing note gives the add title; otherwise the edit title.
        builder.setTitle(TextUtils.isEmpty(note) ? R.string.add_personal_note : R.string.edit_personal_note);
        builder.setView(view);
        builder.setPositiveButton(R.string.save, this);
        builder.setNegativeButton(android.R.string.cancel, this);
        return builder.create();
    }

    public final void showCharactersLeft(int length) {
        // The charactersLeft resource is used as a format string, with 512 minus the current
        // length as its argument.
        charactersRemainingView.setText(String.format(getString(R.string.charactersLeft), MAX_LENGTH - length));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only Save stores the note; the cancel button simply dismisses the dialog. The trimmed
        // text of a note that is only spaces is empty, so saving it clears the note.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            saveNote(noteEditText.getText().toString().trim());
        }
        dismiss();
    }

    /**
     * The user vintage the note belongs to, or null when there is none yet.
     */
    public UserVintage findUserVintage() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        UserVintageDao dao = DatabaseHelper.userVintageDao();
        // The local user vintage id is tried first; if it names no row, the code falls back to the
        // label lookup.
        if (args.containsKey(ARG_USER_VINTAGE_ID)) {
            UserVintage userVintage = dao.load(args.getLong(ARG_USER_VINTAGE_ID));
            if (userVintage != null) {
                return userVintage;
            }
        }
        if (args.containsKey(ARG_LABEL_ID)) {
            // Several user vintages can share a label; limit(1) returns the first one the query
            // yields.
            List<UserVintage> byLabel = dao.queryBuilder()
                    .where(UserVintageDao.Properties.Local_label_id.eq(args.getLong(ARG_LABEL_ID)))
                    .limit(1)
                    .list();
            if (!byLabel.isEmpty()) {
                return byLabel.get(0);
            }
        }
        return null;
    }

    /**
     * Stores the note on the user vintage (null for an empty note) and queues its upload.
     */
    public void saveNote(String note) {
        UserVintage userVintage = findUserVintage();
        // With no matching user vintage, nothing is stored or queued, and the dialog closes
        // without any message.
        if (userVintage == null) {
            return;
        }
        userVintage.setPersonal_note(TextUtils.isEmpty(note) ? null : note);
        // The note is written to the local row before the upload job is queued.
        userVintage.update();
        AddPersonalNoteWorker.enqueue(requireContext(), userVintage);
    }
}
