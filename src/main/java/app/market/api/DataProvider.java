/*
 * Declares a provider that hands out a TweaksOverrideStore through source().
 */
package app.market.api;

import app.ui2.TweaksOverrideStore;

public interface DataProvider {
    TweaksOverrideStore source();
}
