// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package response;

import java.util.HashMap;

/**
 * A Case record as sobjects/Case/{id} returns it: API field name to value (text, number, boolean,
 * or a nested record such as CreatedBy), custom fields (ending in "__c") among them.
 */
public final class CaseDetailResponse extends HashMap<String, Object> {
}
