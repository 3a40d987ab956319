package support;

import android.app.Activity;

import com.salesforce.android.knowledge.core.KnowledgeClient;

import app.chat.launch.HolderResultHandler;
import app.chat.launch.SalesforceCaseHelper;
import app.eventstore.MultiCallbackHandler;
import app.task2.TaskCompletionSource2;
import request.ArticleRequest;
import soltator.web.app.R;

/**
 * Opens the help center (the knowledge UI that SalesforceCaseHelper configures) from the screens
 * that offer help: sign-in and sign-up ("need help"), customer service links and the club's
 * information sheets.
 *
 * The help center comes in two knowledge bases: 1 is the app's, 2 the wine club's; the audience
 * is 1 for customers' articles and 2 for all articles.
 */
public final class LabelScanManager {

    static final int KNOWLEDGE_BASE_APP = 1;
    static final int KNOWLEDGE_BASE_CLUB = 2;
    static final int AUDIENCE_CUSTOMER = 1;
    static final int AUDIENCE_ALL = 2;

    private LabelScanManager() {
    }

    /** The app's help center with the articles for the audience (1 customers, 2 all). */
    public static void openHelp(Activity activity, int audience) {
        SalesforceCaseHelper.openSupportForm(activity, KNOWLEDGE_BASE_APP, audience);
    }

    /**
     * The article that a customer service link names by its id: the knowledge base's client for
     * the user's locale fetches it (HolderResultHandler), and the help center opens on it.
     */
    public static void openHelpArticle(Activity activity, String articleId) {
        ArticleRequest request = new ArticleRequest(new ArticleRequest.ArticleRequestBuilder(articleId));
        SalesforceCaseHelper.provideLocale(config -> TaskCompletionSource2.forResult(
                new KnowledgeClient(activity.getString(R.string.salesforce_knowledge_community_url), config))
                .addSuccessListener(new HolderResultHandler(new MultiCallbackHandler(request, activity))));
    }

    /**
     * The wine club's help center, for the club's information sheets ("read more"); page is the
     * sheet's number, only checked here.
     */
    public static void openInfoPage(Activity activity, int page) {
        if (activity == null || page <= 0) {
            return;
        }
        SalesforceCaseHelper.openSupportForm(activity, KNOWLEDGE_BASE_CLUB, AUDIENCE_ALL);
    }
}
