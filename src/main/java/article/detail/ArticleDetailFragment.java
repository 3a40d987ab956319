/*
 * Hosts the article detail screen: it inflates the layout, binds its views and hands itself to the
 * presenter, which then drives it through the ArticleDetailView calls. showState switches among
 * the loading, content, empty, error and network-error views. renderArticle sets up the
 * ArticleWebView and loads an HTML page built from the article's title, date and sections, plus
 * CSS and script from ArticleStyler. The presenter is attached at the end of onCreateView and
 * detached at the start of onDestroyView, before the WebView is destroyed.
 */
package article.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import com.google.android.material.appbar.AppBarLayout;
import com.salesforce.android.knowledge.ui.ArticleWebView;
import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.internal.views.TintedCollapsingToolbarLayout;

import androidx.core.content.ContextCompat;
import config.ClientConfig;
import knowledge.core.ArticleApi;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.knowledge.core.model.ArticleDetails;
import app.navigation.ToolbarController;
import presentation.ArticleSceneSelector;
import presentation.ArticleSceneStore;
import app.task2.TaskCompletionSource2;
import ui.KnowledgeController;
import util.StringAppender;
import web.ArticleStyleFilter;
import web.ArticleStyler;
import web.ArticleWebViewClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Displays the details of an article.
 */
public final class ArticleDetailFragment extends ToolbarController implements ArticleDetailView, ArticleWebView.LinkListener {
    public static final ServiceLogger LOG = ServiceLogging.getLogger(ArticleDetailFragment.class);
    /**
     * The same object is passed to the superclass; it is also kept here with its ArticleActions
     * type so the fragment can call the presenter-specific methods such as onMinimize, onAttach
     * and onDetach.
     */
    public final ArticleActions presenter;

    /**
     * These view fields are bound in onCreateView and are null before it, so showState and the
     * other view methods work only once the layout has been inflated.
     */
    public View networkErrorView;
    public View progressView;
    public View emptyView;
    public View errorView;

    public View rootView;
    public View headerGradient;
    public ImageView headerImage;
    public ArticleWebView webView;
    public AppBarLayout appBarLayout;
    public TintedCollapsingToolbarLayout collapsingToolbar;

    public ArticleDetailFragment(ArticleActions presenter) {
        super(presenter);
        this.presenter = presenter;
    }

    @Override
    public void showState(int state) {
        // Exactly one of the five views is visible for each valid state. For example, state 3
        // shows only errorView and hides the WebView, and a value outside 0 to 4 hides all five.
        webView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        progressView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        networkErrorView.setVisibility(state == 4 ? View.VISIBLE : View.GONE);

        // Collapse the toolbar when the WebView is hidden.
        if (webView.getVisibility() != View.VISIBLE) {
            appBarLayout.setExpanded(false);
        }
    }

    @Override
    public void setHeaderImage(Drawable drawable) {
        headerImage.setImageDrawable(drawable);
        // The gradient is added along with the image, and the bar is expanded so the header shows.
        // When there is no image, neither happens and the bar keeps its previous state.
        headerGradient.setBackgroundResource(R.drawable.knowledge_header_gradient);
        appBarLayout.setExpanded(true);
    }

    @Override
    public void setTitle(String title) {
        collapsingToolbar.setTitle(title);
    }

    @Override
    public Context getContext() {
        // This depends on rootView, so it can only be used after onCreateView has inflated the
        // layout.
        return rootView.getContext();
    }

