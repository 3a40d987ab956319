// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package keys;

import core.options.BandOptions;

/** What a detail request describes: a case (CaseDetailKey) or a list view (ListViewKey). */
public abstract class DetailKey extends BandOptions {
    public DetailKey(BandOptions.Builder builder) {
        super(builder);
    }
}
