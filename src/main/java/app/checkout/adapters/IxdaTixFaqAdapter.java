/*
 * Shows the wine club FAQ titles for one club. A tap on a row hands the adapter, the FAQ and the
 * row's holder to ActionClickListener with action 0, which logs the tap and opens the FAQ screen.
 */
package app.checkout.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import faq.WineClubFaq;

import com.soltator.checkout.R;

import java.util.ArrayList;
import java.util.List;

public final class IxdaTixFaqAdapter extends RecyclerView.Adapter {

    public final List<WineClubFaq> faqs;
    public final long clubId;

    public IxdaTixFaqAdapter(long clubId, ArrayList faqs) {
        super();

        // The list is kept by reference, and on each tap the whole list is passed to the FAQ
        // screen.
        this.faqs = ((List)faqs);
        this.clubId = clubId;

    }

    @Override
    public final int getItemCount() {

        return this.faqs.size();

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        IxdaTixFaqViewHolder holder = (IxdaTixFaqViewHolder) viewHolder;
        WineClubFaq faq = this.faqs.get(position);
        holder.question.setText(faq.title);
        // A new listener is set on every bind, so a recycled row's listener always carries the FAQ
        // it now shows.
        holder.itemView
                .setOnClickListener(new ActionClickListener(0,
                        this,
                        faq,
                        holder));

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new IxdaTixFaqViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wine_club_faq, parent, false));

    }

    public static final class IxdaTixFaqViewHolder extends RecyclerView.ViewHolder {

        public final TextView question;

        public IxdaTixFaqViewHolder(View view) {
            super(view);

            this.question = view.findViewById(R.id.wine_club_faq_item);

        }
    }
}
