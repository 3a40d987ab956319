/*
 * Shows a wine-club engagement card whose button opens the club promotion screen. The card id and
 * club id extras must both be present; otherwise the screen closes at once. On first creation it
 * logs the show and updates the same seen-flag and per-card display-counter keys that
 * EngagementActivity uses. For cards TWENTY_TWO and TWENTY_FOUR it observes a view model.
 * loadState decides whether the loading, offer or error group is shown, and an IDLE state triggers
 * the checkout preview request. The preview result then fills in the subtitle and the bottom mask.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;
import com.soltator.views.databinding.ActivityEngagementClubRatingBinding;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import nn.SortItem;
import soltator.web.app.R;
import app.ui2.ViewModelHelper;
import app.viewmodel.callbacks.IxdaTixPreviewViewModel;

public class EngagementClubRatingActivity extends EngagementBaseActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Read with a -1 fallback, so once the extras exist this field is never null.
     */
    public Long clubId;

    public SortItem cardType;
    public MixedCaseWithCosts mixedCaseWithCosts;
    /**
     * Passed through to the promotion screen; -1 when its extra is absent.
     */
    public int optionTwoBottleCount;

    public ActivityEngagementClubRatingBinding binding;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityEngagementClubRatingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(binding.getRoot(), binding.toolbar);

        // Both extras are required; if either is missing, cardId becomes -1 and the screen
        // finishes below.
        if (getIntent().hasExtra("engagement_id") &&
            getIntent().hasExtra("AVAILABLE_WINE_CLUB_ID")) {
            cardId = getIntent().getIntExtra("engagement_id", -1);
            clubId = getIntent().getLongExtra("AVAILABLE_WINE_CLUB_ID", -1);
            optionTwoBottleCount =
                getIntent().getIntExtra("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT", -1);
        } else {
            cardId = -1;
        }

        if (cardId != -1 && clubId != null) {
            // Unlike EngagementActivity, both the seen flag and the display counter are written
            // only on first creation, so re-creation neither repeats them nor counts the card
            // again.
            if (savedInstanceState == null) {
                eventTracker.track(AnalyticsEvent.ENGAGEMENT_CARD_SCREEN_SHOW, "Card id", cardId);
                preferences.edit().putBoolean("EngagementCard-" + cardId + CoreApplication.getCurrentUserId(), true).apply();
                preferences.edit()
                    .putInt("EngagementCardDisplayed-" + cardId,
                        preferences.getInt("EngagementCardDisplayed-" + cardId, 0) + 1)
                    .apply();
            }

            cardType = SortItem.fromId(cardId);
            binding.imageView.setImageResource(cardType.info.imageRes);
            binding.title.setText(cardType.info.titleRes);
            binding.subTitle.setText(cardType.info.textRes);
            binding.button.setText(cardType.info.buttonRes);
            binding.button.setOnClickListener(v -> {
                // Opens the promotion screen for this club and option-two bottle count, logs
                // button 0, then closes.
                PromotionActivityStarter.show(this, clubId, optionTwoBottleCount, Analytics.PromotionLocation.WINE_CLUB_ENGAGEMENT, 2000);
                eventTracker.track(AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_ACTION, "Card id", cardId,
                    "Action Button ID", 0);
                supportFinishAfterTransition();
            });

            if (SortItem.TWENTY_TWO.info.id == cardId || SortItem.TWENTY_FOUR.info.id == cardId) {
                // For engagement card 22 or 24, load the wine club preview to show the correct text
                binding.bottomMask.setVisibility(View.VISIBLE);
                ViewModelHelper.getInstance();
                IxdaTixPreviewViewModel viewModel =
                    new ViewModelProvider(this).get(IxdaTixPreviewViewModel.class);
                // A preview with zero bottles is turned into an ERROR state instead of being
                // shown, so the retry UI appears. Otherwise the bottle count fills the subtitle
                // format, and the mask uses only the first character of preview.alternative.
                viewModel.preview.observe(this, preview -> {
                    if (preview.bottleCount == 0) {
                        viewModel.loadState.postValue(LoadState.describe(LoadState.BooleanState.ERROR));
                        return;
                    }
                    int bottleCount = preview.bottleCount;
                    String text = getString(cardType.info.textRes, bottleCount);
                    binding.subTitle.setText(text);
                    binding.bottomMask.setText(getString(R.string.save_on_your_first_mixedcase, preview.alternative.charAt(0)));
                });
                // IDLE starts the preview request, so a view model with nothing loaded begins
                // loading here; the other states each show exactly one of the three groups.
                viewModel.loadState.observe(this, loadState -> {
                    switch (loadState.getState()) {
                        case LOADING -> {
                            binding.loadingGroup.setVisibility(View.VISIBLE);
                            binding.offerGroup.setVisibility(View.GONE);
                            binding.errorGroup.setVisibility(View.GONE);
                        }
                        case COMPLETE -> {
                            binding.loadingGroup.setVisibility(View.GONE);
                            binding.offerGroup.setVisibility(View.VISIBLE);
                            binding.errorGroup.setVisibility(View.GONE);
                        }
                        case ERROR -> {
                            binding.loadingGroup.setVisibility(View.GONE);
                            binding.offerGroup.setVisibility(View.GONE);
                            binding.errorGroup.setVisibility(View.VISIBLE);
                            // Tapping the error group hides it and requests the preview again. The
                            // listener is set again on each ERROR.
                            binding.errorGroup.setOnClickListener(v -> {
                                binding.errorGroup.setVisibility(View.GONE);
                                viewModel.getCheckoutPreviewCart(clubId);
                            });
                        }
                        case IDLE -> viewModel.getCheckoutPreviewCart(clubId);
                    }
                });
            }
        } else {
            // Reached when either extra was missing.
            supportFinishAfterTransition();
        }
    }
}
