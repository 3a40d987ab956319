/*
 * Shows the answer options of one quiz question and colours them once an answer has been chosen.
 * The constructor copies the question's options into an array and keeps the host. onBindViewHolder
 * casts that host to QuizActivity to read its selectedOptions map, which is keyed by question.
 * Before an answer exists, each option is clickable through an ItemClickHandler. Once an answer
 * exists, every row is redrawn read-only: the chosen option is marked right or wrong and the
 * correct option is highlighted. The host must refresh this adapter after it records an answer, or
 * the colours will not appear.
 */
package adventure.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.Option;
import com.soltator.databasemanager.othermodels.Question;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.activities.QuizActivity;

import java.util.HashMap;

import app.pagedetail.ItemClickHandler;

public final class OptionAdapter extends RecyclerView.Adapter {

    public final Question question;
    public final Option[] options;
    public final QuizHost     holder;

    public OptionAdapter(Question question, QuizHost holder) {
        this.question = question;
        // A null options list gives a null array, which getItemCount reports as zero rows, so
        // onBindViewHolder never reads it.
        this.options = question.options == null ? null : question.options.toArray(new Option[0]);
        this.holder = holder;
    }

    @Override
    public final int getItemCount() {
        return options != null ? options.length : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder viewHolder = (OptionViewHolder) holder;
        Option option = options[position];

        // Every bind first resets the row to its unanswered look: disabled, original background,
        // no listener and the default circle. This is needed because holders are reused across
        // options, and a row may have been coloured by an earlier answer.
        viewHolder.option.setEnabled(false);
        viewHolder.option.setBackground(viewHolder.defaultBackground);
        viewHolder.option.setOnClickListener(null);
        viewHolder.option.setText(option.option);
        viewHolder.optionCircle.setBackgroundResource(R.drawable.default_option_circle);

        // The host passed to the constructor must be a QuizActivity. Its map holds at most one
        // chosen Option per Question.
        HashMap selectedOptions = ((QuizActivity) this.holder).selectedOptions;
        Option selectedOption = selectedOptions
                .containsKey(question) ? (Option) selectedOptions.get(question) : null;

        // The row is enabled, with a listener, only while the question is unanswered. The handler
        // receives the code 1, this adapter and the option.
        if (selectedOption == null) {
            // waiting for answer from user
            viewHolder.option.setEnabled(true);
            viewHolder.option.setOnClickListener(new ItemClickHandler(1, this, option));
        } else {
            // Example with options A, B and C, where B is correct and the user chose A. A gets the
            // wrong background and the wrong circle. B gets the correct background but keeps the
            // default circle. C keeps the default look. Had the user chosen B, only B would be
            // coloured, with both the correct background and the correct circle.
            if (selectedOption.equals(option)) {
                // user answer
                if (option.correct) {
                    viewHolder.option.setBackgroundResource(R.drawable.correct_option_background);
                    viewHolder.optionCircle.setBackgroundResource(R.drawable.correct_option_circle);
                } else {
                    viewHolder.option.setBackgroundResource(R.drawable.wrong_option_background);
                    viewHolder.optionCircle.setBackgroundResource(R.drawable.wrong_option_circle);
                }
            } else {
                // answer to question
                if (option.correct) {
                    viewHolder.option.setBackgroundResource(R.drawable.correct_option_background);
                }
            }
        }

        // Example with 4 options: positions 0 to 2 show the divider and position 3 hides it.
        // INVISIBLE keeps the divider's space, so the last row is the same height as the others.
        boolean divider = position != (options.length - 1);
        viewHolder.divider.setVisibility(divider ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.option_item_view, parent, false);

        return new OptionViewHolder(parentView);
    }

    public static final class OptionViewHolder extends RecyclerView.ViewHolder {
        public final TextView option;
        public final View     optionCircle;
        public final View     divider;
        /**
         * Captured once from the inflated layout so each bind can restore the original background
         * after setBackgroundResource has replaced it.
         */
        private final Drawable defaultBackground;

        public OptionViewHolder(View itemView) {
            super(itemView);
            option = itemView.findViewById(R.id.option);
            defaultBackground = option.getBackground();
            optionCircle = itemView.findViewById(R.id.option_circle);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * An empty marker interface; the adapter still depends on the concrete QuizActivity cast.
     */
    public interface QuizHost {}
}
