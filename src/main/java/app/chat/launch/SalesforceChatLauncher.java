package app.chat.launch;

import android.app.Activity;

import com.salesforce.android.chat.ui.ChatUI;
import com.salesforce.android.chat.ui.ChatUIClient;
import com.salesforce.android.chat.ui.ChatUIConfiguration;

import app.dispatch6.MultiTypeCallback;
import app.error.AvailabilitySettings;
import app.task.ClientConfig;
import app.task.TaskFactory;
import app.task2.TaskCompletionSource2;

/**
 * Starts a chat with the availability settings the support form was submitted with.
 */
public final class SalesforceChatLauncher implements SalesforceCaseHelper.FormListener {

    /**
     * The chat UI client comes from the chat library's public entry point (ChatUI.configure and
     * createClient); the dispatcher, availability service, notifier and file transfer that its
     * builder sets up are the library's own.
     */
    @Override
    public void onFormSubmit(AvailabilitySettings config, Activity activity) {
        ClientConfig.Builder builder = new ClientConfig.Builder();

        builder.handler = config;
        builder.enabled = false;

        // config is stored in the builder before this check, but a null still fails here, before
        // ClientConfig or any client is created.
        if (config == null) {
            throw new NullPointerException("Please provide a ChatConfiguration instance.");
        }

        ClientConfig clientConfig = new ClientConfig(builder);

        ChatUIConfiguration uiConfiguration = new ChatUIConfiguration.Builder(
                clientConfig.handler.orgId, clientConfig.handler.apiHost).build();
        ChatUIClient chatClient = ChatUI.configure(uiConfiguration).createClient(activity);
        TaskCompletionSource2 taskCompletionSource2 = new TaskCompletionSource2();

        // The result is set before the listener is added. Action 1 takes ActionResultHandler's
        // non-zero branch, which calls createTask: the chat session starts over the activity.
        TaskFactory sessionStarter = chatActivity -> {
            chatClient.startChatSession(chatActivity);
            return null;
        };
        taskCompletionSource2.setResultValue(sessionStarter);
        taskCompletionSource2.addSuccessListener(new ActionResultHandler(activity, 1));
    }

    @Override
    public void onFormOpen(Activity activity, String str) {
        // The form text is passed through unchanged to the case request.
        SalesforceCaseHelper.sendCaseRequest(str, 1, new MultiTypeCallback(activity, 28));
    }
}
