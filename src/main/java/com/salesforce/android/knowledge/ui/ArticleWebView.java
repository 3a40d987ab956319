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
 * The web view an article is rendered in. p is the article, q the render options, s the task of
 * the render under way and x the filter of the links that may be opened; a tapped link opens
 * outside, from the link listener's context.
 */
public class ArticleWebView extends WebView {

    /** Where a tapped link is opened from. */
    public interface b_2 {
        Context getContext();
    }

    public ArticleDetails p;
    public com.salesforce.android.knowledge.ui.ArticleRenderOptions q;
    public TaskCompletionSource2 s;
    public ArticleStyleFilter x;
    public b_2 linkListener;

    public ArticleWebView(Context context) {
        super(context);
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLinkSelectedListener(b_2 listener) {
        this.linkListener = listener;
    }

    /** Ends the render task when the page has loaded or failed, and opens the allowed links. */
    public final class a_2 implements ArticleWebViewClient.Listener {

        @Override
        public void onLinkSelected(Uri uri) {
            b_2 listener = linkListener;
            if (listener == null || (x != null && !x.allows(uri))) {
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
            if (s != null) {
                s.setCompleted();
            }
        }

        @Override
        public void onPageFailed(String description) {
            if (s != null) {
                s.setFailure(new IllegalStateException("Article page failed to load: " + description));
            }
        }
    }
}
