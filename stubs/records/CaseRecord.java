// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-ui, not served; real name unknown).
package records;

import java.util.Objects;

/** A support case as the list shows it: its id, subject, status and when it last changed. */
public final class CaseRecord {
    private final String id;
    public final String subject;
    public final String status;
    public final long lastModified;

    public CaseRecord(String id, String subject, String status, long lastModified) {
        this.id = id;
        this.subject = subject;
        this.status = status;
        this.lastModified = lastModified;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CaseRecord)) {
            return false;
        }
        CaseRecord other = (CaseRecord) o;
        return Objects.equals(id, other.id) && Objects.equals(subject, other.subject)
                && Objects.equals(status, other.status) && lastModified == other.lastModified;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, subject, status, lastModified);
    }
}
