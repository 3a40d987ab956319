/*
 * Explains a wine's value for money in a popup. It reads the style, rating, price and usual price
 * from the launching intent and fills two text views. It closes when the root view or the close
 * button is tapped. styleValue picks one of three rating-band strings and formats the rating to
 * one decimal.
 */
package com.soltator.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import soltator.web.app.R;

public class ExplainValueForMoneyPopupActivity extends BaseActivity {
    public TextView valueStyleView;
    public TextView valuePriceView;
    public View.OnClickListener closeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Let the content extend behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.explain_value_for_money_popup);

        // One listener is shared by the root view and the close button, so both taps end the
        // popup. supportFinishAfterTransition plays any exit transition before finishing.
        closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        };

        findViewById(R.id.root).setOnClickListener(closeListener);
        findViewById(R.id.close).setOnClickListener(closeListener);

        String wineStyle = getIntent().getStringExtra("wine_style");
        // A missing rating reads as 0, which lands in the lowest band in styleValue. The string
        // extras are passed on to the format strings as they are, even when absent.
        float rating = getIntent().getFloatExtra("rating", 0f);
        String price = getIntent().getStringExtra("price");
        String usualPrice = getIntent().getStringExtra("usual_price");

        valueStyleView = ((TextView) findViewById(R.id.value_style));
        valuePriceView = ((TextView) findViewById(R.id.value_price));

        valueStyleView.setText(styleValue(getResources(), wineStyle, rating, usualPrice));

        // The price is substituted into the string resource before the HTML is parsed, so any
        // markup in the resource renders around it.
        Spanned spannedText = Html.fromHtml(getString(R.string.value_for_money_price, price), Html.FROM_HTML_MODE_LEGACY);
        valuePriceView.setText(spannedText);
    }

    /** What wines of the style and rating usually cost, in the words of the wine's rating band. */
    public static String styleValue(Resources resources, String wineStyle, float rating, String usualPrice) {
        int key;
        // Bands are 4.2 and above, 3.8 up to just below 4.2, and everything lower. For example,
        // 4.0 selects the high band and 4.2 the very high one.
        if(rating >= 4.2f){
            key = R.string.value_for_money_very_high_avg_rating;
        }
        else if(rating >= 3.8f){
            key = R.string.value_for_money_high_avg_rating;
        }
        else{
            key = R.string.value_for_money_medium_to_low_avg_rating;
        }

        // This uses the device locale's decimal separator, so 4.0 becomes "4.0" in English and
        // "4,0" in locales that use a comma.
        String ratingString = String.format(Locale.getDefault(), "%.1f", rating);

        // Style, formatted rating and usual price fill the chosen string's placeholders in that
        // order.
        return resources.getString(key, wineStyle, ratingString, usualPrice);
    }
}
