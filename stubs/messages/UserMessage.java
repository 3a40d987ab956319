// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package messages;

import java.util.Date;

/** A message the chat user sent, such as a picked menu option; delivered tells whether it reached the agent. */
public final class UserMessage {
    public final String userName;
    public final String text;
    public final Date date;
    public boolean delivered;
    public boolean failed;

    public UserMessage(String userName, String text, Date date) {
        this.userName = userName;
        this.text = text;
        this.date = date;
    }
}
