/*
 * Base for the style page detail screen, which registers an IxdaTixInjector as context-available
 * listener. injectOnce uses the injected flag so the generated component visits this activity at
 * most once; the cast requires a StylePageDetailActivity.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.StylePageDetailActivity;

public abstract  class StylePageDetailBaseActivity extends WineStyleDetailActivity {
    public boolean injected = false;

    public StylePageDetailBaseActivity() {
        addOnContextAvailableListener(new IxdaTixInjector(this));
    }

    @Override
    public final void injectOnce(){
        if (!(this.injected)) {
            this.injected = true;
            StylePageDetailCallback injector = (StylePageDetailCallback) this.generatedComponent();
            injector.visit((StylePageDetailActivity) this);
        }
    }
}
