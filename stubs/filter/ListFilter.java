// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package filter;

/**
 * The filter of a case list view: its scope and its filter condition.
 */
public interface ListFilter {

    String getScope();

    String getFilterCondition();
}
