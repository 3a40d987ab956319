/*
 * Shows delivery-instruction options as one section of a multi-view-type RecyclerView adapter,
 * with one row per option. The parent adapter asks getItemCount for the section size, creates rows
 * through newViewHolder and fills them through bindViewHolder. The options list given to the
 * constructor is kept as given and read by position.
 */
package app.checkout.adapters2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ActionClickListener;

import com.soltator.restmanager.vivinomodels.OptionBackend;
import com.soltator.views.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.util.ArrayList;
import java.util.List;

public final class DeliveryInstructionAdapter extends DataBinder {
    public final AppCompatActivity activity;
    public final DataBindAdapter listener;
    public final List<OptionBackend> options;

    public DeliveryInstructionAdapter(DataBindAdapter binderContext, AppCompatActivity appCompatActivity, ArrayList arrayList) {
        super(binderContext);
        listener = binderContext;
        activity = appCompatActivity;
        options = arrayList;
    }

    /**
     * Sets the row text to the name of the option at the same position, so positions must stay
     * inside the options list; a null list reports 0 rows, so there is nothing to bind.
     */
    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((DeliveryInstructionViewHolder) viewHolder).text.setText(this.options.get(position).name);
    }

    @Override
    public final int getItemCount() {
        List<OptionBackend> list = this.options;
        // A null options list counts as an empty section instead of failing.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
        RecyclerView.ViewHolder deliveryOptionViewHolder = new DeliveryInstructionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.delivery_instruction_option_item, viewGroup, false));
        // The click listener is attached once, when the row is created, from code 10, this binder
        // and the holder, so recycled rows keep it and bindViewHolder never sets it.
        deliveryOptionViewHolder.itemView.setOnClickListener(new ActionClickListener(10, this, deliveryOptionViewHolder));
        return deliveryOptionViewHolder;
    }

    public static final class DeliveryInstructionViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public DeliveryInstructionViewHolder(View view) {
            super(view);
            this.text = (TextView) view.findViewById(R.id.value);
        }
    }
}
