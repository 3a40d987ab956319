/*
 * Shows one engagement card, picked by the id in the launching intent and optionally overridden by
 * an adventure's engagement-card promotion, and closes at once when the id maps to no card.
 * onCreate first copies all extras into fields. It then marks the card as seen and, for two card
 * kinds, increments a display counter in preferences. After that it fills the image, title, text
 * and button in that order, each step choosing between card NINETEEN's purchase data, the
 * promotion and the card's own resources. Card NINETEEN swaps the plain button for a buy button
 * that returns RESULT_OK; other cards run the card's action from a SingleClickListener and then
 * close.
 */
package com.soltator.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.soltator.CoreApplication;
import com.soltator.SingleClickListener;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.othermodels.Promotion;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.views.databinding.ActivityEngagementBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import pritaro.AdventureHelper;
import app.locale.LocaleProvider;
import analytics.Analytics.AnalyticsEvent;
import nn.SortItem;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class EngagementActivity extends EngagementBaseActivity {

    /**
     * Fallback for getIntExtra; it is only read when the engagement_id extra exists, so it applies
     * when that extra holds no int.
     */
    public static final int DEFAULT_ENGAGEMENT_TYPE = 0;

    /**
     * Resolved from cardId in onCreate; null means the id is unknown and the screen finishes
     * before any view or preference work.
     */
    public SortItem cardType;
    /**
     * Used only by card NINETEEN, and only when no perfect label image was passed.
     */
    public Uri fallbackImageUri;
    /**
     * First ENGAGEMENT_CARD promotion of the given adventure; when set it replaces the title, the
     * button text and, except on card NINETEEN, the image and body text.
     */
    public Promotion promotion;

    /**
     * Format argument for the title and text resources; stays null without its extra.
     */
    public String wineStyle;
    /**
     * Passed to the card's action on click; stays 0 without its extra.
     */
    public long wineStyleId;
    /**
     * Preferred image for card NINETEEN, shown in the scaled and rotated container instead of the
     * plain image view.
     */
    public Uri perfectLabelUri;

    /**
     * Card ids whose button resource is a format taking the display name of the user's stored
     * country.
     */
    public final HashSet<Integer> countryButtonIds = new HashSet<>(Arrays.asList(6, 7, 8, 13, 14, 15));

    /**
     * Card ids whose title resource is a format taking the number of reviewed user vintages.
     */
    public final HashSet<Integer> quantityCardIds = new HashSet<>(Arrays.asList(10, 11, 12));

    public ActivityEngagementBinding binding;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityEngagementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(binding.getRoot(), binding.toolbar);

        // Without this extra cardId keeps the value it already holds, and SortItem.fromId decides
        // below whether the screen stays open.
        if (getIntent().hasExtra("engagement_id")) {
            cardId = getIntent().getIntExtra("engagement_id", DEFAULT_ENGAGEMENT_TYPE);
        }

        if (getIntent().hasExtra("engagement_wine_style")) {
            wineStyle = getIntent().getStringExtra("engagement_wine_style");
        }

        if (getIntent().hasExtra("engagement_wine_style_id")) {
            wineStyleId = getIntent().getLongExtra("engagement_wine_style_id", 0);
        }

        if (getIntent().hasExtra("engagement_perfect_label")) {
            perfectLabelUri = getIntent().getParcelableExtra("engagement_perfect_label");
        }

        if (getIntent().hasExtra("engagement_fallback_image")) {
            fallbackImageUri = getIntent().getParcelableExtra("engagement_fallback_image");
        }

        if (getIntent().hasExtra("engagement_wine_adventure_id")) {
            adventureId = getIntent().getLongExtra("engagement_wine_adventure_id", 0);
            // A missing adventure or a null promotion list leaves promotion null. Otherwise only
            // the first promotion of type ENGAGEMENT_CARD is kept and the loop stops there.
            Adventure adventure = AdventureHelper.getInstance().getAdventure(adventureId);
            if (adventure != null && adventure.promotions != null) {
                for (Promotion promotion : adventure.promotions) {
                    if (Promotion.PromotionType.ENGAGEMENT_CARD.equals(promotion.type)) {
                        this.promotion = promotion;
                        break;
                    }
                }
            }
        }

        // Logged only on first creation, so re-creating the screen does not log a second show;
        // adventureId may be null here when no adventure extra was given.
        if (savedInstanceState == null) {
            eventTracker.track(AnalyticsEvent.ENGAGEMENT_CARD_SCREEN_SHOW, "Card id", cardId,
                    "adventure_id", adventureId);
        }

        cardType = SortItem.fromId(cardId);

        if (cardType == null) {
            supportFinishAfterTransition();
            return;
        }

        // Written on every creation, including re-creation. The key joins the card id and the user
        // id with no separator, e.g. card 7 and user 42 give EngagementCard-742.
        preferences.edit().putBoolean("EngagementCard-" + cardId + CoreApplication.getCurrentUserId(), true).apply();
        // TWENTY counts displays per adventure and only when an adventure id was given.
        // TWENTY_FIVE keeps one counter per card. Other cards are not counted.
        // A re-created screen is the same display, counted when it was first made.
        if (savedInstanceState == null && cardType.info.id == SortItem.TWENTY.info.id && adventureId != null) {
            // Read, add one, write: a stored 2 becomes 3. The key joins the card id, the literal
            // extra name and the adventure id, so each adventure has its own count.
            preferences.edit()
                    .putInt("EngagementCardDisplayed-" + cardId + "engagement_wine_adventure_id" + adventureId,
                            preferences.getInt("EngagementCardDisplayed-" + cardId + "engagement_wine_adventure_id" + adventureId, 0) + 1)
                    .apply();
        } else if (savedInstanceState == null && cardType.info.id == SortItem.TWENTY_FIVE.info.id) {
            preferences.edit()
                    .putInt("EngagementCardDisplayed-" + cardId,
                            preferences.getInt("EngagementCardDisplayed-" + cardId, 0) + 1)
                    .apply();
        }

        // Both image views start hidden so that only the branch below that loads an image shows
        // one; card NINETEEN with neither URI shows no image at all.
        binding.imageView.setVisibility(View.GONE);
        binding.scaledRotatedImageViewContainer.setVisibility(View.GONE);

        if (cardType.info.id == SortItem.NINETEEN.info.id) {
            if (perfectLabelUri != null) {
                binding.scaledRotatedImageViewContainer.setVisibility(View.VISIBLE);
                // fit plus centerCrop scales the image to fill the target view's measured bounds
                // and crops the overflow; into is given no callback, so load failures are not
                // handled here.
                RequestCreator request = Picasso.get().load(perfectLabelUri);
                request.fit();
                request.centerCrop();
                request.into(binding.scaledRotatedImageView, null);
            } else if (fallbackImageUri != null) {
                binding.imageView.setVisibility(View.VISIBLE);
                RequestCreator request = Picasso.get().load(fallbackImageUri);
                request.fit();
                request.centerCrop();
                request.into(binding.imageView, null);
            }
        } else if (promotion != null) {
            binding.imageView.setVisibility(View.VISIBLE);
            RequestCreator request = Picasso.get().load(promotion.backgroundImage);
            request.fit();
            request.centerCrop();
            request.into(binding.imageView, null);
        } else {
            // With no promotion the card's own drawable is shown and animated with the engagement
            // animation.
            binding.imageView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.engagement_anim);
            int imageId = cardType.info.imageRes;
            binding.imageView.setImageResource(imageId);
            binding.imageView.startAnimation(animation);
        }

        // Title precedence: promotion header, then the reviewed-count format for quantity cards,
        // then the resource formatted with the style name, then the plain resource. A titleRes of
        // 0 or less leaves the layout's own title in place.
        if (promotion != null) {
            binding.title.setText(promotion.header);
        } else if (quantityCardIds.contains(cardId)) {
            int count = UserVintageQueries.countReviewedUserVintages();
            // The count fills the resource's format argument, e.g. 12 reviewed vintages gives the
            // title formatted with 12.
            binding.title.setText(getResources().getString(cardType.info.titleRes, count));
        } else if (wineStyle != null && cardType.info.titleRes > 0) {
            binding.title.setText(getResources().getString(cardType.info.titleRes, wineStyle));
        } else if (cardType.info.titleRes > 0) {
            binding.title.setText(getResources().getString(cardType.info.titleRes));
        }

        // Card NINETEEN builds its text from the merchant name and the shipping estimate. The text
        // is cleared first because append adds to whatever is already there. With only an estimate
        // the text begins with a space.
        if (cardType.info.id == SortItem.NINETEEN.info.id) {
            String merchantName = "";
            if (getIntent().hasExtra("arg_merchant_name")) {
                merchantName = getIntent().getStringExtra("arg_merchant_name");
            }
            String shippingEstimate = "";
            if (getIntent().hasExtra("arg_shipping_estimate")) {
                shippingEstimate = getIntent().getStringExtra("arg_shipping_estimate");
            }
            binding.text.setText("");
            if (!TextUtils.isEmpty(merchantName))
                binding.text.append(getString(R.string.buy_today_from_x, merchantName));
            if (!TextUtils.isEmpty(shippingEstimate))
                binding.text.append(" " + shippingEstimate);
            // The alternate vintage row is made visible only when this extra exists; otherwise it
            // keeps its layout visibility.
            if (getIntent().hasExtra("arg_alternate_vintage_year")) {
                binding.vcAlternateVintage.setVisibility(View.VISIBLE);
                binding.vcAlternateVintage.setText(getIntent().getStringExtra("arg_alternate_vintage_year"));
            }
        } else if (promotion != null) {
            // Other cards take the promotion's subheader, or else the card's text resource
            // formatted with the style name.
            binding.text.setText(promotion.subheader);
        } else if (cardType.info.textRes > 0) {
            binding.text.setText(getResources().getString(cardType.info.textRes, wineStyle));
        }

        // Card NINETEEN hides the plain button and shows the buy button; setting visibility here
        // is what the button block below checks.
        if (cardType.info.id == SortItem.NINETEEN.info.id) {
            binding.button.setVisibility(View.GONE);
            binding.vcBuyButton.setVisibility(View.VISIBLE);
            CheckoutPriceBackend checkoutPrice = null;
            if (getIntent().hasExtra("arg_checkout_price")) {
                checkoutPrice = (CheckoutPriceBackend) getIntent().getSerializableExtra("arg_checkout_price");
            }
            ArrayList<CheckoutPriceBackend> checkoutPrices = null;
            if (getIntent().hasExtra("arg_checkout_prices")) {
                checkoutPrices = (ArrayList<CheckoutPriceBackend>) getIntent().getSerializableExtra("arg_checkout_prices");
            }
            // An explicit arg_checkout_price wins. Otherwise the cheapest list entry is used, e.g.
            // amounts 12.5, 9.9 and 15 pick 9.9. The strict comparison keeps the first of equal
            // minimums, and an empty list leaves checkoutPrice null, so no price is set.
            if (checkoutPrices != null) {
                double minPrice = Double.MAX_VALUE;
                CheckoutPriceBackend minPriceBackend = null;
                for (CheckoutPriceBackend price : checkoutPrices) {
                    if (price.amount < minPrice) {
                        minPrice = price.amount;
                        minPriceBackend = price;
                    }
                }
                if (checkoutPrice == null) checkoutPrice = minPriceBackend;
            }
            if (checkoutPrice != null) {
                binding.vcBuyButton.setPrice(checkoutPrice.amount, checkoutPrice.currency);
            }
            // The buy button only reports RESULT_OK to the caller and closes; it runs no card
            // action itself.
            binding.vcBuyButton.setOnClickListener(v -> {
                setResult(RESULT_OK);
                supportFinishAfterTransition();
            });
        } else {
            binding.button.setVisibility(View.VISIBLE);
            binding.vcBuyButton.setVisibility(View.GONE);
        }

        // True for every card except NINETEEN, whose plain button was hidden just above.
        if (binding.button.getVisibility() == View.VISIBLE) {
            if (promotion != null) {
                binding.button.setText(promotion.action_button);
            } else if (countryButtonIds.contains(cardId)) {
                // The Locale pairs the app's language with the stored country code, default "us";
                // getDisplayCountry names that country in the device's default display locale,
                // e.g. "United States" for English.
                Locale locale = new Locale(LocaleProvider.getInstance().getLocale().getLanguage(),
                    preferences.getString("pref_key_country", "us"));
                String countryName = locale.getDisplayCountry();
                binding.button.setText(getResources().getString(cardType.info.buttonRes, countryName));
            } else if (cardType.info.buttonRes > 0) {
                binding.button.setText(cardType.info.buttonRes);
            }
            // The click runs the card's action with the style id, the current user id and the
            // adventure id, logs button 0 together with the adventure id, then closes the screen.
            binding.button.setOnClickListener(new SingleClickListener(2000L) {
                @Override public final void onSingleClick(View v) {
                    cardType.performAction(EngagementActivity.this, wineStyleId, CoreApplication.getCurrentUserId(), adventureId);
                    eventTracker.track(AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_ACTION, "Card id", cardId,
                            "Action Button ID", 0, "adventure_id", adventureId);
                    supportFinishAfterTransition();
                }
            });
        }

        // Card TWENTY_FIVE replaces the outlined button with the filled one. This runs after the
        // block above, so it overrides that visibility while keeping the same action; its event
        // omits adventure_id.
        if (cardId == SortItem.TWENTY_FIVE.info.id) {
            binding.buttonFilled.setText(cardType.info.buttonRes);
            binding.buttonFilled.setVisibility(View.VISIBLE);
            binding.button.setVisibility(View.GONE);
            binding.buttonFilled.setOnClickListener(new SingleClickListener(2000L) {
                @Override
                public final void onSingleClick(View v) {
                    cardType.performAction(EngagementActivity.this, wineStyleId, CoreApplication.getCurrentUserId(), adventureId);
                    eventTracker.track(AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_ACTION, "Card id", cardId,
                            "Action Button ID", 0);
                    supportFinishAfterTransition();
                }
            });
        }
    }

}
