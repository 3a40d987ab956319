package app.ui;

import android.content.Context;

public final class CompareWinesContextListener2 implements d.b_2 {
    public final InjectableDecimalReviewActivity activity;

    public CompareWinesContextListener2(InjectableDecimalReviewActivity injectableDecimalReviewActivity) {
        this.activity = injectableDecimalReviewActivity;
    }

    @Override
    public final void a(Context context) {
        // The Context argument is unused. Only inject() on the held activity runs.
        this.activity.inject();
    }
}
