/*
 * Runs one of three deferred actions chosen by type, each on a target cast to the class that type
 * expects. Type 0 takes an installation entry through read, register-or-refresh, write and notify
 * on an EventBatchConfig. Both store accesses are guarded by the shared LOCK monitor plus a
 * ProcessLock, while the network step runs between them outside both locks. Type 1 forwards the
 * flag to SalesforceConnectionBanner, and any other type toggles the in-progress state of a
 * MentionsFragment list. Fields are fixed at construction, so rerunning an instance repeats the
 * same action.
 */
package app.installations;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import app.adapters.MentionsAdapter;
import app.adapters.PlaceholderDiffCallback;
import app.core.AppInfo;
import app.listeners.IdChangeListener;
import app.locks.ProcessLock;
import app.storage.InstallationEntry;

import com.salesforce.android.service.common.ui.views.SalesforceConnectionBanner;
import com.soltator.fragments.MentionsFragment;

import java.io.IOException;
import java.util.HashSet;
import android.view.View;

public final class BackgroundTaskRunnable implements Runnable {
    /**
     * Selects the branch in run: 0, 1, or any other value for the default branch.
     */
    public final int type;
    public final Object target;
    /**
     * Meaning depends on type: force refresh for 0, the banner argument for 1, and the in-progress
     * state otherwise.
     */
    public final boolean flag;

    public BackgroundTaskRunnable(int type, Object target, boolean flag) {
        this.type = type;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int type = this.type;
        switch (type) {
            case 0: {
                // Registers or refreshes the stored entry, saves it and reports the outcome
                EventBatchConfig eventBatchConfig = (EventBatchConfig) this.target;
                boolean forceRefresh = this.flag;
                Object lock = EventBatchConfig.LOCK;
                InstallationEntry installationEntry;
                // The monitor serializes threads in this process and ProcessLock serializes other
                // processes sharing the store; the null check lets the read proceed under the
                // monitor alone when no process lock was obtained.
                synchronized (lock) {
                    AppInfo appInfo = eventBatchConfig.appInfo;
                    appInfo.ensureValid();
                    ProcessLock processLock = ProcessLock.acquire(appInfo.context);
                    try {
                        installationEntry = eventBatchConfig.entryStore.read();
                    } finally {
                        if (processLock != null) {
                            processLock.release();
                        }
                    }
                }
                InstallationEntry updatedEntry;
                // Register or refresh runs outside both locks, so other threads can reach the
                // store while it is in progress.
                try {
                    // Status 5 or 3 leads to registration; any other status is refreshed only when
                    // forced or when refreshPolicy asks, otherwise the run ends with nothing
                    // written or notified.
                    if (installationEntry.getStatus() != 5 && installationEntry.getStatus() != 3) {
                        if (!forceRefresh && !eventBatchConfig.refreshPolicy.shouldRefresh(installationEntry)) {
                            return;
                        }
                        updatedEntry = eventBatchConfig.refreshEntry(installationEntry);
                    } else {
                        updatedEntry = eventBatchConfig.registerEntry(installationEntry);
                    }
                } catch (AddressFinderController e) {
                    eventBatchConfig.notifyError(e);
                    return;
                }
                // The write takes the same two locks as the read.
                synchronized (lock) {
                    AppInfo appInfo = eventBatchConfig.appInfo;
                    appInfo.ensureValid();
                    ProcessLock processLock = ProcessLock.acquire(appInfo.context);
                    try {
                        eventBatchConfig.entryStore.write(updatedEntry);
                    } finally {
                        if (processLock != null) {
                            processLock.release();
                        }
                    }
                }
                synchronized (eventBatchConfig) {
                    // Listeners fire only when the id differs between the read and updated
                    // entries; TextUtils.equals treats two nulls as equal.
                    if (eventBatchConfig.idListeners.size() != 0 && !TextUtils.equals(installationEntry.id, updatedEntry.id)) {
                        for (IdChangeListener listener : (HashSet<IdChangeListener>) eventBatchConfig.idListeners) {
                            listener.onIdChanged();
                        }
                    }
                }
                // Only status 4 caches the id, under the instance monitor that also guards
                // idListeners.
                if (updatedEntry.getStatus() == 4) {
                    String id = updatedEntry.id;
                    synchronized (eventBatchConfig) {
                        eventBatchConfig.cachedId = id;
                    }
                }
                // Exactly one notification follows a completed write: status 5 gives an
                // AddressFinderController error, status 1 or 2 an IOException, and any other
                // status delivers the updated entry as the result.
                if (updatedEntry.getStatus() == 5) {
                    eventBatchConfig.notifyError(new AddressFinderController());
                } else {
                    int status = updatedEntry.status;
                    if (status == 2 || status == 1) {
                        eventBatchConfig.notifyError(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                    } else {
                        eventBatchConfig.notifyResult(updatedEntry);
                    }
                }
                break;
            }
            case 1:
                SalesforceConnectionBanner.a((SalesforceConnectionBanner) this.target, this.flag);
                break;

            default:
                MentionsFragment mentionsFragment = (MentionsFragment) this.target;
                MentionsAdapter mentionsAdapter = mentionsFragment.adapter;
                boolean inProgress = this.flag;
                // A null adapter skips the placeholder update, but the visibility step below still
                // runs.
                if (mentionsAdapter != null) {
                    // Diffing only on a real change of state avoids dispatching empty updates.
                    if (mentionsAdapter.inProgress != inProgress) {
                        mentionsAdapter.inProgress = inProgress;
                        // DiffUtil compares the adapter against the new state and dispatches the
                        // difference as item-level notifications.
                        DiffUtil.calculateDiff(new PlaceholderDiffCallback(mentionsAdapter, inProgress)).dispatchUpdatesTo(mentionsAdapter);
                    }
                }
                // Only true changes visibility, showing the list and hiding the empty label; false
                // leaves both as they are.
                if (inProgress) {
                    mentionsFragment.binding.mentionsRecyclerView.setVisibility(View.VISIBLE);
                    mentionsFragment.binding.noUsersFound.setVisibility(View.GONE);
                }
                break;
        }
    }

}
