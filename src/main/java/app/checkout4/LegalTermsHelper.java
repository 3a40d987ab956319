package app.checkout4;

import app.common.CustomTabsHost;
import app.ui.CellarDialogClickListener;
import app.ui.MultiActionClickListener2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.ui2.CustomTabsLauncher;

import com.soltator.checkout.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.views.SpannableTextView;

public final class LegalTermsHelper {

    /**
     * The click listener is built before the country check because both the French fallback branch
     * and the non-French branch use it.
     */
    public static void setupLegalText(ViewGroup viewGroup, String country, CartBackend cartBackend, CustomTabsHost host) {
        View legalContainer = (ViewGroup) viewGroup.findViewById(R.id.legal_container);
        SpannableTextView legalText = (SpannableTextView) viewGroup.findViewById(R.id.legal_text);
        View agreeText = (SpannableTextView) viewGroup.findViewById(R.id.i_agree);
        MultiActionClickListener2 termsClickListener = new MultiActionClickListener2(4, host, cartBackend, country);
        // The country match ignores case, so "FR" and "fr" both select the French layout.
        if ("fr".equalsIgnoreCase(country)) {
            legalContainer.setVisibility(View.VISIBLE);
            agreeText.setVisibility(View.GONE);
            if (cartBackend != null) {
                MerchantBackend merchantBackend = cartBackend.merchant;
                // Merchant terms are linked only when the merchant has a non-empty terms URL. The
                // reset drops span listeners from an earlier call before the two new ones are
                // added, so repeated calls do not stack them.
                if (merchantBackend != null && !TextUtils.isEmpty(merchantBackend.tos_url)) {
                    legalText.resetMultiOnTextClickedListener();
                    legalText.addMultiOnTextClickedListener(new TermsOfSaleClickListener(host, cartBackend));
                    legalText.addMultiOnTextClickedListener(new TermsOfSaleRegionClickListener(host, cartBackend, country));
                    legalText.setText(R.string.checkout_legal_merchant_and_soltator_terms);
                    return;
                }
            }
            // Fallback for a French cart without a merchant terms URL: the whole text becomes one
            // tap target.
            legalText.setText(R.string.checkout_legal_soltator_terms);
            legalText.setClickable(true);
            legalText.setOnClickListener(termsClickListener);
            return;
        }
        // For other countries the legal container's visibility is not changed here, so whatever
        // the layout sets decides what checkLegalAccepted sees.
        agreeText.setOnClickListener(termsClickListener);
    }

    /**
     * Opens the URL in the host's custom tab launcher; the URL must be set before launch is
     * called.
     */
    public static void openUrl(CustomTabsHost host, String url) {
        CustomTabsLauncher launcher = host.getCustomTabsLauncher();
        launcher.setUrl(url);
        launcher.launch();
    }

    /**
     * Calls onSuccess at once when the legal container is hidden or its switch is on. Otherwise it
     * shows an error dialog with only an OK button, and onSuccess is not called, so the caller's
     * next step never runs.
     */
    public static void checkLegalAccepted(ViewGroup viewGroup, LegalAcceptListener legalAcceptListener) {
        CompoundButton switchCompat = (SwitchCompat) viewGroup.findViewById(R.id.legal_switch);
        if (viewGroup.findViewById(R.id.legal_container).getVisibility() != View.VISIBLE || switchCompat.isChecked()) {
            legalAcceptListener.onSuccess();
            return;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(viewGroup.getContext());
        builder.setTitle(R.string.settings_legal_terms_of_sale);
        builder.setMessage(R.string.legal_error_message);
        builder.setNegativeButton(android.R.string.ok, new CellarDialogClickListener(1));
        builder.show();
    }

    public interface LegalAcceptListener {
        void onSuccess();
    }
}
