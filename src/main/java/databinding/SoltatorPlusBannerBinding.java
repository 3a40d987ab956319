package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Holds the views of soltator_plus_banner: the Plus card with its logo, headline, the price
 * toggle, the renewal and subtitle texts and the learn-more link.
 */
public final class SoltatorPlusBannerBinding implements ViewBinding {
    private final MaterialCardView rootView;
    public final TextView learnMore;
    public final ImageView plusLogo;
    public final SwitchCompat plusToggle;
    public final TextView tvPlusHeadline;
    public final TextView tvRenewal;
    public final TextView tvSubTitle;
    /** Which layout variant the views were found in; the cart shows variant 1. */
    public final int variant;

    public SoltatorPlusBannerBinding(MaterialCardView rootView, TextView learnMore, ImageView plusLogo, SwitchCompat plusToggle,
            TextView tvPlusHeadline, TextView tvRenewal, TextView tvSubTitle, int variant) {
        this.rootView = rootView;
        this.learnMore = learnMore;
        this.plusLogo = plusLogo;
        this.plusToggle = plusToggle;
        this.tvPlusHeadline = tvPlusHeadline;
        this.tvRenewal = tvRenewal;
        this.tvSubTitle = tvSubTitle;
        this.variant = variant;
    }

    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }
}
