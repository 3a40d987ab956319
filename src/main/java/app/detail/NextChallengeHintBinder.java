/*
 * Shows a teaser row for the next chapter of an adventure. The chapter is looked up from the
 * band's adventure id and chapter number, and its image, number and name fill the row. Tapping the
 * continue-reading view logs an analytics event and posts a ChapterHintEvent on the default
 * EventBus, carrying the current and hinted chapter ids to its subscribers. When no chapter is
 * found, every view is cleared so a recycled row shows nothing stale.
 */
package app.detail;

import org.greenrobot.eventbus.EventBus;
import app.holders.ChapterHintEvent;
import analytics.Analytics;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import pritaro.AdventureHelper;

import adventure.ui.ChapterAdapter;


import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.views.PicassoHelper;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.NextChallengeHintBand;

import app.ui2.SearchSource;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public final class NextChallengeHintBinder extends ContentBinder {
    public NextChallengeHintBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager,  SearchSource searchSource) {
        super(chapterAdapter, context, fragmentManager, searchSource);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.next_challenge_hint_binder_item, parent, false);
        return new NextChallengeHintViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NextChallengeHintViewHolder viewHolder = (NextChallengeHintViewHolder) holder;
        NextChallengeHintBand nextChallengeHintBand = (NextChallengeHintBand) getItem(position);

        // The lookup uses currentChapterNumber itself, while the visible label below adds one to
        // it.
        Chapter chapter = AdventureHelper.getInstance().getChapter(nextChallengeHintBand.adventureId, nextChallengeHintBand.currentChapterNumber);
        // getChapter may return null, and then the row's views are cleared.
        if (chapter != null) {
            // The Picasso request applies the shared image transformation, then fit and
            // centerCrop; fit defers the load until the image view has been measured, and
            // centerCrop fills the view and trims the overflow.
            RequestCreator request = Picasso.get().load(chapter.image);
            Transformation transformation = PicassoHelper.wineAdventureImageTransformation;
            request.transform(transformation);
            request.fit();
            request.centerCrop();
            // With a null callback, nothing reacts to the load finishing or failing.
            request.into(viewHolder.imageView, null);
            // chapter_x is formatted with currentChapterNumber + 1, so a band number of 2 passes 3
            // to the string.
            String chapterNumber = context.getString(R.string.chapter_x, nextChallengeHintBand.currentChapterNumber + 1);
            viewHolder.chapterNumberView.setText(chapterNumber);
            viewHolder.headingView.setText(chapter.name);
            // A new listener on every bind captures this band and chapter, replacing any listener
            // left by an earlier bind.
            viewHolder.continueReadingView.setOnClickListener(v -> {
                // Tracked before dispatching. The band's chapter is the current one; chapter is
                // the hinted next one.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.ADVENTURE_CHAPTER_ACTION,
                        "action", "next_chapter_hint",
                        "adventure_id", nextChallengeHintBand.adventureId,
                        "chapter_id", nextChallengeHintBand.currentChapter.id);
                EventBus.getDefault().post(new ChapterHintEvent(nextChallengeHintBand.currentChapter.id, chapter.id, nextChallengeHintBand.adventureId));
            });
        } else {
            // Cancelling first stops an earlier load that is still in flight from landing on this
            // recycled view after it is cleared.
            Picasso.get().cancelRequest(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
            viewHolder.chapterNumberView.setText(null);
            viewHolder.headingView.setText(null);
            viewHolder.continueReadingView.setOnClickListener(null);
        }
    }

    public static final class NextChallengeHintViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView chapterNumberView;
        public final TextView headingView;
        public final View continueReadingView;

        public NextChallengeHintViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.image_view);
            chapterNumberView = view.findViewById(R.id.chapter_number);
            headingView = view.findViewById(R.id.heading);
            continueReadingView = view.findViewById(R.id.continue_reading);
        }
    }
}
