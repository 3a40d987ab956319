// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package feed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The messages of the chat feed, in the order they are shown. */
public final class MessageStore {
    private final List<Object> messages = new ArrayList<>();

    public synchronized void add(Object message) {
        messages.add(message);
    }

    public synchronized boolean remove(Object message) {
        return messages.remove(message);
    }

    public synchronized List<Object> getMessages() {
        return Collections.unmodifiableList(new ArrayList<>(messages));
    }
}
