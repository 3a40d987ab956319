/*
 * Shows a take-quiz button. A tap opens the quiz activity, addressed by class name, with the
 * band's adventure id, challenge and chapter id as extras, then tracks the action in analytics.
 */
package app.detail;

import analytics.Analytics;
import android.content.Intent;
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


import app.ui2.SearchSource;

public final class TakeQuizBinder extends CoreBinder {

    /** The flags callers start this class's screens with: none. */
    public static final int initialFlag = 0;
    public TakeQuizBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager,  SearchSource searchSource,
                          PriceUpdateListener priceUpdateListener) {
        super(chapterAdapter, context, fragmentManager, searchSource, priceUpdateListener);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.take_quiz_binder_item, parent, false);
        return new TakeQuizViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TakeQuizViewHolder viewHolder = (TakeQuizViewHolder) holder;
        TakeQuizBand quizBand = (TakeQuizBand) getItem(position);
        // The listener is replaced on every bind, so it launches the quiz of the band currently
        // bound at this position.
        viewHolder.quizButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            // setClassName with a Context resolves the class by its string name inside that
            // context's package, so renaming the activity class breaks the launch without a
            // compile error.
            intent.setClassName(context, "com.soltator.wine_adventure.activities.QuizActivity");
            intent.putExtra("ARG_ADVENTURE_ID", quizBand.adventureId);
            intent.putExtra("ARG_CHALLENGE", quizBand.challenge);
            intent.putExtra("ARG_CHAPTER_ID", quizBand.chapterId);
            // startActivity runs before tracking, so if it throws, for example
            // ActivityNotFoundException when the class is absent, no event is tracked.
            context.startActivity(intent);
            Analytics.getInstance().track(Analytics.AnalyticsEvent.ADVENTURE_CHAPTER_ACTION, "action", "take_quiz", "adventure_id", quizBand.adventureId, "chapter_id", quizBand.chapterId);
        });
    }



    public static final class TakeQuizViewHolder extends RecyclerView.ViewHolder {

        public final View quizButton;

        public TakeQuizViewHolder(@NonNull View view) {
            super(view);
            quizButton = view.findViewById(R.id.take_quiz);
        }
    }
}
