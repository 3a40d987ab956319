// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package model;

/** The outcome of creating a case: whether it was created and the new case's id. */
public final class PairModel {
    public final boolean success;
    public final String id;

    public PairModel(boolean success, String id) {
        this.success = success;
        this.id = id;
    }
}
