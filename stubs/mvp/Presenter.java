// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-ui, not served; real name unknown).
package mvp;

/** Drives a screen; start begins its work with the screen's arguments. */
public interface Presenter<A, S> {
    void start(A arguments);
}
