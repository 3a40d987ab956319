// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package response;

import java.util.HashMap;

/**
 * The answer to quickActions/{name}/defaultValues: a record of field name to default value, with
 * the record's "attributes" (its type and URL) among them.
 */
public final class DefaultValuesResponse extends HashMap<String, Object> {
}
