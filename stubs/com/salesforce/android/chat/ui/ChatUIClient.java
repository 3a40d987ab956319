// Stand-in for the Salesforce Chat UI SDK (com.salesforce.service:chat-ui), not served by any registry.
package com.salesforce.android.chat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Starts chat sessions with the configured organisation. No live agent service is reached here:
 * a session ends at once, and the user is told that no agent is available.
 */
public final class ChatUIClient {
    public static final String NO_AGENTS_MESSAGE = "No agents are available right now. Please try again later.";

    private final Context context;
    private final ChatUIConfiguration configuration;

    ChatUIClient(Context context, ChatUIConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    /** Starts a session over the activity: with no agent available it ends and says so. */
    public void startChatSession(Activity activity) {
        new AlertDialog.Builder(activity)
            .setMessage(NO_AGENTS_MESSAGE)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }
}
