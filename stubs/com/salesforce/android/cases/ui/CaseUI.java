// Stand-in for the Salesforce Case UI SDK (com.salesforce.service:case-ui), not served by any registry.
package com.salesforce.android.cases.ui;

import android.content.Context;

import java.io.Closeable;

import app.task2.Task2;
import app.task2.TaskCompletionSource2;

/**
 * Entry point of the case UI: one instance per process, configured with a request before its
 * client is asked for. A session still open from an earlier request is held in activeSession.
 */
public final class CaseUI {
    public static CaseUI instance;

    public final Context context;
    public CaseUIConfiguration request;
    public Closeable activeSession;

    public CaseUI(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The client that opens the case form; fails when no request was configured. */
    public Task2<CaseUIClient> uiClient() {
        if (request == null) {
            return TaskCompletionSource2.forException(new IllegalStateException("CaseUI has no configuration."));
        }
        return TaskCompletionSource2.forResult(new CaseUIClient(request));
    }
}
