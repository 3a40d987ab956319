// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package session;

import app.task2.TaskCompletionSource2;
import chat.api.LabeledIndex;
import options.ChatButtonOption;

/** The live chat session: sends the user's choice from a bot menu or button menu to the agent. */
public interface Session {
    TaskCompletionSource2 selectMenuItem(LabeledIndex item);

    TaskCompletionSource2 selectButton(ChatButtonOption button);
}
