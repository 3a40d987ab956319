/*
 * Shows each AnswerOption's text as a button row in a RecyclerView. Click handling is attached
 * once per holder when it is created, not on every bind. The ActionClickListener is built from the
 * adapter and the holder, so the handler receives the holder instead of a position fixed at
 * creation.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ActionClickListener;
import app.dispatch6.CallbackDispatcher;
import com.mixpanel.android.mpmetrics.SharedHelpers;
import com.soltator.models.AnswerOption;

import java.util.List;

import soltator.web.app.R;

public final class SurveyAnswerAdapter extends RecyclerView.Adapter {
    public final List<AnswerOption> answerOptions;
    public final OnAnswerClickListener listener;

    public interface OnAnswerClickListener {
    }

    public final class SurveyButtonViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public SurveyButtonViewHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(R.id.survey_button);
        }
    }

    /**
     * The dispatcher is stored as the OnAnswerClickListener, so CallbackDispatcher must implement
     * that interface; the list is kept by reference and read on every count and bind.
     */
    public SurveyAnswerAdapter(List list, CallbackDispatcher callbackDispatcher) {
        this.answerOptions = list;
        this.listener = callbackDispatcher;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.answerOptions.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((SurveyButtonViewHolder) viewHolder).label.setText(this.answerOptions.get(position).text);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated with attachToRoot false so that RecyclerView attaches it itself.
        SurveyButtonViewHolder surveyButtonViewHolder = new SurveyButtonViewHolder(SharedHelpers.inflate(viewGroup, R.layout.item_survey_button, viewGroup, false));
        surveyButtonViewHolder.label.setOnClickListener(new ActionClickListener(5, this, surveyButtonViewHolder));
        return surveyButtonViewHolder;
    }
}
