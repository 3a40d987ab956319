package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.soltator.checkout.views.CardNumberTextInputLayout;
import com.soltator.checkout.views.CvcTextInputLayout;
import com.soltator.checkout.views.ExpiryDateTextInputLayout;
import com.soltator.views.R;
import com.soltator.views.TextInputLayoutWithEditText;

import app.util.ViewFinder;

/**
 * Holds the views of the billing screen (billing_layout, bound by BillingAddressActivity2): the
 * card entry (number, expiry, CVC, scan and save), the stored card shown read-only with a way to
 * use another one, the "same as delivery address" choice above the billing address form, the
 * continue button and the loading overlay. Every field is non-null after bind.
 */
public final class BillingLayoutBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final LinearLayout creditCardContainer;
    public final LinearLayout inputCreditCardContainer;
    public final CardNumberTextInputLayout cardNumberLayout;
    public final ExpiryDateTextInputLayout expiryLayout;
    public final CvcTextInputLayout cvcLayout;
    public final TextView scanCreditCard;
    public final CheckBox saveCardCheckbox;
    public final LinearLayout readOnlyCreditCardContainer;
    public final TextInputLayoutWithEditText readOnlyCreditCardInfo;
    public final TextView useDifferentCreditCard;
    public final LinearLayout billingAddressContainer;
    public final LinearLayout sameAsDeliveryContainer;
    public final TextView sameAsDeliveryAddressHeading;
    public final CheckBox sameAsDeliveryCheckbox;
    /** While shown, an edit of a billing field shows shownOnEditView and hides hiddenOnEditView. */
    public final View indicatorView;
    public final TextView shownOnEditView;
    public final TextView hiddenOnEditView;
    /** The billing address fields are added here. */
    public final LinearLayout billingAddressForm;
    public final Button continueView;
    public final FrameLayout loadingContainer;

    private BillingLayoutBinding(FrameLayout root) {
        this.rootView = root;
        this.creditCardContainer = find(root, R.id.credit_card_container);
        this.inputCreditCardContainer = find(root, R.id.input_credit_card_container);
        this.cardNumberLayout = find(root, R.id.card_number_layout);
        this.expiryLayout = find(root, R.id.expiry_layout);
        this.cvcLayout = find(root, R.id.cvc_layout);
        this.scanCreditCard = find(root, R.id.scan_credit_card);
        this.saveCardCheckbox = find(root, R.id.save_card_checkbox);
        this.readOnlyCreditCardContainer = find(root, R.id.read_only_credit_card_container);
        this.readOnlyCreditCardInfo = find(root, R.id.read_only_credit_card_info);
        this.useDifferentCreditCard = find(root, R.id.use_different_credit_card);
        this.billingAddressContainer = find(root, R.id.billing_address_container);
        this.sameAsDeliveryContainer = find(root, R.id.same_as_delivery_container);
        this.sameAsDeliveryAddressHeading = find(root, R.id.same_as_delivery_address_heading);
        this.sameAsDeliveryCheckbox = find(root, R.id.same_as_delivery_checkbox);
        this.indicatorView = find(root, R.id.indicator_view);
        this.shownOnEditView = find(root, R.id.shown_on_edit_view);
        this.hiddenOnEditView = find(root, R.id.hidden_on_edit_view);
        this.billingAddressForm = find(root, R.id.billing_address_form);
        this.continueView = find(root, R.id.continue_view);
        this.loadingContainer = find(root, R.id.loading_container);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static BillingLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static BillingLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.billing_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The root must be the layout's FrameLayout; a missing view ends binding with its id's name. */
    public static BillingLayoutBinding bind(View rootView) {
        return new BillingLayoutBinding((FrameLayout) rootView);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        View view = ViewFinder.findChildView(id, root);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return (T) view;
    }
}
