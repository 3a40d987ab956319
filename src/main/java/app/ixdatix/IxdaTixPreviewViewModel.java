/*
 * Holds the preview state of one club, whose id comes from saved state. It is built as two
 * switch-map chains: a change of countryCode drives previewSource through IxdaTixLoadMapper, and a
 * change of optionsLiveData drives previewResult through an ActionDispatcher. The view model is
 * shared with the request callbacks, which post to loadState and previewState, fill previewCache
 * and read or clear lastPreview. setCountryCode is the entry point that starts a reload.
 */
package app.ixdatix;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import androidx.room.ActionDispatcher;

import b10.ExpiringLruCache;

import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;

import network2.ApiClient;

import analytics.Analytics.AnalyticsEvent;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.paging.PagingState;

public final class IxdaTixPreviewViewModel extends ViewModel {
    public final MutableLiveData<IxdaTixOptions> optionsLiveData;
    public final MutableLiveData<PagingState> previewState;
    /**
     * Set by setCountryCode on a forced refresh. PreviewMixedCaseCallback clears it after
     * comparing contents or on failure.
     */
    public MixedCase lastPreview;
    /**
     * Built with a size of 20 and a lifetime of TimeUnit.DAYS.toMillis(1), that is 86,400,000 ms.
     * PreviewMixedCaseCallback puts each successful preview here.
     */
    public final ExpiringLruCache<PreviewCacheKey, MixedCaseWithCosts> previewCache = new ExpiringLruCache<>(20, TimeUnit.DAYS.toMillis(1));
    /**
     * IxdaTixLoadMapper posts RUNNING here, and PreviewIxdaTixCallback posts SUCCESSFUL or FAILED.
     */
    public final MutableLiveData<PagingState> loadState = new MutableLiveData<>();
    public final MutableLiveData<String> countryCode = new MutableLiveData<>();
    public final MediatorLiveData previewSource;
    public final MediatorLiveData previewResult;
    public final long ixdaTixId;
    public final AnalyticsEvent trackingAction;

    /**
     * Cache key for one mixed-case preview, made from club id, option position and country.
     */
    public static final class PreviewCacheKey {
        public final long ixdaTixId;
        public final int position;
        public final String country;

        public PreviewCacheKey(String country, int position, long ixdaTixId) {
            this.ixdaTixId = ixdaTixId;
            this.position = position;
            this.country = country;
        }

        // The country only tells keys apart in the US.
        @Override
        public final boolean equals(Object other) {
            boolean same = true;
            if (this == other) {
                return true;
            } else if (other != null && PreviewCacheKey.class == other.getClass()) {
                PreviewCacheKey previewCacheKey = (PreviewCacheKey) other;
                // The US check reads ApiClient's current country on every call, so the result can
                // change with it. For example, keys (de, 2, 5) and (fr, 2, 5) are equal outside
                // the US and unequal inside it.
                if (this.ixdaTixId != previewCacheKey.ixdaTixId || this.position != previewCacheKey.position || "us".equals(ApiClient.getCountryCode()) && !this.country.equals(previewCacheKey.country)) {
                    same = false;
                }
                return same;
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            return Objects.hash(Long.valueOf(this.ixdaTixId), Integer.valueOf(this.position), this.country);
        }
    }

    public IxdaTixPreviewViewModel(SavedStateHandle state) {
        IxdaTixLoadMapper loadMapper = new IxdaTixLoadMapper(this);
        MediatorLiveData clubSource = new MediatorLiveData<>();
        // The mediator only reacts while it has an active observer and countryCode has a value.
        // Each new country then swaps in the LiveData returned by the mapper.
        clubSource.addSource(this.countryCode, switchTo(loadMapper, clubSource));
        this.previewSource = clubSource;
        this.previewState = new MutableLiveData<>();
        this.optionsLiveData = new MutableLiveData<>();
        ActionDispatcher previewMapper = new ActionDispatcher(this, 1);
        MediatorLiveData resultSource = new MediatorLiveData<>();
        // Each IxdaTixOptions posted to optionsLiveData is mapped by the ActionDispatcher built
        // with this view model and 1, and previewResult follows the latest result.
        resultSource.addSource(this.optionsLiveData, switchTo(previewMapper, resultSource));
        this.previewResult = resultSource;
        // Requires a Long under "wine_club_id" in the saved state, because a missing entry fails
        // on unboxing. The callbacks read this id when requests complete.
        this.ixdaTixId = (Long) state.get("wine_club_id");
        this.trackingAction = (AnalyticsEvent) state.get("TRACKING_EVENT_ACTION");
    }

    /**
     * The switch-map step of the two chains above: each value of the source is mapped to a
     * LiveData, which replaces the previous one as the mediator's source, so the mediator shows
     * the latest mapped LiveData only.
     */
    static Observer<Object> switchTo(final androidx.arch.core.util.Function mapper, final MediatorLiveData mediator) {
        return new Observer<Object>() {
            LiveData current;

            @Override
            public void onChanged(Object value) {
                LiveData next = (LiveData) mapper.apply(value);
                // Re-adding the same LiveData with a new method-reference observer would make
                // MediatorLiveData throw, so an unchanged mapping is left as it is.
                if (current == next) {
                    return;
                }
                if (current != null) {
                    // The old source is removed first, so values still arriving from an earlier
                    // request cannot overwrite the latest one.
                    mediator.removeSource(current);
                }
                current = next;
                // If the mapper returns null, the mediator is left with no source and keeps its
                // last value.
                if (current != null) {
                    mediator.addSource(current, mediator::setValue);
                }
            }
        };
    }

    /**
     * Gives the "Type" value sent with each analytics event of the preview callbacks. Any other
     * action, or a null action, gives an empty string.
     */
    public final String trackingPageName() {
        AnalyticsEvent signupAction = AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION;
        AnalyticsEvent action = this.trackingAction;
        if (signupAction.equals(action)) {
            return "Signup";
        }
        if (AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION.equals(action)) {
            return "Subscription management";
        }
        return "";
    }

    /**
     * Outside the US, every call posts, even with an unchanged country, and so starts a new club
     * request. In the US, a null country without refresh is ignored.
     */
    public final void setCountryCode(String country, boolean refresh) {
        MutableLiveData<String> countryCode = this.countryCode;
        // In the US an unchanged country does not trigger a reload unless a refresh is requested
        if (!refresh && "us".equals(ApiClient.getCountryCode()) && (country == null || country.equals(countryCode.getValue()))) {
            return;
        }
        if (refresh) {
            // The cast expects previewResult to hold a MixedCase or null. PreviewMixedCaseCallback
            // reads this on its next response.
            lastPreview = (MixedCase) previewResult.getValue();
        }
        // postValue applies the value on the main thread later, so reading countryCode right after
        // this call still returns the old country.
        countryCode.postValue(country);
    }
}
