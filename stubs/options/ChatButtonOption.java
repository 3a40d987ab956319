// Stand-in for a Salesforce Chat UI internal class (com.salesforce.service:chat-ui, not served; real name unknown).
package options;

/** One button of a bot's button menu: the text it shows and its place in the menu. */
public interface ChatButtonOption {
    String getLabel();

    int getIndex();
}
