/*
 * Fills the ice pack row of a cart screen from the cart that CartManager holds for one id, and
 * wires the row's taps. bindIcePack reads the cart's ice pack support value to choose between a
 * free label, a paid surcharge or leaving the row untouched, and asks shouldHideIcePackSwitch
 * whether a paid pack can be offered for the cart's bottle count. bindListeners makes a tap on the
 * whole row act as a tap on the switch, and hands switch changes and info taps to dispatcher
 * objects built around this presenter. Each bind call looks the cart up again, so it shows
 * whatever CartManager holds at that moment.
 */
package app.checkout4;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout3.ClickActionHandler;
import androidx.core.content.ContextCompat;
import app.listeners.CheckedChangeDispatcher;
import app.locale.LocaleProvider;
import app.ui2.CartManager;
import app.ui2.CartSummaryUtils;

import com.soltator.checkout.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.IcePacksBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.ShippingOptionsBackend;
import com.soltator.views.TextUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

public final class IcePackPresenter {
    public final Context context;
    public final CartSummaryUtils.ShippingToggleListener listener;
    /**
     * Key used for every CartManager lookup; it is not final, so later binds follow a changed id.
     */
    public long cartId;

    public IcePackPresenter(FragmentActivity activity, long cartId, CartSummaryUtils.ShippingToggleListener shippingToggleListener) {
        this.cartId = cartId;
        this.context = activity;
        this.listener = shippingToggleListener;
    }

    /**
     * Does nothing when the cart does not support ice packs, so the row keeps whatever it showed
     * before.
     */
    public void bindIcePack(IcePackViewHolder icePackViewHolder) {
        CartBackend findCartById = CartManager.findCartById(this.cartId);
        if (findCartById.supportsIcePack()) {
            TextView textView = icePackViewHolder.priceText;
            // Clearing first means a paid cart with a missing or zero amount shows no price rather
            // than a stale one.
            textView.setText("");
            boolean equals = IcePacksBackend.Support.FREE.equals(findCartById.getIcePackSupportValue());
            Context context = this.context;
            TextView priceText = icePackViewHolder.priceText;
            SwitchCompat switchCompat = icePackViewHolder.iceSwitch;
            // A free pack gets a bold cash colour label, and the switch's enabled state and the
            // info icon are left as they were.
            if (equals) {
                priceText.setText(R.string.free);
                priceText.setTextColor(ContextCompat.getColor(context, R.color.cash_bold));
            } else if (IcePacksBackend.Support.PAID.equals(findCartById.getIcePackSupportValue())) {
                BigDecimal iceAmount = findCartById.ice_pack_option_amount;
                // Only a positive amount is shown, prefixed with a plus sign because it is added
                // to the order total.
                if (iceAmount != null && iceAmount.doubleValue() > 0.0d) {
                    priceText.setText("+" + TextUtils.avgPriceFormatterWithZeroes(findCartById.ice_pack_option_amount.doubleValue(), findCartById.currency, LocaleProvider.getInstance().getLocale()));
                    priceText.setTextColor(ContextCompat.getColor(context, R.color.smoke));
                }
                // For a paid pack with no price tier covering the bottle count, the info icon is
                // hidden and the switch is disabled so it cannot be turned on.
                if (shouldHideIcePackSwitch()) {
                    icePackViewHolder.infoIcon.setVisibility(View.GONE);
                    switchCompat.setEnabled(false);
                } else {
                    icePackViewHolder.infoIcon.setVisibility(View.VISIBLE);
                    switchCompat.setEnabled(true);
                }
            }
            // Reached for every supported cart, so the switch always mirrors the cart's stored ice
            // pack choice.
            switchCompat.setChecked(findCartById.ice_pack);
        }
    }

    /**
     * Returns false for a free pack. Otherwise it returns true when the merchant, its shipping
     * options, its ice pack data or its price list is null, or when no tier's bottle ceiling
     * reaches the cart's bottle count. With ceilings 6 and 12, a cart of 8 bottles picks the tier
     * with ceiling 12 and the switch stays; a cart of 14 bottles finds no tier and the switch is
     * hidden.
     */
    public final boolean shouldHideIcePackSwitch() {
        CartBackend findCartById = CartManager.findCartById(this.cartId);
        if (IcePacksBackend.Support.FREE.equals(findCartById.getIcePackSupportValue())) {
            return false;
        }
        int bottleCount = findCartById.total_bottle_count;
        MerchantBackend merchantBackend = findCartById.merchant;
        IcePacksBackend.Price price = null;
        ShippingOptionsBackend shippingOptionsBackend;
        IcePacksBackend icePacksBackend;
        List<IcePacksBackend.Price> list;
        if (merchantBackend != null && (shippingOptionsBackend = merchantBackend.shipping_options) != null && (icePacksBackend = shippingOptionsBackend.ice_packs) != null && (list = icePacksBackend.prices) != null) {
            // Sorts the merchant's own list in place. The first match depends on this order, and
            // later readers of the list see it sorted.
            // Smallest ceiling first.
            Collections.sort(list, (first, second) -> Integer.compare(first.bottles_ceiling, second.bottles_ceiling));
            // First price tier whose ceiling covers the bottle count
            for (IcePacksBackend.Price candidate : list) {
                if (bottleCount <= candidate.bottles_ceiling) {
                    price = candidate;
                    break;
                }
            }
        }
        // A null price means no tier matched or no list was present; either way the pack is
        // treated as unavailable.
        return price == null || price.bottles_ceiling < bottleCount;
    }

    /**
     * Call this once per view holder. The listeners read the switch state each time they run, not
     * when they are set.
     */
    public void bindListeners(IcePackViewHolder icePackViewHolder) {
        // A tap anywhere on the row flips an enabled switch, which then reports the change.
        icePackViewHolder.itemView.setOnClickListener(v -> {
            if (icePackViewHolder.iceSwitch.isEnabled()) {
                icePackViewHolder.iceSwitch.toggle();
            }
        });
        icePackViewHolder.iceSwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 2));
        icePackViewHolder.infoIcon.setOnClickListener(new ClickActionHandler(this, 6));
    }

    /**
     * Holds the ice pack row's views, looked up once when the holder is created so later binds
     * need no further lookups.
     */
    public static final class IcePackViewHolder extends RecyclerView.ViewHolder {
        public final ImageView infoIcon;
        public final TextView priceText;
        public final SwitchCompat iceSwitch;
        public final View unavailableMessage;

        public IcePackViewHolder(View view) {
            super(view);
            this.infoIcon = (ImageView) view.findViewById(R.id.ice_pack_info);
            this.priceText = (TextView) view.findViewById(R.id.ice_pack_price);
            this.iceSwitch = (SwitchCompat) view.findViewById(R.id.ice_pack_switch);
            this.unavailableMessage = view.findViewById(R.id.ice_pack_not_available_message);
        }
    }
}
