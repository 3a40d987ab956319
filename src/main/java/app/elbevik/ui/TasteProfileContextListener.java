/*
 * Context-available listener that forwards the event to its questionnaire activity's inject
 * method; TasteProfileQuestionnaireBaseActivity registers one in its constructor.
 */
package app.elbevik.ui;

import android.content.Context;

public final class TasteProfileContextListener implements androidx.activity.contextaware.OnContextAvailableListener {
    public final TasteProfileQuestionnaireBaseActivity activity;

    public TasteProfileContextListener(TasteProfileQuestionnaireBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.activity.inject();
    }
}
