// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package constants;

import java.util.Date;

/** Dates the case requests fall back to. */
public final class Dates {
    /** The last-read date of a case that was never read: the epoch, before any post. */
    public static final Date DEFAULT_DATE = new Date(0L);

    private Dates() {
    }
}
