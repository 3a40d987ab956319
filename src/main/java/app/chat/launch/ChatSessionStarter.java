/*
 * Receives core configuration and builds a knowledge client for the stored activity. The mode and
 * sub-mode pick the two names passed into KnowledgeConfiguration. A ChatFabBinder is registered as
 * a listener on the factory. When client creation succeeds, CallbackResultHandler passes the UI on
 * to the callback. Any exception or error during creation is only logged, and the callback is then
 * never called.
 */
package app.chat.launch;

import android.app.Activity;
import android.util.Log;

import app.checkout.ComponentRegistrar;
import app.task2.TaskCompletionSource2;
import app.ui.LogHelpers;
import knowledge.core.CoreConfiguration;
import knowledge.ui.KnowledgeClientFactory;
import knowledge.ui.KnowledgeConfiguration;

public final class ChatSessionStarter implements SalesforceCaseHelper.ConfigCallback {
    public final Activity activity;
    public final SalesforceCaseHelper.ResultCallback callback;
    public final int mode;
    public final int subMode;

    public ChatSessionStarter(Activity activity, int mode, SalesforceCaseHelper.ResultCallback callback, int subMode) {
        this.mode = mode;
        this.subMode = subMode;
        this.activity = activity;
        this.callback = callback;
    }

    @Override // SalesforceCaseHelper.ConfigCallback
    public void onConfigReady(CoreConfiguration clientConfig) {
        KnowledgeConfiguration knowledgeConfiguration = new KnowledgeConfiguration(
                clientConfig, LogHelpers.getProviderName(this.mode), ComponentRegistrar.scopeName(this.subMode));
        KnowledgeClientFactory eventLogger = new KnowledgeClientFactory(knowledgeConfiguration);
        ChatFabBinder fabBinder = new ChatFabBinder();
        // The widget is registered before createClient, so it is already in the factory's
        // listeners when the client is built.
        eventLogger.listeners.add(fabBinder);
        // The returned task must be a TaskCompletionSource2. A failed cast lands in the catch
        // below like any other failure.
        try {
            ((TaskCompletionSource2) eventLogger.createClient(this.activity)).addSuccessListener(
                    new CallbackResultHandler(this.callback));
        } catch (Exception | Error e) {
            Log.e("h", "Exception|Error", e);
        }
    }
}
