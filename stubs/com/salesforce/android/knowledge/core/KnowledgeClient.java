// Stand-in for the Salesforce Knowledge SDK core client (com.salesforce.service:knowledge-core), not served by any registry.
package com.salesforce.android.knowledge.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.salesforce.android.knowledge.core.model.ArticleDetails;
import com.salesforce.android.knowledge.core.model.ArticleList;
import com.salesforce.android.knowledge.core.model.ArticleSummary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import http.ResponseException;
import knowledge.core.ArticleApi;
import knowledge.core.CoreConfiguration;
import model.Category;
import model.CategoryGroupResponse;
import model.CategoryListResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import request.ArticleListRequest;
import request.ArticleRequest;
import request.CategoryGroupRequest;
import request.CategoryListRequest;
import request.SearchRequest;

/**
 * One session against a community's knowledge base, over the Salesforce REST support API (data
 * category groups, data categories, knowledge articles). Each answer settles its task on the main
 * thread; a failed request fails it, an HTTP error with a ResponseException holding the server's answer.
 */
public final class KnowledgeClient implements ArticleApi {
    private static final String API = "services/data/v44.0/support/";
    /** System property that, when set, replaces the community URL the client is given (a test server, a sandbox). */
    public static final String COMMUNITY_URL_PROPERTY = "salesforce.knowledge.community_url";

    private final String baseUrl;
    private final CoreConfiguration configuration;
    private final String sessionId = UUID.randomUUID().toString();
    private final OkHttpClient http = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public KnowledgeClient(String communityUrl, CoreConfiguration configuration) {
        communityUrl = System.getProperty(COMMUNITY_URL_PROPERTY, communityUrl);
        this.baseUrl = communityUrl.endsWith("/") ? communityUrl : communityUrl + "/";
        this.configuration = configuration;
    }

    @Override public String getSessionId() { return sessionId; }

    @Override public String getBaseUrl() { return baseUrl; }

    @Override public CoreConfiguration getConfiguration() { return configuration; }

    private interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    private <T> Task2<T> get(Uri.Builder url, Parser<T> parser) {
        TaskCompletionSource2<T> task = new TaskCompletionSource2<>();
        Request request = new Request.Builder().url(url.build().toString())
                .header("Accept-Language", configuration.locale.toLanguageTag()).get().build();
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> task.setFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        // An HTTP error fails the task with the server's answer (the knowledge REST error entries).
                        ResponseException error = new ResponseException(answer.code(), answer.body().string());
                        main.post(() -> task.setFailure(error));
                        return;
                    }
                    T result = parser.parse(new JSONObject(answer.body().string()));
                    main.post(() -> {
                        task.setResultValue(result);
                        task.setCompleted();
                    });
                } catch (IOException | JSONException e) {
                    main.post(() -> task.setFailure(e));
                }
            }
        });
        return task;
    }

    private Uri.Builder url(String path) {
        return Uri.parse(baseUrl + API + path).buildUpon();
    }

    private static List<Category> categories(JSONArray array) throws JSONException {
        List<Category> categories = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject category = array.getJSONObject(i);
            JSONArray children = category.optJSONArray("childCategories");
            categories.add(new Category(category.getString("name"), category.optString("label"), children == null ? 0 : children.length()));
        }
        return categories;
    }

    @Override
    public Task2<CategoryGroupResponse> fetchCategoryGroups(CategoryGroupRequest request) {
        return get(url("dataCategoryGroups").appendQueryParameter("sObjectName", "KnowledgeArticleVersion")
                .appendQueryParameter("topCategoriesOnly", "true"), json -> {
            JSONArray groups = json.optJSONArray("categoryGroups");
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                if (group.getString("name").equals(request.categoryGroupName)) {
                    return new CategoryGroupResponse(group.getString("name"), group.optString("label"), categories(group.optJSONArray("topCategories")));
                }
            }
            throw new JSONException("No data category group " + request.categoryGroupName);
        });
    }

    @Override
    public Task2<CategoryListResponse> fetchCategories(CategoryListRequest request) {
        return get(url("dataCategoryGroups/" + request.categoryGroupName + "/dataCategories/" + request.categoryName)
                .appendQueryParameter("sObjectName", "KnowledgeArticleVersion"),
                json -> new CategoryListResponse(categories(json.optJSONArray("childCategories"))));
    }

    @Override
    public Task2<ArticleList> fetchArticles(ArticleListRequest request) {
        Uri.Builder url = url("knowledgeArticles").appendQueryParameter("pageSize", String.valueOf(request.pageSize))
                .appendQueryParameter("pageNumber", String.valueOf(request.pageNumber));
        if (request.categoryName != null) {
            url.appendQueryParameter("categories", "{\"" + request.categoryGroupName + "\":\"" + request.categoryName + "\"}");
        }
        return get(url, Page::new);
    }

    @Override
    public Task2<ArticleList> searchArticles(SearchRequest request) {
        return get(url("knowledgeArticles").appendQueryParameter("q", request.query)
                .appendQueryParameter("pageSize", String.valueOf(request.pageSize))
                .appendQueryParameter("pageNumber", String.valueOf(request.pageNumber)), Page::new);
    }

    @Override
    public Task2<ArticleDetails> fetchArticle(ArticleRequest request) {
        return get(url("knowledgeArticles/" + request.articleId), Details::new);
    }

    /** An article of a list: its id and title. */
    static class Summary implements ArticleSummary {
        final String id;
        final String title;

        Summary(JSONObject json) throws JSONException {
            id = json.getString("id");
            title = json.optString("title");
        }

        @Override public String getId() { return id; }

        @Override public String getTitle() { return title; }
    }

    /** One page of articles; a next page's address means more exist. */
    static final class Page implements ArticleList {
        final List<ArticleSummary> articles = new ArrayList<>();
        final boolean more;

        Page(JSONObject json) throws JSONException {
            JSONArray array = json.optJSONArray("articles");
            for (int i = 0; array != null && i < array.length(); i++) {
                articles.add(new Summary(array.getJSONObject(i)));
            }
            more = !json.isNull("nextPageUrl");
        }

        @Override public List<ArticleSummary> getArticles() { return Collections.unmodifiableList(articles); }

        @Override public boolean hasMore() { return more; }

        @Override public boolean hasMoreStored() { return false; }
    }

    /** A whole article: its layout items are its sections. */
    static final class Details extends Summary implements ArticleDetails {
        final List<Section> sections = new ArrayList<>();
        final Date lastModified;

        Details(JSONObject json) throws JSONException {
            super(json);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            lastModified = format.parse(json.optString("lastPublishedDate"), new ParsePosition(0));
            JSONArray items = json.optJSONArray("layoutItems");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String name = item.optString("label");
                String value = item.optString("value");
                String kind = item.optString("type");
                int type = "RICH_TEXT_AREA".equals(kind) ? 2 : kind.startsWith("TEXT") ? 1 : 0;
                sections.add(new Section() {
                    @Override public String getName() { return name; }

                    @Override public int getType() { return type; }

                    @Override public String getValue() { return value; }
                });
            }
        }

        @Override public Date getLastModifiedDate() { return lastModified; }

        @Override public List<Section> getSections() { return sections; }
    }
}
