/*
 * Shows a quiz as one row per question followed by a single results row. Question rows show the
 * question text, a fresh OptionAdapter for its options, and the message of the option already
 * chosen, read from the hosting QuizActivity's selectedOptions. The results row counts correct
 * answers against the challenge's answersRequired, shows pass or fail text, and tracks the outcome
 * once per attempt through the activity's atomic flags. Its footer hands the next step to
 * QuizNavigationListener. Both hosts must be QuizActivity instances, since they are cast to it.
 */
package adventure.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Option;
import com.soltator.databasemanager.othermodels.Question;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.activities.QuizActivity;

public final class QuizAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public final Context context;
  public final Challenge challenge;
  public final Question[] questions;
  public final OptionAdapter.QuizHost optionHost;
  public final QuizHost host;

  public QuizAdapter(Context context, Challenge challenge, Question[] questions, QuizHost host,
      OptionAdapter.QuizHost optionHost) {
    this.context = context;
    this.challenge = challenge;
    this.questions = questions;
    this.host = host;
    this.optionHost = optionHost;
  }

  @Override public int getItemCount() {
    // The extra row is the results row; for example, 5 questions give 6 rows, with the results at
    // position 5.
    return (questions != null ? questions.length : 0) + 1;
  }

  /**
   * The layout id doubles as the view type, so onCreateViewHolder can inflate it directly.
   */
  @Override public int getItemViewType(int position) {
    if (position < questions.length) {
      return R.layout.quiz_item_view;
    }

    return R.layout.quiz_complete_item_view;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    if (position < questions.length) {
      QuestionViewHolder holder = (QuestionViewHolder) viewHolder;
      Question question = questions[position];
      holder.questionView.setText(question.question);
      // A new OptionAdapter is made on every bind, so option state lives in the host and not in
      // the adapter.
      OptionAdapter optionAdapter = new OptionAdapter(question, optionHost);
      holder.optionsRecycler.setAdapter(optionAdapter);

      OptionAdapter.QuizHost qHost = optionHost;
      QuizActivity activity = (QuizActivity) qHost;
      Option selectedOption = activity.selectedOptions.containsKey(question)
          ? (Option) activity.selectedOptions.get(question)
          : null;

      TextView messageView = holder.messageView;
      // Holders are recycled, so the message is cleared first; otherwise a message from another
      // question could stay visible.
      messageView.setText("");

      if (selectedOption != null) {
        messageView.setText(selectedOption.message);
      }
    } else {
      ResultViewHolder holder = (ResultViewHolder) viewHolder;
      int correctAnswers = ((QuizActivity) host).countCorrectAnswers();
      Challenge challenge1 = challenge;
      // Passing needs at least answersRequired correct answers; with 3 required, 3 correct passes
      // and 2 fails.
      boolean isPassed = correctAnswers >= challenge1.answersRequired;
      Context context = this.context;
      if (isPassed) {
        holder.footer.setText(R.string.check_your_answers);
        TextView header1 = holder.header;
        header1.setText(challenge1.congratulateText);

        QuizActivity host2 = (QuizActivity) host;
        // getAndSet returns the previous value, so only the first bind after the flag is false
        // sends the pass event, and rebinding the row sends no duplicate.
        if (!host2.isLoading.getAndSet(true)) {
          Analytics.getInstance()
              .track(AnalyticsEvent.ADVENTURE_CHAPTER_ACTION,
                  "action",
                  "pass_quiz",
                  "correct_answers_count",
                  correctAnswers,
                  "adventure_id",
                  host2.adventureId,
                  "chapter_id",
                  host2.chapterId);
        }
      } else {
        holder.footer.setText(R.string.start_over);
        String header = context.getString(R.string.you_can_do_better);
        TextView header1 = holder.header;
        header1.setText(header);

        QuizActivity host3 = (QuizActivity) host;
        // isExiting is set here and reset by QuizNavigationListener on start over, so each failed
        // attempt is tracked once.
        if (!host3.isExiting.getAndSet(true)) {
          Analytics.getInstance()
              .track(AnalyticsEvent.ADVENTURE_CHAPTER_ACTION,
                  "action",
                  "fail_quiz",
                  "correct_answers_count",
                  correctAnswers,
                  "adventure_id",
                  host3.adventureId,
                  "chapter_id",
                  host3.chapterId);
        }
      }
      // Formats correct answers over the total number of questions, for example 3 of 5.
      String result = context.getString(R.string.x_out_of_y, correctAnswers, questions.length);
      holder.result.setText(result);

      // The listener gets the pass result: a pass leads to reviewing answers, a fail to starting
      // over.
      holder.footer.setOnClickListener(new QuizNavigationListener(this, isPassed));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is a layout id, so it is inflated as given; any type other than the question layout
    // gets a result holder.
    View inflated = com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, viewType, parent, false);
    if (R.layout.quiz_item_view == viewType) {
      return new QuestionViewHolder(inflated);
    }
    return new ResultViewHolder(inflated);
  }

  public static final class QuestionViewHolder extends RecyclerView.ViewHolder {
    public final TextView questionView;
    public final TextView messageView;
    public final RecyclerView optionsRecycler;

    public QuestionViewHolder(View inflated) {
      super(inflated);
      questionView = inflated.findViewById(R.id.question);
      messageView = inflated.findViewById(R.id.message);
      optionsRecycler = inflated.findViewById(R.id.options_recycler_view);
    }
  }

  public static final class ResultViewHolder extends RecyclerView.ViewHolder {

    public final TextView footer;
    public final TextView result;
    public final TextView header;

    public ResultViewHolder(View inflated) {
      super(inflated);
      header = inflated.findViewById(R.id.header);
      TextView textView = inflated.findViewById(R.id.you_scored);
      result = inflated.findViewById(R.id.result);
      footer = inflated.findViewById(R.id.footer);
    }
  }

  public interface QuizHost {
  }
}
