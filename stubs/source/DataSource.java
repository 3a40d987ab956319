// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package source;

/** Where a request's data comes from; a request goes to the network only while its source is connected. */
public interface DataSource {
    boolean isConnected();
}
