package web;

import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import config.ClientConfig;

/**
 * The article web view's client: a link the user taps goes to the listener instead of loading in
 * the view, and the listener hears when the article page has loaded or failed.
 */
public final class ArticleWebViewClient extends WebViewClient {

    public interface Listener {
        void onLinkSelected(Uri uri);

        void onPageLoaded();

        void onPageFailed(String description);
    }

    public final ClientConfig clientConfig;
    public Listener listener;

    public ArticleWebViewClient(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (listener != null) {
            listener.onLinkSelected(request.getUrl());
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener != null) {
            listener.onPageLoaded();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (listener != null && request.isForMainFrame()) {
            listener.onPageFailed(String.valueOf(error.getDescription()));
        }
    }
}
