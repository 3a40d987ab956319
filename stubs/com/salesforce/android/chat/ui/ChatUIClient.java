// Stand-in for the Salesforce Chat UI SDK (com.salesforce.service:chat-ui), not served by any registry.
package com.salesforce.android.chat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.salesforce.android.chat.core.internal.availability.response.AvailabilityResponse;

import app.chat.holders.NoAgentsAvailableHolder;
import app.checkout.support.CheckoutHelper;
import app.error.AvailabilitySettings;
import app.task2.TaskCompletionSource2;
import availability.AvailabilityConfig;
import availability.RetryingAvailabilityListener;
import call.RequestBuilder;
import chat.api.ChatState;
import chat.api.EndReason;
import http.HttpClient;

/**
 * Starts chat sessions with the configured organisation. No live agent service is reached here: a
 * session asks the live agent host whether agents are available; with agents it waits in the queue
 * (no agent ever joins) until the user ends it, without agents it ends at once and says so.
 */
public final class ChatUIClient {
    /** System property that, when set, replaces the live agent host (a test server, a sandbox). */
    public static final String API_HOST_PROPERTY = "salesforce.chat.api_host";
    static final String AVAILABILITY_PATH = "chat/rest/Visitor/Availability";

    private final Context context;
    private final ChatUIConfiguration configuration;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The session's state, and why it ended once it has. */
    public ChatState state = ChatState.Ready;
    public EndReason endReason;
    public AlertDialog window;
    /** The window's message feed. */
    public LinearLayout feed;

    ChatUIClient(Context context, ChatUIConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    /** Opens the chat window over the activity and asks whether agents are available. */
    public void startChatSession(Activity activity) {
        feed = new LinearLayout(activity);
        feed.setOrientation(LinearLayout.VERTICAL);
        window = new AlertDialog.Builder(activity)
            .setTitle(CheckoutHelper.stateToLabel(ChatState.Initializing))
            .setView(feed)
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> end(EndReason.EndedByClient))
            .show();
        setState(ChatState.Initializing);
        AvailabilitySettings settings = new AvailabilitySettings(
            System.getProperty(API_HOST_PROPERTY, configuration.liveAgentPod), AVAILABILITY_PATH, configuration.organizationId);
        AvailabilityConfig.Builder builder = new AvailabilityConfig.Builder();
        builder.settings = settings;
        AvailabilityConfig config = builder.build();
        HttpClient client = config.clientBuilder.build();
        TaskCompletionSource2<AvailabilityResponse> availability = new TaskCompletionSource2<>();
        availability.addCompleteListener(task -> main.post(() -> onAvailability(availability.result)));
        availability.addFailureListener(error -> main.post(() -> onAvailability(null)));
        setState(ChatState.Connecting);
        client.executor.execute(RequestBuilder.create(client.baseUrl, client.buildSpec(config.requestFactory, 0),
            AvailabilityResponse.class, client.gson)).addListener(new RetryingAvailabilityListener(settings, availability, config.requestFactory, client));
    }

    private void onAvailability(AvailabilityResponse response) {
        if (state != ChatState.Connecting) {
            return;
        }
        if (response != null && response.status == AvailabilityResponse.STATUS_AGENTS_AVAILABLE) {
            setState(ChatState.InQueue);
        } else {
            // The feed's no-agents row tells the user, then the session ends.
            NoAgentsAvailableHolder.NoAgentsAvailableHolderBuilder row = new NoAgentsAvailableHolder.NoAgentsAvailableHolderBuilder();
            row.withView(LayoutInflater.from(feed.getContext()).inflate(row.getLayoutId(), feed, false));
            NoAgentsAvailableHolder holder = (NoAgentsAvailableHolder) row.build();
            holder.bind(null);
            feed.addView(holder.itemView);
            end(EndReason.NoAgentsAvailable);
        }
    }

    private void end(EndReason reason) {
        if (state == ChatState.Disconnected) {
            return;
        }
        setState(ChatState.Ending);
        endReason = reason;
        setState(ChatState.Disconnected);
    }

    private void setState(ChatState next) {
        state = next;
        window.setTitle(CheckoutHelper.stateToLabel(next));
    }
}
