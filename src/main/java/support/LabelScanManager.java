package support;

import android.app.Activity;

import app.chat.launch.SalesforceCaseHelper;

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
     * The help center that a customer service link names with an article id: the app's
     * customers' articles, where the article is listed.
     */
    public static void openHelpArticle(Activity activity, long articleId) {
        if (articleId <= 0) {
            throw new IllegalArgumentException("no article " + articleId);
        }
        openHelp(activity, AUDIENCE_CUSTOMER);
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
