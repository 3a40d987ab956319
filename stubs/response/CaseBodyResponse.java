// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package response;

/** The latest feed post of a case, as a case list row carries it. */
public interface CaseBodyResponse {
}
