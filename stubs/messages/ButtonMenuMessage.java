// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package messages;

import java.util.ArrayList;
import java.util.List;

import options.ChatButtonOption;

/** A bot's button menu in the chat feed; session is the chat a button press is sent through. */
public final class ButtonMenuMessage {

    /** The chat a button press is sent through. */
    public interface ButtonMenuSession {
    }

    public final List<ChatButtonOption> options;

    public ButtonMenuSession session;

    public ButtonMenuMessage(List<ChatButtonOption> options, ButtonMenuSession session) {
        this.options = new ArrayList<>(options);
        this.session = session;
    }
}
