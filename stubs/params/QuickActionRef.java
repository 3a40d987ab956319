// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package params;

import core.options.BandOptions;

/**
 * Names a quick action, whose case layout is requested and cached under that name; as request
 * options it takes the default flags.
 */
public final class QuickActionRef extends BandOptions {
    public final String name;

    public QuickActionRef(String name) {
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
