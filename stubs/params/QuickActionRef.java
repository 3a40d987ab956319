// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package params;

/** Names a quick action, whose case layout is requested and cached under that name. */
public final class QuickActionRef {
    public final String name;

    public QuickActionRef(String name) {
        this.name = name;
    }
}
