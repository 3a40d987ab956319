/*
 * Gives a screen typed access to its views in two ways: the public constructor stores views its
 * caller has already found, while inflate builds the confirmation layout and the private
 * constructor looks those views up by id under the root. Which group of fields gets filled depends
 * on the constructor used. Only rootView is final; every other field stays public and assignable,
 * so a caller should read only its own screen's group.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

/**
 * The views of two screens whose bindings share this class: the add price form (add_price, bound
 * by AddPriceActivity) and the order confirmation screen (activity_order_confirmation, inflated
 * here). The fields of the other screen stay null.
 */
public final class OrderConfirmationBinding implements ViewBinding {
    /**
     * The one field both screens fill, and the view getRoot hands back.
     */
    public final ScrollView rootView;

    // add_price
    public LinearLayout boughtAtIconLayout;
    public Button delete;
    public View divider;
    public View divider5;
    public View divider6;
    public EditText price;
    public RelativeLayout boughtAtLayout;
    public RelativeLayout quantityLayout;
    public LinearLayout oldStuff;
    public RelativeLayout expirationLayout;
    public SwitchCompat timeLimitedSwitch;
    public TextView bottles;
    public TextView boughtAt;
    public TextView currency;
    public TextView expiration;
    public TextView quantity;
    public TextView selectPlace;

    // activity_order_confirmation
    public View plusContainer;
    public TextView tvPlusAmount;
    public View confettiContainer;
    public TextView orderNumber;
    public TextView email;
    public TextView contact;
    public TextView addCellarTitle;
    public View addCellar;
    public View returnProfile;
    public TextView dollarPrice;
    public TextView pointPrice;
    /** Covers the screen while the order is reloaded. */
    public View progressLayout;

    /**
     * Stores each passed view as it is, with no lookup and no null check; parameters follow the
     * field order, and divider2 lands in divider. The confirmation fields are left null.
     */
    public OrderConfirmationBinding(ScrollView rootView, LinearLayout boughtAtIconLayout, Button delete, View divider2,
            View divider5, View divider6, EditText price, RelativeLayout boughtAtLayout, RelativeLayout quantityLayout,
            LinearLayout oldStuff, RelativeLayout expirationLayout, SwitchCompat timeLimitedSwitch, TextView bottles,
            TextView boughtAt, TextView currency, TextView expiration, TextView quantity, TextView selectPlace) {
        this.rootView = rootView;
        this.boughtAtIconLayout = boughtAtIconLayout;
        this.delete = delete;
        this.divider = divider2;
        this.divider5 = divider5;
        this.divider6 = divider6;
        this.price = price;
        this.boughtAtLayout = boughtAtLayout;
        this.quantityLayout = quantityLayout;
        this.oldStuff = oldStuff;
        this.expirationLayout = expirationLayout;
        this.timeLimitedSwitch = timeLimitedSwitch;
        this.bottles = bottles;
        this.boughtAt = boughtAt;
        this.currency = currency;
        this.expiration = expiration;
        this.quantity = quantity;
        this.selectPlace = selectPlace;
    }

    /**
     * findViewById returns null for an id the layout lacks, so a missing view surfaces later as a
     * null field rather than failing here.
     */
    private OrderConfirmationBinding(ScrollView rootView) {
        this.rootView = rootView;
        plusContainer = rootView.findViewById(R.id.plus_container);
        tvPlusAmount = rootView.findViewById(R.id.tv_plus_amount);
        confettiContainer = rootView.findViewById(R.id.confetti_container);
        orderNumber = rootView.findViewById(R.id.order_number);
        email = rootView.findViewById(R.id.email);
        contact = rootView.findViewById(R.id.contact);
        addCellarTitle = rootView.findViewById(R.id.add_cellar_title);
        addCellar = rootView.findViewById(R.id.add_cellar);
        returnProfile = rootView.findViewById(R.id.return_profile);
        dollarPrice = rootView.findViewById(R.id.dollar_price);
        pointPrice = rootView.findViewById(R.id.point_price);
        progressLayout = rootView.findViewById(R.id.progress_layout);
    }

    /** Inflates the order confirmation screen. */
    public static OrderConfirmationBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToParent false, the root's layout_ attributes get no parent
        // to apply to, and the cast throws ClassCastException if the layout's root is not a
        // ScrollView.
        return new OrderConfirmationBinding((ScrollView) inflater.inflate(R.layout.activity_order_confirmation, null, false));
    }

    /**
     * Narrows the return type from View to ScrollView, which Java allows as a covariant override.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
