package app.ui;

import com.soltator.activities.CompareWinesActivity;

public abstract class CompareWinesBaseActivity extends QuickCompareActivity {
    public boolean injected7;

    public CompareWinesBaseActivity() {
        this.injected7 = false;
        // The listener is registered in the constructor, so injection runs once the context
        // becomes available, before onCreate.
        addOnContextAvailableListener(new CompareWinesContextListener(this));
    }

    @Override
    public final void injectOnce() {
        // The flag turns a repeated injectOnce() into a no-op, so the component visits this
        // activity only once.
        if (!this.injected7) {
            this.injected7 = true;
            ((CompareWinesVisitor) generatedComponent()).visit((CompareWinesActivity) this);
        }
    }
}
