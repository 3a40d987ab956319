/*
 * Shows an ice-pack row for one cart as a section of a multi-view-type RecyclerView adapter. The
 * cart is looked up by id through CartManager on every count and every bind, so the row follows
 * the cart's current state. The row appears only when some carrier of the cart supports ice packs,
 * and its price, availability and switch state come from the selected carrier and the cart. The
 * switch and info-icon listeners are attached once at creation, while the row click is set or
 * cleared at each bind.
 */
package app.checkout.adapters2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout4.IcePackPresenter;
import app.locale.LocaleProvider;
import app.ui.CheckedChangeHandler;
import app.ui.ClickDispatcher;

import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.TextUtils;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.math.BigDecimal;

import app.ui2.CartManager;
import app.ui2.CartSummaryUtils;

import androidx.core.content.ContextCompat;

public final class IcePackAdapter extends DataBinder {
    public final long cartId;
    public final CartSummaryUtils.ShippingToggleListener listener;

    public IcePackAdapter(DataBindAdapter binderContext, long cartId, CartSummaryUtils.ShippingToggleListener shippingToggleListener) {
        super(binderContext);
        this.cartId = cartId;
        this.listener = shippingToggleListener;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IcePackPresenter.IcePackViewHolder icePackViewHolder = (IcePackPresenter.IcePackViewHolder) viewHolder;
        CartBackend cart = CartManager.findCartById(this.cartId);
        CarrierService selectedCarrier = cart.getSelectedCarrier();
        boolean hasAmount = true;
        // The price is cleared first, so a recycled row shows no old price when no carrier is
        // selected or the carrier has no amount.
        icePackViewHolder.priceText.setText("");
        boolean icePackAvailable = false;
        if (selectedCarrier != null) {
            BigDecimal bigDecimal = selectedCarrier.icePackOptionAmount;
            if (bigDecimal != null) {
                // An amount of zero or less counts as free, so 0.00 shows the free text in
                // cash_bold. A positive amount shows "+" and the cart's own ice-pack amount,
                // formatted in the cart's currency and the app locale.
                if (bigDecimal.doubleValue() <= 0.0d) {
                    icePackViewHolder.priceText.setText(R.string.free);
                    icePackViewHolder.priceText.setTextColor(ContextCompat.getColor(icePackViewHolder.itemView.getContext(), R.color.cash_bold));
                } else {
                    icePackViewHolder.priceText.setText("+" + TextUtils.avgPriceFormatterWithZeroes(cart.ice_pack_option_amount.doubleValue(), cart.currency, LocaleProvider.getInstance().getLocale()));
                    icePackViewHolder.priceText.setTextColor(ContextCompat.getColor(icePackViewHolder.itemView.getContext(), R.color.smoke));
                }
            } else {
                hasAmount = false;
            }
            // Availability is true only with a selected carrier that has an amount, free or
            // priced; a null amount or no selected carrier leaves it false.
            icePackAvailable = hasAmount;
        }
        if (icePackAvailable) {
            icePackViewHolder.infoIcon.setVisibility(View.VISIBLE);
            icePackViewHolder.iceSwitch.setEnabled(true);
            icePackViewHolder.itemView.setOnClickListener(new ClickDispatcher(13, this, icePackViewHolder));
            icePackViewHolder.unavailableMessage.setVisibility(View.GONE);
        } else {
            icePackViewHolder.infoIcon.setVisibility(View.GONE);
            icePackViewHolder.iceSwitch.setEnabled(false);
            // The click listener must be cleared because the view may come from an available row,
            // whose dispatcher would otherwise still fire.
            icePackViewHolder.itemView.setOnClickListener(null);
            icePackViewHolder.unavailableMessage.setVisibility(View.VISIBLE);
        }
        // The switch shows the cart's stored choice even when disabled. setChecked fires the
        // listener attached in newViewHolder if the checked state changes.
        icePackViewHolder.iceSwitch.setChecked(cart.ice_pack);
    }

    @Override
    public final int getItemCount() {
        // Gives one row when at least one carrier of the cart supports ice packs and none
        // otherwise, which hides the whole section.
        return CartManager.findCartById(this.cartId).hasAtLeastOneCarrierSupportsIcePack() ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
        IcePackPresenter.IcePackViewHolder icePackViewHolder = new IcePackPresenter.IcePackViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ice_pack, viewGroup, false));
        icePackViewHolder.iceSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(this, 2));
        icePackViewHolder.infoIcon.setOnClickListener(new app.minelor.ClickDispatcher(this, 4));
        return icePackViewHolder;
    }
}
