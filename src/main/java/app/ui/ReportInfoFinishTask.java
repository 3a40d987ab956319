/*
 * Returns a result intent with RESULT_OK to the screen that opened the report-info activity, then
 * closes it.
 */
package app.ui;

import android.content.Intent;

import com.soltator.activities.ReportInfoActivity;
import android.app.Activity;

public final class ReportInfoFinishTask implements Runnable {
    public final Intent intent;
    public final ReportInfoActivity activity;

    public ReportInfoFinishTask(ReportInfoActivity reportInfoActivity, Intent intent) {
        this.activity = reportInfoActivity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        Intent intent = this.intent;
        ReportInfoActivity reportInfoActivity = this.activity;
        // The result is set before finishing so the caller receives the
        // intent.
        reportInfoActivity.setResult(Activity.RESULT_OK, intent);
        // supportFinishAfterTransition lets any return transition play before the activity
        // finishes.
        reportInfoActivity.supportFinishAfterTransition();
    }
}
