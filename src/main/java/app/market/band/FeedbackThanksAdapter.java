/*
 * Card band that inflates the thanks_for_your_feedback layout and binds no data to it. Its error
 * path only reports failure to the callback. The band type string and the BandType section
 * identify it to the base adapter.
 */
package app.market.band;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import java.io.IOException;

import on.BandType;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.clubs.binders.BaseMarketBandAdapter;
import callback.LoadCallback;

public final class FeedbackThanksAdapter extends BaseMarketBandAdapter {
    public FeedbackThanksAdapter(EnumMapBindAdapter headAdapter) {
        super(headAdapter);
    }

    @Override
    public final String getBandType() {
        return "Thanks for your feedback";
    }


    @Override
    public final BandType getBandSection() {
        return BandType.THANKS_FOR_YOUR_FEEDBACK;
    }

    @Override
    public final synchronized void handleError(LoadCallback callback) throws IOException {
        callback.onError();
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only casts the holder and binds nothing into the layout. A holder of another type would
        // throw ClassCastException here.
        FeedbackViewHolder feedbackHolder = (FeedbackViewHolder) holder;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thanks_for_your_feedback, parent, false);
        return new FeedbackViewHolder(view);
    }

    public static final class FeedbackViewHolder extends RecyclerView.ViewHolder {
        public FeedbackViewHolder(View view) {
            super(view);
        }
    }
}
