package com.salesforce.android.knowledge.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.salesforce.android.knowledge.core.model.ArticleDetails;

import app.task2.TaskCompletionSource2;
import web.ArticleStyleFilter;
import web.ArticleWebViewClient;

/**
 * The web view an article is rendered in, with the article, its render options, the task of the
 * render under way and the filter of the links that may be opened; a tapped link opens outside,
 * from the link listener's context.
 */
public class ArticleWebView extends WebView {

    /** Where a tapped link is opened from. */
    public interface LinkListener {
        Context getContext();
    }

    public ArticleDetails article;
    public com.salesforce.android.knowledge.ui.ArticleRenderOptions renderOptions;
    public TaskCompletionSource2 renderTask;
    public ArticleStyleFilter linkFilter;
    public LinkListener linkListener;

    public ArticleWebView(Context context) {
        super(context);
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLinkSelectedListener(LinkListener listener) {
        this.linkListener = listener;
    }

    /** Ends the render task when the page has loaded or failed, and opens the allowed links. */
    public final class PageListener implements ArticleWebViewClient.Listener {

        @Override
        public void onLinkSelected(Uri uri) {
            LinkListener listener = linkListener;
            if (listener == null || (linkFilter != null && !linkFilter.allows(uri))) {
                return;
            }
            try {
                listener.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // Nothing on the device opens this kind of link; the tap does nothing.
            }
        }

        @Override
        public void onPageLoaded() {
            if (renderTask != null) {
                renderTask.setCompleted();
            }
        }

        @Override
        public void onPageFailed(String description) {
            if (renderTask != null) {
                renderTask.setFailure(new IllegalStateException("Article page failed to load: " + description));
            }
        }
    }
}
