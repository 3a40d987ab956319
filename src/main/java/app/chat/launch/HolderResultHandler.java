/*
 * Given an ArticleApi result, reads the request and the activity from a holder that must be a
 * MultiCallbackHandler. It fetches the article and passes the details to ActivityResultHandler.
 */
package app.chat.launch;

import android.app.Activity;

import app.eventstore.MultiCallbackHandler;
import app.task2.Task2;
import request.ArticleRequest;
import knowledge.core.ArticleApi;

public final class HolderResultHandler implements Task2.SuccessListener {
    public final SalesforceCaseHelper.ListenerTag holder;

    public HolderResultHandler(SalesforceCaseHelper.ListenerTag multiCallbackHandler) {
        this.holder = multiCallbackHandler;
    }

    @Override // Task2.SuccessListener
    public void onSuccess(Task2 task, Object result) {
        ArticleApi articleApi = (ArticleApi) result;
        // The owner must be an ArticleRequest and the argument an Activity, or the casts below
        // throw.
        MultiCallbackHandler multiCallbackHandler = (MultiCallbackHandler) this.holder;
        articleApi.fetchArticle((ArticleRequest) multiCallbackHandler.owner).addSuccessListener(
                new ActivityResultHandler((Activity) multiCallbackHandler.argument));
    }
}
