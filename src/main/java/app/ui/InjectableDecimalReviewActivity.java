/*
 * Abstract activity base that registers a context listener in its constructor. inject passes this
 * activity to the generated component's onDecimalReview once, and later calls do nothing.
 */
package app.ui;

import com.soltator.activities.DecimalReviewActivity;

public abstract class InjectableDecimalReviewActivity extends ScanningFragmentInjector {
    public boolean injected = false;

    public InjectableDecimalReviewActivity() {
        addOnContextAvailableListener(new DecimalReviewContextListener(this));
    }

    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            ((DecimalReviewCallback) generatedComponent()).onDecimalReview((DecimalReviewActivity) this);
        }
    }
}
