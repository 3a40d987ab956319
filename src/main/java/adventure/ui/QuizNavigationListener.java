/*
 * Handles a click on the footer of the quiz results row. After a pass it returns to question 0
 * with the proceed button shown, keeping the chosen answers for review. After a fail it sets
 * currentQuestion to -1, clears every chosen option and scrolls back to the start. It also clears
 * isExiting so the next failure is tracked again.
 */
package adventure.ui;

import android.view.View;

import com.soltator.wine_adventure.activities.QuizActivity;

public final class QuizNavigationListener implements View.OnClickListener {
  public final QuizAdapter adapter;
  public final boolean showResults;

  public QuizNavigationListener(QuizAdapter adapter, boolean showResults) {
    this.adapter = adapter;
    this.showResults = showResults;
  }

  @Override public void onClick(View v) {
    QuizAdapter.QuizHost quizHost = adapter.host;
    if (showResults) {
      QuizActivity activity = (QuizActivity) quizHost;
      // Hide the progress indicator and done button
      activity.progressIndicator.setVisibility(View.GONE);
      activity.doneButton.setVisibility(View.GONE);

      activity.updateHeader();
      activity.currentQuestion = 0;
      activity.proceedButton.setVisibility(View.VISIBLE);
      activity.scrollToQuestion(0);
    } else {
      QuizActivity activity = (QuizActivity) quizHost;
      activity.progressIndicator.setVisibility(View.GONE);
      activity.doneButton.setVisibility(View.GONE);

      activity.updateHeader();
      activity.currentQuestion = -1;
      activity.selectedOptions.clear();

      // go back to the start
      activity.scrollToQuestion(0);
      // Resetting the flag lets QuizAdapter send a fresh fail event if the new attempt also fails.
      activity.isExiting.compareAndSet(true, false);
    }
  }
}
