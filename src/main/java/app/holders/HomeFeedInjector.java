/*
 * Holds no state; construction only reads the prompt kept statically by NetPromoterPromptJob.
 */
package app.holders;

import app.jobs.NetPromoterPromptJob;

import com.soltator.jsonModels.NetPromoterPrompt;

public final class HomeFeedInjector {
    public HomeFeedInjector() {
        final NetPromoterPrompt netPromoterPrompt = NetPromoterPromptJob.netPromoterPrompt;
    }
}
