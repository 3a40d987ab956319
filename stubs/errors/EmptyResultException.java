// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package errors;

/** Thrown by a local store read that finds no row, so callers never receive null. */
public class EmptyResultException extends RuntimeException {
    public EmptyResultException() {
        super("The query returned no results");
    }
}
