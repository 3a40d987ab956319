package com.soltator.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a promotion's page: the progress view goes away once the page has loaded, and links open
 * in the browser rather than inside the page.
 */
public final class PromoWebViewClient extends WebViewClient {
    public final View progressView;

    public PromoWebViewClient(View progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressView.setVisibility(View.GONE);
        // The delayed show in onCreate may still be pending.
        progressView.post(() -> progressView.setVisibility(View.GONE));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
        try {
            view.getContext().startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
