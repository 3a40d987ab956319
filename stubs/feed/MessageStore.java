// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package feed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The messages of the chat feed, in the order they are shown. */
public final class MessageStore {
    /** Told that the messages of a chat changed, to redraw it. */
    public interface Observer {
        void onMessagesChanged(Object chatId);
    }

    private final List<Object> messages = new ArrayList<>();
    private final List<Observer> observers = new ArrayList<>();

    public synchronized void addObserver(Observer observer) {
        observers.add(observer);
    }

    /** Tells the observers that the messages of the chat named chatId changed. */
    public void update(Object chatId) {
        List<Observer> current;
        synchronized (this) {
            current = new ArrayList<>(observers);
        }
        for (Observer observer : current) {
            observer.onMessagesChanged(chatId);
        }
    }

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
