/*
 * Base for the taste profile questionnaire screen. Its constructor registers a
 * TasteProfileContextListener, which calls inject once a context is available. The injected flag
 * makes inject hand this activity, cast to TasteProfileQuestionnaireActivity, to the generated
 * component at most once.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity;

public abstract class TasteProfileQuestionnaireBaseActivity extends TasteProfileQuestionnaireHostActivity {
    public boolean injected = false;

    public TasteProfileQuestionnaireBaseActivity() {
        this.addOnContextAvailableListener(new TasteProfileContextListener(this));
    }

    @Override
    public final void inject() {
        if (!(this.injected)) {
            this.injected = true;

            ((TasteProfileQuestionnaireCallback) this.generatedComponent()).onQuestionnaireActivity( (TasteProfileQuestionnaireActivity) this);
        }
    }
}
