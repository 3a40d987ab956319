package app.elbevik.ui;

import android.content.Context;

/**
 * When a context becomes available, this calls the activity's inject. The Context argument is not
 * used.
 */
public final class TasteProfileContextListener implements d.b_2 {
    public final TasteProfileQuestionnaireBaseActivity activity;

    public TasteProfileContextListener(TasteProfileQuestionnaireBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Context context) {
        this.activity.inject();
    }
}
