// Stand-in for the Salesforce Chat UI SDK (com.salesforce.service:chat-ui), not served by any registry.
package com.salesforce.android.chat.ui;

import android.content.Context;

/** Entry point of the chat UI: configured once, it makes the clients that start chat sessions. */
public final class ChatUI {
    private final ChatUIConfiguration configuration;

    private ChatUI(ChatUIConfiguration configuration) {
        this.configuration = configuration;
    }

    public static ChatUI configure(ChatUIConfiguration configuration) {
        if (configuration == null) {
            throw new NullPointerException("Please provide a ChatUIConfiguration instance.");
        }
        return new ChatUI(configuration);
    }

    public ChatUIClient createClient(Context context) {
        return new ChatUIClient(context.getApplicationContext(), configuration);
    }
}
