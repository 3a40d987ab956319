/*
 * Questionnaire step where the user chooses a price range. onCreateView looks up eight views,
 * including the MultiSlider, and wraps seven of them with the root in a PriceRangeBinding, failing
 * with the resource name of the first missing view. onViewCreated builds a WineFilterPanel over
 * the whole view, initializes it with null, and hands it to the confirm button's listener, so the
 * confirm click works on the panel's state. The listener is taken from the host in onAttach.
 */
package com.soltator.elbevik.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.popular.WineFilterPanel;
import layouts.PriceRangeBinding;
import app.util.ViewFinder;

import com.soltator.elbevik.R;

import io.apptik.widget.MultiSlider;

import java.util.Currency;

public class TasteProfileQuestionnairePriceRangeFragment extends Fragment {
    public static final int UNSET = 0;

    /**
     * Set only when the host context implements PriceRangeListener; otherwise it stays null.
     */
    public PriceRangeListener listener;
    /**
     * Created in onCreateView and read by onViewCreated for the confirm button.
     */
    public PriceRangeBinding binding;

    public interface PriceRangeListener {
        void onPriceRangeChanged(int priceRangeMin, int priceRangeMax, Currency currency);
    }

    @Override
    public final void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        if (context instanceof PriceRangeListener) {
            listener = (PriceRangeListener) context;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_taste_profile_questionnaire_price_range, container, false);

        // id always holds the last id looked up, so the exception at the end names the first
        // missing view; for example, a layout without the seek bar stops with id equal to
        // R.id.price_range_seek_bar.
        int id = R.id.bottle_usage;
        final TextView bottleUsage = (TextView) ViewFinder.findView(id, root);
        if (bottleUsage != null) {
            id = R.id.confirm;
            final Button confirm = (Button) ViewFinder.findView(id, root);
            if (confirm != null) {
                // The message view must exist for the chain to continue, although it is not passed
                // to the binding.
                id = R.id.message;
                final TextView message = (TextView) ViewFinder.findView(id, root);
                if (message != null) {
                    id = R.id.price_range_dash;
                    final TextView priceRangeDash = (TextView) ViewFinder.findView(id, root);
                    if (priceRangeDash != null) {
                        id = R.id.price_range_max_value;
                        final TextView priceRangeMaxValue = (TextView) ViewFinder.findView(id, root);
                        if (priceRangeMaxValue != null) {
                            id = R.id.price_range_min_value;
                            final TextView priceRangeMinValue = (TextView) ViewFinder.findView(id, root);
                            if (priceRangeMinValue != null) {
                                id = R.id.price_range_seek_bar;
                                final MultiSlider rangeSeekBar1 = (MultiSlider) ViewFinder.findView(id, root);
                                if (rangeSeekBar1 != null) {
                                    id = R.id.price_seek_background;
                                    final View priceSeekBackground = ViewFinder.findView(id, root);
                                    if (priceSeekBackground != null) {
                                        binding = new PriceRangeBinding(
                                                (ConstraintLayout) root,
                                                bottleUsage,
                                                confirm,
                                                priceRangeDash,
                                                priceRangeMaxValue,
                                                priceRangeMinValue,
                                                rangeSeekBar1,
                                                priceSeekBackground
                                        );

                                        // The root is returned directly; it is the same view the
                                        // binding wraps.
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only if a lookup above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The panel is built over the fragment's whole view and initialized with null before the
        // confirm listener receives it, so the listener gets a ready panel.
        WineFilterPanel wineFilterPanel = new WineFilterPanel(view);
        wineFilterPanel.initialize(null);
        binding.confirm.setOnClickListener(new app.click.ActionClickListener(27, this, wineFilterPanel));
    }
}
