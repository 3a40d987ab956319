/*
 * Takes a fetched article and asks SalesforceCaseHelper.provideLocale for configuration through a
 * ChatSessionStarter with mode 1 and sub-mode 1. When the knowledge UI client arrives, the
 * anonymous callback shows it with this article.
 */
package app.chat.launch;

import android.app.Activity;

import app.task2.Task2;
import com.salesforce.android.knowledge.core.model.ArticleDetails;
import com.salesforce.android.knowledge.ui.KnowledgeUI;

public final class ActivityResultHandler implements Task2.SuccessListener {
    public final Activity activity;

    public ActivityResultHandler(Activity activity) {
        this.activity = activity;
    }

    @Override // Task2.SuccessListener
    public void onSuccess(Task2 task, Object result) {
        // Final so the anonymous callback can capture it. The result must be ArticleDetails, or
        // the cast fails.
        final ArticleDetails details = (ArticleDetails) result;
        SalesforceCaseHelper.provideLocale(
                new ChatSessionStarter(this.activity, 1,
                        new SalesforceCaseHelper.ResultCallback() {
                            // The knowledge UI, once ready, opens at the fetched article.
                            @Override
                            public void onResult(KnowledgeUI ui) {
                                ui.showWithConfig(activity, details);
                            }
                        }, 1));
    }
}
