/*
 * One click listener whose clickType integer picks one of six actions and fixes the types that
 * target and payload are cast to. Type 0 opens a grape detail screen and 1 records a quiz answer
 * and moves the quiz on. Type 2 plays a video URL, and 3 hands a review like to
 * GuestRegistrationGate.ensureVerified. Type 4 updates a counted section and reports rows from
 * index 3 as inserted. Any other value opens explore results with the special filter category
 * preset. A target or payload of the wrong type fails with ClassCastException only when the view
 * is clicked.
 */
package app.pagedetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.soltator.activities.VideoPlayActivity;
import com.soltator.databasemanager.othermodels.Option;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.elbevik.activities.GrapePageDetailActivity;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.activities.QuizActivity;

import adventure.ui.OptionAdapter;
import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import app.detail.ImageBinder;
import app.orders.ReviewLikeListener;
import app.reviews.CountedSectionAdapter;
import app.scan.ui.ReviewViewHolder;
import app.ui.binding.PickupLocationBinding;
import app.ui2.ExploreIntentBuilder;
import app.ui2.ExploreUrlBuilder;
import app.ui2.GuestRegistrationGate;
import callback.CollapseToggle;
import explorer.filter.FilterTypeDelegate;
import on.FilterCategory2;

/**
 * Uniform clicking action handler.
 * The click type selects the action and the types of target and payload.
 */
public final class ItemClickHandler implements View.OnClickListener {
    public final Object target;
    public final int clickType;
    public final Object payload;

    public ItemClickHandler(int clickType, Object target, Object payload) {
        this.clickType = clickType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        switch (clickType) {
            case 0: {
                GrapeAdapter grapeAdapter = (GrapeAdapter)target;
                final Grape grape = (Grape) payload;
                Context ktx = grapeAdapter.context;
                Intent intent = new Intent(ktx, GrapePageDetailActivity.class);
                intent.putExtra("object_id", grape.getId());
                ktx.startActivity(intent);
                break;
            }
            case 1: {
                OptionAdapter adapter = (OptionAdapter)target;
                final Option option = (Option) payload;
                QuizActivity quizActivity = (QuizActivity) adapter.holder;
                // Keyed by question, so answering the same question again replaces the earlier
                // choice.
                quizActivity.selectedOptions.put(adapter.question, option);
                quizActivity.adapter.notifyDataSetChanged();

                // currentQuestion ends as the answered question's index plus one, or stays -1 if
                // the question is not in the array. For example, answering questions[2] of three
                // gives 3, equal to the length, so the button below reads see_your_results.
                quizActivity.currentQuestion = -1;
                for (int i = 0; i < quizActivity.questions.length; i++) {
                    if (quizActivity.questions[i].equals(adapter.question)) {
                        quizActivity.currentQuestion = i + 1;
                        break;
                    }
                }
                quizActivity.proceedButton.setText(quizActivity.currentQuestion == quizActivity.questions.length ? R.string.see_your_results : R.string.continue_button);
                quizActivity.proceedButton.setVisibility(View.VISIBLE);
                Analytics.getInstance().track(AnalyticsEvent.ADVENTURE_CHAPTER_ACTION, "action", "answer_question_quiz", "adventure_id", quizActivity.adventureId, "chapter_id", quizActivity.chapterId);
                break;
            }
            case 2: {
                ImageBinder imageBinder = (ImageBinder)target;
                final String url = (String) payload;
                Context kx = imageBinder.context;
                Intent i = new Intent(kx, VideoPlayActivity.class);
                i.putExtra("EXTRA_NAME_VIDEO_URL", url);
                kx.startActivity(i);
                break;
            }
            case 3: {
                ReviewViewHolder holder = (ReviewViewHolder)target;
                final Review review = (Review) payload;
                ((CheckBox) ((PickupLocationBinding) holder.binding.profileContent).actionView).isChecked();
                ReviewLikeListener action = new ReviewLikeListener(2, holder, v, review);
                // The like is packed as ReviewLikeListener type 2 with the clicked view and
                // review, then given to ensureVerified instead of being run directly.
                GuestRegistrationGate.ensureVerified(holder.activity, action);
                break;
            }
            case 4: {
                CollapseToggle toggle = (CollapseToggle)target;
                final CountedSectionAdapter adapter = (CountedSectionAdapter) payload;
                // getAndSet(false) clears pending atomically, so onToggled(0) fires at most once
                // for each time pending was set, even on repeated clicks.
                if (toggle.pending.getAndSet(false)) {
                    toggle.onToggled(0);
                }
                adapter.collapsed = true;
                final int count = adapter.getCount();
                // Rows from position 3 onward are announced as inserted; for example, a count of 8
                // reports 5 rows at positions 3 to 7.
                adapter.notifyItemRangeInserted(3, count - 3);
                break;
            }
            default: {
                FilterTypeDelegate.ClickListener listener = (FilterTypeDelegate.ClickListener)target;
                final FilterTypeDelegate.ClickListener.ItemViewHolder holder = (FilterTypeDelegate.ClickListener.ItemViewHolder) payload;
                // Only the first two entries are read, as the minimum and maximum price bounds.
                Float[] prices = ExploreUrlBuilder.getPriceRange();
                ExploreIntentBuilder builder = new ExploreIntentBuilder(listener.context);
                // Position 0 turns on natural and leaves wsa null, and any other position does the
                // reverse, so exactly one of the two filters is set.
                builder.wsa = holder.getAdapterPosition() == 0 ? null : true;
                builder.natural = holder.getAdapterPosition() == 0 ? true : null;
                builder.priceMin = prices[0];
                builder.priceMax = prices[1];
                builder.openFilterType = FilterCategory2.SPECIAL;
                builder.openResults();
                break;
            }
        }
    }
}
