// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package params;

import core.options.BandOptions;

/** Asks for the org's communities; as request options it takes the default flags. */
public final class CommunityParams extends BandOptions {
    public CommunityParams() {
        super(new Flags());
    }

    static final class Flags extends BandOptions.Builder<Flags> {
        @Override
        public Flags build() {
            return this;
        }
    }
}
