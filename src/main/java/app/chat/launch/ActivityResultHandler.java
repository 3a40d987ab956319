package app.chat.launch;

import android.app.Activity;

import app.task2.Task2;
import knowledge.model.ArticleDetails;

public final class ActivityResultHandler implements Task2.SuccessListener {
    public final Activity activity;

    public ActivityResultHandler(Activity activity) {
        this.activity = activity;
    }

    @Override // Task2.SuccessListener
    public void onSuccess(Task2 task, Object obj) {
        // The fetched article details are passed, along with the activity, into a
        // ChatSessionStarter with mode 1 and subMode 1.
        SalesforceCaseHelper.provideLocale(
                new ChatSessionStarter(this.activity, 1,
                        new com.facebook.login.d_2(13, this.activity, (ArticleDetails) obj), 1));
    }
}
