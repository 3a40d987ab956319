/*
 * Routes one click to one of two screens, chosen by the type given at construction: type 0 opens
 * the comment feed for a review shown in a ReviewViewHolder, and every other type starts the quiz
 * for a chapter and records an analytics event. Target and data are stored untyped and are only
 * cast when the click arrives.
 */
package app.scan.ui;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.wine_adventure.activities.QuizActivity;
import com.soltator.wine_adventure.models.TakeQuizBand;

import analytics.Analytics;
import app.detail.TakeQuizBinder;

public final class ActionClickListener implements View.OnClickListener {
    public final Object data;
    public final Object target;
    public final int type;

    public ActionClickListener(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }


    // Type 0 opens the review's comment feed; any other type starts the quiz
    public final void onClick(View view) {
        // The casts below require target and data to match the type. Type 0 needs a
        // ReviewViewHolder and a Review, and any other value needs a TakeQuizBinder and a
        // TakeQuizBand; otherwise the click throws ClassCastException.
        switch (this.type) {
            case 0:
                ReviewViewHolder reviewViewHolder = (ReviewViewHolder) this.target;
                Review review = (Review) this.data;
                Intent intent = new Intent(reviewViewHolder.activity, CommentFeedActivity.class);
                intent.putExtra("activity_id", review.getActivityId());
                reviewViewHolder.activity.startActivityForResult(intent, 2004);
                return;
            default:
                TakeQuizBinder takeQuizBinder = (TakeQuizBinder) this.target;
                TakeQuizBand takeQuizBand = (TakeQuizBand) this.data;
                int i = TakeQuizBinder.initialFlag;
                Intent intent2 = new Intent(takeQuizBinder.context, QuizActivity.class);
                intent2.putExtra("ARG_ADVENTURE_ID", takeQuizBand.adventureId);
                intent2.putExtra("ARG_CHALLENGE", takeQuizBand.challenge);
                intent2.putExtra("ARG_CHAPTER_ID", takeQuizBand.chapterId);
                takeQuizBinder.context.startActivity(intent2);

                // The event is sent after the quiz is started and carries the same adventure and
                // chapter ids that were put in the intent.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.ADVENTURE_CHAPTER_ACTION, "action", "take_quiz", "adventure_id", takeQuizBand.adventureId, "chapter_id", takeQuizBand.chapterId);
                return;
        }
    }
}
