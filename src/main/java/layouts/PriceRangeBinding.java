/*
 * Pairs a constraint layout root with the views inside it that the price step reads and updates,
 * so callers reach each one through a single object. The constructor stores every view as given,
 * with no checks, and getRoot hands back that same root.
 */
package layouts;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.apptik.widget.MultiSlider;

/**
 * Holds the views of the questionnaire's price range step: the bottle usage text, the range
 * slider with its background and bound values, and the confirm button.
 */
public final class PriceRangeBinding implements ViewBinding {
    /**
     * Private, so the root is reached only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final TextView bottleUsage;
    public final Button confirm;
    public final TextView priceRangeDash;
    public final TextView priceRangeMaxValue;
    public final TextView priceRangeMinValue;
    public final MultiSlider priceRangeSeekBar;
    public final View priceSeekBackground;

    /**
     * Arguments bind by position: three of them are TextViews, so swapping two compiles but wires
     * the wrong view.
     */
    public PriceRangeBinding(ConstraintLayout rootView, TextView bottleUsage, Button confirm, TextView priceRangeDash,
            TextView priceRangeMaxValue, TextView priceRangeMinValue, MultiSlider priceRangeSeekBar,
            View priceSeekBackground) {
        this.rootView = rootView;
        this.bottleUsage = bottleUsage;
        this.confirm = confirm;
        this.priceRangeDash = priceRangeDash;
        this.priceRangeMaxValue = priceRangeMaxValue;
        this.priceRangeMinValue = priceRangeMinValue;
        this.priceRangeSeekBar = priceRangeSeekBar;
        this.priceSeekBackground = priceSeekBackground;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
