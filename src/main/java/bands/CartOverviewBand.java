package bands;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.clubs.binders.VintageBinder;
import app.locale.LocaleProvider;
import app.orders.StableIdAdapter;
import callback.ResultCallback;

import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.TextUtils;

/**
 * The head of the upselling sheet: the cart's merchant, its bottle count and total, and a note
 * when the user shops with Plus member prices. The fragment swaps in each reloaded cart and calls
 * refresh.
 */
public final class CartOverviewBand extends VintageBinder<CartOverviewBand.OverviewViewHolder> {

    public CartBackend cart;
    public final boolean plusMember;

    public static final class OverviewViewHolder extends RecyclerView.ViewHolder {
        public final TextView merchantName;
        public final TextView bottleCount;
        public final TextView cartTotal;
        public final View plusMember;

        public OverviewViewHolder(View view) {
            super(view);
            merchantName = view.findViewById(R.id.merchant_name);
            bottleCount = view.findViewById(R.id.bottle_count);
            cartTotal = view.findViewById(R.id.cart_total);
            plusMember = view.findViewById(R.id.plus_member);
        }
    }

    public CartOverviewBand(StableIdAdapter adapter, FragmentActivity activity, CartBackend cart, boolean plusMember) {
        super(adapter);
        this.activity = activity;
        this.cart = cart;
        this.plusMember = plusMember;
    }

    @Override
    public final void load(ResultCallback callback) {
        // The cart is at hand, so the band is shown as soon as it is asked to load.
        setCallback(callback);
        notifySuccess();
    }

    @Override
    public final OverviewViewHolder onCreateViewHolder(ViewGroup parent) {
        return new OverviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_overview_band, parent, false));
    }

    @Override
    public final void onBindViewHolder(OverviewViewHolder holder, int position) {
        CartBackend cartBackend = cart;
        if (cartBackend == null) {
            return;
        }
        holder.merchantName.setText(cartBackend.merchant != null ? cartBackend.merchant.getName() : null);
        holder.bottleCount.setText(activity.getResources().getQuantityString(R.plurals.bottle_plural, cartBackend.total_bottle_count, cartBackend.total_bottle_count));
        // A cart without a total or currency shows no total.
        if (cartBackend.total_amount != null && cartBackend.currency != null) {
            holder.cartTotal.setText(TextUtils.avgPriceFormatterWithZeroes(cartBackend.total_amount.doubleValue(), cartBackend.currency, LocaleProvider.getInstance().getLocale()));
            holder.cartTotal.setVisibility(View.VISIBLE);
        } else {
            holder.cartTotal.setVisibility(View.GONE);
        }
        holder.plusMember.setVisibility(plusMember ? View.VISIBLE : View.GONE);
    }
}
