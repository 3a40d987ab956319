/*
 * Lists payment methods in the order they were added. Each row shows the method's icon, its label
 * and a radio button checked by its ready flag. The same flag decides the selection, because
 * getSelected returns the first ready method. Row taps go to an ActionClickListener from the click
 * package with action 9, the adapter and the holder.
 */
package app.checkout.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout5.PaymentMethodBase;
import app.click.ActionClickListener;
import androidx.core.content.ContextCompat;

import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.address.AddressFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public final class PaymentMethodAdapter extends RecyclerView.Adapter {

    public final ArrayList methods;
    public AddressFormat addressFormat;
    public Long cartId;
    public PaymentMethodBase.PrepareCallback listener;
    public Long appliedCouponId;
    public String couponCode;
    public Coupon coupon;
    public BigDecimal total;

    public PaymentMethodAdapter() {
        super();

        this.methods = new ArrayList();

    }

    /**
     * Appends without notifying the adapter, so a method added after the list is shown appears
     * only once the adapter is notified.
     */
    public final void addMethod(PaymentMethodBase method) {

        this.methods.add(method);

    }

    @Override
    public final int getItemCount() {

        return this.methods.size();

    }

    /**
     * Scans in list order and returns the first method whose ready flag is set. When several are
     * ready it still returns only the first, and with none ready or an empty list it returns null.
     */
    public final PaymentMethodBase getSelected() {

        Iterator iterator = this.methods.iterator();
        PaymentMethodBase method;
        while(true) {

            boolean hasNext = iterator.hasNext();
            if(!hasNext) {

                return null;

            }

            method = (PaymentMethodBase) iterator.next();
            if(method.ready) {

                return method;

            }

        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        PaymentMethodViewHolder holder = (PaymentMethodViewHolder) viewHolder;
        PaymentMethodBase method = (PaymentMethodBase) this.methods.get(position);
        holder.logo.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(),
                method.iconRes));
        holder.name.setText(method.labelRes);
        // The radio mirrors ready, so more than one row can show as checked when several methods
        // are ready.
        holder.radio.setChecked(method.ready);

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder =
                new PaymentMethodViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.payment_method_item, parent, false));
        // The listener is made once per holder, not on every bind, and it receives the holder
        // rather than a bound method.
        holder.itemView.setOnClickListener(new ActionClickListener(9,
                this,
                holder));

        return holder;

    }

    public static final class PaymentMethodViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final ImageView logo;
        public final RadioButton radio;

        public PaymentMethodViewHolder(View view) {
            super(view);

            this.name = view.findViewById(R.id.name);
            this.logo = view.findViewById(R.id.logo);
            this.radio = view.findViewById(R.id.radio);

        }
    }
}
