package app.checkout4;

import android.content.Context;
import android.content.Intent;

import com.soltator.activities.WebViewActivity;

/**
 * Opens checkout pages (a seller's terms, its legal notice) inside the app.
 */
public final class CheckoutUIHelper {
    private CheckoutUIHelper() {
    }

    /**
     * Shows the page in the app's web view screen, titled until the page's own title loads. With
     * resultOkOnFinish the screen answers RESULT_OK when it is left.
     */
    public static void openInternalWebBrowser(Context context, String url, String title, boolean resultOkOnFinish) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra("set_result_ok_on_finish", resultOkOnFinish);
        context.startActivity(intent);
    }
}
