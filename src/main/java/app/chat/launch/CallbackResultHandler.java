/*
 * Turns a task success into a ResultCallback call by casting the result to KnowledgeUI.
 * ChatSessionStarter attaches it to the client-creation task.
 */
package app.chat.launch;

import app.task2.Task2;
import com.salesforce.android.knowledge.ui.KnowledgeUI;

public final class CallbackResultHandler implements Task2.SuccessListener {
    public final SalesforceCaseHelper.ResultCallback callback;

    public CallbackResultHandler(SalesforceCaseHelper.ResultCallback iSalesforceSupportFormCallback) {
        this.callback = iSalesforceSupportFormCallback;
    }

    @Override // Task2.SuccessListener
    public void onSuccess(Task2 task, Object result) {
        this.callback.onResult((KnowledgeUI) result);
    }
}
