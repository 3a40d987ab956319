/*
 * A bottom-sheet picker for the price a user usually spends per bottle. onCreate loads a
 * PriceRange, bounds a two-thumb slider by it, and places the thumbs at its defaults. A thumb
 * listener rewrites the header sentence as either thumb moves. Thumbs hold slider positions, not
 * prices: LabelScanManager converts defaults to positions and converts positions back to prices
 * for both the labels and the result. Done returns the currency and the picked minimum and maximum
 * as RESULT_OK extras.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.Range;

import io.apptik.widget.MultiSlider;

import app.locale.LocaleProvider;

import pricing.PriceRangeProvider;

import pricing.LabelScanManager;

public class SignalPriceRangeSelectorActivity extends BaseActivity
{

    public static final int UNSET_CODE = 0;

    public TextView headerText;

    public MultiSlider priceSlider;

    /**
     * Null when the provider returns none. The thumb listener then ignores moves, and Done sends a
     * null currency.
     */
    public PriceRange priceRange;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signal_price_range_selector);

        getWindow().setStatusBarColor( ContextCompat.getColor(getBaseContext(), android.R.color.transparent) );

        View bottomSheet = findViewById( R.id.container );

        BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback()
        {

            @Override
            public void onStateChanged( View bottomSheet, int newState )
            {
                if ( newState == BottomSheetBehavior.STATE_HIDDEN )
                    supportFinishAfterTransition();
            }

            @Override
            public void onSlide( View bottomSheet, float slideOffset )
            {
            }
        };

        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from( bottomSheet );
        behavior.addBottomSheetCallback( bottomSheetCallback );

        headerText = findViewById(R.id.header);
        priceSlider = findViewById(R.id.price_range_seek_bar);

        priceRange = PriceRangeProvider.getPriceRange( false );

        if (priceRange != null)
        {

            Range defaults = priceRange.defaults;
            float minPrice = defaults.minimum;
            float maxPrice = defaults.maximum;

            // Bounds come from price_range, while the starting thumbs come from defaults converted
            // through priceToSliderValue.
            priceSlider.setMin( priceRange.price_range.minimum, true, true );
            priceSlider.setMax( priceRange.price_range.maximum, true, true );

            priceSlider.getThumb(0).setValue(LabelScanManager.priceToSliderValue(priceRange, minPrice));
            priceSlider.getThumb(1).setValue(LabelScanManager.priceToSliderValue(priceRange, maxPrice));

            // The labels read the thumbs back through getMinPrice and getMaxPrice, a round trip
            // from price to position and back. Math.round then shows whole units, so 14.6 is
            // displayed as 15.
            String minLabel = LabelScanManager.formatPrice(Math.round(getMinPrice()), priceRange.currency, LocaleProvider.getInstance().getLocale(), priceRange);
            String maxLabel = LabelScanManager.formatPrice(Math.round(getMaxPrice()), priceRange.currency, LocaleProvider.getInstance().getLocale(), priceRange);

            showUsualSpend(minLabel, maxLabel);
        }

        priceSlider.setOnThumbValueChangeListener( ( multiSlider, thumb, thumbIndex, value ) ->
        {
            if ( priceRange == null )
                return;

            // During a drag, the moving thumb's new value arrives as value while the other thumb
            // is read from the slider; index 0 is the minimum and 1 the maximum.
            float minX = thumbIndex == 0 ? value : multiSlider.getThumb(0).getValue();
            float maxX = thumbIndex == 1 ? value : multiSlider.getThumb(1).getValue();

            String minLabel = LabelScanManager.formatPrice(Math.round(LabelScanManager.sliderValueToPrice(priceRange, minX)), priceRange.currency, LocaleProvider.getInstance().getLocale(), priceRange);
            String maxLabel = LabelScanManager.formatPrice(Math.round(LabelScanManager.sliderValueToPrice(priceRange, maxX)), priceRange.currency, LocaleProvider.getInstance().getLocale(), priceRange);

            showUsualSpend( minLabel, maxLabel );
        });

        findViewById( R.id.done ).setOnClickListener( v -> {
            // Done returns RESULT_OK with the range's currency and the picked minimum and maximum.
            Intent result = new Intent();
            result.putExtra( "CurrencyCode", priceRange != null ? priceRange.currency : null );
            // Unlike the header labels, the returned prices are unrounded floats.
            result.putExtra( "ARG_MIN_PRICE", getMinPrice() );
            result.putExtra( "ARG_MAX_PRICE", getMaxPrice() );
            setResult( RESULT_OK, result );
            supportFinishAfterTransition();
        });

    }

    /**
     * Converts thumb 0's slider position to a price with the current priceRange.
     */
    public final float getMinPrice()
    {
        return LabelScanManager.sliderValueToPrice(priceRange, priceSlider.getThumb(0).getValue());
    }

    /**
     * Converts thumb 1's slider position to a price with the current priceRange.
     */
    public final float getMaxPrice()
    {
        return LabelScanManager.sliderValueToPrice(priceRange, priceSlider.getThumb(1).getValue());
    }

    /**
     * Expects both arguments to be already-formatted price labels and places them into the header
     * template.
     */
    public final void showUsualSpend( String min, String max )
    {
        headerText.setText(getString(R.string.i_usually_spend_x_to_y_per_bottle, min, max));
    }

}
