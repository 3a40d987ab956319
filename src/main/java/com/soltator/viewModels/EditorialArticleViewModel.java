/*
 * Loads an editorial article from the CMS and exposes it as a MerchandizingCampaign. The
 * saved-state constructor picks the source. An "arg_uri_path" deep link is parsed into language,
 * section, slug and country. Otherwise a stored campaign is posted as it stands, or reloaded from
 * the CMS when it has a cmsContentId. loadContent reports progress through stateLiveData (also
 * readable as pagingState), writes the result into the shared campaign field and posts it to
 * campaignLiveData. A rejected response goes to a FailureCallback when one is given.
 */
package com.soltator.viewModels;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.vivinomodels.ContentWidget;

import network2.ApiClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui2.AppConfigManager;
import app.ui2.ExperimentSettings;

import app.paging.PagingState;

public class EditorialArticleViewModel extends ViewModel {

    /**
     * Observers get the loaded or stored campaign here, or null when the saved state held none.
     */
    public final MutableLiveData<MerchandizingCampaign> campaignLiveData = new MutableLiveData<>();
    public final MutableLiveData<PagingState> stateLiveData = new MutableLiveData<>();
    /** The same paging state under the name the load listeners use. */
    public final MutableLiveData<PagingState> pagingState = stateLiveData;
    /**
     * Posted true only when a language-and-section deep link gets a response that is rejected.
     */
    public final MutableLiveData<Boolean> flagLiveData = new MutableLiveData<>();

    /**
     * Shared with loadContent's callback: an update passes this object to the response's setItems,
     * and a fresh load replaces it.
     */
    public MerchandizingCampaign campaign = null;
    public ExperimentSettings settings;
    public SharedPreferences preferences;

    public EditorialArticleViewModel() {}

    public EditorialArticleViewModel(SavedStateHandle stateHandle, ExperimentSettings settings, SharedPreferences preferences) {
        this.settings = settings;
        this.preferences = preferences;

        if (stateHandle != null) {

            if (stateHandle.contains("arg_uri_path")) {
                String uriPath = (String) stateHandle.get("arg_uri_path");
                if (uriPath != null) {
                    // Example: "/en-us/news/articles/best-reds" gives group 1 "en-us", group 2
                    // "news" and group 3 "best-reds". matches() needs the whole path to fit, so
                    // "/articles/best-reds" fits only the second pattern.
                    Pattern pattern = Pattern.compile("\\/(.*)\\/(.*)\\/articles\\/(.*)");
                    Pattern articlePattern = Pattern.compile("\\/articles\\/(.*)");

                    Matcher matcher = pattern.matcher(uriPath);
                    Matcher articleMatcher = articlePattern.matcher(uriPath);

                    if (matcher.matches()) {
                        String languageAndCountry = matcher.group(1);

                        String country;
                        String language;

                        // "en-us" splits into language "en" and country "us"; anything after a
                        // second hyphen is ignored.
                        if (languageAndCountry != null && languageAndCountry.contains("-")) {
                            language = languageAndCountry.split("-")[0];
                            country = languageAndCountry.split("-")[1];
                        } else {
                            // Default region when the path has no country part
                            country = ApiClient.getDefaultRegion();
                            language = languageAndCountry;
                        }
                        loadContent(language, matcher.group(2), matcher.group(3), false, country, () -> flagLiveData.postValue(true));
                    } else if (articleMatcher.matches()) {
                        // A bare article path sends no language or section, and a rejected
                        // response marks the state FAILED.
                        loadContent(null, null, articleMatcher.group(1), false, ApiClient.getDefaultRegion(), () -> stateLiveData.postValue(PagingState.FAILED));
                    }
                }
            } else {
                if (stateHandle.contains("merchandizing campaign")) {
                    campaign = (MerchandizingCampaign) stateHandle.get("merchandizing campaign");
                }

                if (campaign == null) {
                    campaignLiveData.postValue(null);
                }
                // A stored campaign with a cmsContentId is reloaded in update mode; one without is
                // posted unchanged.
                if (campaign != null && campaign.cmsContentId != null) {
                    loadContent(null, null, campaign.cmsContentId.toString(), true, ApiClient.getDefaultRegion(), null);
                } else {
                    campaignLiveData.postValue(campaign);
                }
            }
        }
    }

    public final void loadContent(String language, String section, String slug, boolean isUpdating, String region, FailureCallback failureCallback) {
        stateLiveData.postValue(PagingState.RUNNING);
        // The preview argument is 1 only when the remote config value read here equals 1;
        // otherwise null is sent.
        ApiClient.getInstance().getApi().getFullContent(slug, language, section, region,
                (int) AppConfigManager.getInstance().getLong("soltator_cms_preview_show") == 1 ? Integer.valueOf(1) : null).enqueue(new Callback<ContentWidget>() {
            @Override
            public void onResponse(Call<ContentWidget> call, Response<ContentWidget> response) {
                // Any HTTP response first marks the state SUCCESSFUL. A response that fails the
                // status, body or conditionCheck test then goes to failureCallback, or posts
                // FAILED when there is none.
                stateLiveData.postValue(PagingState.SUCCESSFUL);
                if (response.isSuccessful() && response.body() != null && response.body().conditionCheck(settings, preferences)) {
                    if (isUpdating) {
                        response.body().setItems(campaign);
                    } else {
                        campaign = response.body().mapContentWidgetToMerchandizingCampaign();
                    }

                    campaignLiveData.postValue(campaign);
                } else if (failureCallback != null) {
                    failureCallback.onFailure();
                } else {
                    stateLiveData.postValue(PagingState.FAILED);
                }
            }

            @Override
            public void onFailure(Call<ContentWidget> call, Throwable t) {
                // A request that gets no response at all posts FAILED without calling
                // failureCallback.
                stateLiveData.postValue(PagingState.FAILED);
            }
        });
    }

    /**
     * Called instead of posting FAILED when a response arrives but is rejected.
     */
    public interface FailureCallback {
        void onFailure();
    }

    /**
     * A failure callback as the article screen's listeners implement it: a failed load.
     */
    public interface Listener extends FailureCallback {
        void onLoadFailed();

        @Override
        default void onFailure() {
            // Lets implementers supply only onLoadFailed.
            onLoadFailed();
        }
    }
}
