// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package session;

import source.DataSource;

/** A data source that answers through the signed-in session rather than the org's REST API. */
public interface SessionSource extends DataSource {
}
