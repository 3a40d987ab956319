// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package reference;

import core.options.BandOptions;

/**
 * Names one case list (a list view of cases) whose id and label are kept in the local store; as
 * request options it takes the default flags.
 */
public class CaseListRef extends BandOptions {
    public final String name;

    public CaseListRef(String name) {
        super(new Flags());
        this.name = name;
    }

    static final class Flags extends BandOptions.Builder<Flags> {
        @Override
        public Flags build() {
            return this;
        }
    }
}
