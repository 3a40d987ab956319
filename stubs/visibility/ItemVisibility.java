// Stand-in for a Salesforce Chat UI internal interface (com.salesforce.service:chat-ui, not served; real name unknown).
package visibility;

/** A chat feed row that can be shown or hidden without being unbound. */
public interface ItemVisibility {
    void show();

    void hide();
}