    @Override
    public TaskCompletionSource2 renderArticle(KnowledgeController components, ArticleDetails details) {
        // Build the runtime options from the given inputs.
        com.salesforce.android.knowledge.ui.ArticleRenderOptions.Builder builder =
                new com.salesforce.android.knowledge.ui.ArticleRenderOptions.Builder(components.articleApi);
        // The controller's article cache and selector become the builder's styleSheet and script
        // sources. They later reach ArticleStyler through options.styleSheet and options.script.
        builder.styleSheet = new ArticleSceneStore(components.articleCache);
        builder.script = new ArticleSceneSelector(components.articleSelector);
        // Wraps the builder's existing link filter instead of replacing it.
        builder.linkFilter = new ArticleStyleFilter(builder.linkFilter);
        com.salesforce.android.knowledge.ui.ArticleRenderOptions options = new com.salesforce.android.knowledge.ui.ArticleRenderOptions(builder);

        // Configure and render the article using the WebView.
        ArticleWebView view = webView;
        view.article = details;
        view.renderOptions = options;
        // A fresh task is created for each render and returned by this method, so each caller's
        // listeners are attached to this render and not to an earlier one.
        view.renderTask = new TaskCompletionSource2<>();
        view.linkFilter = options.linkFilter;
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.salesforce_contrast_inverted));
        WebSettings settings = view.getSettings();
        // setSafeBrowsingEnabled exists only from API level O onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);
        }
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        ArticleApi api = options.articleApi;
        ClientConfig clientConfig = api.getConfiguration().clientConfig;
        // The client is built from the API's client configuration and reports page events through
        // a PageListener bound to this particular WebView instance.
        ArticleWebViewClient client = new ArticleWebViewClient(clientConfig);
        client.listener = view.new PageListener();
        view.setWebViewClient(client);
        Context context = view.getContext();
        ArticleStyler styler = new ArticleStyler(context, details, options.styleSheet, options.script);
        // This is passed to loadDataWithBaseURL so that relative links and resources in the
        // generated HTML resolve against the API's base URL.
        String baseUrl = api.getBaseUrl();

        // Assemble the HTML document: styles go into the head, content and scripts into the body.
        Map<String, String[]> styleRules = new HashMap<>();
        StringBuilder head = new StringBuilder("<!doctype html><html dir=\"auto\"><head><link rel=\"stylesheet\" type=\"text/css\" href=\"CSS_FILE_PLACEHOLDER\"/>");
        StringBuilder body = new StringBuilder("<h1>");
        List<String> styles = new ArrayList<>();
        List<String> scripts = new ArrayList<>();
        // Colors are written as six hex digits with the alpha byte dropped. A textColor of
        // 0xFF336699 masks to 0x336699 and becomes color:#336699 for every element; the link color
        // is applied to anchors in the same way.
        styleRules.put("*", new String[]{"color:#" + String.format("%06x", styler.textColor & 0xffffff)});
        styleRules.put("a", new String[]{"color:#" + String.format("%06x", styler.linkColor & 0xffffff)});
        // The title is HTML-escaped, while the section values below are inserted as markup
        // unchanged.
        body.append(TextUtils.htmlEncode(details.getTitle()));
        body.append("</h1><p class=\"modified_date\">");
        Date date = details.getLastModifiedDate();
        // The date is formatted with the device locale as the full month name, a two-digit day and
        // the year.
        body.append(new SimpleDateFormat("MMMM dd, y", Locale.getDefault()).format(date));
        body.append("</p>");
        for (ArticleDetails.Section section : details.getSections()) {
            // A section is emitted only when it has a value, a nonzero type and a name not listed
            // in ArticleStyler.EXCLUDED_FIELDS. Each such section becomes its own section element,
            // in the order the details return them.
            if (section.getValue() != null && section.getType() != 0
                    && !ArticleStyler.EXCLUDED_FIELDS.contains(section.getName())) {
                body.append("<section><p>");
                body.append(section.getValue());
                body.append("</p></section>");
            }
        }
        String css = styler.cssSource.getCss();
        // An empty CSS string or script adds no tag, so the page never gets empty style or script
        // elements.
        if (!css.isEmpty()) {
            styles.add(css);
        }
        String script = styler.scriptSource.getScript();
        if (!script.isEmpty()) {
            scripts.add(script);
        }
        // The color rules go into one style block first. The styler CSS follows in later blocks,
        // so it overrides these rules when selectors have equal specificity.
        head.append("<style type=\"text/css\">");
        for (Map.Entry<String, String[]> entry : styleRules.entrySet()) {
            head.append(entry.getKey());
            head.append("{");
            String[] rules = entry.getValue();
            for (String rule : rules) {
                head.append(rule);
                head.append(";");
            }
            head.append("}");
        }
        head.append("</style>");
        for (String style : styles) {
            StringAppender.appendAll(head, "<style type=\"text/css\">", style, "</style>");
        }
        for (String scriptContent : scripts) {
            // Scripts are appended at the end of the body so they run after the title, date and
            // sections are already in the page.
            StringAppender.appendAll(body, "<script>", scriptContent, "</script>");
        }
        // The head is closed and the body attached only here, so one complete document is loaded,
        // with a null history URL.
        view.loadDataWithBaseURL(baseUrl, head.append("</head><body>").append(body).append("</body></html>").toString(),
                "text/html", Xml.Encoding.UTF_8.toString(), null);
        // The presenter attaches its completion and failure listeners to this task and shows the
        // content state once it completes.
        return view.renderTask;
    }

    @Override
    public Toolbar getToolbar() {
        // The toolbar is looked up in rootView on every call, so this requires the layout to be
        // inflated.
        return rootView.findViewById(R.id.knowledge_article_toolbar);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both menu resources are inflated into the same Menu, so the shared items and the article
        // items appear together.
        inflater.inflate(R.menu.knowledge_menu, menu);
        inflater.inflate(R.menu.knowledge_article_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.knowledge_action_minimize) {
            // Request that this view is minimized and held in the background.
            presenter.onMinimize();
            // Returning true consumes the event, so the superclass never handles the minimize
            // item.
            return true;
        }

        // Delegate everything else to the toolbar controller.
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        // Inflate and setup the view for use, bind all of our content.
        rootView = inflater.inflate(R.layout.knowledge_fragment_article_detail, container, false);
        // Every view field is bound before presenter.onAttach at the end of this method, because
        // onAttach immediately calls setTitle, setHeaderImage and getContext on this fragment.
        appBarLayout = rootView.findViewById(R.id.knowledge_article_detail_app_bar_layout);
        collapsingToolbar = rootView.findViewById(R.id.knowledge_article_collapsing_toolbar);
        headerGradient = rootView.findViewById(R.id.knowledge_article_header_gradient);
        headerImage = rootView.findViewById(R.id.knowledge_article_header_image);
        progressView = rootView.findViewById(R.id.knowledge_indeterminate_progress);
        emptyView = rootView.findViewById(R.id.knowledge_empty_article);
        errorView = rootView.findViewById(R.id.knowledge_error);
        networkErrorView = rootView.findViewById(R.id.knowledge_network_error);
        webView = rootView.findViewById(R.id.knowledge_article_webview);
        // Registers this fragment as the WebView's link listener.
        webView.setOnLinkSelectedListener(this);

        // Schedule a layout for the collapsing toolbar.
        collapsingToolbar.post(new LayoutRequester(this));

        // Attach this view to the presenter.
        presenter.onAttach(this);

        // Return the root view.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detach from the presentation logic, no longer interested.
        presenter.onDetach(this);

        // Detach and destroy the WebView to release its resources.
        ArticleWebView view = webView;
        // The WebView is removed from its parent before being destroyed. removeAllViews also
        // removes any sibling views in that parent.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }
        // The article and options references are cleared, and history and cache (disk files
        // included) are wiped before destroy. After destroy, the WebView cannot be used again.
        view.article = null;
        view.renderOptions = null;
        view.clearHistory();
        view.clearCache(true);
        view.destroy();
    }
}
