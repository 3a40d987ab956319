package app.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.campaign.PriceUpdateListener;

import adventure.ui.ChapterAdapter;

import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.TakeQuizBand;

import scan.ScanClickListener;

import app.ui2.SearchSource;

/**
 * Binds the band's take-quiz button.
 */
public final class TakeQuizBinder extends CoreBinder {
    public TakeQuizBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager,  SearchSource searchSource,
                          PriceUpdateListener priceUpdateListener) {
        super(chapterAdapter, context, fragmentManager, searchSource, priceUpdateListener);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.take_quiz_binder_item, parent, false);
        TakeQuizViewHolder takeQuizViewHolder = new TakeQuizViewHolder(view);
        return takeQuizViewHolder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TakeQuizViewHolder viewHolder = (TakeQuizViewHolder) holder;
        TakeQuizBand quizBand = (TakeQuizBand) getItem(position);
        // The listener is set on every bind, so a recycled button acts on the current band, not
        // the one it last showed.
        viewHolder.quizButton.setOnClickListener(new ScanClickListener(1, this, quizBand));
    }



    public static final class TakeQuizViewHolder extends RecyclerView.ViewHolder {

        public final View quizButton;

        public TakeQuizViewHolder(@NonNull View view) {
            super(view);
            quizButton = view.findViewById(R.id.take_quiz);
        }
    }
}
