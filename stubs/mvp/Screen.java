// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-ui, not served; real name unknown).
package mvp;

/** The view side of a presenter's screen. */
public interface Screen {
}
