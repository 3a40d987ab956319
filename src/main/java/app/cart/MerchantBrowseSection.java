/*
 * Shows one row inviting the user to browse more wines from the cart's merchant. load reports
 * success without fetching, and onCreateViewHolder inflates the row and wraps its title in a
 * MerchantViewHolder. bindViewHolder sets the merchant name into the title and attaches a
 * MerchantClickListener, which reads this section's activity and cart.
 */
package app.cart;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.clubs.binders.VintageBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;
import callback.ResultCallback;

import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;

/**
 * A cart section binder linking to more wines from the cart's merchant.
 */
public final class MerchantBrowseSection extends VintageBinder {
    public final FragmentActivity activity4;
    public final CartBackend backend;

    public MerchantBrowseSection(ListBindAdapter itemClickListener, FragmentActivity activity4,
                                 CartBackend backend) {
        super(itemClickListener);
        this.activity4 = activity4;
        this.backend = backend;
    }

    @Override
    public final void load(ResultCallback callback) {
        setCallback(callback);
        notifySuccess();
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MerchantViewHolder viewHolderMerchant = (MerchantViewHolder) viewHolder;
        // With no merchant or an empty name the title keeps the text from the layout, but the
        // click listener is still attached.
        if (backend.merchant != null && !TextUtils.isEmpty(backend.merchant.getName())) {
            viewHolderMerchant.titleView.setText(this.activity4.getString(
                    R.string.more_wines_from_merchant, new Object[]{backend.merchant.getName()}));
        }
        // A new listener is made on each bind and holds this section to reach its activity and
        // backend.
        viewHolderMerchant.titleView.setOnClickListener(new MerchantClickListener(this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        MerchantViewHolder merchantViewHolder = new MerchantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .browse_more_from_this_merchant_binder, parent, false));
        return merchantViewHolder;
    }

    /**
     * Holds the single title view, looked up once at creation so binds skip the lookup.
     */
    public static final class MerchantViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public MerchantViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.browse_more_from_this_merchant);
        }
    }
}
