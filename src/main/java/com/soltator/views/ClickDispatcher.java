/*
 * Routes a view click to one of four behaviours chosen by an integer set at construction: opening
 * an editorial URL, advancing a quiz, opening a completed adventure, or launching explore results
 * for a band. Each branch casts target and payload to the types that branch expects, so the kind,
 * target and payload given to the constructor must agree; a mismatch fails with ClassCastException
 * at click time, not at construction. The listener keeps no mutable state of its own; the quiz
 * branch reads and updates fields on the QuizActivity it targets.
 */
package com.soltator.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import adventure.ui.CompletedAdventureAdapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.jsonModels.WineAdventure.ProgressBackend;
import com.soltator.models.ExploreBand;
import com.soltator.wine_adventure.activities.QuizActivity;
import com.soltator.wine_adventure.activities.WineAdventureActivity;
import pritaro.AdventureHelper;
import app.detail.ExploreBandBinder;
import analytics.Analytics;
import app.ui2.ActionRunnable;
import app.ui2.ExploreUrlBuilder;

import java.io.Serializable;
import java.util.Date;

/** Click listener that dispatches to one of several handlers, selected by {@code kind}. */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Branch selector: 0, 1 and 2 pick their own cases, and every other value falls to the
     * explore-band branch.
     */
    public final int kind;
    /**
     * Per-branch argument matching kind: a URL string, an Adventure, a completed-adventure view
     * holder, or an ExploreBand.
     */
    public final Object payload;
    /**
     * Object the branch acts on: the showcase view, the quiz activity, the completed-adventure
     * adapter, or the band binder.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Hands the URL and the clicked view to the showcase view's static helper.
                EditorialShowCaseView.openUrlFromClick((EditorialShowCaseView) target, (String) payload, view);
                return;
            case 1:
                QuizActivity quizActivity = (QuizActivity) target;
                Adventure adventure = (Adventure) payload;
                // Proceed button and progress indicator are hidden first; each path below re-shows
                // only what it needs.
                quizActivity.proceedButton.setVisibility(View.GONE);
                quizActivity.progressIndicator.setVisibility(View.GONE);
                int currentQuestion = quizActivity.currentQuestion;
                // A negative index, or one at or past the question count, means the quiz is over,
                // so the end screen is shown instead of a question.
                if (currentQuestion < 0 || currentQuestion >= quizActivity.questions.length) {
                    quizActivity.header.setText("");
                    // Scrolling to questions.length targets the position after the last question,
                    // e.g. index 5 when there are five questions.
                    quizActivity.scrollToQuestion(quizActivity.questions.length);
                    quizActivity.doneButton.setVisibility(View.VISIBLE);
                    quizActivity.progressIndicator.setVisibility(View.VISIBLE);
                    // Completion is saved at most once: scrollLocked is set before saving, so a
                    // repeated click on the end screen skips this block. Progress is saved only
                    // when the correct count reaches challenge.answersRequired.
                    if (!quizActivity.scrollLocked && quizActivity.countCorrectAnswers() >= quizActivity.challenge.answersRequired) {
                        quizActivity.scrollLocked = true;
                        UserAdventure currentAdventure = AdventureHelper.getInstance().getUserAdventure(quizActivity.adventureId);
                        AdventureHelper helper = AdventureHelper.getInstance();
                        helper.getClass();
                        quizActivity.challenge.completedDate = new Date();
                        AdventureHelper.saveProgress(currentAdventure, new ProgressBackend(quizActivity.challenge.id));
                        quizActivity.progressIndicator.setPercentage(adventure.completedProgress);
                        // Posting to the root container runs the follow-up action after the
                        // current click handling has returned.
                        quizActivity.rootContainer.post(new ActionRunnable(quizActivity, 6));
                        return;
                    }
                    return;
                }
                quizActivity.scrollToQuestion(currentQuestion);
                // The header shows a one-based position, so currentQuestion 2 with five questions
                // passes 3 and 5 to the format string.
                quizActivity.header.setText(quizActivity.getString(com.soltator.wine_adventure.R.string.x_of_y, Integer.valueOf(quizActivity.currentQuestion + 1), Integer.valueOf(quizActivity.questions.length)));
                // The index advances only once the shown question has a selected option; otherwise
                // currentQuestion is unchanged and the proceed button stays hidden.
                if (quizActivity.selectedOptions.containsKey(quizActivity.questions[quizActivity.currentQuestion])) {
                    quizActivity.proceedButton.setVisibility(View.VISIBLE);
                    quizActivity.currentQuestion++;
                    return;
                }
                return;
            case 2:
                CompletedAdventureAdapter completedAdventureAdapter = (CompletedAdventureAdapter) target;
                CompletedAdventureAdapter.CompletedAdventureViewHolder completedAdventureViewHolder = (CompletedAdventureAdapter.CompletedAdventureViewHolder) payload;
                completedAdventureAdapter.getClass();
                // The holder's current adapter position indexes the adapter's adventure list, so
                // the adventure opened matches the row as currently laid out.
                UserAdventure userAdventure = completedAdventureAdapter.adventures.get(completedAdventureViewHolder.getAdapterPosition());
                Activity activity = completedAdventureAdapter.activity;
                Intent intent = new Intent(activity, WineAdventureActivity.class);
                intent.putExtra("ARG_ADVENTURE_ID", userAdventure.adventure.id);
                activity.startActivity(intent);
                return;
            default:
                ExploreBandBinder exploreBandBinder = (ExploreBandBinder) target;
                ExploreBand exploreBand = (ExploreBand) payload;
                exploreBandBinder.getClass();
                Analytics analytics = Analytics.getInstance();
                Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.MARKET_ACTION_BAND;
                // Properties alternate name and value, giving three pairs; the band type is the
                // editorial one whenever articleId is set.
                Serializable[] properties = new Serializable[6];
                properties[0] = "Band type";
                properties[1] = exploreBandBinder.articleId != null ? "Today-editorial" : "Merchandizing explore band";
                properties[2] = "Article ID";
                properties[3] = exploreBandBinder.articleId;
                properties[4] = "Action";
                properties[5] = "Show all wines";
                analytics.trackEvent(analyticsEvent, properties);
                Intent intent2 = new Intent();
                Context context = exploreBandBinder.context;
                // The target activity is named by string, so it is resolved at runtime in the
                // binder's context rather than through a class reference.
                intent2.setClassName(context, "com.soltator.activities.ExploreResultsActivity");
                // The band's explore query is built into a URL and passed as the intent data.
                intent2.setData(Uri.parse(ExploreUrlBuilder.buildUrl(exploreBand.exploreQuery)));
                context.startActivity(intent2);
                return;
        }
    }

    /**
     * Argument order is kind, target, payload, which differs from the order the fields are
     * declared in.
     */
    public ClickDispatcher(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
